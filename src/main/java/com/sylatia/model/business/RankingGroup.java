/*
 * Gson fills a title and a nested Ranking list. Unlike RankingArray it has no paging meta, and an
 * absent "rankings" key leaves the list null.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of rankings.
 */
public class RankingGroup extends RequestBaseObject {
    @SerializedName("title")
    String title;
    @SerializedName("rankings")
    List<Ranking> rankings;

    public String getTitle() {
        return title;
    }

    public List<Ranking> getRankings() {
        return rankings;
    }
}
