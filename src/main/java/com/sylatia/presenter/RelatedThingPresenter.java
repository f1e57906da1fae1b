/*
 * Declares reloading related things and handling a click on one thing.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

public interface RelatedThingPresenter extends PresenterBase {

    void reloadData();

    void clickOnThing(Thing thing);
}
