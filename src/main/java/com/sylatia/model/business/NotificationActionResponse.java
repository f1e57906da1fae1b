/*
 * Response model carrying an isMarked flag and an unreadNotificationCount, both read from JSON by
 * Gson.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

public class NotificationActionResponse extends RequestBaseObject {
    /**
     * Gson fills fields by their SerializedName keys, so the setIsMarked name plays no part in
     * parsing. A missing key leaves false or 0.
     */
    @SerializedName("isMarked")
    boolean isMarked;

    @SerializedName("unreadNotificationCount")
    int unreadNotificationCount;

    public boolean isMarked() {
        return isMarked;
    }

    public void setIsMarked(boolean isMarked) {
        this.isMarked = isMarked;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }
}
