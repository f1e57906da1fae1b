/*
 * Contract for loading and refreshing thing data, opening the wiki and tapping one Thing.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

public interface CategoryThingPresenter extends PresenterBase {

    void loadThingData();

    void clickOnWiki();

    void clickOnThing(Thing thing);

    void refresh();
}
