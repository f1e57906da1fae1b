/*
 * Response model with an int rankingValue and a float ratio, each read from the JSON key of the
 * same name. Absent keys leave 0.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class RatingScore extends RequestBaseObject {

    @SerializedName("rankingValue")
    private int rankingValue;
    /**
     * ratio is a float, so fractional JSON numbers keep their decimals here, unlike rankingValue.
     */
    @SerializedName("ratio")
    private float ratio;

    public int getRankingValue() {
        return rankingValue;
    }

    public void setRankingValue(int rankingValue) {
        this.rankingValue = rankingValue;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
