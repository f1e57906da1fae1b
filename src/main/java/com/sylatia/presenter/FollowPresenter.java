package com.sylatia.presenter;

/**
 * Users are identified by String ids in both calls.
 */
public interface FollowPresenter extends PresenterBase {

    public void follow(String userId);

    public void unFollow(String userId);

}
