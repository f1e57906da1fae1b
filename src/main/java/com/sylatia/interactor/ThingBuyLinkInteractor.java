/*
 * Fetches buy links for an int thing id as a BuyLinkArray through the generic listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.BuyLinkArray;

public interface ThingBuyLinkInteractor extends InteractorBase {
    void getBuyLinks(int thingId, final OnBaseSuccessListener<BuyLinkArray> listener);
}
