/*
 * Loads buy links for a thing id and handles a tapped link together with its position.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.BuyLink;

public interface BuyLinkPresenter extends PresenterBase {

    void getBuyLinks(int thingId);

    void clickOnItem(BuyLink buyLink, int clickPosition);

}
