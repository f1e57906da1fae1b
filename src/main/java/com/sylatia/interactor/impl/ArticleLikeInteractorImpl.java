/*
 * Likes or dislikes an article by id, each as a background request through the server adapter's
 * article operator. The two methods are identical except for the operator call, and both pass the
 * server's LikeObjResponse unchanged to an OnObjLikedListener. The base class's runAsyncTask
 * starts each task, and failures are left to RequestAsyncTask and the listener given to its
 * constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ArticleLikeInteractor;
import com.sylatia.interactor.callbacks.OnObjLikedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class ArticleLikeInteractorImpl extends InteractorImplBase implements ArticleLikeInteractor {

    public ArticleLikeInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void likeArticle(final String id, OnObjLikedListener listener) {
        // The id is captured as a final local and read only when the background request runs; it
        // is passed to the operator without any check here, so a null or empty id is not caught in
        // this class.
        RequestAsyncTask<LikeObjResponse> requestAsyncTask = new RequestAsyncTask<LikeObjResponse>(listener) {
            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getArticleOperator()
                        .likeArticle(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void dislikeArticle(final String id, OnObjLikedListener listener) {
        // Mirrors likeArticle except for the dislikeArticle call, so any change to the response
        // handling has to be made in both methods.
        RequestAsyncTask<LikeObjResponse> requestAsyncTask = new RequestAsyncTask<LikeObjResponse>(listener) {
            @Override
            protected ResponseObject<LikeObjResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getArticleOperator()
                        .dislikeArticle(id);
            }

            @Override
            protected void onSuccess(LikeObjResponse object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
