package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new comment, reply or opinion; parent_id is left out when not set.
 */
public class CommentReply {
    @SerializedName("body")
    String body;
    @SerializedName("parent_id")
    Integer parentId;

    public CommentReply(String body) {
        this.body = body;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
