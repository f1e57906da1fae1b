/*
 * Holds a single image's id and URL. Dynamic uses it for actor and target pictures.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded or served image.
 */
public class Image extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("url")
    String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
