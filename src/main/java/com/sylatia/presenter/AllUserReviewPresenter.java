/*
 * Contract for a review list with newest and hottest orders and paging. It also loads a thing and
 * the rating score, and inherits the review like and click callbacks.
 */
package com.sylatia.presenter;

import com.sylatia.presenter.intf.OnClickReviewItem;
import com.sylatia.presenter.intf.OnReviewLike;

public interface AllUserReviewPresenter extends PresenterBase,
        OnReviewLike, OnClickReviewItem {

    void loadNewest();

    void loadHotest();

    void loadMoreNewest(int currentPage);

    void loadMoreHotest(int currentPage);

    void loadThing(int id);

    void loadRatingScore();

    void loadMore();

    void toggleNewest();

    void toggleHotest();
}
