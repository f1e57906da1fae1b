/*
 * Gson-mapped tag with an excerpt, counts and a CoverImageBean; the getters only read the parsed
 * values.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A tag. Keys are the ones RelatedTags.RelatedTagBean uses for the same tag object.
 */
public class Tag extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("excerpt")
    String excerpt;
    /**
     * These keys are camelCase (coverImage, articleCount, thingCount) while the other models use
     * snake_case. Renaming them to snake_case would stop these fields from parsing.
     */
    @SerializedName("coverImage")
    CoverImageBean coverImage;
    @SerializedName("articleCount")
    int articleCount;
    @SerializedName("thingCount")
    int thingCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public CoverImageBean getCoverImage() {
        return coverImage;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getThingCount() {
        return thingCount;
    }
}
