/*
 * Loads a page of things from the server for an OnThingArrayLoadedListener. The public loadThings
 * wraps the request in a RequestAsyncTask. Its doRequest reads the ServerAdapter from the
 * DataManager's app data and delegates to the protected loadThings overload. Its onSuccess passes
 * the page's pagination and things to the listener, and runAsyncTask from InteractorImplBase
 * starts the task.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadThingArrayInteractor;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

public class LoadThingArrayInteractorImpl extends InteractorImplBase implements LoadThingArrayInteractor {
    /**
     * A value kept only for setExtra and getExtra; the loading path never reads it.
     */
    Object extra;

    public LoadThingArrayInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * A null pagination asks for the first page through the no-argument getThingArray; otherwise
     * pagination.getNextPage() picks the page. Because doRequest goes through this overload, a
     * subclass that overrides it changes the request while keeping the task and listener wiring.
     */
    protected ResponseObject<ThingArray> loadThings(ServerAdapter serverAdapter, Pagination pagination) throws RequestFailException {
        return (pagination == null ? serverAdapter.getThingOperator().getThingArray() : serverAdapter.getThingOperator().getThingArray(pagination.getNextPage()));
    }

    @Override
    public void loadThings(final Pagination pagination, final OnThingArrayLoadedListener listener) {
        RequestAsyncTask<ThingArray> responseObjectRequestAsyncTask = new RequestAsyncTask<ThingArray>(listener) {

            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return loadThings(serverAdapter, pagination);
            }

            @Override
            protected void onSuccess(ThingArray object) {
                listener.onSuccess(object.getMeta().getPagination(), object.getThings());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

}
