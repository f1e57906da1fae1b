/*
 * Drives the last registration step, where the user picks an avatar, a nickname and a password.
 * completeRegistration checks the password, saves the nickname and password in the shared register
 * page data, and sends them with the phone number and SMS captcha stored there. The presenter is
 * its own completion listener: after a successful completion it loads the current user and only
 * then tells the view that registration is done. isLoading blocks repeated submissions until the
 * completion chain ends in success or an error. Avatar upload runs on its own, outside that guard,
 * and keeps the uploaded image in the register page data.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.RegisterInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnAvatarUploadListener;
import com.sylatia.interactor.callbacks.OnInfoCompletedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.RegisterInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Image;
import com.sylatia.model.business.User;
import com.sylatia.presenter.RegisterStep3Presenter;
import com.sylatia.util.DataFormatUtil;
import com.sylatia.viewModels.RegisterStep3View;

public class RegisterStep3PresenterImpl extends PresenterImplBase implements
        RegisterStep3Presenter, OnInfoCompletedListener {
    /**
     * True from an accepted completeRegistration call until the completion chain ends. While it is
     * true, further submissions are dropped without any message to the view.
     */
    boolean isLoading = false;
    RegisterStep3View step3View;
    RegisterInteractor userInfoCompleteInteractor;
    UserInteractor userInteractor;

    public RegisterStep3PresenterImpl(RegisterStep3View step3View,
                                      DataManager dataManager) {
        this.step3View = step3View;
        setDataManager(dataManager);
        userInfoCompleteInteractor = new RegisterInteractorImpl(dataManager);
        registerInteractor(userInfoCompleteInteractor);
        userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
    }

    @Override
    public void onError(String t, String message) {
        // An error reported by completeInfo shows the message and clears the guard, so the user
        // can submit again.
        step3View.showAlertMessage("", message);
        isLoading = false;
    }

    @Override
    public void onSuccess() {
        // Completion is not reported at once: the view gets completeRegister only after loadMySelf
        // succeeds. Each of its three outcomes clears isLoading, so the guard stays set for the
        // whole two-request chain.
        userInteractor.loadMySelf(new OnUserLoadedListener() {
            @Override
            public void onSuccess(User user) {
                step3View.completeRegister();
                isLoading = false;
            }

            @Override
            public void onNetworkError(int code, String message) {
                step3View.alertNetworkError(code, message);
                isLoading = false;
            }

            @Override
            public void onError(String t, String message) {
                step3View.showAlertMessage("", message);
                isLoading = false;
            }
        });
    }

    @Override
    public void uploadAvatar(String path) {
        userInfoCompleteInteractor.uploadAvatar(path,
                new OnAvatarUploadListener() {
                    @Override
                    public void onSuccess(Image image) {
                        // The uploaded image is kept in the shared register page data as well as
                        // shown in the view. Upload callbacks never touch isLoading, because
                        // uploads are not guarded by it.
                        getDataManager().getAppData().getRegisterPageData()
                                .setAvatar(image);
                        step3View.setAvatar(image);
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        step3View.alertNetworkError(code, message);
                    }

                    @Override
                    public void onError(String t, String message) {
                        // Upload errors go to a field-level error on the view, not to an alert
                        // dialog.
                        step3View.setAvatarUploadError(message);
                    }
                });
    }

    @Override
    public void completeRegistration(Image avatar, String nickName,
                                     String password) {
        // Drops a second tap while a submission is still pending.
        if (!isLoading) {
            isLoading = true;
            // An invalid password clears the guard at once and sends no request.
            if (!DataFormatUtil.isPasswordValid(password)) {
                step3View.setPasswordFormatError();
                isLoading = false;
            } else {
                // The phone number and captcha are not parameters; they are read from the shared
                // register page data.
                String phoneNumber = getDataManager().getAppData()
                        .getRegisterPageData().getPhoneNumber();
                String smsCaptcha = getDataManager().getAppData()
                        .getRegisterPageData().getSmsCaptcha();

                // Nickname and password are stored before the request is sent, so they stay in the
                // register page data even if completion fails.
                getDataManager().getAppData().getRegisterPageData()
                        .setNickName(nickName);
                getDataManager().getAppData().getRegisterPageData()
                        .setPassWord(password);

                // Passing this makes the presenter's own onSuccess, onError and onNetworkError
                // receive the outcome.
                userInfoCompleteInteractor.completeInfo(avatar, nickName,
                        password, phoneNumber, smsCaptcha, this);
            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void onNetworkError(int code, String message) {
        // A network error during completion also clears the guard, so the user can retry.
        step3View.alertNetworkError(code, message);
        isLoading = false;
    }

    @Override
    public void clickOnUploadAvatarButton() {
        step3View.selectAvatar();
    }
}
