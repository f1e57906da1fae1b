/*
 * Sends follow and unfollow requests for a user name through a user interactor. On success it logs
 * the action and passes the returned follow status to the view for that user. A single
 * isClickFollow flag covers both operations, so while either request is pending, any further
 * follow or unfollow call is ignored. Each callback clears the flag, as do clearData and
 * refreshViews.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.FollowStatus;
import com.sylatia.presenter.FollowPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.FollowView;

public class FollowPresenterImpl extends PresenterImplBase implements FollowPresenter {

    private UserInteractor userInteractor;
    private FollowView view;
    /**
     * True while a follow or unfollow request is pending. Both operations share it, so they cannot
     * overlap.
     */
    private boolean isClickFollow;

    public FollowPresenterImpl(FollowView followView, DataManager dataManager) {
        this.view = followView;
        this.setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        this.registerInteractor(userInteractor);
    }

    /**
     * Uses the given interactor in place of one built from the data manager, and registers it the
     * same way.
     */
    public FollowPresenterImpl(FollowView followView, DataManager dataManager,UserInteractor userInteractor) {
        this.view = followView;
        this.setDataManager(dataManager);
        this.userInteractor = userInteractor;
        this.registerInteractor(this.userInteractor);
    }

    @Override
    public void follow(final String userName) {
        // A second call before the response arrives is dropped. Example: follow("a") followed at
        // once by unFollow("a") sends only the follow.
        if (!isClickFollow) {
            isClickFollow = true;
            userInteractor.follow(userName, new OnBaseSuccessListener<FollowStatus>() {
                @Override
                public void onSuccess(FollowStatus followStatus) {
                    FabricEvent.logFollowAction();
                    // userName is final so the callback can report which user the returned status
                    // belongs to.
                    view.updateAttentionStatus(userName, followStatus.getFollowStatus());
                    isClickFollow = false;
                }

                @Override
                public void onNetworkError(int errorCode, String errorMessage) {
                    // Failures only clear the flag. The view gets no message and keeps its
                    // previous follow state.
                    isClickFollow = false;
                }

                @Override
                public void onError(String title, String msg) {
                    isClickFollow = false;
                }
            });
        }
    }

    @Override
    public void unFollow(final String userName) {
        if (!isClickFollow) {
            isClickFollow = true;

            userInteractor.unFollow(userName, new OnBaseSuccessListener<FollowStatus>() {
                @Override
                public void onSuccess(FollowStatus followStatus) {
                    FabricEvent.logUnfollowAction();
                    view.updateAttentionStatus(userName, followStatus.getFollowStatus());
                    isClickFollow = false;
                }

                @Override
                public void onNetworkError(int errorCode, String errorMessage) {
                    isClickFollow = false;
                }

                @Override
                public void onError(String title, String msg) {
                    isClickFollow = false;
                }
            });
        }
    }


    @Override
    public void clearData() {
        // Resetting the flag here lets a new request start even if an earlier callback never ran.
        isClickFollow = false;
    }

    @Override
    public void refreshViews() {
        isClickFollow = false;
    }
}
