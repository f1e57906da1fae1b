/*
 * Holds the like state and count the server reports after a like action.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a like or cancel-like.
 */
public class LikeObjResponse extends RequestBaseObject {
    @SerializedName("is_liked")
    boolean isLiked;
    /**
     * Read from liked_count, a different key from the like_count used by Article and Front.
     */
    @SerializedName("liked_count")
    int likedCount;

    public boolean isLiked() {
        return isLiked;
    }

    public int getLikedCount() {
        return likedCount;
    }
}
