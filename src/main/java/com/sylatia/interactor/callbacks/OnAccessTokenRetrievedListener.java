/*
 * Success callback that receives a Token; failures arrive through the two methods inherited from
 * CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.meta.Token;

/**
 * Access token retrieved
 */

public interface OnAccessTokenRetrievedListener extends CallBackBase {
    void onSuccess(Token t);
}
