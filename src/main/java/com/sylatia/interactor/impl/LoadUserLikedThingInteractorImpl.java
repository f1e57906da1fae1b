/*
 * Loads the user operator's liked things, page by page, for an OnThingArrayLoadedListener through
 * a RequestAsyncTask started with runAsyncTask. Unlike LoadThingArrayInteractorImpl, it keeps no
 * extra value: setExtra discards its argument and getExtra returns null.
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

public class LoadUserLikedThingInteractorImpl extends InteractorImplBase implements LoadThingArrayInteractor {

    public LoadUserLikedThingInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadThings(final Pagination pagination, final OnThingArrayLoadedListener listener) {
        RequestAsyncTask<ThingArray> responseObjectRequestAsyncTask = new RequestAsyncTask<ThingArray>(listener) {

            @Override
            protected ResponseObject<ThingArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // A null pagination requests the first page through the no-argument call;
                // otherwise the page from getNextPage() is requested.
                return (pagination == null ? serverAdapter.getUserOperator().getLikedThings() : serverAdapter.getUserOperator().getLikedThings(pagination.getNextPage()));
            }

            @Override
            protected void onSuccess(ThingArray object) {
                // The listener receives the new pagination to hand back for the next page, and
                // only after that is the meta logged as JSON.
                listener.onSuccess(object.getMeta().getPagination(), object.getThings());
                L.d("Pagination", GsonUtil.getGsonObject().toJson(object.getMeta()));
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);
    }

    @Override
    public void setExtra(Object extra) {

    }

    @Override
    public Object getExtra() {
        return null;
    }

}
