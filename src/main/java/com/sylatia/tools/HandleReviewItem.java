/*
 * Static helpers that log an analytics event and then ask the server to like or unlike a review,
 * passing the returned liked flag to an optional listener. One static flag is shared by both
 * methods and all callers: while any request is pending, calls to either method return at once
 * with no event, request or callback. Each of the three callback outcomes clears the flag, and
 * only success reaches the listener.
 */
package com.sylatia.tools;

import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.interactor.ReviewLikeInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.LikeObjResponse;

public class HandleReviewItem {
    /**
     * Set on entry and cleared in every callback of the pending request, so it gates both methods
     * at once.
     */
    private static boolean isSettingReviewLike = false;

    public static void handleReviewLile(final ReviewLikeInteractor interactor, final int id, final OnReviewLikeListener likeListener){
        if(!isSettingReviewLike){
            isSettingReviewLike = true;
            // Target id is the TargetType text plus the id, e.g. Review-42 for id 42; the target
            // name is just Review-.
            FabricEvent.logUpvoteAction(FabricEvent.TargetType.Review.toString() + id + "", FabricEvent.TargetType.Review.toString());
            interactor.likeReview(id, new OnBaseSuccessListener<LikeObjResponse>() {
                @Override
                public void onSuccess(LikeObjResponse likeObjResponse) {
                    if (likeListener != null) {
                        likeListener.like(likeObjResponse.isLiked());
                    }
                    isSettingReviewLike = false;
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    isSettingReviewLike = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    isSettingReviewLike = false;
                }
            });
        }
    }

    public static void handleReviewCancelLike(final ReviewLikeInteractor interactor, final int id, final OnReviewCancelLikeListener cancelLikeListener){
        if(!isSettingReviewLike){
            isSettingReviewLike = true;
            FabricEvent.logCancelUpvoteAction(FabricEvent.TargetType.Review.toString() + id + "", FabricEvent.TargetType.Review.toString());
            interactor.cancelLikeReview(id, new OnBaseSuccessListener<LikeObjResponse>() {
                @Override
                public void onSuccess(LikeObjResponse likeObjResponse) {
                    if (cancelLikeListener != null) {
                        // The listener gets the liked flag from the response rather than a fixed
                        // value.
                        cancelLikeListener.cancelLike(likeObjResponse.isLiked());
                    }
                    isSettingReviewLike = false;
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    isSettingReviewLike = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    isSettingReviewLike = false;
                }
            });
        }
    }
}
