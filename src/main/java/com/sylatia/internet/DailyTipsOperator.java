/*
 * Fetches today's tips with a single GET to a fixed path and decodes the reply text into a
 * ResponseObject holding DailyTips; it takes no parameters and keeps no state.
 */
package com.sylatia.internet;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.DailyTips;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class DailyTipsOperator extends ServerObjectOperatorBase {
    public DailyTipsOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<DailyTips> getDailyTips() throws RequestFailException {
        InternetResponse ret = getServer().getObject("/daily-tips/today");
        return GsonUtil.<ResponseObject<DailyTips>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<DailyTips>>(){}.getType()
        );
    }
}
