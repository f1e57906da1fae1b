/*
 * Reports a review to the server. reportReview wraps the reports operator call in a
 * RequestAsyncTask, starts it through the base class and passes the server's Report to the
 * listener unchanged.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ReportsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Report;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ReportsInteractorImpl extends InteractorImplBase implements ReportsInteractor {
    public ReportsInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void reportReview(final int id, final OnBaseSuccessListener<Report> listener) {

        RequestAsyncTask<Report> requestAsyncTask=new RequestAsyncTask<Report>(listener) {
            @Override
            protected ResponseObject<Report> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The review id is sent as given; no check for zero or negative ids is made here.
                return serverAdapter.getReportsOperator().reportReview(id);
            }

            @Override
            protected void onSuccess(Report object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
