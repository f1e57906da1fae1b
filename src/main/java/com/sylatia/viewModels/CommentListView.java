/*
 * Comment-list contract that clears or appends comments, shows or hides the reply bar and tracks
 * login state.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Comment;

import java.util.List;

public interface CommentListView extends ViewModelBase {
    void setTitle(String title);
    void clearAllComments();
    void addCommentList(List<Comment> commentList);
    void navigateToCommentDetails();
    /**
     * The login flag is set by this call and not read back through the interface.
     */
    void setIsLoggedIn(boolean isLoggedIn);
    /**
     * isAuthor comes with the comment, so the action menu can depend on authorship.
     */
    void showCommentActions(Comment comment, boolean isAuthor);
    void showReplyBar();
    void hideReplyBar();
    void navigateToLogin();
    void refreshComment(Comment comment);
    void deleteComment(Comment comment);
}
