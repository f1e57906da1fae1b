/*
 * Loads the main categories and the hot tags in one batched request through
 * LoadMainCategoryInteractor, with this presenter as listener. onSuccess first ends the view's
 * refresh. It then shows each half only if that half's own response code equals
 * RequestCode.Success, so one failed half does not hide the other. Network and other errors only
 * end the refresh, and taps forward the item position to the view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadMainCategoryInteractor;
import com.sylatia.interactor.callbacks.OnMainCategoryListener;
import com.sylatia.interactor.impl.LoadMainCategoryInteractorImpl;
import com.sylatia.internet.RequestCode;
import com.sylatia.model.business.CategoryBatchingData;
import com.sylatia.presenter.CategoryPresenter;
import com.sylatia.viewModels.CategoryView;

/**
 * CategoryPresenter Implements
 */
public class CategoryPresenterImpl extends PresenterImplBase implements CategoryPresenter, OnMainCategoryListener {

    private CategoryView categoryView;
    private LoadMainCategoryInteractor interactor;

    public CategoryPresenterImpl(CategoryView categoryView,DataManager dataManager) {
        this.categoryView = categoryView;
        setDataManager(dataManager);
        interactor = new LoadMainCategoryInteractorImpl(dataManager);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void loadAll() {
        // The result comes back through this presenter's onSuccess, onNetworkError or onError.
        interactor.loadCategoryAndTag(this);
    }

    @Override
    public void clickOnGreatCategory(int position) {
        categoryView.navigateCategoryClick(position);
    }

    @Override
    public void clickOnHotTag(int position) {
        categoryView.navigateTagClick(position);
    }

    @Override
    public void onSuccess(CategoryBatchingData data) {
        // The refresh is ended before either half is checked, so it stops even when both halves
        // fail.
        categoryView.refreshComplete();
        // Categories and tags carry separate body codes, so each is checked and shown
        // independently of the other.
        if (data.getCategories().getBody().getCode() == RequestCode.Success) {
            categoryView.showGreatCategory(data.getCategories().getBody().getData());
        }
        if (data.getTags().getBody().getCode() == RequestCode.Success) {
            categoryView.showHotTag(data.getTags().getBody().getData());
        }
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        // Errors end the refresh indicator but show no message.
        categoryView.refreshComplete();
    }

    @Override
    public void onError(String errorTitle, String errorMsg) {
        categoryView.refreshComplete();
    }
}
