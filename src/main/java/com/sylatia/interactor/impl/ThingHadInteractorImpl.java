/*
 * Marks a thing as had by id, or clears that mark, through the server adapter's targetable
 * operator. The two methods build identical RequestAsyncTasks and differ only in the operator
 * call, hadThing or cancelHaveThing. Both forward the returned HadObjResponse straight to the
 * listener, so one listener type serves both directions.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ThingHadInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.HadObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ThingHadInteractorImpl extends InteractorImplBase implements ThingHadInteractor {

    public ThingHadInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void hadThing(final int id, final OnBaseSuccessListener<HadObjResponse> listener) {
        RequestAsyncTask<HadObjResponse> task = new RequestAsyncTask<HadObjResponse>(listener) {

            @Override
            protected ResponseObject<HadObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Sets the had state. The reply has the same HadObjResponse type as the undo call
                // in notHadThing.
                return serverAdapter.getTargetableOperator().hadThing(id);
            }

            @Override
            protected void onSuccess(HadObjResponse object) {
                // The whole response object is forwarded without unpacking. Errors go to the
                // task's default handling because onError is not overridden.
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void notHadThing(final int id, final OnBaseSuccessListener<HadObjResponse> listener) {
        RequestAsyncTask<HadObjResponse> task = new RequestAsyncTask<HadObjResponse>(listener) {

            @Override
            protected ResponseObject<HadObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // notHadThing maps to cancelHaveThing on the operator and sends the same id as
                // hadThing.
                return serverAdapter.getTargetableOperator().cancelHaveThing(id);
            }

            @Override
            protected void onSuccess(HadObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
