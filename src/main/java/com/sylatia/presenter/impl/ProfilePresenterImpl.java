/*
 * Changes the signed-in user's gender and birthday, and uploads a new avatar or background image,
 * all through one user interactor. The presenter itself is the listener for every one of these
 * requests. Gender and birthday changes parse a new User from the current user's string form with
 * Gson, set one field and go through updateUser. Uploads are passed straight to the interactor.
 * Any success stores the returned user as current and shows it, and any failure shows an alert.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.presenter.ProfilePresenter;
import com.sylatia.util.GsonUtil;
import com.sylatia.viewModels.ProfileView;

public class ProfilePresenterImpl extends PresenterImplBase implements ProfilePresenter, OnUserLoadedListener {

    private ProfileView view;
    UserInteractor userInteractor;
    /**
     * Checked and set only by updateUser. The uploads neither check nor set it, but they share the
     * callbacks that clear it.
     */
    boolean isUpdating = false;

    public ProfilePresenterImpl(ProfileView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
    }

    @Override
    public void changeBackground(String path) {
        // The path is passed as given, and the result arrives through onSuccess just as a profile
        // update's does.
        userInteractor.uploadBackground(path, this);
    }

    @Override
    public void changeAvatar(String path) {
        userInteractor.uploadAvatar(path, this);
    }

    /**
     * A change made while an update is pending is dropped. Each callback clears the flag. Changes
     * are made on a copy of the current user, which is stored only once the server has saved it.
     */
    private void updateUser(User user) {
        if (!isUpdating){
            isUpdating = true;
            userInteractor.updateUserProfile(user, this);
        }
    }

    @Override
    public void changeGender(String gender) {
        // A null current user throws a NullPointerException here, before any request is made.
        User user = GsonUtil.getGsonObject().fromJson(getDataManager().getAppData().getCurrentUser().toString(), User.class);
        user.setConvertGender(gender);

        updateUser(user);
    }

    @Override
    public void changeBirthDay(String birthday) {
        User user = GsonUtil.getGsonObject().fromJson(getDataManager().getAppData().getCurrentUser().toString(), User.class);
        user.setBirthday(birthday);
        updateUser(user);
    }

    @Override
    public void refreshView() {
        view.setUser(getDataManager().getAppData().getCurrentUser());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Same as refreshView: shows the stored current user.
        refreshView();
    }

    @Override
    public void onSuccess(User user) {
        // The server's returned user replaces the current user, whichever request produced it.
        getDataManager().getAppData().setCurrentUser(user);
        view.setUser(user);
        isUpdating = false;
    }

    @Override
    public void onError(String title, String message) {
        view.showAlertMessage("", message);
        isUpdating = false;
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        view.alertNetworkError(code, errorMessage);
        isUpdating = false;
    }
}
