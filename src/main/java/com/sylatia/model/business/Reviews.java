/*
 * Gson-mapped review, read from JSON and exposed through getters. Besides its own text, rating and
 * counters, it embeds ThingBean for the reviewed item and UserBean for its author. It reuses
 * Article.Links and Dynamic.BrandBean from other models instead of defining its own. Only the like
 * count, comment count and liked flag have setters, so only those three can be changed on an
 * already parsed instance; every other value keeps what was parsed.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A review of a thing, with its rating and images.
 */
public class Reviews extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("body")
    String body;
    @SerializedName("rating_value")
    int ratingValue;
    @SerializedName("like_count")
    int likeCount;
    @SerializedName("comment_count")
    int commentCount;
    @SerializedName("is_liked")
    boolean isLiked;
    /**
     * Stored as the String that was sent; nothing here parses it into a date.
     */
    @SerializedName("created_at_diff_for_humans")
    String createdAtDiffForHumans;
    @SerializedName("images")
    List<ImageBean> images;
    @SerializedName("links")
    Article.Links links;
    @SerializedName("thing")
    ThingBean thing;
    @SerializedName("user")
    UserBean user;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * This setter, setCommentCount and setIsLiked are the only writes besides parsing. Nothing
     * here keeps the liked flag and the like count in step, so a caller that changes one must set
     * the other itself.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getCreatedAtDiffForHumans() {
        return createdAtDiffForHumans;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public Article.Links getLinks() {
        return links;
    }

    public ThingBean getThing() {
        return thing;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The thing reviewed.
     */
    public static class ThingBean implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("name")
        String name;
        @SerializedName("featured_image_url")
        String featuredImageUrl;
        /**
         * Uses the same brand type as Thing, so brand JSON in both answers must share the same
         * keys.
         */
        @SerializedName("brand")
        Dynamic.BrandBean brand;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFeaturedImageUrl() {
            return featuredImageUrl;
        }

        public Dynamic.BrandBean getBrand() {
            return brand;
        }
    }

    /**
     * The author of the review.
     */
    public static class UserBean implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("username")
        String username;
        @SerializedName("nickname")
        String nickname;
        @SerializedName("avatar_url")
        String avatarUrl;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
