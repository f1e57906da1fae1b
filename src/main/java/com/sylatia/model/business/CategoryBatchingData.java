/*
 * Gson model for a batched reply carrying two sub-responses at once, the categories and tags
 * lists, each wrapped first in ResponseObject and then in BatchingResponseObject.
 */
package com.sylatia.model.business;

import com.sylatia.model.meta.BatchingResponseObject;
import com.sylatia.model.meta.ResponseObject;
import com.google.gson.annotations.SerializedName;

public class CategoryBatchingData extends RequestBaseObject {
    /**
     * Either field stays null when its key is missing, so callers check it before unwrapping both
     * layers.
     */
    @SerializedName("categories")
    private BatchingResponseObject<ResponseObject<CategoryList>> categories;
    @SerializedName("tags")
    private BatchingResponseObject<ResponseObject<TagList>> tags;

    public BatchingResponseObject<ResponseObject<CategoryList>> getCategories() {
        return categories;
    }

    public void setCategories(BatchingResponseObject<ResponseObject<CategoryList>> categories) {
        this.categories = categories;
    }

    public BatchingResponseObject<ResponseObject<TagList>> getTags() {
        return tags;
    }

    public void setTags(BatchingResponseObject<ResponseObject<TagList>> tags) {
        this.tags = tags;
    }
}
