package com.sylatia.presenter;

import com.sylatia.presenter.intf.OnClickReviewItem;
import com.sylatia.presenter.intf.OnReviewLike;

/**
 * Loading and paging both key on userName; likes and item clicks come from the inherited interfaces.
 */
public interface UserReviewPresenter extends PresenterBase, OnReviewLike, OnClickReviewItem {

    void loadReviews(String userName);

    void loadMoreReviews(String userName);
}
