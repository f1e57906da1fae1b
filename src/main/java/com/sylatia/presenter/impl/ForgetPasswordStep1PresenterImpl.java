/*
 * Handles the first step of a password reset by reusing the SMS captcha flow of its base class
 * with the reset-password action. It maps the base class's progress, error and success hooks onto
 * the view. Once the phone number and captcha are verified, the view moves on to the next step.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.presenter.ForgetPasswordPage1Presenter;
import com.sylatia.viewModels.ForgetPasswordPage1View;

public class ForgetPasswordStep1PresenterImpl extends AbsSmsCaptchaPresenterImpl implements ForgetPasswordPage1Presenter, OnRegisterFinishedListener {

    ForgetPasswordPage1View view;

    public ForgetPasswordStep1PresenterImpl(ForgetPasswordPage1View view, DataManager dataManager) {
        super(view, dataManager);
        this.view = view;
        // The action is set in the constructor, so every captcha request from this presenter uses
        // the reset-password action.
        setAction(SMSCaptchaRequest.ACTION_RESET_PASSWORD);
    }

    @Override
    protected void showProgress() {
        view.showProgress();
    }

    @Override
    protected void hideProgress() {
        view.hideProgress();
    }

    @Override
    protected void showError(String title, String msg) {
        view.showAlertMessage(title, msg);
    }

    @Override
    protected void onSuccessfulVerified(String phoneNum, String captcha) {
        view.navigateToNextStep();
    }

    @Override
    public void onNetworkError(int errorCode, String errorMessage) {
        view.alertNetworkError(errorCode, errorMessage);
    }
}
