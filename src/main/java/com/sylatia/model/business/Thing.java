/*
 * Gson-mapped product with its images, brand, buy links, ratings, counters and the current user's
 * flags toward it. Nested data uses types shared with other models: Dynamic.BrandBean,
 * Article.Links and BuyLink. Most fields are read-only after parsing. The id, like count, having
 * count and the liked and had flags have setters, so only those can be changed on a parsed
 * instance.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A thing (product). Passed in Intents, so Serializable.
 */
public class Thing extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("full_name")
    String fullName;
    @SerializedName("excerpt")
    String excerpt;
    @SerializedName("featured_image_url")
    String featuredImageUrl;
    @SerializedName("image_urls")
    List<String> imageUrls;
    /**
     * Kept as the String that was sent, so any formatting in it reaches the caller unchanged; no
     * arithmetic is done on it here.
     */
    @SerializedName("price")
    String price;
    @SerializedName("brand")
    Dynamic.BrandBean brand;
    /**
     * The JSON key is "buylinks" as one word, while the field and its getter use buyLinks.
     */
    @SerializedName("buylinks")
    List<BuyLink> buyLinks;
    @SerializedName("links")
    Article.Links links;
    /**
     * Both ratings are floats, unlike the int ratingValue in Reviews; a missing value parses as 0.
     */
    @SerializedName("rating_score")
    float ratingScore;
    /**
     * A flag separate from the score; the score is parsed whether or not this flag is true.
     */
    @SerializedName("show_rating_score")
    boolean showRatingScore;
    @SerializedName("my_rating_value")
    float myRatingValue;
    /**
     * Parses as 0 when the key is absent or null.
     */
    @SerializedName("my_review_id")
    int myReviewId;
    @SerializedName("recommend_reason")
    String recommendReason;
    @SerializedName("recommend_status")
    int recommendStatus;
    @SerializedName("review_count")
    int reviewCount;
    @SerializedName("has_body_review_count")
    int hasBodyReviewCount;
    @SerializedName("comment_count")
    int commentCount;
    @SerializedName("like_count")
    int likeCount;
    @SerializedName("having_count")
    int havingCount;
    @SerializedName("is_liked")
    boolean isLiked;
    @SerializedName("is_had")
    boolean isHad;
    @SerializedName("is_reviewed")
    boolean isReviewed;
    @SerializedName("has_description")
    boolean hasDescription;

    public int getId() {
        return id;
    }

    /**
     * The only identity setter; changing the id does not touch any other field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getPrice() {
        return price;
    }

    public Dynamic.BrandBean getBrand() {
        return brand;
    }

    public List<BuyLink> getBuyLinks() {
        return buyLinks;
    }

    public Article.Links getLinks() {
        return links;
    }

    public float getRatingScore() {
        return ratingScore;
    }

    public boolean isShowRatingScore() {
        return showRatingScore;
    }

    public float getMyRatingValue() {
        return myRatingValue;
    }

    public int getMyReviewId() {
        return myReviewId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getHasBodyReviewCount() {
        return hasBodyReviewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * This setter and setIsLiked, like setHavingCount and setHad, are separate writes. Nothing
     * here keeps a count in step with its flag.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getHavingCount() {
        return havingCount;
    }

    public void setHavingCount(int havingCount) {
        this.havingCount = havingCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isHad() {
        return isHad;
    }

    public void setHad(boolean isHad) {
        this.isHad = isHad;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public boolean isHasDescription() {
        return hasDescription;
    }
}
