/*
 * Holds an image's id and three size variants, each an Info with one URL. Category.Icons and
 * CoverImageBean reuse these types.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of a review in three sizes.
 */
public class ImageBean extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("original")
    Info original;
    @SerializedName("large")
    Info large;
    /**
     * Any of the three sizes is null if the server leaves it out, so code choosing a size should
     * fall back when one is missing.
     */
    @SerializedName("thumbnail")
    Info thumbnail;

    public int getId() {
        return id;
    }

    public Info getOriginal() {
        return original;
    }

    public Info getLarge() {
        return large;
    }

    public Info getThumbnail() {
        return thumbnail;
    }

    /**
     * One size of an image.
     */
    public static class Info implements Serializable {
        @SerializedName("image_url")
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
