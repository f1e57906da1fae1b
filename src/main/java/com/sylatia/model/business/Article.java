/*
 * Carries one article's text, counters, author, labels and links as parsed by Gson. Only the like
 * state can be changed after parsing, through setLikeCount and setIsLiked. The constructor lets
 * code build an article that holds nothing but an id.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An article, as listed and as shown in detail (links only come with the detail).
 */
public class Article extends RequestBaseObject {
    /**
     * The only field the constructor sets; every other field keeps its Java default until Gson or
     * a setter writes it.
     */
    @SerializedName("id")
    int id;
    @SerializedName("title")
    String title;
    @SerializedName("sub_title")
    String subTitle;
    @SerializedName("excerpt")
    String excerpt;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("hit_count")
    int hitCount;
    @SerializedName("like_count")
    int likeCount;
    @SerializedName("comment_count")
    int commentCount;
    /**
     * A plain counter from the server; nothing in this class derives it or keeps it in step with
     * other data.
     */
    @SerializedName("thing_count")
    int thingCount;
    @SerializedName("is_liked")
    boolean isLiked;
    /**
     * Parsed into a Date by whatever date format the Gson instance is set up with.
     * publishedAtDiffForHumans beside it is ready-made display text.
     */
    @SerializedName("published_at")
    Date publishedAt;
    @SerializedName("published_at_diff_for_humans")
    String publishedAtDiffForHumans;
    @SerializedName("author")
    User author;
    /**
     * Refers to the nested Front.Category, which holds only a name, not the full Category model of
     * this package.
     */
    @SerializedName("categories")
    List<Front.Category> categories;
    @SerializedName("links")
    Links articleLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getExcerpt() {
        return excerpt;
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

    /**
     * Together with setIsLiked, these are the only setters apart from the constructor. A caller
     * changing like state must update both, because nothing here keeps the count and the flag
     * consistent.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getThingCount() {
        return thingCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public String getPublishedAtDiffForHumans() {
        return publishedAtDiffForHumans;
    }

    public User getAuthor() {
        return author;
    }

    public List<Front.Category> getCategories() {
        return categories;
    }

    public Links getArticleLink() {
        return articleLink;
    }

    /**
     * Builds an article from an id alone, for example new Article(42) gives id 42 with null title
     * and 0 counts. Gson needs no call to this constructor to fill a parsed article.
     */
    public Article(int id) {
        this.id = id;
    }

    /**
     * Web addresses of an item: "share" for sharing, "html" for the in-app page.
     * Also used by Thing, Collection and Reviews.
     */
    public static class Links implements Serializable {
        @SerializedName("share")
        String share;
        @SerializedName("html")
        String html;

        public String getShare() {
            return share;
        }

        public String getHtml() {
            return html;
        }
    }
}
