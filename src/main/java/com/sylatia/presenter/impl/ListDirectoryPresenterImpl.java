/*
 * Loads the list directory for a tag screen. loadTags hands the presenter itself to the interactor
 * as the listener, onSuccess passes the result straight to the view, and both error callbacks
 * ignore the failure, so the view gets no signal when a load fails.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoadListDirectoryInteractor;
import com.sylatia.interactor.callbacks.OnListDirectoryListener;
import com.sylatia.interactor.impl.LoadListDirectoryInteractorImpl;
import com.sylatia.model.business.ListDirectoryArray;
import com.sylatia.presenter.ListDirectoryPresenter;
import com.sylatia.viewModels.ListDirectoryView;

public class ListDirectoryPresenterImpl extends PresenterImplBase implements ListDirectoryPresenter,OnListDirectoryListener {

    private ListDirectoryView view;
    private LoadListDirectoryInteractor interactor;

    public ListDirectoryPresenterImpl(ListDirectoryView view, DataManager dataManager) {
        this.view = view;

        setDataManager(dataManager);

        interactor = new LoadListDirectoryInteractorImpl(dataManager);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void loadTags() {
        // Results come back through the onSuccess, onNetworkError and onError methods of this
        // class.
        interactor.loadListDirectory(this);
    }

    @Override
    public void clickTag(String name) {

    }

    @Override
    public void onSuccess(ListDirectoryArray listDirectoryArray) {
        view.showTags(listDirectoryArray);
    }

    @Override
    public void onNetworkError(int code, String message) {

    }

    @Override
    public void onError(String title, String errorMessage) {

    }
}
