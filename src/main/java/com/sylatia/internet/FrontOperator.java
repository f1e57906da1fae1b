/*
 * Reads pages of front items or a single item, and toggles a like on one, decoding each reply into
 * a ResponseObject. The list request goes to the global "/front" path. Once setAuthorName has been
 * given a non-null name, it goes to that author's front path instead. The name is held in the
 * instance, so one operator lists one author until it is reset.
 */
package com.sylatia.internet;

import android.net.Uri;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.Front;
import com.sylatia.model.business.FrontArray;
import com.sylatia.model.business.LikeObjResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

public class FrontOperator extends ServerObjectOperatorBase {
    /**
     * Null means the global front list; getFronts reads this on every call, so set it before
     * listing.
     */
    private String userName = null;

    public FrontOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * Returns this so it can be chained after construction; passing null switches back to the
     * global list.
     */
    public FrontOperator setAuthorName(String userName){ this.userName = userName; return this;}

    /**
     * Shortcut for the first page.
     */
    public ResponseObject<FrontArray> getFronts(boolean isIncludingThings) throws RequestFailException {
        return getFronts(isIncludingThings, 1);
    }

    public ResponseObject<FrontArray> getFronts(boolean isIncludingThings, int page) throws RequestFailException {
        Uri aUrl;
        if(userName == null){
            aUrl = Uri.parse("/front");
        }else{
            aUrl = Uri.parse("/authors/" + userName+ "/front");
        }

        // The page goes in through the Uri builder, so author "abc" and page 2 give
        // "/authors/abc/front?page=2".
        Uri.Builder uriBuilder = aUrl.buildUpon();
        uriBuilder.appendQueryParameter("page", "" + page);

        L.d("URL:", uriBuilder.build().toString());
        InternetResponse ret = getServer().getObject(uriBuilder.build().toString());
        return GsonUtil.<ResponseObject<FrontArray>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<FrontArray>>(){}.getType()
        );
    }

    public ResponseObject<Front> getFront(String frontId) throws RequestFailException {
        InternetResponse ret = getServer().getObject("/front/" + frontId);
        return GsonUtil.<ResponseObject<Front>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Front>>(){}.getType()
        );
    }

    public ResponseObject<LikeObjResponse> likeFront(String frontId) throws RequestFailException {
        InternetResponse ret = getServer().postObject("/front/" + frontId + "/actions/like", "");
        return GsonUtil.<ResponseObject<LikeObjResponse>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<LikeObjResponse>>() {}.getType()
        );
    }

    /**
     * Undoing a like is also a POST with an empty body, sent to the cancel-like action rather than
     * as a DELETE.
     */
    public ResponseObject<LikeObjResponse> dislikeFront(String frontId) throws RequestFailException {
        InternetResponse ret = getServer().postObject("/front/" + frontId + "/actions/cancel-like", "");
        return GsonUtil.<ResponseObject<LikeObjResponse>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<LikeObjResponse>>() {}.getType()
        );
    }
}
