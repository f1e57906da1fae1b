/*
 * Adds nothing to PresenterBase and SmsCaptchaViewPresenter; every method is inherited.
 */
package com.sylatia.presenter;

public interface ForgetPasswordPage1Presenter extends PresenterBase,SmsCaptchaViewPresenter{
}
