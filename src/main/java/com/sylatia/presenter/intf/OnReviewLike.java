/*
 * Adds like and cancel-like taps on a review, by review id, to the image tap callback, each with a
 * listener for the result.
 */
package com.sylatia.presenter.intf;

import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;

public interface OnReviewLike extends OnReviewImage{
    void clickOnReviewLike(int id, OnReviewLikeListener likeListener);
    void clickOnReviewCancelLike(int id , OnReviewCancelLikeListener cancelLikeListener);
}
