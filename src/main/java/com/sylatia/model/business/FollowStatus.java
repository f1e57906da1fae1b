package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Follow status after a follow or unfollow; one of Following.Status.
 */
public class FollowStatus extends RequestBaseObject {
    @SerializedName("follow_status")
    String followStatus;

    public String getFollowStatus() {
        return followStatus;
    }
}
