/*
 * Likes a thing by id, or withdraws the like, through the server adapter's thing operator, each as
 * a RequestAsyncTask run via runAsyncTask. likeThing and dislikeThing share their structure and
 * the LikeObjResponse type, calling likeThing and cancelLikeThing respectively. Both forward the
 * response object unchanged to the OnObjLikedListener.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ThingLikeInteractor;
import com.sylatia.interactor.callbacks.OnObjLikedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ThingLikeInteractorImpl extends InteractorImplBase implements ThingLikeInteractor {

    public ThingLikeInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void likeThing(final int id, final OnObjLikedListener listener) {
        RequestAsyncTask<LikeObjResponse> task = new RequestAsyncTask<LikeObjResponse>(listener) {

            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getThingOperator().likeThing(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                // Only onSuccess is overridden, so failure reporting is left to RequestAsyncTask,
                // using the listener given to its constructor.
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }

    @Override
    public void dislikeThing(final int id, final OnObjLikedListener listener) {
        RequestAsyncTask<LikeObjResponse> task = new RequestAsyncTask<LikeObjResponse>(listener) {

            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // dislikeThing withdraws an earlier like through cancelLikeThing rather than
                // sending a separate dislike request.
                return serverAdapter.getThingOperator().cancelLikeThing(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(task);
    }
}
