/*
 * Inherits the SMS captcha contract and adds showing the terms of service.
 */
package com.sylatia.presenter;

public interface BindingPhoneNumberPresenter extends PresenterBase,SmsCaptchaViewPresenter {
    void showTermsOfService();
}
