/*
 * Describes one index tab. The type string decides which members of the nested Extra matter: a
 * collection id and hash, or a category slug.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tab of the index page; type says what it lists, extra says which one.
 */
public class Channel extends RequestBaseObject {
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    @SerializedName("extra")
    Extra extra;

    public String getTitle() {
        return title;
    }

    /**
     * The only setter, so the title is the one part of a parsed channel that can be replaced
     * locally.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Only the members that match the channel type are present in the JSON. The others stay 0 or
     * null.
     */
    public static class Extra implements Serializable {
        @SerializedName("collection_id")
        int collectionId;
        @SerializedName("collection_hash")
        String collectionHash;
        @SerializedName("category_slug")
        String categorySlug;

        public int getCollectionId() {
            return collectionId;
        }

        public String getCollectionHash() {
            return collectionHash;
        }

        public String getCategorySlug() {
            return categorySlug;
        }
    }
}
