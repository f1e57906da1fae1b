/*
 * Reads, creates, edits and deletes reviews of things, and loads rating statistics and the users
 * who liked a review. Reads go through getObject and deletion through deleteObject; create and
 * edit build form fields in a HashMap and send them with postObjectWithFormData and putObject.
 * Gson parses each reply into a ResponseObject of the matching type. The hottest and newest list
 * loaders all delegate to loadThingReviews, which fixes target_type=thing, has_body=1 and
 * include=thing and varies only sort, page and page size.
 */
package com.sylatia.internet;

import android.text.TextUtils;

import com.sylatia.model.business.Deleted;
import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.UserArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class ReviewOperator extends ServerObjectOperatorBase {
    public ReviewOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * 加载该用户拥有的点评
     *
     * @param page 第几页
     */
    public ResponseObject<ReviewsArray> loadOwnReviews(int page) throws RequestFailException {
        // The reviews are listed 10 per page, with each review's thing embedded through
        // include=thing. The path names no user; the adapter attaches the current access token, if
        // one is set, to the request.
        InternetUtil.InternetResponse res = getServer().getObject("/users/reviews?target_type=thing&page=" + page + "&per=10" + "&include=thing");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<ReviewsArray>>() {
        }.getType());
    }

    /**
     * 加载该用物品拥有的具体点评
     *
     * @param reviewId 点评id
     */
    public ResponseObject<Reviews> loadOwnThingReviews(int reviewId) throws RequestFailException {
        InternetUtil.InternetResponse res = getServer().getObject("/reviews/" + reviewId + "?include=thing");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Reviews>>() {
        }.getType());
    }

    /**
     * category_id ,target_id 和target_type 三个至少传一个！
     * 查询点评列表
     * category_id 物品的分类id
     * target_id 特定的目标id
     * target_type 点评的目标类型支持 thing、category
     * 例如查询某个物品的点评target_id=52600&target_type=thing
     * 查询特定品类的点评target_id=52600&target_type=category
     * 指定查询结果排序sort=newest(默认最新，hottest 是最有用)
     */
    public ResponseObject<ReviewsArray> loadThingReviews(int thingId, String sortType, int page, int per) throws RequestFailException {
        // sortType is inserted without encoding, so the helpers below pass only newest or hottest.
        // For example, thing 52600, hottest, page 1 and per 3 give
        // /reviews?target_type=thing&target_id=52600&has_body=1&sort=hottest&page=1&per=3&include=thing.
        InternetUtil.InternetResponse res = getServer().getObject("/reviews?target_type=thing&target_id=" + thingId + "&has_body=1&sort=" + sortType + "&page=" + page + "&per=" + per + "&include=thing");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<ReviewsArray>>() {
        }.getType());
    }

    /**
     * 加载详情的热门点评(只需要前三条)
     *
     * @param thingId 物品的id
     */
    public ResponseObject<ReviewsArray> loadThingRelaHotReviews(int thingId) throws RequestFailException {
        // This always asks for page 1 with 3 items. Page 1 of loadMoreThingHotestReviews covers
        // items 1 to 10 at 10 per page, so it repeats these three.
        return loadThingReviews(thingId, "hottest", 1, 3);
    }

    /**
     * 获取更多热门的点评列表
     *
     * @param thingId 物品的id
     * @param page    第几页
     */
    public ResponseObject<ReviewsArray> loadMoreThingHotestReviews(int thingId, int page) throws RequestFailException {
        return loadThingReviews(thingId, "hottest", page, 10);
    }

    /**
     * 获取更多最新点评列表
     *
     * @param thingId
     * @param page
     * @return
     * @throws RequestFailException
     */
    public ResponseObject<ReviewsArray> loadMoreThingNewestReviews(int thingId, int page) throws RequestFailException {
        return loadThingReviews(thingId, "newest", page, 10);
    }

    /**
     * 删除点评
     *
     * @param id 点评的id
     */
    public ResponseObject<Deleted> deleteReview(int id) throws RequestFailException {
        // Sends DELETE /reviews/{id} and parses the reply body as Deleted.
        InternetUtil.InternetResponse res = getServer().deleteObject("/reviews/" + id);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Deleted>>() {
        }.getType());
    }


    /**
     * 发布点评（品牌）
     *
     * @param thingId     品牌id
     * @param thingName   品牌名称
     * @param ratingValue 评分
     * @param reviewBody  点评内容
     * @param imgIds      图片的id列表
     * @param rankingId   榜单id
     */
    public ResponseObject<Reviews> createThingReview(int thingId, String thingName, int ratingValue, String reviewBody, List<Integer> imgIds, int rankingId) throws RequestFailException {
        // HashMap keys are unique, so each field is sent once; a later put with the same key would
        // replace the earlier value.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_type", "thing");
        params.put("rating_value", String.valueOf(ratingValue));
        // When thingId is -1 and thingName is empty, neither target_id nor target_name is sent.
        if (thingId != -1) {
            //id为-1，后台新建品牌名字
            params.put("target_id", String.valueOf(thingId));
        }
        /**
         *可选,QingDan 没有发现以此命名的品牌的时候必须提供
         */
        if (!TextUtils.isEmpty(thingName)) {
            params.put("target_name", thingName);
        }
        // A null or empty body is left out rather than sent as a blank field.
        if (!TextUtils.isEmpty(reviewBody)) {
            params.put("body", reviewBody);
        }
        // Images are sent as indexed keys in list order, so ids [7, 9] give image_ids[0]=7 and
        // image_ids[1]=9. A null or empty list sends no image field.
        if (imgIds != null && imgIds.size() > 0) {
            for (int i = 0; i < imgIds.size(); i++) {
                params.put("image_ids[" + i + "]", String.valueOf(imgIds.get(i)));
            }
        }
        // Only -1 counts as absent; a rankingId of 0 would still be sent.
        if (rankingId != -1) {
            //rankingId存在的话才加入
            params.put("ranking_id", String.valueOf(rankingId));
        }
        InternetUtil.InternetResponse res = getServer().postObjectWithFormData("/reviews", params);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Reviews>>() {
        }.getType());
    }

    /**
     * 修改品牌的点评
     *
     * @param reviewsId   点评的id
     * @param ratingValue 评分
     * @param reviewBody  点评内容
     * @param imgIds      图片的id组
     */
    public ResponseObject<Reviews> updateThingReview(int reviewsId, int ratingValue, String reviewBody, List<Integer> imgIds) throws RequestFailException {
        // These are the same fields as createThingReview, without target_id, target_name and
        // ranking_id. An empty body or image list simply leaves those fields out of the PUT.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_type", "thing");
        params.put("rating_value", String.valueOf(ratingValue));
        if (!TextUtils.isEmpty(reviewBody)) {
            params.put("body", reviewBody);
        }
        if (imgIds != null && imgIds.size() > 0) {
            for (int i = 0; i < imgIds.size(); i++) {
                params.put("image_ids[" + i + "]", String.valueOf(imgIds.get(i)));
            }
        }
        InternetUtil.InternetResponse res = getServer().putObject("/reviews/" + reviewsId, params);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Reviews>>() {
        }.getType());
    }

    /**
     * 获取点评数据
     */
    public ResponseObject<Reviews> loadCurrentReviews(int reviewId) throws RequestFailException {
        // This sends the same request as loadOwnThingReviews, GET /reviews/{id} with the thing
        // embedded.
        InternetUtil.InternetResponse res = getServer().getObject("/reviews/" + reviewId + "?include=thing");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Reviews>>() {
        }.getType());
    }

    /**
     * 加载物品的点评评分
     */
    public ResponseObject<List<RatingScore>> loadRatingScore(int id) throws RequestFailException {
        // The path takes the thing id, not a review id, and the stats arrive as a JSON list, so
        // the type token is List<RatingScore>.
        InternetUtil.InternetResponse res = getServer().getObject("/things/" + id + "/ratings/stats");
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<List<RatingScore>>>() {
        }.getType());
    }

    /**
     * 获取点评的点赞用户列表
     *
     * @param id   点评的id
     * @param page 第几页
     */
    public ResponseObject<UserArray> loadReviewLikers(int id, int page) throws RequestFailException {
        // Only page is sent, so the page size is left to the server.
        InternetUtil.InternetResponse res = getServer().getObject("/reviews/" + id + "/likers?page=" + page);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<UserArray>>() {
        }.getType());
    }
}
