/*
 * Verifies an SMS captcha for a phone, reporting through OnRegisterFinishedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;

public interface SmsCaptchaVerificationInteractor extends InteractorBase{
    void verifySMSCaptcha(String phone, String captcha, OnRegisterFinishedListener listener);
}
