/*
 * Asks the server for the latest Android version record with one GET and decodes the JSON reply
 * into a ResponseObject holding ApkInfo.
 */
package com.sylatia.internet;

import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ApkInfoOperator extends ServerObjectOperatorBase {

    public ApkInfoOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * The request has no query and no body; the fixed path alone selects the latest version
     * record.
     */
    public ResponseObject<ApkInfo> checkVersion() throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject(
                "/android/versions/latest");

        ResponseObject<ApkInfo> responseObject;
        Gson gson = GsonUtil.getGsonObject();

        Type type = new TypeToken<ResponseObject<ApkInfo>>() {
        }.getType();

        responseObject = gson.fromJson(internetResponse.getResponseString(),
                type);
        return responseObject;
    }

}
