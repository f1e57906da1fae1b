/*
 * Success callback that receives an SMSCaptchaResponse; failures arrive through the two methods
 * inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.SMSCaptchaResponse;

/**
 * Send SMS verification listener
 */

public interface OnSMSVerificationSentListener extends CallBackBase {
    void onSuccess(SMSCaptchaResponse wrapper);
}
