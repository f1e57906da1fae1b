/*
 * Wraps the server's notification calls: a paged list, a single notification by hash, overall
 * stats, and marking one or all as read. Every method builds a RequestAsyncTask whose doRequest
 * reads the ServerAdapter from the DataManager's app data. It then calls the notification
 * operator, or the URL request operator for later list pages. Each onSuccess hands the result to
 * the matching listener, and runAsyncTask starts each task.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.NotificationInteractor;
import com.sylatia.interactor.callbacks.OnNotificationActionListener;
import com.sylatia.interactor.callbacks.OnNotificationListLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationStatsLoadedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Notification;
import com.sylatia.model.business.NotificationActionResponse;
import com.sylatia.model.business.NotificationArray;
import com.sylatia.model.business.NotificationStats;
import com.sylatia.model.meta.Pagination;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class NotificationInteractorImpl extends InteractorImplBase implements NotificationInteractor {

    public NotificationInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadNotificationList(final Pagination pagination, final OnNotificationListLoadedListener listener) {
        // A request is made only for the first load (null pagination) or when hasNext() reports
        // another page. Past the last page the method returns without starting a task, so the
        // listener gets no callback at all.
        if (pagination == null || pagination.hasNext()) {
            RequestAsyncTask<NotificationArray> requestAsyncTask = new RequestAsyncTask<NotificationArray>(listener) {

                @Override
                protected ResponseObject<NotificationArray> doRequest() throws RequestFailException {
                    ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                    // Later pages follow the next link from the previous response rather than a
                    // page number. The URL request operator fetches
                    // pagination.getLinks().getNext(), its result is turned into a string, and
                    // Gson parses it with a TypeToken so the generic
                    // ResponseObject<NotificationArray> type survives erasure.
                    return (pagination == null ? serverAdapter.getNotificationOperator().getNotificationArray() : GsonUtil.getGsonObject().fromJson(serverAdapter.getURLRequestOperator().getObject(pagination.getLinks().getNext()).toString(),
                            new TypeToken<ResponseObject<NotificationArray>>() {
                            }.getType()));
                }

                @Override
                protected void onSuccess(NotificationArray object) {
                    // The listener gets the new pagination; passing it back on the next call
                    // supplies both the hasNext() check and the next link.
                    listener.onSuccess(object.getMeta().getPagination(), object.getNotifications());
                }

            };
            runAsyncTask(requestAsyncTask);
        }
    }

    @Override
    public void loadNotification(String hash, final OnNotificationLoadedListener listener) {
        RequestAsyncTask<Notification> requestAsyncTask = new RequestAsyncTask<Notification>(listener) {

            @Override
            protected ResponseObject<Notification> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                return serverAdapter.getNotificationOperator().getNotification(hash);
            }

            @Override
            protected void onSuccess(Notification object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void loadNotificationStats(final OnNotificationStatsLoadedListener listener) {
        RequestAsyncTask<NotificationStats> requestAsyncTask = new RequestAsyncTask<NotificationStats>(listener) {

            @Override
            protected ResponseObject<NotificationStats> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Stats come from one request with no arguments and are passed to the listener
                // unchanged.
                return serverAdapter.getNotificationOperator().getNotificationStats();
            }

            @Override
            protected void onSuccess(NotificationStats object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void markAsRead(String notificationHash, final OnNotificationActionListener listener) {
        RequestAsyncTask<NotificationActionResponse> responseRequestAsyncTask = new RequestAsyncTask<NotificationActionResponse>(listener) {

            @Override
            protected ResponseObject<NotificationActionResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Sends a single notification hash; the server's NotificationActionResponse is
                // forwarded as is to the listener.
                return serverAdapter.getNotificationOperator().markAsRead(notificationHash);
            }

            @Override
            protected void onSuccess(NotificationActionResponse object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(responseRequestAsyncTask);
    }

    @Override
    public void markAllRead(final OnNotificationActionListener listener) {
        RequestAsyncTask<NotificationActionResponse> responseRequestAsyncTask = new RequestAsyncTask<NotificationActionResponse>(listener) {

            @Override
            protected ResponseObject<NotificationActionResponse> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
                // Same flow as markAsRead, but without a hash: one request covers all
                // notifications and reports through the same listener type.
                return serverAdapter.getNotificationOperator().markAllAsRead();
            }

            @Override
            protected void onSuccess(NotificationActionResponse object) {
                listener.onSuccess(object);
            }

        };
        runAsyncTask(responseRequestAsyncTask);
    }

}
