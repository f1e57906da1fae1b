/*
 * Success callback that receives a Pagination object together with a list of Notification entries,
 * while failures arrive through CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Notification;
import com.sylatia.model.meta.Pagination;

import java.util.List;

/**
 * Pagination of Notification List
 */

public interface OnNotificationListLoadedListener extends CallBackBase {
    void onSuccess(Pagination pagination, List<Notification> list);
}
