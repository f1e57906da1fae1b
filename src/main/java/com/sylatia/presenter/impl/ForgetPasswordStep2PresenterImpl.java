/*
 * Completes a password reset. It checks that the two entered passwords match, then builds an Auth
 * from them plus the phone number and SMS captcha held in shared register page data. It asks the
 * access-token interactor to reset the password, then loads the current user, and only after that
 * navigates to the completion screen. The isLoading flag spans both requests, so another change
 * attempt is ignored until the chain ends in success or an error.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.AccessTokenInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.interactor.callbacks.OnInfoCompletedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.AccessTokenInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.Token;
import com.sylatia.presenter.ForgetPasswordPage2Presenter;
import com.sylatia.viewModels.ForgetPasswordPage2View;

public class ForgetPasswordStep2PresenterImpl extends PresenterImplBase implements ForgetPasswordPage2Presenter, OnInfoCompletedListener {

    ForgetPasswordPage2View step2View;
    AccessTokenInteractor accessTokenInteractor;
    UserInteractor userInteractor;
    /**
     * Set when the reset request starts and cleared only in the final callbacks of the chain, so
     * it stays true through both the token request and the user load.
     */
    boolean isLoading = false;

    public ForgetPasswordStep2PresenterImpl(ForgetPasswordPage2View view, DataManager dataManager) {
        step2View = view;
        setDataManager(dataManager);
        accessTokenInteractor = new AccessTokenInteractorImpl(dataManager);
        registerInteractor(accessTokenInteractor);
        userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    /**
     * This method and the two after it are the OnInfoCompletedListener callbacks; changePassword
     * uses its own inline listeners instead. Errors here show only the message, with an empty
     * title.
     */
    @Override
    public void onError(String title, String msg) {
        step2View.showAlertMessage("", msg);
    }

    @Override
    public void onNetworkError(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess() {
        step2View.navigateToComplete();
    }

    @Override
    public void changePassword(String password1, String password2) {
        // A mismatch is caught locally and no request is sent. password1 must not be null, since
        // equals is called on it.
        if (!password1.equals(password2)) {
            step2View.showAlertMessage("", "两次输入的密码不一致");
        } else {
            Auth auth = new Auth();
            // Register page data must already hold the phone number and captcha from the earlier
            // step, because both are read from there.
            auth.setSmsCaptcha(getDataManager().getAppData().getRegisterPageData().getSmsCaptcha());
            auth.setPhone(getDataManager().getAppData().getRegisterPageData().getPhoneNumber());
            auth.setPassword(password1);
            auth.setPasswordConfirmation(password2);
            // The Auth is built even while a request is pending; only the send is skipped.
            if (!isLoading) {
                isLoading = true;
                accessTokenInteractor.resetPassword(auth, new OnAccessTokenRetrievedListener() {
                    @Override
                    public void onSuccess(Token token) {
                        // The token argument is not read here. Success goes on to load the current
                        // user, and navigation waits for that load to finish.
                        userInteractor.loadMySelf(new OnUserLoadedListener() {
                            @Override
                            public void onSuccess(User user) {
                                step2View.navigateToComplete();
                                isLoading = false;
                            }

                            @Override
                            public void onNetworkError(int errorCode, String errorMessage) {
                                step2View.alertNetworkError(errorCode, errorMessage);
                                isLoading = false;
                            }

                            @Override
                            public void onError(String title, String msg) {
                                step2View.showAlertMessage("", msg);
                                isLoading = false;
                            }
                        });
                    }

                    @Override
                    public void onNetworkError(int errorCode, String errorMessage) {
                        // A failure at either stage clears isLoading, so the user can submit
                        // again.
                        step2View.alertNetworkError(errorCode, errorMessage);
                        isLoading = false;
                    }

                    @Override
                    public void onError(String title, String msg) {
                        step2View.showAlertMessage("", msg);
                        isLoading = false;
                    }
                });
            }
        }
    }
}
