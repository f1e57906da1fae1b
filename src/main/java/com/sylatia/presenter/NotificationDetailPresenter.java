package com.sylatia.presenter;

/**
 * replyToComment is keyed by the comment id, not by a Comment object.
 */
public interface NotificationDetailPresenter extends PresenterBase {

    void loadNotification();

    void replyToComment(int commentId, String content);

    void clickOnTarget();


}
