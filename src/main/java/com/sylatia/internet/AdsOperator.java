/*
 * Fetches the advertisement for one delivery zone with a single GET and decodes the JSON reply
 * into a typed response. The four ZONE_APP constants hold zone id strings for that call.
 */
package com.sylatia.internet;

import com.sylatia.model.business.Advertisement;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AdsOperator extends ServerObjectOperatorBase {

    public AdsOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * Zone ids go into the request path as they are, so ZONE_APP_001 requests
     * /ads/delivery/zones/app-001.
     */
    public final static String ZONE_APP_001 = "app-001";
    public final static String ZONE_APP_002 = "app-002";
    public final static String ZONE_APP_003 = "app-003";
    public final static String ZONE_APP_004 = "app-004";

    public ResponseObject<Advertisement> getAdvertisement(String zoneId) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = getServer().getObject("/ads/delivery/zones/"+zoneId);
        String data = internetResponse.getResponseString();

        ResponseObject<Advertisement> response;
        Gson gson = GsonUtil.getGsonObject();

        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
        // Advertisement inside the ResponseObject rather than a plain map.
        Type type= new TypeToken<ResponseObject<Advertisement>>(){}.getType();

        response = gson.fromJson(data, type);
        return response;
    }
}
