/*
 * Holds a collection's identity (id and hash), its display text, an image, its publish time and
 * its web links, filled by Gson and read through getters.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A collection of articles.
 */
public class Collection extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("hash")
    String hash;
    @SerializedName("title")
    String title;
    @SerializedName("subtitle")
    String subtitle;
    @SerializedName("excerpt")
    String excerpt;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    /**
     * Kept as raw text, unlike Article, which parses published_at into a Date.
     */
    @SerializedName("published_at")
    String publishedAt;
    /**
     * Reuses Article.Links, so the share and html addresses are read the same way as an article's.
     */
    @SerializedName("links")
    Article.Links links;

    public int getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    /**
     * Returns published_at exactly as the server sent it, with no parsing.
     */
    public String getPublistedAt() {
        return publishedAt;
    }

    public Article.Links getLinks() {
        return links;
    }
}
