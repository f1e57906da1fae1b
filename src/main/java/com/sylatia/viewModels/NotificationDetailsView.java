/*
 * Notification detail contract: set a Notification, open thing or article, show or hide the reply
 * bar.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Notification;

public interface NotificationDetailsView extends ViewModelBase {
    void setNotification(Notification notification);
    void navigateToThing();
    void navigateToArticle();
    void showReplyBar();
    void hideReplyBar();
}
