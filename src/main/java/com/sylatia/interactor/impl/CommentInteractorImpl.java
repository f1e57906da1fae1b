/*
 * Loads comments and posts replies, votes, reports and deletions, each as a background
 * RequestAsyncTask that looks up the server adapter when it runs and calls the comment operator.
 * The loading and posting tasks pass their listener to the task constructor and do not override
 * onError. The four comment actions instead go through actOnComment: each supplies a CallBack
 * whose doRequest picks the operator call and whose onSuccess and onError forward to an
 * OnCommentActionListener. Three of the reply methods share replyComment, which chooses the
 * endpoint from an integer mode.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.CommentInteractor;
import com.sylatia.interactor.callbacks.OnCommentActionListener;
import com.sylatia.interactor.callbacks.OnCommentLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentActionResponse;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class CommentInteractorImpl extends InteractorImplBase implements CommentInteractor {

    public CommentInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadComment(final String objId, OnCommentLoadedListener listener) {
        // objId goes straight to getComment, and the Comment returned reaches the listener
        // unchanged.
        RequestAsyncTask<Comment> requestAsyncTask = new RequestAsyncTask<Comment>(listener) {
            @Override
            protected ResponseObject<Comment> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getCommentOperator()
                        .getComment(objId);
            }

            @Override
            protected void onSuccess(Comment object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    // Errors are routed through the callback rather than a task listener.
    private void actOnComment(final CallBack callBack) {
        // Passing null means the task has no listener of its own, so onError is overridden below
        // to hand each failure to the CallBack.
        RequestAsyncTask<CommentActionResponse> requestAsyncTask = new RequestAsyncTask<CommentActionResponse>(null) {
            @Override
            protected ResponseObject<CommentActionResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                // The CallBack decides which operator method runs; this task only supplies the
                // adapter and the threading.
                return callBack.doRequest(serverAdapter);
            }

            @Override
            protected void onSuccess(CommentActionResponse object) {
                callBack.onSuccess(object);
            }

            @Override
            protected void onError(RequestCode code, String errorMessage) {
                callBack.onError(code, errorMessage);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    // mode: 0 = reply to a comment, 1 = comment on a thing, otherwise comment on an article
    private void replyComment(final String commentId, final int mode, final CommentReply reply, OnCommentRepliedListener listener) {
        RequestAsyncTask<Comment> requestAsyncTask = new RequestAsyncTask<Comment>(listener) {
            @Override
            protected ResponseObject<Comment> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                // Example: replyToArticle passes mode 2, which fails both the 0 and 1 tests and
                // falls through to postArticleComment, so any mode other than 0 or 1 posts an
                // article comment. commentId carries the comment id for mode 0 and the thing or
                // article id otherwise.
                return mode == 0 ?
                        serverAdapter.getCommentOperator().postCommentReply(commentId, reply)
                        :
                        mode == 1 ?
                                serverAdapter.getCommentOperator().postThingComment(commentId, reply)
                                :
                                serverAdapter.getCommentOperator().postArticleComment(commentId, reply);
            }

            @Override
            protected void onSuccess(Comment object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void replyToComment(String commentId, CommentReply reply, OnCommentRepliedListener listener) {
        // Mode 0 selects postCommentReply.
        replyComment(commentId, 0, reply, listener);
    }

    @Override
    public void replyToThing(String id, CommentReply reply, OnCommentRepliedListener listener) {
        // Mode 1 selects postThingComment with the thing id.
        replyComment(id, 1, reply, listener);
    }

    @Override
    public void replyToArticle(String id, CommentReply reply, OnCommentRepliedListener listener) {
        // Mode 2 reaches postArticleComment only because it is neither 0 nor 1.
        replyComment(id, 2, reply, listener);
    }

    @Override
    public void replyToReview(final int id, final String reply, OnCommentRepliedListener listener) {
        // A review reply takes an int id and a plain String instead of a CommentReply, so it
        // cannot use replyComment and calls postReviewComment directly.
        RequestAsyncTask<Comment> requestAsyncTask = new RequestAsyncTask<Comment>(listener) {
            @Override
            protected ResponseObject<Comment> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getCommentOperator()
                        .postReviewComment(id, reply);
            }

            @Override
            protected void onSuccess(Comment object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void upVoteComment(final String id, final OnCommentActionListener listener) {
        // Among upVoteComment, cancelUpVoteComment, reportComment and deleteComment only this
        // operator call differs; each forwards success and errors to its own listener the same
        // way.
        actOnComment(new CallBack() {
            @Override
            public ResponseObject<CommentActionResponse> doRequest(ServerAdapter adapter) throws RequestFailException {
                return adapter
                        .getCommentOperator()
                        .upVoteComment(id);
            }

            @Override
            public void onSuccess(CommentActionResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(RequestCode code, String errorMsg) {
                // The static RequestAsyncTask.handleError helper delivers the code and message to
                // the listener, because the task running this request was built with no listener.
                RequestAsyncTask.handleError(listener, code, errorMsg);
            }
        });
    }

    @Override
    public void cancelUpVoteComment(final String id, final OnCommentActionListener listener) {
        // Same as upVoteComment except that cancelUpVoteComment is called.
        actOnComment(new CallBack() {
            @Override
            public ResponseObject<CommentActionResponse> doRequest(ServerAdapter adapter) throws RequestFailException {
                return adapter
                        .getCommentOperator()
                        .cancelUpVoteComment(id);
            }

            @Override
            public void onSuccess(CommentActionResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(RequestCode code, String errorMsg) {
                RequestAsyncTask.handleError(listener, code, errorMsg);
            }
        });
    }

    @Override
    public void reportComment(final String id, final OnCommentActionListener listener) {
        // Same shape as the vote methods, calling reportComment on the operator.
        actOnComment(new CallBack() {
            @Override
            public ResponseObject<CommentActionResponse> doRequest(ServerAdapter adapter) throws RequestFailException {
                return adapter
                        .getCommentOperator()
                        .reportComment(id);
            }

            @Override
            public void onSuccess(CommentActionResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(RequestCode code, String errorMsg) {
                RequestAsyncTask.handleError(listener, code, errorMsg);
            }
        });
    }

    @Override
    public void deleteComment(final String id, final OnCommentActionListener listener) {
        // Same shape again, calling deleteComment on the operator.
        actOnComment(new CallBack() {
            @Override
            public ResponseObject<CommentActionResponse> doRequest(ServerAdapter adapter) throws RequestFailException {
                return adapter
                        .getCommentOperator()
                        .deleteComment(id);
            }

            @Override
            public void onSuccess(CommentActionResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(RequestCode code, String errorMsg) {
                RequestAsyncTask.handleError(listener, code, errorMsg);
            }
        });
    }

    /**
     * Contract used by actOnComment: doRequest runs inside the background task with the adapter it
     * provides, then onSuccess or onError receives the outcome of that request.
     */
    interface CallBack {
        ResponseObject<CommentActionResponse> doRequest(ServerAdapter adapter) throws RequestFailException;

        void onSuccess(CommentActionResponse response);

        void onError(RequestCode code, String errorMessage);
    }
}
