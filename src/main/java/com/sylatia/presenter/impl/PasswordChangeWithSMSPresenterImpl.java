/*
 * Drives the password change screen that uses an SMS captcha. Sending and checking the captcha
 * come from AbsSmsCaptchaPresenterImpl, which this class configures with the reset-password action
 * and feeds with progress and error display. changePassword writes the phone number and captcha
 * into the register page data, then hands the new password to a ForgetPasswordStep2PresenterImpl
 * that shares the same view and data manager.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.presenter.ForgetPasswordPage2Presenter;
import com.sylatia.presenter.PasswordChangeWithSMSPresenter;
import com.sylatia.viewModels.PasswordChangeWithSMSView;

public class PasswordChangeWithSMSPresenterImpl extends AbsSmsCaptchaPresenterImpl implements PasswordChangeWithSMSPresenter{

    private PasswordChangeWithSMSView view;
    private ForgetPasswordPage2Presenter forgetPsdPresenter;


    public PasswordChangeWithSMSPresenterImpl(PasswordChangeWithSMSView passwordChangeWithSMSView, DataManager dataManager) {
        super(passwordChangeWithSMSView, dataManager);
        this.view = passwordChangeWithSMSView;
        // The delegate gets the same view, so its progress and alerts appear on this screen.
        this.forgetPsdPresenter = new ForgetPasswordStep2PresenterImpl(passwordChangeWithSMSView,dataManager);

        setDataManager(dataManager);
        // Selects SMSCaptchaRequest.ACTION_RESET_PASSWORD through the inherited setAction, after
        // the data manager is set.
        setAction(SMSCaptchaRequest.ACTION_RESET_PASSWORD);
    }

    @Override
    protected void onSuccessfulVerified(String mobile, String captcha) {
    }

    @Override
    protected void showProgress() {
        this.view.showProgress();
    }

    @Override
    protected void hideProgress() {
        this.view.hideProgress();
    }

    @Override
    protected void showError(String title, String error) {
        this.view.showAlertMessage(title, error);

    }

    @Override
    public void onNetworkError(int code, String message) {
        this.view.alertNetworkError(code, message);
    }

    @Override
    public void changePassword(String phone, String sms, String password) {
        // Phone and captcha are written to the register page data before delegating, because the
        // delegate's changePassword receives only the password.
        getDataManager().getAppData().getRegisterPageData().setPhoneNumber(phone);
        getDataManager().getAppData().getRegisterPageData().setSmsCaptcha(sms);

        // The one password value is passed as both arguments, so the two always match.
        forgetPsdPresenter.changePassword(password, password);
    }
}
