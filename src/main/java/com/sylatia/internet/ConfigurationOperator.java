/*
 * Reads the app configuration and the directory listing, and posts user feedback. Each call sends
 * one request through the server adapter and decodes the reply text into a ResponseObject of the
 * matching model type. The class keeps no state of its own beyond the server passed to the
 * constructor.
 */
package com.sylatia.internet;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.Feedback;
import com.sylatia.model.business.ListDirectoryArray;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.SuccessObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class ConfigurationOperator extends ServerObjectOperatorBase {
    public ConfigurationOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<Configuration> getConfiguration() throws RequestFailException {
        InternetResponse ret = getServer().getObject("/config");
        return GsonUtil.<ResponseObject<Configuration>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Configuration>>(){}.getType()
        );
    }

    /**
     * The feedback is serialized to JSON and posted to "/feedbacks"; the reply carries only a
     * SuccessObject, not the stored feedback.
     */
    public ResponseObject<SuccessObject> postFeedBack(Feedback feedback)
            throws RequestFailException {
        InternetResponse ret = getServer().postObject(
                "/feedbacks", GsonUtil.getGsonObject().toJson(feedback)
        );

        return GsonUtil.<ResponseObject<SuccessObject>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<SuccessObject>>(){}.getType()
        );
    }

    /**
     * A parameterless GET; the whole listing arrives as one ListDirectoryArray inside the wrapper.
     */
    public ResponseObject<ListDirectoryArray> getDirectory() throws RequestFailException {
        InternetResponse ret = getServer().getObject("/directory");
        return GsonUtil.<ResponseObject<ListDirectoryArray>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<ListDirectoryArray>>(){}.getType()
        );
    }
}
