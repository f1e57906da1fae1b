/*
 * Older registration step contract that reads the SMS code back from the view and shows errors and
 * the sent state.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.SMSCaptchaResponse;

/**
 * Deprecated, so the compiler warns wherever this type is still used.
 */
@Deprecated
public interface RegisterStep2View extends ViewModelBase {

    void navigateToNextStep();

    void navigateBackToPreviousStep();

    void setSmsCaptchaError(String error);

    /**
     * The typed SMS code is read from the view through this getter.
     */
    String getSmsCaptcha();

    void setSmsCaptchaSent(SMSCaptchaResponse smsCaptchaResponse);

    void setPhoneNumber(String phoneNumber);
}
