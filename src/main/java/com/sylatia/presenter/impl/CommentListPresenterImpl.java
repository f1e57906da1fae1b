/*
 * Drives a comment list screen: it reads the target's id, mode and optional top comment from app
 * data, loads comment pages through one interactor and runs per-comment actions through another,
 * reporting every result to the view. Paging continues from the last Pagination returned, and
 * isCommentLoading keeps at most one page request in flight. Vote, reply, delete and report share
 * the isOperating flag, so only one of them runs at a time, and each of their callbacks clears it.
 * The constructor needs comment data in app data; without it the view is closed and nothing else
 * is set up.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.CommentData;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.CommentInteractor;
import com.sylatia.interactor.LoadCommentListInteractor;
import com.sylatia.interactor.callbacks.OnCommentActionListener;
import com.sylatia.interactor.callbacks.OnCommentListLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.interactor.impl.CommentInteractorImpl;
import com.sylatia.interactor.impl.LoadCommentListInteractorImpl;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentActionResponse;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.CommentListPresenter;
import com.sylatia.util.L;
import com.sylatia.viewModels.CommentListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentListPresenterImpl extends PresenterImplBase implements CommentListPresenter {

    CommentListView view;
    LoadCommentListInteractor loadCommentListInteractor;
    CommentInteractor commentInteractor;

    /**
     * Pagination from the last successful page load. It is null before the first load and after
     * refresh, and a null value makes the next load start over.
     */
    Pagination commentPagination;
    /**
     * Comment whose thread is shown in mode 2. When only its id was given it arrives later from
     * loadComment, and it stays null if that load fails.
     */
    Comment topComment;
    /**
     * Picks both the API type used for listing and the reply call that replyToObject makes. Values
     * 0 to 5 are mapped in loadMoreComments.
     */
    int mode;
    String objId;
    /**
     * Set while a list request is pending and cleared in every callback of that request.
     */
    boolean isCommentLoading = false;
    /**
     * Single busy flag for vote, reply, delete and report. A second action started while it is set
     * only shows the busy message.
     */
    boolean isOperating = false;

    public CommentListPresenterImpl(CommentListView view, DataManager dataManager){
        setDataManager(dataManager);

        this.view = view;
        CommentData data = getDataManager().getAppData().getCommentData();
        // Without comment data there is nothing to list, so the view is finished and the
        // constructor returns before the interactors exist or loading starts.
        if(data == null) {
            view.finishThisView();
            return;
        }
        topComment = data.getComment();
        mode = data.getMode();
        objId = data.getId();
        view.clearAllComments();

        // INTERACTORS
        loadCommentListInteractor = new LoadCommentListInteractorImpl(getDataManager());
        registerInteractor(loadCommentListInteractor);
        commentInteractor = new CommentInteractorImpl(getDataManager());
        registerInteractor(commentInteractor);

        view.setIsLoggedIn(getDataManager().getAppData().isLoggedIn());

        // Opened with the comment's id only (from the activity feed): the comment is fetched, so
        // replies to it have their target.
        if(mode == 2 && topComment == null){
            // This fetch runs alongside the first page load below. Until it succeeds,
            // replyToObject in mode 2 answers with the busy message instead of replying.
            commentInteractor.loadComment(objId, new OnCommentLoadedListener() {
                @Override
                public void onSuccess(Comment comment) {
                    topComment = comment;
                }

                @Override
                public void onNetworkError(int statusCode, String errorMessage) {
                    view.alertNetworkError(statusCode,errorMessage);
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    view.showAlertMessage(errorTitle,errorMessage);
                }
            });
        }

        loadMoreComments();
    }

    @Override
    public void loadMoreComments(){
        // There are three cases. A request already running or no next page both just end the
        // refresh indicator; otherwise a page is requested.
        if(isCommentLoading){
            view.refreshComplete();
        }else if(commentPagination != null && !commentPagination.hasNext()){
            view.refreshComplete();
        }else{
            isCommentLoading = true;
            // map the comment mode to the API object type
            String type = "article";
            // Example: mode 4 gives "post". A mode outside 0 to 5 keeps the default "article".
            if(mode == 2){
                type = "comment";
            }else if(mode == 1){
                type = "article";
            }else if(mode == 0){
                type = "thing";
            }else if(mode == 3){
                type = "review";
            }else if(mode == 4){
                type = "post";
            }else if(mode == 5){
                type = "topic";
            }

            // Passes the last pagination so the interactor can continue after it. Every callback
            // clears isCommentLoading and ends the refresh indicator, so a failed load can be
            // retried.
            loadCommentListInteractor.loadGeneralCommentList(type,objId,commentPagination, new OnCommentListLoadedListener() {
                @Override
                public void onSuccess(Pagination pagination, List<Comment> commentList) {
                    // Stored so the next loadMoreComments continues from this page.
                    commentPagination = pagination;
                    view.addCommentList(commentList);
                    isCommentLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int statusCode, String errorMessage) {
                    view.alertNetworkError(statusCode,errorMessage);
                    isCommentLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String s, String errorMessage) {
                    view.showAlertMessage(s,errorMessage);
                    isCommentLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void refresh() {
        L.d("Refreshing", "Refreshing");
        view.clearAllComments();
        // In mode 2 the top comment is put back as the first item after clearing, ahead of the
        // reloaded replies.
        if(mode == 2 && topComment != null){
            view.addCommentList(new ArrayList<Comment>(Arrays.asList(topComment)));
        }
        // Resetting pagination makes loadMoreComments request from the start. If a list request is
        // still pending, its guard only ends the refresh indicator.
        commentPagination = null;
        loadMoreComments();
    }

    @Override
    public void refreshViews() {
        refresh();
    }

    @Override
    public void clearData() {
        // After this, a new presenter built on the same data manager finds no comment data and
        // finishes its view.
        getDataManager().getAppData().setCommentData(null);
    }

    @Override
    public void refreshComment(final Comment comment) {
        // Reloads the comment by id and hands the fresh copy to the view. A null comment is
        // ignored, and this call is not guarded by isOperating.
        if(comment != null){
            commentInteractor.loadComment(""+comment.getId(), new OnCommentLoadedListener() {
                @Override
                public void onSuccess(Comment comment) {
                    view.refreshComment(comment);
                }

                @Override
                public void onNetworkError(int statusCode, String errorMessage) {
                    view.alertNetworkError(statusCode,errorMessage);
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    view.showAlertMessage(errorTitle,errorMessage);
                }
            });
        }
    }

    @Override
    public void clickOnComment(Comment comment) {
        // Stays false when there is no current user or the comment has no author. Otherwise it is
        // true only when the two user ids are equal.
        boolean isMySelf = false;
        if(getDataManager().getAppData().getCurrentUser() != null && comment.getUser() != null){
            if(getDataManager().getAppData().getCurrentUser().getId() == comment.getUser().getId()){
                isMySelf = true;
            }else{
                isMySelf = false;
            }
        }
        view.showCommentActions(comment, isMySelf);
    }

    @Override
    public void voteComment(final Comment comment) {
        if(!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        // Login is checked first, so a logged-out user goes to login even while another action is
        // running.
        if(isOperating){
            view.showAlertMessage("","正在操作中，请稍后！");
            return;
        }
        isOperating = true;
        // One listener serves both directions of the toggle. On success the comment object is
        // updated in place from the response, so the view shows the server's vote state and count.
        OnCommentActionListener onCommentActionListener = new OnCommentActionListener() {
            @Override
            public void onSuccess(CommentActionResponse response) {
                comment.setIsUpVoted(response.isUpVoted());
                comment.setUpvoteCount(response.getUpVoteCount());
                view.refreshComment(comment);
                isOperating = false;
            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode,errorMessage);
                // After a network error the unchanged comment is redrawn, which restores its vote
                // display.
                view.refreshComment(comment);
                isOperating = false;
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                view.showAlertMessage(errorTitle, errorMessage);
                isOperating = false;
            }
        };
        // Toggles the vote: an up-voted comment has its vote cancelled, any other comment is
        // up-voted.
        if(comment.isUpVoted()){
            commentInteractor.cancelUpVoteComment("" + comment.getId(),onCommentActionListener);
        }else{
            commentInteractor.upVoteComment("" + comment.getId(),onCommentActionListener);
        }
    }

    @Override
    public void clickOnShowMoreReply(Comment comment) {
        if(comment != null){
            // Stores comment data built from the comment's id and 2, with the comment attached, in
            // the app data slot that this class's constructor reads.
            CommentData commentData = new CommentData(""+comment.getId(),2);
            commentData.setComment(comment);
            getDataManager().getAppData().setCommentData(commentData);
            view.navigateToCommentDetails();
        }
    }

    @Override
    public void replyToComment(final Comment comment, String replyText) {
        if(!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        // Null or empty text is rejected before the busy flag is taken, so isOperating stays
        // clear.
        if(replyText == null || replyText.length() == 0){
            view.showAlertMessage("","回复不能为空。");
            return;
        }
        if(isOperating){
            view.showAlertMessage("","正在操作中，请稍后！");
            return;
        }
        isOperating = true;
        CommentReply reply = new CommentReply(replyText);
        // Both the parent id and the id passed to the call are those of the replied-to comment.
        reply.setParentId(comment.getId());
        commentInteractor.replyToComment(""+comment.getId(), reply, new OnCommentRepliedListener() {
            @Override
            public void onSuccess(Comment comment) {
                L.d("Replies", comment.getRootId() + " " + comment.getParentId());
                view.refreshComment(comment);
                isOperating = false;
            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode,errorMessage);
                isOperating = false;
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                view.showAlertMessage(errorTitle, errorMessage);
                isOperating = false;
            }
        });
    }

    @Override
    public void replyToObject(String replyText) {
        if(!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        // In mode 2 replies go to the top comment through replyToComment, which runs its own text
        // and busy checks. While topComment is still null, the busy message is shown instead.
        if(mode == 2){
            if(topComment == null){
                view.showAlertMessage("","正在操作中，请稍后！");
                return;
            }
            replyToComment(topComment,replyText);
            return;
        }
        if(replyText == null || replyText.length() == 0){
            view.showAlertMessage("","回复不能为空。");
            return;
        }
        if(isOperating){
            view.showAlertMessage("","正在操作中，请稍后！");
            return;
        }
        isOperating = true;
        // Built before the branch below; the review branch sends the raw text instead of this
        // object.
        CommentReply reply = new CommentReply(replyText);
        OnCommentRepliedListener listener = new OnCommentRepliedListener() {
            @Override
            public void onSuccess(Comment comment) {
                view.refreshComment(comment);
                isOperating = false;
            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode,errorMessage);
                isOperating = false;
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                view.showAlertMessage(errorTitle, errorMessage);
                isOperating = false;
            }
        };

        // Mode 1 posts to an article and mode 3 to a review. Every other mode reaches replyToThing.
        if(mode == 1){
            commentInteractor.replyToArticle(""+objId, reply,listener);
        }else if(mode == 3){
            // objId must parse as an int here, otherwise parseInt throws NumberFormatException
            // before any request is made.
            commentInteractor.replyToReview(Integer.parseInt(objId), replyText, listener);
        }else{
            commentInteractor.replyToThing(""+objId, reply,listener);
        }

    }

    @Override
    public void deleteComment(final Comment comment) {
        if(!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        if(isOperating){
            view.showAlertMessage("","正在操作中，请稍后！");
            return;
        }
        isOperating = true;
        // The view removes the comment only after the interactor reports success. On failure the
        // list is left as it was.
        commentInteractor.deleteComment("" + comment.getId(), new OnCommentActionListener() {
            @Override
            public void onSuccess(CommentActionResponse response) {
                view.deleteComment(comment);
                isOperating = false;
            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode, errorMessage);
                isOperating = false;
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                view.showAlertMessage(errorTitle,errorMessage);
                isOperating = false;
            }
        });
    }

    @Override
    public void reportComment(Comment comment) {
        if(!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        if(isOperating){
            view.showAlertMessage("","正在操作中，请稍后！");
            return;
        }
        isOperating = true;
        // Success only shows a toast; the list is not changed.
        commentInteractor.reportComment(""+comment.getId(),new OnCommentActionListener() {
            @Override
            public void onSuccess(CommentActionResponse response) {
                view.showToastMessage("已举报！");
                isOperating = false;
            }

            @Override
            public void onNetworkError(int statusCode, String errorMessage) {
                view.alertNetworkError(statusCode,errorMessage);
                isOperating = false;
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                view.showAlertMessage(errorTitle, errorMessage);
                isOperating = false;
            }
        });
    }


}
