/*
 * Runs keyword searches for things, categories and articles and loads the trending search
 * keywords. Each is a GET under /search whose JSON reply Gson parses into the matching
 * ResponseObject. A status above 300 makes getObject throw RequestFailException before any
 * parsing.
 */
package com.sylatia.internet;

import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.CategoryArray;
import com.sylatia.model.business.KeywordArray;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class SearchOperator extends ServerObjectOperatorBase {
    public SearchOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<ThingArray> searchThings(String keyword) throws RequestFailException {
        // The keyword is encoded after keyword=. A null keyword becomes the text "null".
        InternetUtil.InternetResponse res = getServer().getObject("/search/things?keyword=" + encodeQueryValue(keyword));
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
        }.getType());
    }


    public ResponseObject<CategoryArray> searchCategories(String keyword) throws RequestFailException {
        // Each of the three searches sends only the keyword parameter, with no page or per, so the
        // result size is whatever the server returns for that single request.
        InternetUtil.InternetResponse res = getServer().getObject("/search/categories?keyword=" + encodeQueryValue(keyword));
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<CategoryArray>>() {
        }.getType());
    }


    public ResponseObject<ArticleArray> searchArticles(String keyword) throws RequestFailException {
        InternetUtil.InternetResponse res = getServer().getObject("/search/articles?keyword=" + encodeQueryValue(keyword));
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<ArticleArray>>() {
        }.getType());
    }

    /**
     * 获取搜索趋势关键词
     */
    public ResponseObject<KeywordArray> getSerachTrends() throws RequestFailException {
        // This takes no input and always requests the same fixed path.
        InternetUtil.InternetResponse res = getServer().getObject("/search/trends/keywords");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<KeywordArray>>() {
        }.getType());
    }
}
