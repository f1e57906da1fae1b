/*
 * Posts a CommentReply as an opinion under a slug and reports the server's SuccessObject to an
 * OnOpinionSentListener. post builds a RequestAsyncTask whose doRequest reads the ServerAdapter
 * from the DataManager's app data and calls the category operator. Its onSuccess forwards the
 * result, and runAsyncTask starts the task.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.PostOpinionInteractor;
import com.sylatia.interactor.callbacks.OnOpinionSentListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.SuccessObject;
import com.sylatia.tools.RequestAsyncTask;

public class PostOpinionInteractorImpl extends InteractorImplBase implements PostOpinionInteractor {

    public PostOpinionInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void post(String slug, CommentReply reply, final OnOpinionSentListener listener) {
        RequestAsyncTask<SuccessObject> requestAsyncTask = new RequestAsyncTask<SuccessObject>(listener) {

            @Override
            protected ResponseObject<SuccessObject> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // slug and reply are captured by the anonymous task; since they are never
                // reassigned, no final modifier is needed.
                return serverAdapter.getCategoryOperator().postOpinion(slug, reply);
            }

            @Override
            protected void onSuccess(SuccessObject object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(requestAsyncTask);
    }

}
