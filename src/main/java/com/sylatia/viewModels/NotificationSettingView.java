/*
 * Settings contract holding one toggle for notifications.
 */
package com.sylatia.viewModels;

public interface NotificationSettingView extends ViewModelBase {
    void setNotificationToggle(boolean switcherStatus);
}
