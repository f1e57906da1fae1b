/*
 * Fetches ranking lists, ranking groups, single rankings and the things linked to a ranking, and
 * turns each JSON reply into a typed ResponseObject with the shared Gson instance. Every method
 * builds a path under /rankings, sends it as a GET through the ServerAdapter given to the
 * constructor, and parses the reply body. A reply with a status above 300 never reaches the
 * parser, because the adapter throws RequestFailException for it.
 */
package com.sylatia.internet;

import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.business.RankingGroupArray;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 超赞榜单操作
 */

public class RankingOperator extends  ServerObjectOperatorBase {
    public RankingOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * 获取推荐榜单
     *
     * @return
     * @throws RequestFailException
     */
    public ResponseObject<RankingArray> getRecommendRankings() throws RequestFailException {
        InternetUtil.InternetResponse res = getServer().getObject("/rankings" + "/front"
        );
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseObject<RankingArray> at run time, so Gson fills the wrapper and its RankingArray
        // payload; the other methods here use the same pattern.
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<RankingArray>>() {
        }.getType());
    }

    /**
     * 获取榜单的所有分组
     *
     * @return rankinggroup
     * @throws RequestFailException
     */
    public ResponseObject<RankingGroupArray> getRankingsGroup() throws RequestFailException {
        // The include=rankings query is added so that the groups are requested together with their
        // rankings in a single call.
        InternetUtil.InternetResponse res = getServer().getObject("/rankings" + "/groups?include=rankings");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<RankingGroupArray>>() {
        }.getType());
    }

    /**
     * 获取所有PBB榜单
     */
    public ResponseObject<RankingArray> getRankings() throws RequestFailException {
        InternetUtil.InternetResponse res = getServer().getObject("/rankings");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<RankingArray>>() {
        }.getType());
    }

    /**
     * 分页获取所有PBB榜单
     */
    public ResponseObject<RankingArray> getRankings(int page) throws RequestFailException {
        // The page size is fixed at 10, so page 2 becomes /rankings?page=2&per=10; the page number
        // is not checked, and zero or negative values go to the server as given.
        InternetUtil.InternetResponse res = getServer().getObject("/rankings" + "?page=" + page + "&per=10");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<RankingArray>>() {
        }.getType());
    }

    /**
     * 获取PBB榜单详情
     *
     * @param rankingId
     * @return
     * @throws RequestFailException
     */
    public ResponseObject<Ranking> getRankingDetails(int rankingId) throws RequestFailException {
        // The id is appended as a path segment, so ranking 11552 is read from /rankings/11552.
        InternetUtil.InternetResponse res = getServer().getObject("/rankings/" + rankingId);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Ranking>>() {
        }.getType());
    }

    /**
     * 获取榜单关联的物品
     * rankings/11552/things?keyword=包子&sort=brand-name-asc&page=2&per=10
     * <p/>
     * sort字段有：
     * review-count-asc 点评数量升序
     * review-count-desc 点评数量降序
     * brand-name-asc 品牌名称升序
     * brand-name-desc 品牌名称降序
     * rating-score-asc 推荐评分升序
     * rating-score-desc 推荐评分降序
     */
    public final static String REVIEW_COUNT_ASC_SORT = "review-count-asc";
    public final static String REVIEW_COUNT_DESC_SORT = "review-count-desc";
    public final static String BRAND_NAME_ASC_SORT = "brand-name-asc";
    public final static String BRAND_NAME_DESC_SORT = "brand-name-desc";
    public final static String RATING_SCORE_ASC_SORT = "rating-score-asc";
    public final static String RATING_SCORE_DESC_SORT = "rating-score-desc";

    /**
     * Only keyword goes through encodeQueryValue; sort is copied into the query as given, so
     * callers should pass one of the constants above. For example, ranking 11552, page 2 and
     * BRAND_NAME_ASC_SORT give /rankings/11552/things?keyword=<encoded
     * keyword>&sort=brand-name-asc&page=2&per=10, with a fixed page size of 10.
     */
    public ResponseObject<ThingArray> getRelaThing(int rankingId, int page, String sort, String keyword) throws RequestFailException {
        InternetUtil.InternetResponse res = getServer().getObject("/rankings/" + rankingId + "/things?keyword=" + encodeQueryValue(keyword) + "&sort=" + sort + "&page=" + page + "&per=10");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
        }.getType());
    }
}
