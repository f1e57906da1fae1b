/*
 * A callback carrying one flag for a review like cancel.
 */
package com.sylatia.gui.listeners;

public interface OnReviewCancelLikeListener {
    void cancelLike(boolean isCancel);
}
