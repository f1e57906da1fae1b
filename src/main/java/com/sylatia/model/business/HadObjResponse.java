/*
 * Gson model holding an isHad flag and a havingCount total. Both are primitives, so a missing key
 * reads as false or 0.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class HadObjResponse extends RequestBaseObject {

    public boolean isHad() {
        return isHad;
    }

    public void setHad(boolean isHad) {
        this.isHad = isHad;
    }

    @SerializedName("isHad")
    boolean isHad;

    public int getHavingCount() {
        return havingCount;
    }

    public void setHavingCount(int havingCount) {
        this.havingCount = havingCount;
    }

    @SerializedName("havingCount")
    int havingCount;
}
