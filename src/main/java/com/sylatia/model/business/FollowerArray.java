/*
 * Gson model for a followers page; its elements use the Following type and are read from the
 * followers key.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowerArray extends ResponseArrayBase {
    @SerializedName("followers")
    ArrayList<Following> followers;

    public ArrayList<Following> getFollowers() {
        return followers;
    }

    public void setFollowers(ArrayList<Following> followers) {
        this.followers = followers;
    }
}
