/*
 * Success callback that receives a LikeObjResponse; failures arrive through the two methods
 * inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.LikeObjResponse;

/**
 * Obj like listener
 */

public interface OnObjLikedListener extends CallBackBase {
    void onSuccess(LikeObjResponse objResponse);
}
