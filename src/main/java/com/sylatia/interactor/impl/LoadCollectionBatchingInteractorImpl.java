/*
 * Loads batched collection data. loadCollectionBatching wraps a single
 * IndexOperator.getCollectionBatchingData call, keyed by the hash-or-id string, in a request task.
 * It starts the task through runAsyncTask so it runs after the base class's token check, and
 * passes the result to the listener unchanged.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCollectionBatchingInteractor;
import com.sylatia.interactor.callbacks.OnLoadCollectionBatchingListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CollectionBatchingData;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadCollectionBatchingInteractorImpl extends InteractorImplBase implements LoadCollectionBatchingInteractor {

    public LoadCollectionBatchingInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadCollectionBatching(final String hashOrId, final OnLoadCollectionBatchingListener listener) {
        // Handing the listener to the task lets runAsyncTask send token-check errors, including
        // LoginNeededError, to the same listener that receives the data.
        RequestAsyncTask<CollectionBatchingData> task = new RequestAsyncTask<CollectionBatchingData>(listener) {
            @Override
            protected ResponseObject<CollectionBatchingData> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getIndexOperator().getCollectionBatchingData(hashOrId);
            }

            @Override
            protected void onSuccess(CollectionBatchingData collectionBatchingData) {
                listener.onSuccess(collectionBatchingData);
            }
        };

        this.runAsyncTask(task);
    }
}
