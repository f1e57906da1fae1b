/*
 * Callback contract that opens a big image by position.
 */
package com.sylatia.viewModels;

public interface OnReviewImageView {
    void showBigImage(int position);
}
