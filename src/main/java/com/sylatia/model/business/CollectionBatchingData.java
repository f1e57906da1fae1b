/*
 * Gson model for a batched reply pairing a single Collection with a list of articles, each nested
 * as ResponseObject inside BatchingResponseObject.
 */
package com.sylatia.model.business;

import com.sylatia.model.meta.BatchingResponseObject;
import com.sylatia.model.meta.ResponseObject;
import com.google.gson.annotations.SerializedName;

public class CollectionBatchingData extends RequestBaseObject {
    @SerializedName("collection")
    private BatchingResponseObject<ResponseObject<Collection>> collection;
    /**
     * The JSON key is collections but the payload is an ArticleArray; the annotation, not the
     * field name, ties them together.
     */
    @SerializedName("collections")
    private BatchingResponseObject<ResponseObject<ArticleArray>> articlesArray;

    public BatchingResponseObject<ResponseObject<Collection>> getCollection() {
        return collection;
    }

    public void setCollection(BatchingResponseObject<ResponseObject<Collection>> collection) {
        this.collection = collection;
    }

    public BatchingResponseObject<ResponseObject<ArticleArray>> getArticlesArray() {
        return articlesArray;
    }

    public void setArticlesArray(BatchingResponseObject<ResponseObject<ArticleArray>> articlesArray) {
        this.articlesArray = articlesArray;
    }
}
