package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

/**
 * The overload without userId loads your own list. The one with a String userId loads another
 * user's list.
 */
public interface FavoriteThingPresenter extends PresenterBase {
    void loadMoreThings();

    void loadMoreThings(String userId);

    void clickThing(Thing thing);
}
