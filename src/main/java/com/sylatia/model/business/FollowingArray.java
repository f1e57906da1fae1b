/*
 * Wraps the followings array of a paged response; the paging data comes from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of followed users.
 */
public class FollowingArray extends ResponseArrayBase {
    @SerializedName("followings")
    List<Following> followings;

    public List<Following> getFollowings() {
        return followings;
    }
}
