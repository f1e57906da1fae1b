/*
 * Fetches daily tips in the background through the server adapter's daily tips operator and hands
 * the resulting DailyTips object unchanged to the listener. The base class's runAsyncTask starts
 * the task. There is no onError override, so failures are left to RequestAsyncTask and the
 * listener given to its constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.DailyTipsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.DailyTips;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class DailyTipsInteractorImpl extends InteractorImplBase implements DailyTipsInteractor {

    public DailyTipsInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getDailyTips(OnBaseSuccessListener<DailyTips> listener) {
        RequestAsyncTask<DailyTips> requestAsyncTask = new RequestAsyncTask<DailyTips>(listener) {
            @Override
            protected ResponseObject<DailyTips> doRequest() throws RequestFailException {
                // The adapter is looked up inside doRequest, so the call uses whichever adapter
                // the app data holds when the request runs.
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getDailyTipsOperator()
                        .getDailyTips();
            }

            @Override
            protected void onSuccess(DailyTips object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
