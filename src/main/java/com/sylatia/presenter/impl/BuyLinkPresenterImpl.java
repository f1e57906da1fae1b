/*
 * Loads the purchase links for a thing by its id and shows them in a BuyLinkView. The interactor's
 * callback hands the returned array's links to the view. On a network or other error nothing is
 * shown and the view is left as it was. Tapping an item passes that link's value to the view to
 * open.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ThingBuyLinkInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.ThingBuyLinkInteractorImpl;
import com.sylatia.model.business.BuyLink;
import com.sylatia.model.business.BuyLinkArray;
import com.sylatia.presenter.BuyLinkPresenter;
import com.sylatia.viewModels.BuyLinkView;

public class BuyLinkPresenterImpl extends PresenterImplBase implements BuyLinkPresenter {

    private BuyLinkView view;
    private ThingBuyLinkInteractor thingBuyLinkInteractor;

    public BuyLinkPresenterImpl(BuyLinkView buyLinkView, DataManager dataManager) {
        this.view = buyLinkView;
        this.thingBuyLinkInteractor = new ThingBuyLinkInteractorImpl(dataManager);
        registerInteractor(this.thingBuyLinkInteractor);
    }

    @Override
    public void getBuyLinks(int thingId) {
        // A single request per call, with no loading guard, so calling again while one is pending
        // sends another request.
        thingBuyLinkInteractor.getBuyLinks(thingId, new OnBaseSuccessListener<BuyLinkArray>() {
            @Override
            public void onSuccess(BuyLinkArray data) {
                view.showBuyLinks(data.getBuylinks());
            }

            @Override
            public void onNetworkError(int code, String errorMsg) {

            }

            @Override
            public void onError(String errorTitle, String errorMsg){

            }
        });
    }

    @Override
    public void clickOnItem(BuyLink buyLink, int position) {
        // Only the link string of the tapped item is passed on.
        view.clickOnBuyLink(buyLink.getLink());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }
}
