/*
 * Combines several GET requests into one POST to /batching. Each method builds a map from a
 * sub-request name to a BatchingPostData holding a method and a relative URL, then serializes that
 * map to JSON. It sends the JSON as the form field "requests" and decodes the combined JSON reply
 * into a ResponseObject of the matching batching data type. Sub-request URLs carry a /v1 prefix,
 * unlike the paths the other operators pass to the server.
 */
package com.sylatia.internet;

import com.sylatia.model.business.BatchingPostData;
import com.sylatia.model.business.CategoryBatchingData;
import com.sylatia.model.business.CollectionBatchingData;
import com.sylatia.model.business.IndexData;
import com.sylatia.model.business.TagDetailsBatchingData;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BatchingOperator extends ServerObjectOperatorBase {
    public BatchingOperator(ServerAdapter server) {
        super(server);
    }

    private String userName = null;

    public BatchingOperator setAuthorName(String userName) {
        this.userName = userName;
        return this;
    }

    public ResponseObject<IndexData> getIndexData() throws RequestFailException{
        // The map keys name each sub-request in the batch. HashMap keeps no order, so the
        // serialized JSON may list the entries in any order.
        Map<String,BatchingPostData> mapSlide = new HashMap<>();
        BatchingPostData batchingPostDataSlide = new BatchingPostData();
        batchingPostDataSlide.setMethod("GET");
        // Both sub-requests are GETs, so the slide list and the channel list arrive in one round
        // trip.
        batchingPostDataSlide.setRelativeUrl("/v1/slides2");

        BatchingPostData batchingPostDataTab = new BatchingPostData();
        batchingPostDataTab.setMethod("GET");
        batchingPostDataTab.setRelativeUrl("/v1/channels");

        mapSlide.put("slides",batchingPostDataSlide);
        mapSlide.put("channels",batchingPostDataTab);

        // The whole map becomes a single JSON string such as {"slides":{...},"channels":{...}},
        // with each value's fields named as Gson maps BatchingPostData.
        String jsonString = GsonUtil.getGsonObject().toJson(mapSlide);

        HashMap<String,String> hashMap = new HashMap<>();

        // The JSON travels as a form field rather than as a raw body, which is why
        // postObjectWithFormData is used here instead of postObject.
        hashMap.put("requests", jsonString);

        InternetUtil.InternetResponse internetResponse = getServer().postObjectWithFormData("/batching",hashMap);

        ResponseObject<IndexData> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<IndexData>>() {
        }.getType();
        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    public ResponseObject<CollectionBatchingData> getCollectionBatchingData(String hashOrId) throws RequestFailException {

        Map<String,BatchingPostData> mapCollection = new HashMap<>();
        BatchingPostData batchingPostDataCollection = new BatchingPostData();
        batchingPostDataCollection.setMethod("GET");
        // hashOrId goes into both sub-request paths as it is, so for "abc" they are
        // /v1/collections/abc and /v1/collections/abc/articles.
        batchingPostDataCollection.setRelativeUrl("/v1/collections/" + hashOrId);

        BatchingPostData batchingPostDataCollections = new BatchingPostData();
        batchingPostDataCollections.setMethod("GET");
        batchingPostDataCollections.setRelativeUrl("/v1/collections/" + hashOrId + "/articles");

        mapCollection.put("collection",batchingPostDataCollection);
        // "collection" names the collection record and "collections" names its article list; the
        // two keys must stay distinct or the second put would replace the first.
        mapCollection.put("collections",batchingPostDataCollections);

        String jsonString = GsonUtil.getGsonObject().toJson(mapCollection);

        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("requests", jsonString);

        InternetUtil.InternetResponse internetResponse = getServer().postObjectWithFormData("/batching",hashMap);

        ResponseObject<CollectionBatchingData> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<CollectionBatchingData>>() {
        }.getType();
        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;
    }

    public ResponseObject<CategoryBatchingData> getCategoryBatching() throws RequestFailException{
        Map<String,BatchingPostData> mapCollection = new HashMap<>();

        BatchingPostData batchingPostDataCategory = new BatchingPostData();
        batchingPostDataCategory.setMethod("GET");
        batchingPostDataCategory.setRelativeUrl("/v1/categories");

        BatchingPostData batchingPostDataTags = new BatchingPostData();
        batchingPostDataTags.setMethod("GET");
        // Categories and recommended tags are requested together, neither with parameters.
        batchingPostDataTags.setRelativeUrl("/v1/tags/recommended");

        mapCollection.put("categories",batchingPostDataCategory);
        mapCollection.put("tags",batchingPostDataTags);

        String jsonString = GsonUtil.getGsonObject().toJson(mapCollection);

        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("requests", jsonString);

        InternetUtil.InternetResponse internetResponse = getServer().postObjectWithFormData("/batching",hashMap);

        ResponseObject<CategoryBatchingData> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<CategoryBatchingData>>() {
        }.getType();
        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;

    }

    public ResponseObject<TagDetailsBatchingData> getTagDetailsBatching(String tagId, String thingsSortMode) throws RequestFailException{
        Map<String,BatchingPostData> mapCollection = new HashMap<>();

        BatchingPostData batchingPostDataRelatedTags = new BatchingPostData();
        batchingPostDataRelatedTags.setMethod("GET");
        // The related-tags request asks the tag endpoint, through its query string, to include
        // related tags.
        batchingPostDataRelatedTags.setRelativeUrl("/v1/tags/" + tagId +"?include=relatedTags");

        BatchingPostData batchingPostDataArticles = new BatchingPostData();
        batchingPostDataArticles.setMethod("GET");
        // Articles are always fetched with the default sort from page 1.
        batchingPostDataArticles.setRelativeUrl("/v1/tags/" + tagId +"/articles?sortBy=default&page=1");

        BatchingPostData batchingPostDataThings = new BatchingPostData();
        batchingPostDataThings.setMethod("GET");
        // thingsSortMode is concatenated into the query as it is, so tagId "7" and mode "hot" give
        // /v1/tags/7/things?sortBy=hot&page=1.
        batchingPostDataThings.setRelativeUrl("/v1/tags/" + tagId +"/things?sortBy="+thingsSortMode+"&page=1");

        mapCollection.put("tagDetailsRelatedTags",batchingPostDataRelatedTags);
        mapCollection.put("tagDetailsArticles",batchingPostDataArticles);
        // This method sends three sub-requests, one more than the other batching methods.
        mapCollection.put("tagDetailsThings",batchingPostDataThings);

        String jsonString = GsonUtil.getGsonObject().toJson(mapCollection);

        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("requests", jsonString);

        InternetUtil.InternetResponse internetResponse = getServer().postObjectWithFormData("/batching",hashMap);

        ResponseObject<TagDetailsBatchingData> response;
        Gson gson = GsonUtil.getGsonObject();
        Type type = new TypeToken<ResponseObject<TagDetailsBatchingData>>() {
        }.getType();
        response = gson.fromJson(internetResponse.getResponseString(), type);
        return response;

    }
}
