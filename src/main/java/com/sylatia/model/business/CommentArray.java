/*
 * Gson model for a comment list that may arrive under either the comments or the replies key.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentArray extends ResponseArrayBase {
    @SerializedName("comments")
    ArrayList<Comment> comments;

    /**
     * Falls back to replies when comments was not present, so one accessor serves both shapes; it
     * returns null if neither key came back.
     */
    public ArrayList<Comment> getComments() {
        return comments==null?replies:comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    @SerializedName("replies")
    ArrayList<Comment> replies;

    public ArrayList<Comment> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<Comment> replies) {
        this.replies = replies;
    }
}
