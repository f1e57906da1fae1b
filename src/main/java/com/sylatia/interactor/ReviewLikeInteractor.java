/*
 * Likes or cancels a like on a review by int id; both deliver a LikeObjResponse through the
 * generic success listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.LikeObjResponse;

public interface ReviewLikeInteractor extends InteractorBase{
    void likeReview(int reviewId, final OnBaseSuccessListener<LikeObjResponse> listener);

    void cancelLikeReview(int reviewId, final OnBaseSuccessListener<LikeObjResponse> listener);
}
