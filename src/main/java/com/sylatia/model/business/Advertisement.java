/*
 * Gson model for an advertisement: a target, a featured image URL and an id read from the _id key.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class Advertisement extends RequestBaseObject {
    @SerializedName("target")
    AdsTarget target;
    @SerializedName("featuredImageUrl")
    String featuredImageUrl;

    public AdsTarget getTarget() {
        return target;
    }

    public void setTarget(AdsTarget target) {
        this.target = target;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    @SerializedName("_id")
    Integer id;

    /**
     * id is a boxed Integer, so a missing _id stays null; the getter maps that to -1 rather than
     * throwing on unboxing.
     */
    public int getId() {
        return id ==null?-1:id.intValue();
    }

    public void setId(int id) {
        this.id = id;
    }
}
