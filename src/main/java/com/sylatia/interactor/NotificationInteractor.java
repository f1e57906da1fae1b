/*
 * Reads notification stats, a paged list and single notifications, and marks them read. Single
 * notifications are keyed by a String hash, not an id. Each call returns void and uses its own
 * listener type, except that both mark methods share OnNotificationActionListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnNotificationActionListener;
import com.sylatia.interactor.callbacks.OnNotificationListLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationStatsLoadedListener;
import com.sylatia.model.meta.Pagination;

public interface NotificationInteractor extends InteractorBase {
    void loadNotificationStats(OnNotificationStatsLoadedListener listener);

    void loadNotificationList(Pagination pagination, OnNotificationListLoadedListener listener);

    void loadNotification(String hash, OnNotificationLoadedListener listener);

    /**
     * Marks a single notification read. markAllRead takes no hash.
     */
    void markAsRead(String hash, OnNotificationActionListener listener);

    void markAllRead(OnNotificationActionListener listener);
}
