/*
 * Holds one entry of a follow list: a user's names, avatar, tagline and follow status. The nested
 * Status enum lists the wire strings that followStatus can hold.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a following or follower list.
 */
public class Following extends RequestBaseObject {
    @SerializedName("username")
    String username;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("avatar_url")
    String avatarUrl;
    @SerializedName("tagline")
    String tagline;
    /**
     * Stored as the raw string and not as a Status, so any value the server sends is kept
     * unchecked.
     */
    @SerializedName("follow_status")
    String followStatus;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTagline() {
        return tagline;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    /**
     * Lets code write a new status after a follow or unfollow; pass Status.X.toString() so the
     * value matches what the server uses.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Values of follow_status, seen from the current user: FOLLOWER follows me, MUTUAL both ways.
     */
    public enum Status {
        /**
         * Each constant carries its lowercase wire value, so the JSON strings stay separate from
         * the constant names.
         */
        NONE("none"), FOLLOWER("follower"), FOLLOWING("following"), MUTUAL("mutual");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        /**
         * Returns the wire value, not the constant name. For example, MUTUAL.toString() gives
         * "mutual" while MUTUAL.name() gives "MUTUAL", so comparisons with followStatus must use
         * toString.
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
