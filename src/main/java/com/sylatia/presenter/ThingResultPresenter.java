/*
 * Declares keyword search for things, paging with no arguments, and a click on one result.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Thing;

public interface ThingResultPresenter extends PresenterBase {

    void clickOnThing(Thing thing);

    void searchThing(String keyword);

    void loadMoreThings();
}
