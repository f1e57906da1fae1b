package com.sylatia.presenter;

/**
 * Users are identified by String user names in both calls.
 */
public interface FollowPresenter extends PresenterBase {

    public void follow(String userName);

    public void unFollow(String userName);

}
