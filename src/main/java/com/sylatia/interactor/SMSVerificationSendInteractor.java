package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnSMSVerificationSentListener;

/**
 * Sends an SMS verification code to the given phone.
 */
public interface SMSVerificationSendInteractor extends InteractorBase {
    void sendVerification(String phone, OnSMSVerificationSentListener listener);

    /**
     * Overload that also sends an action string alongside the phone.
     */
    void sendVerification(String phone, String action, OnSMSVerificationSentListener listener);
}
