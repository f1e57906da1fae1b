package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.Ranking;
import com.sylatia.model.business.RankingArray;
import com.sylatia.model.business.RankingGroupArray;
import com.sylatia.model.business.ThingArray;

/**
 * Ranking lists, groups, details and the things tied to a ranking.
 */
public interface RankingInteractor extends InteractorBase {
    void getRankings(final OnBaseSuccessListener<RankingArray> listener);

    /**
     * The int page is what separates this from getRankings; both deliver a RankingArray.
     */
    void getMoreRankings(int page, final OnBaseSuccessListener<RankingArray> listener);

    void getRankingsGroup(final OnBaseSuccessListener<RankingGroupArray> listener);

    void getRecommendRankings(final OnBaseSuccessListener<RankingArray> listener);

    void getRankingDetails(int id, final OnBaseSuccessListener<Ranking> listener);

    /**
     * The only thing query here that also takes a sort. The brand, rating score and review count
     * variants take just id, page and keyword, each with its own fixed sort.
     */
    void getRelaThing(int id, int page, String sort, String keyword, final OnBaseSuccessListener<ThingArray> listener);

    void getBrandRelaThing(int id, int page, String keyword, final OnBaseSuccessListener<ThingArray> listener);

    /**
     * Same signature as the brand and review count variants; these methods are told apart only by
     * name.
     */
    void getRatingScoreRelaThing(int id, int page, String keyword, final OnBaseSuccessListener<ThingArray> listener);

    void getReviewCountRelaThing(int id, int page, String keyword, final OnBaseSuccessListener<ThingArray> listener);
}
