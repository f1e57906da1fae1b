/*
 * Holds a category's wiki page: its name, cover image, contributor list and a link to the page's
 * web address.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Wiki page of a category.
 */
public class CategoryWiki extends RequestBaseObject {
    @SerializedName("name")
    String name;
    @SerializedName("cover_image_url")
    String coverImageUrl;
    @SerializedName("contributors")
    List<Contributor> contributors;
    /**
     * Read from the category_link key; the nested Link type below carries just one URL.
     */
    @SerializedName("category_link")
    Link categoryLink;

    public String getName() {
        return name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public List<Contributor> getContributors() {
        return contributors;
    }

    public Link getCategoryLink() {
        return categoryLink;
    }

    /**
     * Wraps only html_url; unlike Article.Links it has no share address.
     */
    public static class Link implements Serializable {
        @SerializedName("html_url")
        String htmlUrl;

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }
}
