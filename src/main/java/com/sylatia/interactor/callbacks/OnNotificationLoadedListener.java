/*
 * Success callback that receives one Notification; failures arrive through the two methods
 * inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Notification;

/**
 * Single notification
 */

public interface OnNotificationLoadedListener extends CallBackBase {
    void onSuccess(Notification notification);
}
