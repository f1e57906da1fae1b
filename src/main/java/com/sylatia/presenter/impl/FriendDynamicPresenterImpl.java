/*
 * Loads pages of friend activity through the user interactor inherited from DynamicPresenterImpl
 * and appends each page's activities to the view. It reuses the inherited pagination and isLoading
 * fields to choose the page to request and to keep one request at a time.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.DynamicArray;
import com.sylatia.presenter.FriendDynamicPresenter;
import com.sylatia.viewModels.FriendDynamicView;

/**
 * 朋友圈数据Presenter的实现类
 *
 */
public class FriendDynamicPresenterImpl extends DynamicPresenterImpl implements FriendDynamicPresenter {

    private FriendDynamicView view;

    public FriendDynamicPresenterImpl(FriendDynamicView view, DataManager dataManager) {
        super(view, dataManager);
        this.view = view;
    }

    @Override
    public void loadDynamics(final String userName) {
        int page = 0;
        if (pagination == null) {
            page = 1;
        } else if (!pagination.hasNext()) {
            return;
        } else {
            page = pagination.getNextPage();
        }
        if (!isLoading) {
            isLoading = true;
            userInteractor.loadDynamic(page, new OnBaseSuccessListener<DynamicArray>() {
                @Override
                public void onSuccess(DynamicArray dynamicArray) {
                    // The pagination from the response meta replaces the stored one, so the next
                    // call continues from it.
                    pagination = dynamicArray.getMeta().getPagination();
                    view.addList(dynamicArray.getActivities());
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int errorCode, String errorMessage) {
                    // Errors only clear the flag and end the refresh. The view shows no message.
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String msg) {
                    isLoading = false;
                    view.refreshComplete();
                }
            });
        }
    }
}
