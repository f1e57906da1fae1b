/*
 * Fetches the list directory from the configuration operator in one unpaged request and delivers
 * the whole ListDirectoryArray to the listener. The request is wrapped in a RequestAsyncTask whose
 * doRequest returns the ResponseObject and whose onSuccess receives its payload. runAsyncTask from
 * the base class starts it.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadListDirectoryInteractor;
import com.sylatia.interactor.callbacks.OnListDirectoryListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ListDirectoryArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadListDirectoryInteractorImpl extends InteractorImplBase implements LoadListDirectoryInteractor {


    public LoadListDirectoryInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadListDirectory(final OnListDirectoryListener listener) {
        RequestAsyncTask<ListDirectoryArray> task = new RequestAsyncTask<ListDirectoryArray>(listener) {
            @Override
            protected ResponseObject<ListDirectoryArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The directory comes from the configuration operator rather than a content
                // operator.
                return serverAdapter.getConfigurationOperator().getDirectory();
            }
            @Override
            protected void onSuccess(ListDirectoryArray object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

}
