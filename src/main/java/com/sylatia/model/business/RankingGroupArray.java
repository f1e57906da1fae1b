/*
 * Response model wrapping the JSON "groups" array as an ArrayList of RankingGroup. The field stays
 * null if the key is absent.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankingGroupArray extends RequestBaseObject {

    @SerializedName("groups")
    ArrayList<RankingGroup> groups;

    public ArrayList<RankingGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<RankingGroup> groups) {
        this.groups = groups;
    }


}
