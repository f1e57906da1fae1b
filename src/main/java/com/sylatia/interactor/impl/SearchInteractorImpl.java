/*
 * Runs keyword searches for things and articles, and loads further pages of results. Each call is
 * wrapped in a RequestAsyncTask and handed to the inherited runAsyncTask. The two search methods
 * call the search operator of the ServerAdapter, which they reach through the DataManager. The two
 * load-more methods instead fetch a raw JSON string from a given next URL through doURLRequest and
 * parse it themselves with Gson. On success, each method splits the payload into the pagination
 * from its meta and its item list before calling the listener.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.SearchInteractor;
import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnSearchArticleResultListener;
import com.sylatia.interactor.callbacks.OnSearchThingResultListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

public class SearchInteractorImpl extends InteractorImplBase implements SearchInteractor {

    public SearchInteractorImpl(DataManager dm) {
        super(dm);
    }

    @Override
    public void searchThing(final String keyword, final OnSearchThingResultListener listener) {
        // The listener is passed to the task constructor and is also called directly in onSuccess.
        // Only the success path is overridden here, so failures follow the task's own handling.
        RequestAsyncTask<ThingArray> task = new RequestAsyncTask<ThingArray>(listener) {

            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                // The ServerAdapter is looked up inside doRequest on every run rather than kept in
                // a field, so the request uses whatever adapter the app data holds at that moment.
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getSearchOperator().searchThings(keyword);
            }

            @Override
            protected void onSuccess(ThingArray object) {
                // The listener gets two separate values rather than the ThingArray itself: the
                // paging data from meta and the list of things.
                listener.onThingResult(object.getMeta().getPagination(), object.getThings());
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void searchArticle(final String keyword, final OnSearchArticleResultListener listener) {
        RequestAsyncTask<ArticleArray> task = new RequestAsyncTask<ArticleArray>(listener) {

            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getSearchOperator().searchArticles(keyword);
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                listener.onArticleResult(object.getMeta().getPagination(), object.getArticles());
            }
        };
        runAsyncTask(task);
    }

    /**
     * Shared by both load-more methods. It returns the response body for the given URL as an
     * unparsed string and leaves the parsing to the caller. A RequestFailException passes straight
     * out through the caller's doRequest.
     */
    private String doURLRequest(String nextUrl) throws RequestFailException {
        ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
        return serverAdapter.getURLRequestOperator().getObject(nextUrl);
    }

    @Override
    public void loadMoreThings(final String nextUrl, final OnThingArrayLoadedListener listener) {
        // A null URL cannot be fetched. The listener gets a generic unknown-error message with an
        // empty second argument right away, and no task is created or started.
        if (nextUrl == null) {
            listener.onError("发生未知错误！", "");
            return;
        }
        RequestAsyncTask<ThingArray> task = new RequestAsyncTask<ThingArray>(listener) {
            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                // The anonymous TypeToken subclass keeps the full generic type
                // ResponseObject<ThingArray> at run time. A plain class literal would lose that
                // argument through erasure, and then Gson could not build the nested payload type.
                return GsonUtil.getGsonObject().fromJson(doURLRequest(nextUrl), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
            }

            @Override
            protected void onSuccess(ThingArray object) {
                // Logs the parsed array before passing it on. The article path below has no
                // matching log line.
                L.d("Returned", object.toString());
                listener.onSuccess(object.getMeta().getPagination(), object.getThings());
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadMoreArticles(final String nextUrl, final OnArticleListLoadedListener listener) {
        // Same null guard as in loadMoreThings: the error is reported at once and no request is
        // made.
        if (nextUrl == null) {
            listener.onError("发生未知错误！", "");
            return;
        }
        RequestAsyncTask<ArticleArray> task = new RequestAsyncTask<ArticleArray>(listener) {
            @Override
            protected ResponseObject<ArticleArray> doRequest() throws RequestFailException {
                // Uses a TypeToken for ResponseObject<ArticleArray> for the same erasure reason as
                // the thing case.
                return GsonUtil.getGsonObject().fromJson(doURLRequest(nextUrl), new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
            }

            @Override
            protected void onSuccess(ArticleArray object) {
                listener.onSuccess(object.getMeta().getPagination(), object.getArticles());
            }
        };
        runAsyncTask(task);
    }
}
