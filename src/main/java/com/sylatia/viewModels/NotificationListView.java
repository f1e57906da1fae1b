/*
 * Notification list contract that clears or appends notifications, marks all or one as read,
 * refreshes a single item and reports a failed load-more.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Notification;

import java.util.List;

public interface NotificationListView extends ViewModelBase {

    void clearNotifications();
    void addNotificationList(List<Notification> notifications);

    void navigateToNotificationDetail(Notification notification);

    void setHasMoreNotification(boolean hasMoreNotification);

    /**
     * The message comes as a plain string.
     */
    void notificationMsg(String msg);

    void setAllRead();

    /**
     * One item is marked read by its list position, not by the Notification itself.
     */
    void setAsRead(int position);

    void navigateToArticleDetail();

    void navigateToReviewDetail();

    void navigateToThingDetail();

    /**
     * A single Notification can be redrawn without clearing the list.
     */
    void refreshNotification(Notification notification);

    void loadMoreFailed();
}
