/*
 * Connects the notification settings view to the data manager; the only work done is
 * toggleNotification, which passes the chosen switch state back to the view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.NotificationSettingPresenter;
import com.sylatia.viewModels.NotificationSettingView;

public class NotificationSettingPresenterImpl extends PresenterImplBase implements NotificationSettingPresenter {

    private NotificationSettingView view;

    public NotificationSettingPresenterImpl(NotificationSettingView view, DataManager manager){
        this.view = view;
        setDataManager(manager);
    }
    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        refreshView();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void toggleNotification(boolean isNotification) {
        // Only the view's toggle is updated; nothing is sent to the server or saved through the
        // data manager.
        view.setNotificationToggle(isNotification);

    }
}
