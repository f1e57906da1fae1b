/*
 * Success callback that receives a NotificationStats object; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.NotificationStats;

/**
 * Notification Stats
 */

public interface OnNotificationStatsLoadedListener extends CallBackBase {
    void onSuccess(NotificationStats stats);
}
