/*
 * Loads follower and following lists, for a named user or the signed-in user, page by page into an
 * AttentionView. Follow and unfollow are delegated to a FollowPresenterImpl that shares the same
 * view, DataManager and UserInteractor. All four loaders share one pagination field and one
 * isLoading flag. getPage returns 1 before any response, then the next page while one exists, then
 * -1, which stops further requests. Each success replaces the pagination and appends its items,
 * and every outcome clears isLoading and calls refreshComplete. Because the paging state is
 * shared, clearData or refreshViews must run before a different list is loaded, so it starts again
 * from page 1.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.FollowerArray;
import com.sylatia.model.business.FollowingArray;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.AttentionPresenter;
import com.sylatia.presenter.FollowPresenter;
import com.sylatia.viewModels.AttentionView;

public class AttentionPresenterImpl extends PresenterImplBase implements AttentionPresenter {

    private AttentionView view;
    private UserInteractor userInteractor;
    /**
     * Built around this presenter's own UserInteractor, so follow requests go through the
     * interactor registered here.
     */
    private FollowPresenter followPresenter;
    /**
     * Pagination of the last page that loaded; null means nothing has loaded yet.
     */
    private Pagination pagination;
    /**
     * True while a list request is pending, so repeated calls are dropped rather than requesting
     * the same page twice.
     */
    private boolean isLoading;


    public AttentionPresenterImpl(AttentionView view, DataManager dataManager) {
        this.view = view;
        this.setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
        followPresenter= new FollowPresenterImpl(view,dataManager,userInteractor);
    }

    @Override
    public void getUserFollowers(String userName) {
        int page = getPage();
        // A page of -1 means the last page was reached. isLoading drops calls made while a request
        // is still pending.
        if (page != -1 && !isLoading) {
            isLoading = true;
            userInteractor.getUserFollowers(userName, page, new OnBaseSuccessListener<FollowerArray>() {
                @Override
                public void onSuccess(FollowerArray response) {
                    // The new pagination decides the next call. If this response has a next page
                    // of 3, the next call asks for 3; once hasNext is false, getPage returns -1.
                    pagination = response.getMeta().getPagination();
                    view.addList(response.getFollowers());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    // A failure leaves the pagination as it was, so calling again retries the same
                    // page.
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void getMyFollowers() {

        int page = getPage();
        if (page != -1 && !isLoading) {
            isLoading = true;

            // Same page choice and guard as getUserFollowers, but for the signed-in user's
            // followers.
            userInteractor.getMyFollowers(page, new OnBaseSuccessListener<FollowerArray>() {
                @Override
                public void onSuccess(FollowerArray response) {
                    pagination = response.getMeta().getPagination();
                    view.addList(response.getFollowers());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void getUserFollowings(String userName) {
        int page = getPage();
        if (page != -1 && !isLoading) {
            isLoading = true;
            // Same paging as the follower loaders, but the response's followings are appended to
            // the list.
            userInteractor.getUserFollowings(userName, page, new OnBaseSuccessListener<FollowingArray>() {
                @Override
                public void onSuccess(FollowingArray response) {
                    pagination = response.getMeta().getPagination();
                    view.addList(response.getFollowings());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void getMyFollowings() {
        int page = getPage();
        if (page != -1 && !isLoading) {
            isLoading = true;

            // Signed-in user's followings, using the same shared paging and guard.
            userInteractor.getMyFollowings(page, new OnBaseSuccessListener<FollowingArray>() {
                @Override
                public void onSuccess(FollowingArray response) {
                    pagination = response.getMeta().getPagination();
                    view.addList(response.getFollowings());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String errorTitle, String errorMessage) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }

    /**
     * Works out the page to request from the stored pagination. With none stored it returns 1,
     * with a next page it returns getNextPage, and otherwise it returns -1, which callers treat as
     * "stop".
     */
    private int getPage() {
        if (pagination == null) {
            return 1;
        } else {
            if (pagination != null && pagination.hasNext()) {
                return pagination.getNextPage();
            } else {
                return -1;
            }
        }
    }

    @Override
    public void follow(String userName) {
        followPresenter.follow(userName);
    }

    @Override
    public void unFollow(String userName) {
        followPresenter.unFollow(userName);
    }

    /**
     * Resets paging only, without touching the list already shown.
     */
    @Override
    public void clearData() {
        pagination = null;
        isLoading = false;
    }

    /**
     * State is reset before view.refresh, so any load the refresh triggers starts at page 1 and is
     * not blocked by isLoading.
     */
    @Override
    public void refreshViews() {
        isLoading = false;
        pagination = null;
        view.clearList();
        view.refresh();

    }
}
