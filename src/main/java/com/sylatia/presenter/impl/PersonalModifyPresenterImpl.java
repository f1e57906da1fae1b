/*
 * Edits the signed-in user's nickname, signature and city and sends each change to the server.
 * Each change method first rejects a null or empty value with an alert. It then parses a new User
 * from the current user's string form with Gson, sets the one field, and hands the result to
 * updateUser. The presenter is its own update listener: on success it stores the returned user as
 * current and shows it, and on either failure it shows an alert. refreshViews shows the stored
 * current user.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.presenter.PersonalModifyPresenter;
import com.sylatia.util.GsonUtil;
import com.sylatia.viewModels.PersonalModifyView;

public class PersonalModifyPresenterImpl extends PresenterImplBase implements PersonalModifyPresenter, OnUserLoadedListener {

    PersonalModifyView view;
    UserInteractor userInteractor;
    /**
     * Set only in updateUser and cleared by each of the three callbacks below.
     */
    boolean isUpdating = false;

    public PersonalModifyPresenterImpl(PersonalModifyView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
    }

    /**
     * A change made while an update is pending is dropped. Each of the three callbacks clears
     * isUpdating. Changes are made on a copy of the current user, which is stored only once the
     * server has saved it.
     */
    private void updateUser(User user) {
        if (!isUpdating){
            isUpdating = true;
            userInteractor.updateUserProfile(user, this);
        }
    }

    @Override
    public void onSuccess(User user) {
        // The user returned by the server becomes the current user, not the edited copy that was
        // sent.
        getDataManager().getAppData().setCurrentUser(user);
        view.setUser(user);
        isUpdating = false;
    }

    @Override
    public void changeNickName(String nickname) {
        if (checkNull("昵称",nickname)) return;

        // Parsing requires the current user's toString to be JSON that Gson can map to User. A
        // null current user throws a NullPointerException here.
        User user = GsonUtil.getGsonObject().fromJson(getDataManager().getAppData().getCurrentUser().toString(), User.class);
        user.setNickName(nickname);

        updateUser(user);
    }

    @Override
    public void changeSignature(String signature){
        if (checkNull("签名",signature)) return;

        User user = GsonUtil.getGsonObject().fromJson(getDataManager().getAppData().getCurrentUser().toString(), User.class);
        user.setTagLine(signature);

        updateUser(user);
    }

    @Override
    public void changeCity(String city){
        if (checkNull("城市", city)) return;

        User user = GsonUtil.getGsonObject().fromJson(getDataManager().getAppData().getCurrentUser().toString(), User.class);
        user.setCity(city);

        updateUser(user);
    }

    /**
     * Returns true for a null or empty value after showing an alert titled with the field name.
     * Callers then return without sending anything.
     */
    private boolean checkNull(String fieldName, String value) {
        if (TextUtils.isEmpty(value)) {
            view.showAlertMessage(fieldName, "不能为空");
            return true;
        }
        return false;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        view.setUser(getDataManager().getAppData().getCurrentUser());
    }

    @Override
    public void onError(String title, String message) {
        // The title passed in is dropped, and the alert is shown with an empty title.
        view.showAlertMessage("", message);
        isUpdating = false;
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        view.alertNetworkError(code, errorMessage);
        isUpdating = false;
    }


}
