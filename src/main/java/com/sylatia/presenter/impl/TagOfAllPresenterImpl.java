/*
 * Loads pages of tags for the all-tags screen, acting as its own OnTagListener so each loaded
 * TagList goes straight to the view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadTagsInteractor;
import com.sylatia.interactor.callbacks.OnTagListener;
import com.sylatia.interactor.impl.LoadTagsInteractorImpl;
import com.sylatia.model.business.TagList;
import com.sylatia.presenter.TagOfAllPresenter;
import com.sylatia.viewModels.TagOfAllView;

public class TagOfAllPresenterImpl extends PresenterImplBase implements TagOfAllPresenter, OnTagListener {
    private TagOfAllView view;
    private LoadTagsInteractor interactor;
    public TagOfAllPresenterImpl(TagOfAllView tagOfAllView, DataManager dataManager) {
        view = tagOfAllView;
        this.setDataManager(dataManager);
        interactor = new LoadTagsInteractorImpl(dataManager);
    }

    @Override
    public void loadMoreTags(String sort, int page) {
        // Passes this presenter as the callback; results come back through onSuccess and the two
        // error methods below.
        interactor.loadTags(sort, page, this);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void onSuccess(TagList tagList) {
        // Each page is handed to view.loadTags as it arrives; the error methods below show
        // nothing.
        view.loadTags(tagList);
    }

    @Override
    public void onNetworkError(int code, String message) {

    }

    @Override
    public void onError(String title, String errorMessage) {

    }
}
