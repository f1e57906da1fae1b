/*
 * Holds the daily-tips view and the data manager; it loads nothing, and both clearData and
 * refreshViews do nothing.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.DailyTipsPresenter;
import com.sylatia.viewModels.DailyTipsView;

public class DailyTipsPresenterImpl extends PresenterImplBase implements DailyTipsPresenter {

    private DailyTipsView view;

    public DailyTipsPresenterImpl(DailyTipsView view,DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }


}
