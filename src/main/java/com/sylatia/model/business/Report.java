/*
 * Response model holding the JSON "isReported" flag. The setter is named setReported, but Gson
 * writes the field directly.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class Report extends RequestBaseObject {
    @SerializedName("isReported")
    private boolean isReported;

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }
}
