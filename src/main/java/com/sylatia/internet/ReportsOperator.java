/*
 * Reports a review to the server by posting form fields to /reports and parses the reply into a
 * ResponseObject<Report>.
 */
package com.sylatia.internet;

import com.sylatia.model.business.Report;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ReportsOperator extends ServerObjectOperatorBase {

    public ReportsOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * 举报点评
     *
     * @param id 点评的id
     */
    public ResponseObject<Report> reportReview(int id) throws RequestFailException {
        // The target type is fixed to review, and the id is sent as its decimal text, so 42 is
        // sent as "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("target_type", "review");
        params.put("target_id", String.valueOf(id));
        InternetUtil.InternetResponse res = getServer().postObjectWithFormData("/reports", params);
        return GsonUtil.getGsonObject().fromJson(res.getResponseString(), new TypeToken<ResponseObject<Report>>() {
        }.getType());
    }
}
