/*
 * Loads paged front lists from the server through a RequestAsyncTask, optionally filtered by an
 * author set beforehand with setGetAuthorArticle. The task reads authorName only when the request
 * runs. The Pagination delivered with each page is what the caller passes back to get the next
 * one.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadFrontInteractor;
import com.sylatia.interactor.callbacks.OnFrontListLoadedListener;
import com.sylatia.interactor.callbacks.OnFrontLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.FrontArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadFrontInteractorImpl extends InteractorImplBase implements LoadFrontInteractor {
    /**
     * Author filter forwarded through setAuthorName on every list request. It stays set for later
     * loads until it is changed.
     */
    private String authorName = null;

    /**
     * Returns this so it can be chained before loadFrontList.
     */
    public LoadFrontInteractorImpl setGetAuthorArticle(String authorName){
        this.authorName = authorName;return this;
    }
    public LoadFrontInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadFrontList(final Pagination pagination, final OnFrontListLoadedListener listener) {
        RequestAsyncTask<FrontArray> task = new RequestAsyncTask<FrontArray>(listener) {
            @Override
            protected ResponseObject<FrontArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A null pagination fetches the first page; otherwise pagination.getNextPage()
                // selects the page, with the same author filter applied either way.
                return (pagination == null) ? serverAdapter.getFrontOperator().setAuthorName(authorName).getFronts(true) : serverAdapter.getFrontOperator().setAuthorName(authorName).getFronts(true, pagination.getNextPage());
            }
            @Override
            protected void onSuccess(FrontArray object) {
                // The listener receives the pagination taken from meta together with the fronts
                // list, and the meta is logged as JSON afterwards.
                listener.onSuccess(object.getMeta().getPagination(), object.getFronts());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void loadFront(String id, OnFrontLoadedListener listener) {

    }

    @Override
    public void loadFrontByUrl(String url, OnFrontLoadedListener listener) {

    }
}
