package com.sylatia.presenter;

import com.sylatia.model.business.Notification;

/**
 * The notification click passes both the list position and the Notification object.
 */
public interface NotificationListPresenter extends PresenterBase {

    void loadMoreNotification();

    void clickOnNotification(int position, Notification notification);

    void markAllRead();

    void refreshNotification(Notification notification);

    void refresh();


}
