/*
 * Turns a ResponseObject into one user-facing error string, which is empty on success.
 */
package com.sylatia.model.meta;

import com.sylatia.internet.RequestCode;

public class MetaUtil {

    /**
     * A null response gives the fixed fallback text. Success gives an empty string, and
     * UnknownError gives the response message. Other codes take a value from the error map, or the
     * fallback when the map is null.
     */
    public static String getErrorMessage(ResponseObject response){
        String errorMessage = "";
        if (response == null){
            errorMessage = "发生未知错误！";
        }else {
            if (response.getCode() == RequestCode.Success) {
                //do nothing.
            } else if (response.getCode() == RequestCode.UnknownError) {
                errorMessage = response.getMessage();
            } else {
                if (response.getErrorMap() != null) {
                    // Each pass overwrites the message, so with several entries the last in the
                    // map's iteration order wins. An empty map leaves the message empty.
                    for (Object item : response.getErrorMap().values()) {
                        errorMessage = item.toString();
                    }
                } else {
                    errorMessage = "发生未知错误！";
                }
            }
        }

        return errorMessage;
    }
}
