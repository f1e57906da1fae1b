/*
 * Models a comment as parsed from the server, and most members have setters, so a comment can also
 * be built or updated locally. It holds thread position, vote state, author and the user replied
 * to.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A comment or a reply; rootId is the top comment of a thread, parentId the one replied to.
 */
public class Comment extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("body")
    String body;
    @SerializedName("created_at")
    String createdAt;
    @SerializedName("created_at_diff_for_humans")
    String createdAtDiffForHumans;
    /**
     * Like rootId, an int that becomes 0 when the key is missing. A top comment whose JSON leaves
     * these out therefore shows 0 for both.
     */
    @SerializedName("parent_id")
    int parentId;
    @SerializedName("root_id")
    int rootId;
    @SerializedName("upvote_count")
    int upvoteCount;
    /**
     * The viewer's vote flag, kept apart from upvoteCount. Changing one through its setter does
     * not change the other.
     */
    @SerializedName("is_upvoted")
    boolean isUpVoted;
    @SerializedName("user")
    User user;
    /**
     * Null whenever the JSON has no reply_to_user object. It has no setter, so only parsing fills
     * it.
     */
    @SerializedName("reply_to_user")
    User replyToUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Writes the raw created_at text; the class only exposes createdAtDiffForHumans for reading.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAtDiffForHumans() {
        return createdAtDiffForHumans;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getRootId() {
        return rootId;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    /**
     * A caller toggling a vote locally has to set the count and setIsUpVoted together to keep them
     * consistent.
     */
    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public boolean isUpVoted() {
        return isUpVoted;
    }

    public void setIsUpVoted(boolean isUpVoted) {
        this.isUpVoted = isUpVoted;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getReplyToUser() {
        return replyToUser;
    }
}
