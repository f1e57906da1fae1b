/*
 * Success callback that receives a PasswordChangeResponse; failures arrive through the two methods
 * inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.PasswordChangeResponse;

/**
 * Password Change
 */

public interface OnPasswordChangedListener extends CallBackBase {
    void onSuccess(PasswordChangeResponse changeResponse);
}
