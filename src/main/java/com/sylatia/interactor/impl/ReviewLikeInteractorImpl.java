/*
 * Likes a review on the server or withdraws a like. Both methods call the adapter's targetable
 * operator with the review id inside a RequestAsyncTask and pass the resulting LikeObjResponse
 * straight to the listener. Nothing is cached or checked locally, so two likeReview calls send two
 * requests.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ReviewLikeInteractorImpl  extends InteractorImplBase implements ReviewLikeInteractor {
    public ReviewLikeInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void likeReview(final int id, final OnBaseSuccessListener<LikeObjResponse> listener) {

        RequestAsyncTask<LikeObjResponse> requestAsyncTask=new RequestAsyncTask<LikeObjResponse>(listener) {
            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Likes go through the targetable operator, not through the review operator that
                // ReviewsInteractorImpl uses.
                return serverAdapter.getTargetableOperator().likeReview(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);

    }

    @Override
    public void cancelLikeReview(final int id, final OnBaseSuccessListener<LikeObjResponse> listener) {

        RequestAsyncTask<LikeObjResponse> requestAsyncTask=new RequestAsyncTask<LikeObjResponse>(listener) {
            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Cancelling yields the same LikeObjResponse type as liking, so one listener type
                // can handle both directions.
                return serverAdapter.getTargetableOperator().cancelLikeReview(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
