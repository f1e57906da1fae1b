/*
 * Shows a user's profile on the homepage view and passes follow and unfollow on to a
 * FollowPresenterImpl. That follow presenter is built on the same view, data manager and user
 * interactor. The constructor must run before any method, because it creates and registers the
 * interactor that every call goes through. A failed profile load leaves the view unchanged.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.presenter.FollowPresenter;
import com.sylatia.presenter.PersonalHomepagePresenter;
import com.sylatia.viewModels.PersonalHomepageView;

public class PersonalHomepagePresenterImpl extends PresenterImplBase implements PersonalHomepagePresenter {

    private PersonalHomepageView view;

    private UserInteractor userInteractor;
    private FollowPresenter followPresenter;
    private boolean isLoading;

    @Override
    public void loadUserProfile(String name) {
        userInteractor.loadUserProfile(name, new OnUserLoadedListener() {
            @Override
            public void onSuccess(User user) {
                view.showProfile(user);

            }

            // Both failure callbacks are empty, so no error is shown and the current profile stays
            // on screen.
            @Override
            public void onNetworkError(int code, String errorMessage) {
            }

            @Override
            public void onError(String title, String errorMessage) {
            }
        });
    }

    @Override
    public void follow(String userName) {
        followPresenter.follow(userName);
    }

    @Override
    public void unFollow(String userName) {
        followPresenter.unFollow(userName);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    public PersonalHomepagePresenterImpl(PersonalHomepageView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
        // The follow presenter gets the user interactor registered above rather than a new one.
        followPresenter = new FollowPresenterImpl(view, dataManager, userInteractor);
    }
}
