/*
 * Drives a deprecated second registration step. It sends an SMS code to the phone number stored in
 * the register page data and checks the code the user enters. The presenter is the listener for
 * checking: success moves to the next step, a verification error marks the captcha field, and
 * other failures show a toast. Sending uses its own listener, whose error handling depends on
 * isInitialVerify. A failed automatic first send returns the user to the previous step, while a
 * failed later resend only marks the captcha field. The constructor and initialVerification check
 * the page data for null first.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.SMSVerificationSendInteractor;
import com.sylatia.interactor.SmsCaptchaVerificationInteractor;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.interactor.callbacks.OnSMSVerificationSentListener;
import com.sylatia.interactor.impl.SMSVerifySendIntactorImpl;
import com.sylatia.interactor.impl.SmsCaptchaVerificationInteractorImpl;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.presenter.RegisterStep2Presenter;
import com.sylatia.viewModels.RegisterStep2View;

@Deprecated
public class RegisterStep2PresenterImpl extends PresenterImplBase implements RegisterStep2Presenter, OnRegisterFinishedListener {


    SmsCaptchaVerificationInteractor interactor;
    SMSVerificationSendInteractor smsVerificationSendInteractor;
    RegisterStep2View step2View;
    /**
     * Starts true and is set true again by initialVerification. Every send callback sets it false,
     * so only the first answer after that counts as initial.
     */
    private boolean isInitialVerify = true;

    public RegisterStep2PresenterImpl(RegisterStep2View view, DataManager dataManager) {
        step2View = view;
        setDataManager(dataManager);
        interactor = new SmsCaptchaVerificationInteractorImpl(dataManager);
        smsVerificationSendInteractor = new SMSVerifySendIntactorImpl(dataManager);
        registerInteractor(smsVerificationSendInteractor);
        // Both interactors are registered, so cancelBackgroundTasks reaches sending and checking
        // alike.
        registerInteractor(interactor);
        // With no page data, for example after the first step's clearData, the view is sent back.
        // Returning here skips setPhoneNumber, which would otherwise read the missing data.
        if (dataManager.getAppData().getRegisterPageData() == null) {
            step2View.navigateBackToPreviousStep();
            return;
        }
        step2View.setPhoneNumber(dataManager.getAppData().getRegisterPageData().getPhoneNumber());
    }

    @Override
    public void verify(String verification) {
        // Register page data must be present here; if it is null, this line throws a
        // NullPointerException.
        final String phoneNumber = getDataManager().getAppData().getRegisterPageData().getPhoneNumber();
        step2View.showProgress();
        interactor.verifySMSCaptcha(phoneNumber, verification, this);
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        step2View.hideProgress();
        step2View.showToastMessage(errorMessage);
    }

    @Override
    public void onError(String title, String errorMessage) {
        step2View.hideProgress();
        step2View.showToastMessage(errorMessage);
    }

    /**
     * A rejected code is shown on the captcha field rather than as a toast, and the user stays on
     * this step.
     */
    @Override
    public void onVerificationError(String message) {
        step2View.hideProgress();
        step2View.setSmsCaptchaError(message);
    }

    @Override
    public void sendSMSVerification() {
        final String phoneNumber = getDataManager().getAppData().getRegisterPageData().getPhoneNumber();
        step2View.showProgress();
        smsVerificationSendInteractor.sendVerification(phoneNumber, new OnSMSVerificationSentListener() {

            @Override
            public void onNetworkError(int code, String errorMessage) {
                // A network failure ends the initial phase without navigating back, so even the
                // first send keeps the user on this step.
                isInitialVerify = false;
                step2View.hideProgress();
                step2View.showToastMessage(errorMessage);
            }

            @Override
            public void onSuccess(SMSCaptchaResponse response) {

                // The response is kept in the register page data as well as shown on the view.
                getDataManager().getAppData().getRegisterPageData().setSmsCaptchaResponse(response);
                step2View.setSmsCaptchaSent(response);
                isInitialVerify = false;
                step2View.hideProgress();
            }

            @Override
            public void onError(String t, String message) {
                // Example: initialVerification sets the flag true, and the send fails, so a toast
                // is shown and the view goes back. A later resend, after the flag is false, shows
                // its error on the captcha field instead.
                if (isInitialVerify) {
                    step2View.showToastMessage(message);
                    step2View.navigateBackToPreviousStep();
                } else {
                    step2View.setSmsCaptchaError(message);
                }
                isInitialVerify = false;
                step2View.hideProgress();
            }


        });
    }

    @Override
    public void initialVerification() {
        // Checked before sending, because sendSMSVerification reads the page data without checking
        // it.
        if (getDataManager().getAppData().getRegisterPageData() == null) {
            step2View.navigateBackToPreviousStep();
            return;
        }
        isInitialVerify = true;

        sendSMSVerification();

    }


    @Override
    public void onSuccess() {
        // Progress is hidden, then the view moves to the next step.
        step2View.hideProgress();
        step2View.navigateToNextStep();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }
}
