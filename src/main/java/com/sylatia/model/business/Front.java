/*
 * Holds one front-page card: display text, counters, like state, a list of category labels and a
 * pointer to what the card opens, given by target type, id and hash. It is read-only once parsed.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the front page list; it points at an article, collection or ranking
 * (target_type, target_id, target_hash).
 */
public class Front extends RequestBaseObject {
    @SerializedName("title")
    String title;
    @SerializedName("sub_title")
    String subTitle;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("hit_count")
    int hitCount;
    @SerializedName("like_count")
    int likeCount;
    @SerializedName("is_liked")
    boolean isLiked;
    /**
     * Kept as text here, whereas Article parses published_at into a Date.
     */
    @SerializedName("published_at")
    String publishedAt;
    /**
     * An int code for the kind of target; its values are not defined in this class.
     */
    @SerializedName("target_type")
    int targetType;
    @SerializedName("target_id")
    int targetId;
    /**
     * Alongside targetId, so a target can be found by number or by hash depending on its kind.
     */
    @SerializedName("target_hash")
    String targetHash;
    /**
     * Here Category is the nested Front.Category, which hides the package's Category class inside
     * Front. This list therefore holds name-only labels.
     */
    @SerializedName("categories")
    List<Category> categories;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetHash() {
        return targetHash;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Category label of a front entry or an article.
     */
    public static class Category implements Serializable {
        @SerializedName("name")
        String name;

        public String getName() {
            return name;
        }
    }
}
