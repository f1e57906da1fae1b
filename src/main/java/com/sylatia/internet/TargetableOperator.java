/*
 * Toggles per-user actions on things and reviews. Each method POSTs an empty body to
 * /thing/{id}/actions/... or /review/{id}/actions/... and parses the reply with Gson, so the
 * request path alone chooses the action. Have and cancel-have share HadObjResponse, while like and
 * cancel-like share LikeObjResponse.
 */
package com.sylatia.internet;

import com.sylatia.model.business.HadObjResponse;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class TargetableOperator extends ServerObjectOperatorBase {

    public TargetableOperator(ServerAdapter adapter) {
        super(adapter);
    }

    public ResponseObject<HadObjResponse> hadThing(final int id) throws RequestFailException {
        // The empty string is sent as the POST body, and id 5 makes the path
        // /thing/5/actions/have.
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.TARGETABLE_THING_URL + "/" + id + "/actions/have", "");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<HadObjResponse>>() {
        }.getType());
    }

    public ResponseObject<HadObjResponse> cancelHaveThing(final int id) throws RequestFailException {
        // Uses the same path as hadThing but ending in cancel-have, so the reply type matches and
        // both results are read the same way.
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.TARGETABLE_THING_URL + "/" + id + "/actions/cancel-have", "");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<HadObjResponse>>() {
        }.getType());
    }

    public ResponseObject<LikeObjResponse> likeReview(final int reviewId) throws RequestFailException {
        // Reviews use the singular /review prefix, so reviewId 9 gives /review/9/actions/like.
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.TARGETABLE_REVIEW_URL + "/" + reviewId + "/actions/like", "");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<LikeObjResponse>>() {
        }.getType());
    }

    public ResponseObject<LikeObjResponse> cancelLikeReview(final int reviewId) throws RequestFailException {
        final InternetUtil.InternetResponse response = getServer().postObject(ServerConstants.TARGETABLE_REVIEW_URL + "/" + reviewId + "/actions/cancel-like", "");

        return GsonUtil.getGsonObject().fromJson(response.getResponseString(),
                new TypeToken<ResponseObject<LikeObjResponse>>() {
                }.getType());
    }
}
