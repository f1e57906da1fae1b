/*
 * Loads single articles and article lists from the server. Each public method wraps one operator
 * call in a RequestAsyncTask and hands it to runAsyncTask, so the request runs only after the base
 * class's token check. loadArticleByUrl fetches a raw response string and parses it itself with
 * Gson. Success callbacks unwrap the result, and list results go to the listener together with the
 * pagination taken from the response meta.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnArticleLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoadArticleInteractorImpl extends InteractorImplBase implements LoadArticleInteractor {

    /**
     * Author filter applied by loadArticleList on every call; it is null by default and stays set
     * on this instance until changed.
     */
    String authorName = null;

    /**
     * Returns this so the filter can be chained before loadArticleList.
     */
    public LoadArticleInteractor setGetAuthorArticle(String authorName)
    {
        this.authorName = authorName;
        return this;
    }

    public LoadArticleInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadArticleList(final Pagination pagination, final OnArticleListLoadedListener listener) {

        RequestAsyncTask<ArticleArray> task = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                ResponseObject<ArticleArray> response;
                // Null pagination requests the first page; otherwise the page number comes from
                // pagination.getNextPage(). The author name is set on the operator right before
                // each request.
                if (pagination == null)
                    response = adapter.getArticleOperator().setAuthorName(authorName).getArticles(true);
                else
                    response = adapter.getArticleOperator().setAuthorName(authorName).getArticles(true,pagination.getNextPage());
                return response;
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                // The pagination from the response meta goes to the listener, which can pass it
                // back as the next call's pagination to get the following page.
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadArticle(final String id, final OnArticleLoadedListener listener) {
        RequestAsyncTask<Article> task = new RequestAsyncTask<Article>(listener) {
            @Override
            protected ResponseObject<Article> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                return adapter.getArticleOperator().getArticle(id);
            }

            @Override
            protected void onSuccess(Article object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadArticleByUrl(final String url, final OnArticleLoadedListener listener) {
        RequestAsyncTask<Article> task = new RequestAsyncTask<Article>(listener) {
            @Override
            protected ResponseObject<Article> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();

                // The URL request operator returns the body as a string rather than a typed
                // response, so it is parsed below.
                String reponseStr = adapter.getURLRequestOperator().getObject(url);

                ResponseObject<Article> responseObject;

                Gson gson = GsonUtil.getGsonObject();
                // An anonymous TypeToken subclass keeps the full generic type
                // ResponseObject<Article>, which erasure would lose with a plain class literal, so
                // Gson can build the nested Article.
                Type typeToken = new TypeToken<ResponseObject<Article>>() {
                }.getType();

                responseObject = gson.fromJson(reponseStr,typeToken);

                return responseObject;
            }

            @Override
            protected void onSuccess(Article object) {
                listener.onSuccess(object);
            }
        };

        runAsyncTask(task);
    }

    @Override
    public void loadArticleListByCategory(final Pagination pagination,final String type,final String param, final OnArticleListLoadedListener listener) {
        RequestAsyncTask<ArticleArray> task = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                ResponseObject<ArticleArray> response;
                // Type and param are set on the operator before each request; pagination works as
                // in loadArticleList.
                if (pagination == null)
                    response = adapter.getArticleOperator().setTypeAndParam(type,param).getArticles(true);
                else
                    response = adapter.getArticleOperator().setTypeAndParam(type,param).getArticles(true,pagination.getNextPage());
                return response;
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadRelativeArticle(final String id, final OnArticleListLoadedListener listener) {

        RequestAsyncTask<ArticleArray> task = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                // Related articles are fetched by id in a single request with no page argument.
                return adapter.getArticleOperator().getReletiveArticles(id);
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
            }
        };
        runAsyncTask(task);
    }
}
