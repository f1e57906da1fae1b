/*
 * Fetches the slide list in one unpaged request through the slide operator and passes only the
 * slides list from the SlidesArray payload to the listener. Each loadSlides call builds a new
 * RequestAsyncTask and starts it with runAsyncTask. The ServerAdapter is looked up from the
 * DataManager when the request runs, not at construction.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadSlideInteractor;
import com.sylatia.interactor.callbacks.OnSlideLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.SlidesArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class LoadSlideInteractorImpl extends InteractorImplBase implements LoadSlideInteractor {


    public LoadSlideInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }
    @Override
    public void loadSlides(final OnSlideLoadedListener listener) {
        RequestAsyncTask<SlidesArray> task = new RequestAsyncTask<SlidesArray>(listener) {
            @Override
            protected ResponseObject<SlidesArray> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getSlideOperator().getSlidesArray();
            }
            @Override
            protected void onSuccess(SlidesArray object) {
                listener.onSuccess(object.getSlides());
            }
        };
        runAsyncTask(task);
    }
}
