/*
 * Turns notifications on or off with a boolean and refreshes the view.
 */
package com.sylatia.presenter;

public interface NotificationSettingPresenter extends PresenterBase {

    void toggleNotification(boolean enable);

    void refreshView();
}
