/*
 * Gson model for the outcome of a comment action, carrying the deleted, reported and upvoted flags
 * and the current upvote count.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class CommentActionResponse extends RequestBaseObject {
    @SerializedName("isDeleted")
    boolean isDeleted;
    @SerializedName("isReported")
    boolean isReported;
    /**
     * The JSON key spells upvoted with a lowercase v, while the field and accessors use isUpVoted,
     * so the annotation keeps them matched.
     */
    @SerializedName("isUpvoted")
    boolean isUpVoted;
    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("upvoteCount")
    int upVoteCount=0;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

    public boolean isUpVoted() {
        return isUpVoted;
    }

    public void setIsUpVoted(boolean isUpVoted) {
        this.isUpVoted = isUpVoted;
    }

    public int getUpVoteCount() {
        return upVoteCount;
    }

    public void setUpVoteCount(int upVoteCount) {
        this.upVoteCount = upVoteCount;
    }
}
