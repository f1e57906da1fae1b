/*
 * Fetches an absolute URL through the adapter's full-URL call, logs the raw body and returns it as
 * a string without parsing.
 */
package com.sylatia.internet;

import com.sylatia.util.L;

public class URLRequestOperator extends ServerObjectOperatorBase {
    public URLRequestOperator(ServerAdapter adapter) {
        super(adapter);
    }

    public String getObject(String fullUrl) throws RequestFailException {
        InternetUtil.InternetResponse response = getServer().getObjectByFullUrl(fullUrl);
        String resString = response.getResponseString();
        L.d("Returned: ", resString);
        return resString;
    }
}
