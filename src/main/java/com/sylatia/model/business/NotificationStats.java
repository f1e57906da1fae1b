/*
 * Response model holding the unread count from the JSON "unread" key. An absent key leaves it at
 * 0.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class NotificationStats extends RequestBaseObject {

    @SerializedName("unread")
    int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
