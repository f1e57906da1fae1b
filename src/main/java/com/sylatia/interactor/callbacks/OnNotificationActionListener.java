/*
 * Success callback that receives a NotificationActionResponse; failures arrive through the two
 * methods inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.NotificationActionResponse;

/**
 * Call back of notification actions
 */

public interface OnNotificationActionListener extends CallBackBase {
    void onSuccess(NotificationActionResponse actionResponse);
}
