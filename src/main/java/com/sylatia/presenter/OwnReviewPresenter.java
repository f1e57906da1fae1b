/*
 * Loads reviews and more pages of them, and reuses the shared review like and review click
 * callback interfaces.
 */
package com.sylatia.presenter;

import com.sylatia.presenter.intf.OnClickReviewItem;
import com.sylatia.presenter.intf.OnReviewLike;

public interface OwnReviewPresenter extends PresenterBase, OnReviewLike, OnClickReviewItem {

    void loadReviews();
    void loadMoreReviews();
}
