/*
 * Gson-mapped list item for one ranking. Each field takes the JSON value under its @SerializedName
 * key, and the getters only read those values back, so an instance is filled once when a response
 * is parsed. Keys missing from the JSON leave the ints at 0 and the strings null.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A ranking (topic) of things.
 */
public class Ranking extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("title")
    String title;
    @SerializedName("badge_url")
    String badgeUrl;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("thumbnail_image_url")
    String thumbnailImageUrl;
    @SerializedName("review_count")
    int reviewCount;
    @SerializedName("thing_count")
    int thingCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getThingCount() {
        return thingCount;
    }
}
