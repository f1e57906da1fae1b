/*
 * Favorite-thing list contract: cleared or appended to, with a has-more flag, refresh and
 * navigation to a given Thing.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Thing;

import java.util.List;

public interface FavoriteThingView extends ViewModelBase {

    void clearThingList();

    void addThingList(List<Thing> thingList);

    void refresh();

    void setHasMoreThings(boolean moreThings);

    void navigateToThingPage(Thing target);
}
