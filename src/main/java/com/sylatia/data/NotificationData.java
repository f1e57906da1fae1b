/*
 * Carries one notification, fixed at construction, from the screen that opens it to the details
 * screen.
 */
package com.sylatia.data;

import com.sylatia.model.business.Notification;

/**
 * The notification the details screen shows.
 */
public class NotificationData {
    private Notification notification;

    public NotificationData(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
