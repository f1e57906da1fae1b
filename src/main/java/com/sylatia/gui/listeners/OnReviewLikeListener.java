/*
 * A callback carrying one flag for a review like.
 */
package com.sylatia.gui.listeners;

public interface OnReviewLikeListener {
    void like(boolean isLike);
}
