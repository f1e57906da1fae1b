/*
 * Gson-mapped carousel slide: a hash, display fields, an int type paired with a String target, and
 * a nested Link holding html and a target URL. The getters only read; nothing here interprets type
 * or checks that target fits it.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A slide of the index carousel; type says what target (an id or hash) opens.
 */
public class Slide extends RequestBaseObject {
    @SerializedName("hash")
    String hash;
    @SerializedName("title")
    String title;
    /**
     * A missing type parses as 0.
     */
    @SerializedName("type")
    int type;
    @SerializedName("target")
    String target;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("link")
    Link link;

    public String getHash() {
        return hash;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public Link getLink() {
        return link;
    }

    /**
     * Has its own nested class rather than Article.Links, because its keys are html and
     * target_url.
     */
    public static class Link implements Serializable {
        @SerializedName("html")
        String html;
        @SerializedName("target_url")
        String targetURL;

        public String getHtml() {
            return html;
        }

        public String getTargetURL() {
            return targetURL;
        }
    }
}
