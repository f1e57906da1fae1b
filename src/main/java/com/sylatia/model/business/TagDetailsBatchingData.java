/*
 * Groups three batched sub-responses for one tag: related tags, articles and things. Each field is
 * a BatchingResponseObject wrapping a ResponseObject of its model, so a caller unwraps two levels
 * to reach RelatedTags, ArticleArray or ThingArray. A field left null means its key was absent
 * from the JSON.
 */
package com.sylatia.model.business;

import com.sylatia.model.meta.BatchingResponseObject;
import com.sylatia.model.meta.ResponseObject;
import com.google.gson.annotations.SerializedName;

public class TagDetailsBatchingData extends RequestBaseObject {

    /**
     * Each SerializedName below uses one of these constants. Changing a constant's value therefore
     * changes the JSON key its field is read from.
     */
    public static final String REQUEST_BATCHING_KEY_RELATED_TAGS = "tagDetailsRelatedTags";
    public static final String REQUEST_BATCHING_KEY_ARTICLES = "tagDetailsArticles";
    public static final String REQUEST_BATCHING_KEY_THINGS = "tagDetailsThings";

    @SerializedName(REQUEST_BATCHING_KEY_RELATED_TAGS)
    private BatchingResponseObject<ResponseObject<RelatedTags>> tagDetailsRelatedTags;

    @SerializedName(REQUEST_BATCHING_KEY_ARTICLES)
    private BatchingResponseObject<ResponseObject<ArticleArray>> tagDetailsArticles;

    @SerializedName(REQUEST_BATCHING_KEY_THINGS)
    private BatchingResponseObject<ResponseObject<ThingArray>> tagDetailsThings;

    public BatchingResponseObject<ResponseObject<RelatedTags>> getTagDetailsRelatedTags() {
        return tagDetailsRelatedTags;
    }

    public void setTagDetailsRelatedTags(BatchingResponseObject<ResponseObject<RelatedTags>> tagDetailsRelatedTags) {
        this.tagDetailsRelatedTags = tagDetailsRelatedTags;
    }

    public BatchingResponseObject<ResponseObject<ArticleArray>> getTagDetailsArticles() {
        return tagDetailsArticles;
    }

    public void setTagDetailsArticles(BatchingResponseObject<ResponseObject<ArticleArray>> tagDetailsArticles) {
        this.tagDetailsArticles = tagDetailsArticles;
    }

    public BatchingResponseObject<ResponseObject<ThingArray>> getTagDetailsThings() {
        return tagDetailsThings;
    }

    public void setTagDetailsThings(BatchingResponseObject<ResponseObject<ThingArray>> tagDetailsThings) {
        this.tagDetailsThings = tagDetailsThings;
    }
}
