/*
 * Fetches the index data in one request through the index operator and hands the whole IndexData
 * payload to the listener, logging it as JSON afterwards. A new task is built on each loadIndex
 * call and started with runAsyncTask. The constructor only passes the DataManager to the base
 * class, and the ServerAdapter is read from it when the request runs.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadIndexInteractor;
import com.sylatia.interactor.callbacks.OnIndexLoadListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.IndexData;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadIndexInteractorImpl extends InteractorImplBase implements LoadIndexInteractor {
    public LoadIndexInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }
    @Override
    public void loadIndex(final OnIndexLoadListener listener) {
        RequestAsyncTask<IndexData> task = new RequestAsyncTask<IndexData>(listener) {
            @Override
            protected ResponseObject<IndexData> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getIndexOperator().getIndexData();
            }

            @Override
            protected void onSuccess(IndexData object) {
                listener.onSuccess(object);
                // Runs after the listener returns, so the log shows the same payload the listener
                // received.
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object));
            }
        };
        runAsyncTask(task);
    }
}
