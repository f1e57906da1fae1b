package com.sylatia.presenter;

/**
 * Combines the shared lifecycle with follow actions; the profile is loaded by user name.
 */
public interface PersonalHomepagePresenter extends PresenterBase, FollowPresenter {

    void loadUserProfile(String userName);
}
