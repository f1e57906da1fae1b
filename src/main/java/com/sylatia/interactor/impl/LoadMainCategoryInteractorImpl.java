/*
 * Loads categories and tags together in one batched request through the index operator and hands
 * the whole CategoryBatchingData payload to the listener. The same listener is given to the
 * RequestAsyncTask constructor and used in onSuccess. runAsyncTask from the base class starts the
 * task, and the DataManager passed in supplies the ServerAdapter.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadMainCategoryInteractor;
import com.sylatia.interactor.callbacks.OnMainCategoryListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CategoryBatchingData;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadMainCategoryInteractorImpl extends InteractorImplBase implements LoadMainCategoryInteractor {
    public LoadMainCategoryInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }
    @Override
    public void loadCategoryAndTag(final OnMainCategoryListener categoryListener) {
        RequestAsyncTask<CategoryBatchingData> task = new RequestAsyncTask<CategoryBatchingData>(categoryListener) {
            @Override
            protected ResponseObject<CategoryBatchingData> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A single batched call, so categories and tags arrive together rather than
                // through separate requests.
                return serverAdapter.getIndexOperator().getCategoryBatching();
            }
            @Override
            protected void onSuccess(CategoryBatchingData object) {
                categoryListener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
