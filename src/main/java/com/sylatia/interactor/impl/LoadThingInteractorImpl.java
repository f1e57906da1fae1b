/*
 * Fetches a single Thing, either by numeric id or by a full URL, and hands it to an
 * OnThingLoadedListener. Both methods build a RequestAsyncTask whose doRequest reads the
 * ServerAdapter from the DataManager's app data, and both start it with runAsyncTask. Each
 * onSuccess passes the Thing straight through.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class LoadThingInteractorImpl extends InteractorImplBase implements LoadThingInteractor {

    public LoadThingInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadThing(final int id, final OnThingLoadedListener listener) {
        RequestAsyncTask<Thing> responseObjectRequestAsyncTask = new RequestAsyncTask<Thing>(listener) {

            @Override
            protected ResponseObject<Thing> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The id parameter is declared final so the anonymous task can capture it and send
                // it to the thing operator.
                return serverAdapter.getThingOperator().getThing(id);
            }

            @Override
            protected void onSuccess(Thing object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);
    }

    @Override
    public void loadThingByUrl(final String url, final OnThingLoadedListener listener) {
        RequestAsyncTask<Thing> responseObjectRequestAsyncTask = new RequestAsyncTask<Thing>(listener) {

            @Override
            protected ResponseObject<Thing> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // The URL request operator returns the raw response, so Gson parses it here. The
                // anonymous TypeToken subclass carries the full generic type
                // ResponseObject<Thing>, which a plain class literal cannot express because of
                // erasure.
                ResponseObject<Thing> object = GsonUtil.getGsonObject().fromJson(serverAdapter.getURLRequestOperator().getObject(url),
                        new TypeToken<ResponseObject<Thing>>() {
                        }.getType());
                return object;
            }

            @Override
            protected void onSuccess(Thing object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(responseObjectRequestAsyncTask);
    }
}
