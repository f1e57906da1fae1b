/*
 * Requests the search trends and passes only the keyword collection to the listener, dropping the
 * rest of the KeywordArray. Each loadHotKeyWordArray call creates and runs its own
 * RequestAsyncTask, and the listener is also given to the task's constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadHotKeywordArrayInteractor;
import com.sylatia.interactor.callbacks.OnKeywordArrayLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.KeywordArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadKeywordArrayInteractorImpl extends InteractorImplBase implements LoadHotKeywordArrayInteractor {
    Object extra;

    public LoadKeywordArrayInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadHotKeyWordArray(final OnKeywordArrayLoadedListener listener) {
        RequestAsyncTask<KeywordArray> task = new RequestAsyncTask<KeywordArray>(listener) {
            @Override
            protected ResponseObject<KeywordArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The call takes no page or query, so every call issues the same trends request.
                return serverAdapter.getSearchOperator().getSerachTrends();
            }
            @Override
            protected void onSuccess(KeywordArray object) {
                listener.onSuccess(object.getKeywords());
            }
        };
        runAsyncTask(task);
    }
}
