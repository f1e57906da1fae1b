/*
 * Binds and unbinds social accounts for the current user through a UserInteractor, and receives
 * every result in this object's own listener methods. Each success stores the returned user as the
 * DataManager's current user and pushes it to the view, so binding and unbinding share one result
 * path.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.SocialBindObject;
import com.sylatia.model.business.User;
import com.sylatia.presenter.AccountBindPresenter;
import com.sylatia.viewModels.AccountBindView;

public class AccountBindPresenterImpl extends PresenterImplBase implements AccountBindPresenter, OnUserLoadedListener {

    private AccountBindView view;
    UserInteractor userInteractor;

    public AccountBindPresenterImpl(AccountBindView view, DataManager manager) {
        this.view = view;
        this.setDataManager(manager);
        this.userInteractor = new UserInteractorImpl(getDataManager());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Shows the current user from app data without any request.
        view.setUser(getDataManager().getAppData().getCurrentUser());
    }

    @Override
    public void unbindWechat() {
        // Unbinding passes a fixed account type string, whereas bindSocial takes the type from its
        // caller.
        userInteractor.unbindSocialAccount("wechat", this);
    }

    @Override
    public void unbindWebo() {
        userInteractor.unbindSocialAccount("weibo", this);
    }

    @Override
    public void bindSocial(String accountType, String id, String token) {
        // The id and token are wrapped into one object for the interactor; the account type
        // travels separately.
        SocialBindObject socialBindObject = new SocialBindObject(id, token);
        userInteractor.bindSocialAccount(accountType, socialBindObject, this);
    }

    @Override
    public void onSuccess(User user) {
        getDataManager().getAppData().setCurrentUser(user);
        view.setUser(user);
    }

    @Override
    public void onError(String t, String message) {
        // The title is dropped, and the alert always gets an empty title.
        view.showAlertMessage("", message);
    }

    @Override
    public void onNetworkError(int code, String description) {
        view.alertNetworkError(code, description);
    }
}
