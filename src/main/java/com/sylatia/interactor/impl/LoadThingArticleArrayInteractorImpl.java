/*
 * Loads the articles tied to one thing id and reports them, with their pagination, to an
 * OnArticleListLoadedListener. loadArticles builds a RequestAsyncTask whose doRequest reads the
 * ServerAdapter from the DataManager's app data and asks the thing operator for the article array.
 * Its onSuccess forwards the result, and runAsyncTask starts the task.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleArrayInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadThingArticleArrayInteractorImpl extends InteractorImplBase implements LoadArticleArrayInteractor {

    public LoadThingArticleArrayInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadArticles(int objId, final OnArticleListLoadedListener listener) {
        RequestAsyncTask<ArticleArray> responseObjectRequestAsyncTask = new RequestAsyncTask<ArticleArray>(listener) {

            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Only objId is passed and no page number, so this path cannot ask for a later
                // page.
                return serverAdapter.getThingOperator().getArticleArray(objId);
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                // The listener is called first; only then is the meta serialized to JSON for the
                // debug log.
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);
    }

}
