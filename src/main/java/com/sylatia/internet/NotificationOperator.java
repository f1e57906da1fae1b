/*
 * Reads notifications (the list, one entry by its hash, and the statistics) and marks them read,
 * decoding every reply into a ResponseObject of the matching model. Reads are GETs under
 * "/notifications". Both mark actions go through the private PUT helper with an empty body. No
 * state is kept besides the server passed in.
 */
package com.sylatia.internet;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.Notification;
import com.sylatia.model.business.NotificationActionResponse;
import com.sylatia.model.business.NotificationArray;
import com.sylatia.model.business.NotificationStats;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class NotificationOperator extends ServerObjectOperatorBase {
    public NotificationOperator(ServerAdapter server) {
        super(server);
    }

    public ResponseObject<NotificationArray> getNotificationArray()
            throws RequestFailException {
        InternetResponse ret = getServer().getObject("/notifications");
        return GsonUtil.<ResponseObject<NotificationArray>>getGsonObject().
                fromJson(ret.getResponseString(),
                        new TypeToken<ResponseObject<NotificationArray>>() {
                        }.getType());
    }

    public ResponseObject<Notification> getNotification(String notificationHash)
            throws RequestFailException {
        // The hash is appended as the last path segment as given, so hash "ab12" gives
        // "/notifications/ab12".
        InternetResponse ret = getServer().getObject("/notifications/"+notificationHash);
        return GsonUtil.<ResponseObject<Notification>>getGsonObject().
                fromJson(ret.getResponseString(),
                        new TypeToken<ResponseObject<Notification>>() {
                        }.getType());
    }

    public ResponseObject<NotificationStats> getNotificationStats()
            throws RequestFailException {
        InternetResponse ret = getServer().getObject("/notifications/stats");
        return GsonUtil.<ResponseObject<NotificationStats>>getGsonObject().
                fromJson(ret.getResponseString(),
                        new TypeToken<ResponseObject<NotificationStats>>() {
                        }.getType());
    }


    /**
     * Sends PUT with an empty body to the action path and decodes the reply as a
     * NotificationActionResponse; both mark methods share it.
     */
    private ResponseObject<NotificationActionResponse> putAction(String url) throws RequestFailException {
        InternetResponse ret = getServer().putObject(url, "");
        return GsonUtil.<ResponseObject<NotificationActionResponse>>getGsonObject().fromJson(
                ret.getResponseString(),
                new TypeToken<ResponseObject<NotificationActionResponse>>() {}.getType());
    }

    /**
     * Marks one notification by hash under its own actions path.
     */
    public ResponseObject<NotificationActionResponse> markAsRead(String hash) throws RequestFailException {
        return putAction("/notifications/" + hash + "/actions/mark-as-read" );
    }

    /**
     * Uses a collection-level action path with no hash, sent as a single request.
     */
    public ResponseObject<NotificationActionResponse> markAllAsRead() throws RequestFailException {
        return putAction("/notifications/actions/mark-all-as-read" );
    }
}
