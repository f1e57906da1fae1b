/*
 * Review page contract that shows a review, its comments and likers, and opens login, thing, edit,
 * report, delete, cancel and share actions.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Comment;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.User;

import java.util.List;

public interface ReviewDetailsView extends ViewModelBase, ReviewImageShowView{

    void showReviewDetails(Reviews reviews);

    void navigateLoginPage();

    void addCommentList(List<Comment> commentList);

    /**
     * Likers come as a list of User objects.
     */
    void showLikers(List<User> likes);

    void clearCommentList();

    /**
     * Takes the review id, not the list shown by showLikers.
     */
    void navigateLikerList(int reviewId);

    void navigateThingDetails();

    /**
     * The more-menu entries are passed as plain strings.
     */
    void popMoreMenu(List<String> list);

    /**
     * Edit takes a flag for whether the item is one the user had.
     */
    void navigateEdit(boolean isHad);

    void navigateReport();

    void navigateDelete();

    void navigateCancel();

    void navigateShare(Reviews reviews);

    /**
     * isOwn comes with the comment, so its menu can differ for the user's own comments.
     */
    void popCommentItemMenu(Comment comment, boolean isOwn);

    /**
     * Refresh and delete each act on one Comment, leaving the rest of the list in place.
     */
    void refreshComment(Comment comment);

    void deleteComment(Comment comment);
}
