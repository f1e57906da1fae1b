/*
 * Runs three paged tag queries. Each builds a path under /tags with sortBy and page as query
 * parameters, issues a GET through the adapter, logs the raw body and has Gson parse it into the
 * wrapper type for that listing.
 */
package com.sylatia.internet;

import android.util.Log;

import com.sylatia.model.business.ArticleList;
import com.sylatia.model.business.TagList;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class TagOperator extends ServerObjectOperatorBase {

    public TagOperator(ServerAdapter adapter) {
        super(adapter);
    }

    public ResponseObject<TagList> getAllTags(String sortBy, int page) throws RequestFailException {
        // sortBy is concatenated raw rather than passed through encodeQueryValue, so it must
        // already be URL-safe. For example, sortBy "hot" and page 2 give /tags?sortBy=hot&page=2.
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.TAGS_URL + "?sortBy=" + sortBy + "&page=" + page);

        Log.d("TAG", "result: " + response.getResponseString());
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<TagList>>() {
        }.getType());
    }

    public ResponseObject<ThingArray> getTagDetailsMoreThings(String tagId, String sortBy, int page) throws RequestFailException {
        // tagId sits in the path, so tagId "12", sortBy "new" and page 1 give
        // /tags/12/things?sortBy=new&page=1.
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.TAGS_URL + "/" + tagId + "/things?sortBy=" + sortBy + "&page=" + page);

        Log.d("TAG", "result: " + response.getResponseString());
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
        }.getType());
    }

    public ResponseObject<ArticleList> getArticles(String tagId, String sortBy, int page) throws RequestFailException {
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.TAGS_URL + "/" + tagId + "/articles?sortBy=" + sortBy + "&page=" + page);

        Log.d("TAG", "result: " + response.getResponseString());
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<ArticleList>>() {
        }.getType());
    }


}
