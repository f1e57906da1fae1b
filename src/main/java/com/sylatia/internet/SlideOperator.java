/*
 * Fetches the slides resource with one GET through the inherited adapter, and Gson parses the body
 * into a ResponseObject wrapping a SlidesArray.
 */
package com.sylatia.internet;

import com.sylatia.model.business.SlidesArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class SlideOperator extends ServerObjectOperatorBase {

    public SlideOperator(ServerAdapter adapter) {
        super(adapter);
    }

    public ResponseObject<SlidesArray> getSlidesArray() throws RequestFailException {
        InternetUtil.InternetResponse response = getServer().getObject(ServerConstants.SLIDES_URL);
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can fill the nested
        // SlidesArray.
        return GsonUtil.getGsonObject().fromJson(response.getResponseString(), new TypeToken<ResponseObject<SlidesArray>>() {
        }.getType());
    }

}
