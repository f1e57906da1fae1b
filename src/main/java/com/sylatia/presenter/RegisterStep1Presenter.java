/*
 * Combines the shared lifecycle with SMS captcha sending and verifying, plus showing terms of
 * service.
 */
package com.sylatia.presenter;

public interface RegisterStep1Presenter extends PresenterBase, SmsCaptchaViewPresenter{

    void showTermsOfService();
}
