/*
 * Review-list view contract that joins ViewModelBase with big-image display and review-detail
 * navigation, and adds calls that show a Thing's rating and its per-item scores.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;

import java.util.List;

public interface AllUserReviewView extends ViewModelBase, ReviewImageShowView, ReviewItemDetailsView  {

    void showRating(Thing thing);

    void showRatingItems(List<RatingScore> ratingScoreList);

    void navigateLoginPage();

    /**
     * Newest and hottest reviews each come in through two methods, a show call and a separate
     * showMore call.
     */
    void showMoreNewest(List<Reviews> reviews);

    void showHotest(List<Reviews> reviews);

    void showNewest(List<Reviews> reviews);

    void showMoreHotest(List<Reviews> reviews);

}
