package com.sylatia.presenter;

/**
 * replyToComment is keyed by the notification id, not by a comment.
 */
public interface NotificationDetailPresenter extends PresenterBase {

    void loadNotification();

    void replyToComment(int notificationId, String content);

    void clickOnTarget();


}
