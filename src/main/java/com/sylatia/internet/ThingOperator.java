/*
 * Reads and acts on things. GET calls list things globally, by category slug or by article, or
 * fetch one thing, its articles and its buy links, while two POSTs with an empty body set or clear
 * a like. Each method builds a path from ServerConstants, calls the inherited adapter, then has
 * Gson parse the response string into a ResponseObject around the named model type. The overloads
 * without a page parameter leave the page query out entirely rather than sending a default value.
 */
package com.sylatia.internet;

import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.BuyLinkArray;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.business.Thing;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class ThingOperator extends ServerObjectOperatorBase {
    public ThingOperator(ServerAdapter adapter) {
        super(adapter);
    }

    /**
     * Requests /things with no page parameter at all; the paged overload below adds ?page=n.
     */
    public ResponseObject<ThingArray> getThingArray() throws RequestFailException {
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.THINGS_URL);
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getThingArray(int page) throws RequestFailException {
        // page is appended as decimal text, so page 3 gives /things?page=3. The int is not
        // range-checked, so 0 or a negative value goes out as it is.
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.THINGS_URL+"?page="+page);
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<Thing> getThing(final int id) throws RequestFailException {
        // id 42 gives /things/42, and the reply wraps a single Thing rather than an array.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.THINGS_URL + "/" + id);

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<Thing>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getCategoryThingsArray(String slug) throws RequestFailException {
        // The slug goes into the path unencoded, so it has to be a valid path segment; slug
        // "audio" gives /categories/audio/things.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.CATEGORIES_URL + "/" + slug +
                "/things");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
        }.getType());
    }

    public ResponseObject<ThingArray> getCategoryThingsArray(String slug, int page) throws RequestFailException {
        // Uses the same path as the slug overload plus ?page=, for example
        // /categories/audio/things?page=2.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.CATEGORIES_URL + "/" + slug +
                "/things?page=" + page);

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }


    public ResponseObject<ThingArray> getArticleThingsArray(String articleId) throws RequestFailException {
        // Things attached to an article are read under /articles, not /things, with articleId as a
        // string path segment.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.ARTICLE_URL + "/" + articleId +
                "/things");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getArticleThingsArray(String articleId, int page) throws RequestFailException {
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.ARTICLE_URL + "/" + articleId +
                "/things?page=" + page);

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<ArticleArray> getArticleArray(int thingId) throws RequestFailException {
        // This is the reverse lookup: thingId 42 gives /things/42/articles, which parses to an
        // ArticleArray.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.THINGS_URL + "/" + thingId +
                "/articles");
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
    }

    public ResponseObject<LikeObjResponse> likeThing(final int id) throws RequestFailException {
        // Unlike TargetableOperator, likes on things use the plural /things prefix, so id 42 posts
        // an empty body to /things/42/actions/like.
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.THINGS_URL + "/" + id + "/actions/like", "");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<LikeObjResponse>>() {
        }.getType());
    }

    public ResponseObject<LikeObjResponse> cancelLikeThing(final int id) throws RequestFailException {
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.THINGS_URL + "/" + id + "/actions/cancel-like", "");
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<LikeObjResponse>>() {
        }.getType());
    }

    public ResponseObject<BuyLinkArray> getBuyLinks(int thingId) throws RequestFailException {
        // thingId 42 gives /things/42/buylinks.
        final InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.THINGS_URL + "/" + thingId +
                "/buylinks");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<BuyLinkArray>>() {
        }.getType());
    }
}
