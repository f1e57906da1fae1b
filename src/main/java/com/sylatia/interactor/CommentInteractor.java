/*
 * Declares actions on a single comment and ways to post a reply. Every method returns void.
 * Voting, cancelling a vote, reporting and deleting share OnCommentActionListener, loading uses
 * OnCommentLoadedListener, and all four reply methods use OnCommentRepliedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnCommentActionListener;
import com.sylatia.interactor.callbacks.OnCommentLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.model.business.CommentReply;

public interface CommentInteractor extends InteractorBase {

	void upVoteComment(String id, OnCommentActionListener listener);

	void cancelUpVoteComment(String id, OnCommentActionListener listener);

	void reportComment(String id, OnCommentActionListener listener);

	void deleteComment(String id, OnCommentActionListener listener);

	void loadComment(String id, OnCommentLoadedListener listener);

	void replyToComment(String id, CommentReply reply, OnCommentRepliedListener listener);

	void replyToThing(String id, CommentReply reply, OnCommentRepliedListener listener);

	void replyToArticle(String id, CommentReply reply, OnCommentRepliedListener listener);

    /**
     * Unlike the other reply methods, takes an int review id and plain String content instead of a
     * String id and a CommentReply.
     */
    void replyToReview(int reviewId, String content, OnCommentRepliedListener listener);
}
