/*
 * Holds a directory section's title, image and a list of items. Each item names a tag by title and
 * id.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the list directory, with its tag entries.
 */
public class ListDirectory extends RequestBaseObject {
    @SerializedName("title")
    String title;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("items")
    List<Item> items;

    public String getTitle() {
        return title;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {
        @SerializedName("title")
        String title;
        /**
         * A String, unlike CategoryBase.tagId, so code passing it to an int-based call must
         * convert it first.
         */
        @SerializedName("tag_id")
        String tag_id;

        public String getTitle() {
            return title;
        }

        public String getTag_id() {
            return tag_id;
        }
    }
}
