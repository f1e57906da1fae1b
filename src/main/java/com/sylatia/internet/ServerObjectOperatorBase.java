/*
 * Holds the server adapter that every operator subclass calls, plus a helper that percent-encodes
 * query values.
 */
package com.sylatia.internet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerObjectOperatorBase {

    ServerAdapter adapter;

    public ServerObjectOperatorBase(ServerAdapter adapter) {
        this.adapter = adapter;
    }

    protected ServerAdapter getServer() {
        return adapter;
    }

    /**
     * Null becomes the literal text "null". URLEncoder yields + for a space, which is swapped for
     * %20, so "a b" gives "a%20b".
     */
    protected static String encodeQueryValue(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
