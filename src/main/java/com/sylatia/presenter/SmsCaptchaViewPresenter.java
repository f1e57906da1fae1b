/*
 * Declares sending an SMS captcha by country code and phone, and verifying a received code.
 */
package com.sylatia.presenter;

public interface SmsCaptchaViewPresenter {
    void verify(String country, String phone, String verification);

    void sendSMSVerification(String countryCode, String phoneNumber);
}
