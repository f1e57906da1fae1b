/*
 * Describes one purchase option for a thing: its link, its price, an optional description and the
 * shop platform, all filled by Gson and read through getters.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where to buy a thing, with price and shop platform.
 */
public class BuyLink extends RequestBaseObject {
    @SerializedName("link")
    String link;
    /**
     * Kept as the server's text, so no numeric parsing or currency handling happens here.
     */
    @SerializedName("price")
    String price;
    @SerializedName("description")
    String description;
    /**
     * Sent by the server as its own flag; it is not computed from whether description is empty.
     */
    @SerializedName("has_description")
    boolean hasDescription;
    @SerializedName("platform")
    Platform platform;

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHasDescription() {
        return hasDescription;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Nested shop platform holding only a display name and a logo URL; null if the JSON has no
     * platform object.
     */
    public static class Platform implements Serializable {
        @SerializedName("name")
        String name;
        @SerializedName("logo_image_url")
        String logoImageUrl;

        public String getName() {
            return name;
        }

        public String getLogoImageUrl() {
            return logoImageUrl;
        }
    }
}
