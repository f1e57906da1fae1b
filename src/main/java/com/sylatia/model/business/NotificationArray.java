/*
 * Wraps the notifications array of a paged response; the paging data comes from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of notifications.
 */
public class NotificationArray extends ResponseArrayBase {
    @SerializedName("notifications")
    List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
