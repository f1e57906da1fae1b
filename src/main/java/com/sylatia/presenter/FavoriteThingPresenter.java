package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

/**
 * The overload without userName loads your own list. The one with a String userName loads
 * another user's list.
 */
public interface FavoriteThingPresenter extends PresenterBase {
    void loadMoreThings();

    void loadMoreThings(String userName);

    void clickThing(Thing thing);
}
