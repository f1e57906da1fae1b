package com.sylatia.presenter;

/**
 * Also inherits follow and unFollow. Other users are identified by their String user names.
 */
public interface AttentionPresenter extends PresenterBase,FollowPresenter {
    void getMyFollowings();
    void getMyFollowers();
    void getUserFollowings(String userName);
    void getUserFollowers(String userName);
}
