/*
 * Holds the fields shared by every category: name, slug, linked tag id, excerpt and two image
 * URLs. Category builds on it.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of a category, as listed in category lists.
 */
public class CategoryBase extends RequestBaseObject {
    @SerializedName("name")
    String name;
    @SerializedName("slug")
    String slug;
    /**
     * An int here, defaulting to 0 when absent, whereas ListDirectory.Item carries its tag_id as a
     * String.
     */
    @SerializedName("tag_id")
    int tagId;
    @SerializedName("excerpt")
    String excerpt;
    /**
     * Cover and featured images are separate URLs, and either can be null on its own.
     */
    @SerializedName("cover_image_url")
    String coverImageUrl;
    @SerializedName("featured_image_url")
    String featuredImageUrl;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public int getTagId() {
        return tagId;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }
}
