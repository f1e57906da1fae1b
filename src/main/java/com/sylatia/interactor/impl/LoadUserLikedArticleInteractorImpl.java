/*
 * Loads the user operator's liked articles for an OnArticleListLoadedListener. It extends
 * LoadArticleInteractorImpl but replaces loadArticleList with its own RequestAsyncTask. That task
 * reads the ServerAdapter from the DataManager's app data, picks the first or next page, and
 * forwards pagination and articles on success.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadUserLikedArticleInteractorImpl extends LoadArticleInteractorImpl implements LoadArticleInteractor {

    public LoadUserLikedArticleInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadArticleList(final Pagination pagination, final OnArticleListLoadedListener listener) {
        RequestAsyncTask<ArticleArray> responseObjectRequestAsyncTask = new RequestAsyncTask<ArticleArray>(listener) {

            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Without pagination, the no-argument getLikedArticles loads the first page; with
                // it, getNextPage() selects the page to request.
                return (pagination == null ? serverAdapter.getUserOperator().getLikedArticles() : serverAdapter.getUserOperator().getLikedArticles(pagination.getNextPage()));
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                // Handing the returned pagination to the listener lets the caller ask for the
                // following page on its next call; the meta is logged as JSON afterwards.
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);

    }
}
