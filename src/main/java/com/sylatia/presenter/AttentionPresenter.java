package com.sylatia.presenter;

/**
 * Also inherits follow and unFollow. Other users are identified by String ids, not ints.
 */
public interface AttentionPresenter extends PresenterBase,FollowPresenter {
    void getMyFollowings();
    void getMyFollowers();
    void getUserFollowings(String userId);
    void getUserFollowers(String userId);
}
