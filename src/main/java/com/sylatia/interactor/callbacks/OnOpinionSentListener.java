/*
 * Success callback that receives a SuccessObject; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.meta.SuccessObject;

/**
 * Send opinion
 */

public interface OnOpinionSentListener extends CallBackBase {
    void onSuccess(SuccessObject wrapper);
}
