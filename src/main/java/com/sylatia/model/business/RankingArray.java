/*
 * Holds the rankings parsed from the "rankings" key, with paging meta inherited from
 * ResponseArrayBase; an absent key leaves the list null.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of rankings.
 */
public class RankingArray extends ResponseArrayBase {
    @SerializedName("rankings")
    List<Ranking> rankings;

    public List<Ranking> getRankings() {
        return rankings;
    }
}
