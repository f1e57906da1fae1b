/*
 * Loads, creates, updates and deletes reviews and loads rating scores. Reviews and things are
 * keyed by int ids. Each result comes back through OnBaseSuccessListener typed to the returned
 * model: Reviews for one review, ReviewsArray for lists, UserArray for likers, Deleted for
 * deletion and a List of RatingScore for scores.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.Deleted;
import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.UserArray;

import java.util.List;

public interface ReviewsInteractor extends InteractorBase {
    void loadOwnThingReview(int reviewId, final OnBaseSuccessListener<Reviews> listener);

    /**
     * Takes only a thing id and no page, unlike the newest and hotest variants below.
     */
    void loadThingRelaReviews(int thingId, final OnBaseSuccessListener<ReviewsArray> listener);

    void loadLikers(int reviewId, int page, final OnBaseSuccessListener<UserArray> listener);

    void loadCurrentReview(int reviewId, final OnBaseSuccessListener<Reviews> listener);

    /**
     * Takes only a page, with no thing or review id.
     */
    void loadOwnReviews(int page, final OnBaseSuccessListener<ReviewsArray> listener);

    void deleteReview(int reviewId, final OnBaseSuccessListener<Deleted> listener);

    /**
     * Parameter order is rating, then body. createThingReview puts the thing name before rating.
     */
    void updateThingReview(int reviewId, int rating, String body, List<Integer> imgIds,
                           final OnBaseSuccessListener<Reviews> listener);

    void loadThingRelaNewestReviews(int thingId, int page, final OnBaseSuccessListener<ReviewsArray> listener);

    void loadThingRelaHotestReviews(int thingId, int page, final OnBaseSuccessListener<ReviewsArray> listener);

    /**
     * thingName and body are both Strings, so swapping them would still compile. rankingId is an
     * int passed through as given.
     */
    void createThingReview(int thingId, String thingName, int rating, String body, List<Integer> imgIds, int rankingId,
                           final OnBaseSuccessListener<Reviews> listener);

    /**
     * Delivers a plain List of RatingScore rather than an array model type.
     */
    void loadRatingScore(int thingId, final OnBaseSuccessListener<List<RatingScore>> listener);
}
