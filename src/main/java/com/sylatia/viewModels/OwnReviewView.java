/*
 * Own-review contract: first batch through showOwnReviews, later ones through showMoreReviews.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Reviews;

import java.util.List;

public interface OwnReviewView extends ViewModelBase, ReviewImageShowView, ReviewItemDetailsView {
    void showOwnReviews(List<Reviews> reviewsList);

    void showMoreReviews(List<Reviews> reviewsList);
}
