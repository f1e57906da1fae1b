/*
 * Drives a paged notification list. refresh clears the list and restarts paging, and
 * loadMoreNotification fetches the next page using the stored Pagination, guarded by isLoading.
 * clickOnNotification first marks an unread item as read on the server, then routes by the
 * notification's verb. Some verbs store data in app data and navigate to an article, thing, review
 * or notification detail screen; others only show a message. refreshNotification and markAllRead
 * reload one item or change the read state of all items.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.NotificationData;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.NotificationInteractor;
import com.sylatia.interactor.callbacks.OnNotificationActionListener;
import com.sylatia.interactor.callbacks.OnNotificationListLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationLoadedListener;
import com.sylatia.interactor.impl.NotificationInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Notification;
import com.sylatia.model.business.NotificationActionResponse;
import com.sylatia.model.meta.Pagination;
import com.sylatia.presenter.NotificationListPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.NotificationListView;

import java.util.List;

public class NotificationListPresenterImpl extends PresenterImplBase implements NotificationListPresenter {

    /**
     * Holds the pagination from the last successful page. It is null after refresh, and it is
     * passed to the interactor unchanged on the next load.
     */
    Pagination pagination;
    boolean isLoading = false;

    private NotificationListView view;
    NotificationInteractor interactor;

    public NotificationListPresenterImpl(NotificationListView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);

        interactor = new NotificationInteractorImpl(getDataManager());
        registerInteractor(interactor);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // A view refresh always reloads from scratch rather than redrawing the rows already
        // loaded.
        refresh();
    }

    @Override
    public void loadMoreNotification() {

        // A call made during a pending load only ends the view's refresh indicator; no second
        // request is started.
        if (isLoading) {
            view.refreshComplete();
        } else {
            isLoading = true;
            interactor.loadNotificationList(pagination, new OnNotificationListLoadedListener() {
                @Override
                public void onSuccess(Pagination pag, List<Notification> notifications) {
                    view.addNotificationList(notifications);
                    // Stored before the has-more check. A null pagination tells the view there is
                    // nothing more to load.
                    pagination = pag;
                    if (pag == null) {
                        view.setHasMoreNotification(false);
                    } else {
                        view.setHasMoreNotification(pag.hasNext());
                    }
                    isLoading = false;
                    view.refreshComplete();
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoading = false;
                    // Failure leaves pagination as it was, so the next loadMoreNotification asks
                    // for the same page again.
                    view.loadMoreFailed();
                    view.refreshComplete();
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoading = false;
                    view.loadMoreFailed();
                    view.refreshComplete();
                }
            });
        }
    }

    @Override
    public void refresh() {
        // Order matters: the pagination is reset and the view emptied before the load, so the
        // first page is not appended after stale rows.
        pagination = null;
        view.clearNotifications();
        loadMoreNotification();
    }

    @Override
    public void refreshNotification(final Notification notification) {
        interactor.loadNotification(notification.getHash(), new OnNotificationLoadedListener() {
            @Override
            public void onSuccess(Notification n) {
                // The freshly loaded copy goes to the view to replace the row; the list presenter
                // keeps no notification state of its own.
                view.refreshNotification(n);
            }

            @Override
            public void onNetworkError(int code, String message) {
                view.alertNetworkError(code, message);
            }

            @Override
            public void onError(String title, String errorMessage) {
                view.showAlertMessage(title, errorMessage);
            }
        });
    }

    /**
     * Routes by substring checks on the verb, in order. For example, a verb such as "post_comment"
     * matches "post" first and only gets the message, never the comment branch. Verbs containing
     * "like" but none of the three exact like verbs, and verbs matching no branch, do nothing.
     */
    private void setNotificationForDetail(Notification notification) {
        String verb = notification.getVerb();
        if (verb.contains("topic") || verb.contains("post") || verb.contains("category_wiki")) {
            view.notificationMsg("当前版本暂不支持此类型，敬请期待");
        } else if (verb.contains("like")) {
            if (TextUtils.equals(verb, "like_article")) {
                Article article = new Article(notification.getBindingObject().getId());

                // Existing article data is reset before the new article, built from the binding
                // object's id alone, is handed over. The logged title comes from that id-only
                // object.
                getDataManager().getAppData().resetArticleData();

                ArticleHandle<Article> handle = new ArticleHandleImpl();
                handle.handleItem(article, getDataManager());

                //Fabric
                FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                        FabricEvent.TargetType.Article.toString() + article.getTitle(),
                        FabricEvent.Source.Notifications.name());

                view.navigateToArticleDetail();

            } else if (TextUtils.equals(verb, "like_thing")) {
                // Integer.valueOf throws NumberFormatException if the binding id is not a decimal
                // number.
                ThingDetailData thingDetailData = new ThingDetailData(Integer.valueOf(notification.getBindingObject().getId()));
                getDataManager().getAppData().setThingDetailData(thingDetailData);
                view.navigateToThingDetail();

            } else if (TextUtils.equals(verb, "like_review")) {
                int reviewId = Integer.valueOf(notification.getBindingObject().getId());
                // The stored Reviews object is cleared, so that only the review id is left in app
                // data.
                getDataManager().getAppData().setReviews(null);
                getDataManager().getAppData().setReviewId(reviewId);
                view.navigateToReviewDetail();
            }
        } else if (verb.contains("comment")) {
            // The notification is stored in app data for the detail screen.
            // NotificationDetailsPresenterImpl.clearData later nulls it.
            NotificationData notificationData = new NotificationData(notification);
            getDataManager().getAppData().setNotificationData(notificationData);
            view.navigateToNotificationDetail(notification);
        }
    }

    @Override
    public void clickOnNotification(final int position, final Notification notification) {
        // Read items navigate at once. Unread ones navigate only after markAsRead succeeds; on a
        // network or other error the row stays unread and no navigation happens.
        if (notification.isRead()) {
            setNotificationForDetail(notification);
        } else {
            interactor.markAsRead(notification.getHash(), new OnNotificationActionListener() {
                @Override
                public void onSuccess(NotificationActionResponse response) {
                    view.setAsRead(position);
                    setNotificationForDetail(notification);
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                }
            });
        }
    }

    @Override
    public void markAllRead() {
        interactor.markAllRead(new OnNotificationActionListener() {
            @Override
            public void onSuccess(NotificationActionResponse response) {
                // The view marks all rows read only after the server confirms.
                view.setAllRead();
            }

            @Override
            public void onNetworkError(int code, String message) {
                view.alertNetworkError(code, message);
            }

            @Override
            public void onError(String title, String errorMessage) {
                view.showAlertMessage(title, errorMessage);
            }
        });
    }


}
