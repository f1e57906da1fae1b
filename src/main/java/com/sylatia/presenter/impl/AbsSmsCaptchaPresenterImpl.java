/*
 * Runs the shared SMS captcha flow for phone-number screens: sending a code and verifying it
 * through two interactors, and storing the results in the register page data held by the
 * DataManager. Country code and phone are joined with DataFormatUtil before either request.
 * Verification is guarded by an isLoading flag that each verification callback clears, while
 * sending has no guard. Subclasses supply the progress, error and post-verification behavior
 * through the four abstract hooks.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.RegisterPageData;
import com.sylatia.interactor.SMSVerificationSendInteractor;
import com.sylatia.interactor.SmsCaptchaVerificationInteractor;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.interactor.callbacks.OnSMSVerificationSentListener;
import com.sylatia.interactor.impl.SMSVerifySendIntactorImpl;
import com.sylatia.interactor.impl.SmsCaptchaVerificationInteractorImpl;
import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.presenter.SmsCaptchaViewPresenter;
import com.sylatia.util.DataFormatUtil;
import com.sylatia.util.L;
import com.sylatia.viewModels.PhoneNumberInputView;

public abstract class AbsSmsCaptchaPresenterImpl extends PresenterImplBase implements SmsCaptchaViewPresenter, OnRegisterFinishedListener {


    private String phoneNumber;
    private String verification;
    /**
     * Set in verify and cleared by onSuccess, onError and onVerificationError, so only one
     * verification request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Sent with every code request. It defaults to new-user registration and is changed through
     * setAction; verify does not use it.
     */
    String action = SMSCaptchaRequest.ACTION_REGISTER_NEW_USER;
    private PhoneNumberInputView view;
    private SmsCaptchaVerificationInteractor interactor;
    private SMSVerificationSendInteractor smsVerificationSendInteractor;

    public AbsSmsCaptchaPresenterImpl(PhoneNumberInputView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);

        // The send and verify success callbacks write into this object, so it is created here when
        // absent, before any request starts.
        if (dataManager.getAppData().getRegisterPageData() == null)
            dataManager.getAppData().setRegisterPageData(new RegisterPageData());

        this.interactor = new SmsCaptchaVerificationInteractorImpl(dataManager);
        this.smsVerificationSendInteractor = new SMSVerifySendIntactorImpl(dataManager);
        this.registerInteractor(smsVerificationSendInteractor);
        this.registerInteractor(interactor);
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void verify(String country, String phone, String verification) {
        // Progress is shown even while a verification is already running. The repeated call then
        // sends nothing and relies on the first request's callback to hide it.
        showProgress();
        if (!isLoading) {
            isLoading = true;
            // The combined number and code are kept so onSuccess can save the exact values that
            // were verified.
            this.phoneNumber = DataFormatUtil.combinePhoneNumber(country, phone);
            this.verification = verification;
            interactor.verifySMSCaptcha(DataFormatUtil.combinePhoneNumber(country, phone), verification, this);
        }
    }

    @Override
    public void sendSMSVerification(String countryCode, String phoneNumber) {
        L.d("PhoneNumber: ", DataFormatUtil.combinePhoneNumber(countryCode, phoneNumber));
        // There is no isLoading guard here, so each call sends a new request. On success the
        // response is saved and its countdown goes to the view.
        showProgress();
        smsVerificationSendInteractor.sendVerification(DataFormatUtil.combinePhoneNumber(countryCode, phoneNumber), action, new OnSMSVerificationSentListener() {
            @Override
            public void onSuccess(SMSCaptchaResponse smsCaptchaResponse) {
                getDataManager().getAppData().getRegisterPageData().setSmsCaptchaResponse(smsCaptchaResponse);
                view.setSentCountDown(smsCaptchaResponse.getCountdown());
                hideProgress();
            }

            @Override
            public void onNetworkError(int code, String description) {
                // Network errors go straight to the view instead of through the showError hook.
                view.alertNetworkError(code, description);
                hideProgress();
            }

            @Override
            public void onError(String title, String content) {
                // The title from the interactor is dropped; only the content is shown.
                showError("", content);
                hideProgress();
            }
        });

    }

    @Override
    public void clearData() {
        // Drops the shared register data. The constructor recreates it only when a new presenter
        // is built.
        getDataManager().getAppData().setRegisterPageData(null);
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void onVerificationError(String message) {
        showError("", message);
        hideProgress();
        isLoading = false;
    }

    @Override
    public void onError(String title, String message) {
        showError(title, message);
        hideProgress();
        isLoading = false;
    }

    @Override
    public void onSuccess() {
        // Phone and code are saved before the subclass hook runs, so they are already in the
        // register data when it does. isLoading is cleared only after the hook returns.
        getDataManager().getAppData().getRegisterPageData().setPhoneNumber(phoneNumber);
        getDataManager().getAppData().getRegisterPageData().setSmsCaptcha(verification);
        onSuccessfulVerified(phoneNumber, verification);
        isLoading = false;
        hideProgress();
    }


    /**
     * Subclasses decide how progress, errors and a verified number are shown or acted on.
     */
    protected abstract void showProgress();

    protected abstract void hideProgress();

    protected abstract void showError(String title, String message);

    protected abstract void onSuccessfulVerified(String phoneNumber, String verification);
}
