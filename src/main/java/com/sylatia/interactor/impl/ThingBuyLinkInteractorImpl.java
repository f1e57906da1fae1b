/*
 * Fetches the buy links for the thing with the given id through the server adapter's thing
 * operator, running the call as a RequestAsyncTask. The resulting BuyLinkArray is passed unchanged
 * to the listener's onSuccess.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ThingBuyLinkInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.BuyLinkArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ThingBuyLinkInteractorImpl extends InteractorImplBase implements ThingBuyLinkInteractor {

    public ThingBuyLinkInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getBuyLinks(final int id, final OnBaseSuccessListener<BuyLinkArray> onBaseSuccessListener) {
        // The same listener goes to the task constructor and is called on success. onError is not
        // overridden, so failures are left to RequestAsyncTask.
        RequestAsyncTask<BuyLinkArray> task = new RequestAsyncTask<BuyLinkArray>(onBaseSuccessListener) {

            @Override
            protected ResponseObject<BuyLinkArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The id is captured as a final method argument and sent as given, with no range
                // check first.
                return serverAdapter.getThingOperator().getBuyLinks(id);
            }

            @Override
            protected void onSuccess(BuyLinkArray object) {
                onBaseSuccessListener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
