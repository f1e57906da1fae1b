/*
 * Gson model for a page of activity entries read from the activities key, the type UserOperator
 * returns for user and friends activity feeds.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicArray extends ResponseArrayBase {
    @SerializedName("activities")
    ArrayList<Dynamic> activities;

    public ArrayList<Dynamic> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<Dynamic> activities) {
        this.activities = activities;
    }
}
