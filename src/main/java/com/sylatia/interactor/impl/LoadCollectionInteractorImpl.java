/*
 * Fetches collections from the server for a paged list, a single id or an arbitrary URL, each as a
 * RequestAsyncTask that runAsyncTask starts. Every request reaches the server through the
 * ServerAdapter held by the DataManager given to the constructor. doRequest returns a
 * ResponseObject, and onSuccess receives its Collection or CollectionArray payload and hands it to
 * the caller's listener. The authorName field is shared state: set it with setGetAuthorCollection
 * before loadCollectionList to filter by that author, since the task reads the field only when its
 * request runs.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadCollectionInteractor;
import com.sylatia.interactor.callbacks.OnCollectionListLoadedListener;
import com.sylatia.interactor.callbacks.OnCollectionLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Collection;
import com.sylatia.model.business.CollectionArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

public class LoadCollectionInteractorImpl extends InteractorImplBase implements LoadCollectionInteractor {
    /**
     * Author filter passed to the collection operator on every list request; it is null until
     * setGetAuthorCollection is called. It is never cleared after a load, so later list loads from
     * this instance keep the same author.
     */
    String authorName = null;

    /**
     * Returns this so the call can be chained, e.g.
     * setGetAuthorCollection(name).loadCollectionList(null, listener).
     */
    public LoadCollectionInteractor setGetAuthorCollection(String authorName) {
        this.authorName = authorName;
        return this;
    }
    public LoadCollectionInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadCollectionList(final Pagination pagination, final OnCollectionListLoadedListener listener) {
        RequestAsyncTask<CollectionArray> task = new RequestAsyncTask<CollectionArray>(listener) {
            @Override
            protected ResponseObject<CollectionArray> doRequest() throws RequestFailException {
                com.sylatia.internet.ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A null pagination means the first load and calls getCollections(true) with no
                // page. Otherwise the page comes from pagination.getNextPage(), so passing back
                // the Pagination from the previous onSuccess fetches the following page.
                return pagination == null ? serverAdapter.getCollectionOperator().setAuthorName(authorName).getCollections(true) : serverAdapter.getCollectionOperator().setAuthorName(authorName).getCollections(true,pagination.getNextPage());
            }
            @Override
            protected void onSuccess(CollectionArray object) {
                // The Pagination handed to the listener comes from the payload's meta, and it is
                // the value the caller passes back to load the next page.
                listener.onSuccess(object.getMeta().getPagination(), object.getCollectionList());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadCollection(final String id, final OnCollectionLoadedListener listener) {
        RequestAsyncTask<Collection> task = new RequestAsyncTask<Collection>(listener) {
            @Override
            protected ResponseObject<Collection> doRequest() throws RequestFailException {
                com.sylatia.internet.ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getCollectionOperator().getCollection(id);
            }
            @Override
            protected void onSuccess(Collection object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadCollectionByUrl(final String url, final OnCollectionLoadedListener listener) {
        RequestAsyncTask<Collection> task = new RequestAsyncTask<Collection>(listener) {
            @Override
            protected ResponseObject<Collection> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The URL response is parsed here with Gson. The TypeToken keeps the generic
                // ResponseObject<Collection> type, which a plain class literal would lose to
                // erasure.
                return GsonUtil.getGsonObject().fromJson(serverAdapter.getURLRequestOperator().getObject(url), new TypeToken<ResponseObject<Collection>>(){}.getType());
            }
            @Override
            protected void onSuccess(Collection object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
