package com.sylatia.presenter;

import com.sylatia.model.business.Comment;

/**
 * Same comment actions as the article detail screen, plus expanding the replies of one comment and
 * refreshing a single comment in place.
 */
public interface CommentListPresenter extends PresenterBase {
    /*
     * View and change article UI
     */
    void refresh();

    /*
     * Reply to an article
     */
    void replyToObject(String comment);

    /*
     * Load more comment objects
     */
    void loadMoreComments();

    /*
     * Reply to a comment
     */
    void replyToComment(Comment comment, String content);

    /*
     * Click on the comment
     */
    void clickOnComment(Comment comment);

    /*
     * Click the show more reply button
     */
    void clickOnShowMoreReply(Comment comment);

    /*
     * vote for an comment
     */
    void voteComment(Comment comment);

    /*
     * report against comment
     */
    void reportComment(Comment comment);

    /*
     * delete a comment
     */
    void deleteComment(Comment comment);

    /*
     * refresh a comment
     */
    void refreshComment(Comment comment);

}
