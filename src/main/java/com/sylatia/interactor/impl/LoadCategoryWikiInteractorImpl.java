/*
 * Loads a category wiki: load wraps CategoryOperator.getCategoryWiki(slug) in a request task, runs
 * it behind the base class's token check, and passes the CategoryWiki to the listener as received.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadWikiInteractor;
import com.sylatia.interactor.callbacks.OnWikiLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CategoryWiki;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadCategoryWikiInteractorImpl extends InteractorImplBase implements LoadWikiInteractor {

    public LoadCategoryWikiInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void load(final String slug,final OnWikiLoadedListener listener) {
        // Handing the listener to the task lets runAsyncTask report token-check errors, including
        // LoginNeededError, to the same listener.
        RequestAsyncTask<CategoryWiki> task = new RequestAsyncTask<CategoryWiki>(listener) {
            @Override
            protected ResponseObject<CategoryWiki> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getCategoryOperator().getCategoryWiki(slug);
            }

            @Override
            protected void onSuccess(CategoryWiki object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
