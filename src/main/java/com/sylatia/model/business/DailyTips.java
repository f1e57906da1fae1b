/*
 * Holds the image URL of today's tip.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Today's tip, an image.
 */
public class DailyTips extends RequestBaseObject {
    @SerializedName("image_url")
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
