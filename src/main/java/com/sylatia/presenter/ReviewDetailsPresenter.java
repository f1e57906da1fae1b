/*
 * Declares the review details screen: loading the review, its likers and its comments, replying to
 * the review or to a comment, and acting on comments by deleting, reporting or voting. Like
 * actions come from the inherited OnReviewLike.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Comment;
import com.sylatia.model.business.Reviews;
import com.sylatia.presenter.intf.OnReviewLike;

public interface ReviewDetailsPresenter extends PresenterBase, OnReviewLike {

    void loadReviewLikers();

    void loadReviewData();

    void clickMidLikers();

    void clickMoreMenu();

    void clickThingTag(int id);

    void clickCommentItem(Comment comment, int position);

    void clickShare();

    void clickMenuItem(int position);


    void deleteComment(Comment comment);

    void updateCurrentReview();

    /**
     * Unlike loadReviewData, this takes the Reviews object whose comments are to be loaded.
     */
    void loadReviewComment(Reviews reviews);

    void replyToReview(String content);

    void replyToComment(Comment comment, String content);

    void reportComment(int commentID);

    void voteComment(Comment comment);
}
