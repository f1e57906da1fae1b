/*
 * Backs the screen for a single notification. The constructor creates four interactors on the
 * shared DataManager, registers each with the base class, and shows the given notification
 * straight away. clickOnTarget loads the notification's target article or thing, stores it in app
 * data, logs a view event and navigates to it. replyToComment posts a reply under a comment. Each
 * success or error callback passes its result or message to the view, and two flags keep target
 * loads and replies from overlapping.
 */
package com.sylatia.presenter.impl;

import com.sylatia.common.ArticleHandle;
import com.sylatia.common.impl.ArticleHandleImpl;
import com.sylatia.data.DataManager;
import com.sylatia.data.NotificationData;
import com.sylatia.data.ThingDetailData;
import com.sylatia.interactor.CommentInteractor;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.NotificationInteractor;
import com.sylatia.interactor.callbacks.OnArticleLoadedListener;
import com.sylatia.interactor.callbacks.OnCommentRepliedListener;
import com.sylatia.interactor.callbacks.OnNotificationLoadedListener;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.CommentInteractorImpl;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.interactor.impl.NotificationInteractorImpl;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.business.Notification;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.NotificationDetailPresenter;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.NotificationDetailsView;

public class NotificationDetailsPresenterImpl extends PresenterImplBase implements NotificationDetailPresenter {

    NotificationDetailsView view;
    Notification notification;

    NotificationInteractor interactor;
    LoadArticleInteractor articleInteractor;
    LoadThingInteractor thingInteractor;
    CommentInteractor commentInteractor;

    /**
     * Set before a target request and cleared in every callback of both target listeners; while it
     * is true, further taps on the target are ignored.
     */
    boolean isObjectLoading = false;
    /**
     * Set when a reply request starts and cleared in each of its three callbacks, so only one
     * reply is in flight at a time.
     */
    boolean isReplying = false;

    NotificationData notificationData;

    public NotificationDetailsPresenterImpl(NotificationDetailsView view, DataManager manager, Notification notification) {
        setDataManager(manager);

        this.view = view;
        this.notification = notification;

        interactor = new NotificationInteractorImpl(getDataManager());
        registerInteractor(interactor);

        articleInteractor = new LoadArticleInteractorImpl(getDataManager());
        registerInteractor(articleInteractor);

        thingInteractor = new LoadThingInteractorImpl(getDataManager());
        registerInteractor(thingInteractor);

        commentInteractor = new CommentInteractorImpl(getDataManager());
        registerInteractor(commentInteractor);

        // Runs last, after the view and notification fields are assigned, so the view shows the
        // notification passed in before any network load.
        refreshViews();
    }

    /**
     * Nulls the NotificationData that NotificationListPresenterImpl stores in app data before it
     * navigates here for comment verbs.
     */
    @Override
    public void clearData() {
        getDataManager().getAppData().setNotificationData(null);
    }

    @Override
    public void refreshViews() {
        this.view.setNotification(notification);
    }

    @Override
    public void loadNotification() {
        // Reloads by the hash of the notification field. The fresh copy goes
        // only to the view; the notification field keeps the old one, so refreshViews shows that
        // again.
        interactor.loadNotification(notification.getHash(), new OnNotificationLoadedListener() {
            @Override
            public void onSuccess(Notification notification) {
                view.setNotification(notification);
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

    @Override
    public void clickOnTarget() {
        // A tap is dropped entirely while a previous target request is pending. No message is
        // shown and nothing is queued.
        if (!isObjectLoading) {

            isObjectLoading = true;

            // The target type is matched by exact string. The article branch turns the id into a
            // string with "" + id, while the thing branch passes it unchanged.
            if (notification.getBindingObject().getTarget().getObjectType().equals("article")) {
                articleInteractor.loadArticle("" + notification.getBindingObject().getTarget().getId(), new OnArticleLoadedListener() {
                    @Override
                    public void onSuccess(Article article) {
                        // The loaded article is handed to the data manager through
                        // ArticleHandleImpl before navigateToArticle, so it is stored before the
                        // view switches screens.
                        ArticleHandle<Article> handle = new ArticleHandleImpl();
                        handle.handleItem(article, getDataManager());
                        //Fabric
                        FabricEvent.logArticleView(FabricEvent.TargetType.Article.toString() + article.getId(),
                                FabricEvent.TargetType.Article.toString() + article.getTitle(),
                                FabricEvent.Source.Notifications.name());

                        view.navigateToArticle();

                        // Cleared only after navigation, so a second tap made during the load is
                        // still ignored.
                        isObjectLoading = false;

                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        view.alertNetworkError(code, message);
                        isObjectLoading = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        view.showAlertMessage(title, errorMessage);
                        isObjectLoading = false;
                    }
                });

            } else if (notification.getBindingObject().getTarget().getObjectType().equals("thing")) {

                thingInteractor.loadThing(notification.getBindingObject().getTarget().getId(), new OnThingLoadedListener() {
                    @Override
                    public void onSuccess(Thing thing) {

                        // The loaded thing is wrapped and written to app data before
                        // navigateToThing is called.
                        ThingDetailData data = new ThingDetailData(thing);
                        getDataManager().getAppData().setThingDetailData(data);

                        //Fabric
                        FabricEvent.logThingView(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                                FabricEvent.TargetType.Thing.toString() + thing.getName(),
                                FabricEvent.Source.Notifications.name());

                        view.navigateToThing();
                        isObjectLoading = false;
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        view.alertNetworkError(code, message);
                        isObjectLoading = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        view.showAlertMessage(title, errorMessage);
                        isObjectLoading = false;
                    }
                });
            }

        }
    }

    @Override
    public void replyToComment(int id, String replies) {

        // The parent id goes into the reply body, and the same id, as a string, is passed to
        // replyToComment as its first argument.
        CommentReply commentReply = new CommentReply(replies);
        commentReply.setParentId(id);

        // A second reply made while one is pending is dropped without any message, even though its
        // CommentReply has already been built.
        if (!isReplying) {
            isReplying = true;
            commentInteractor.replyToComment("" + id, commentReply, new OnCommentRepliedListener() {
                @Override
                public void onSuccess(Comment comment) {
                    isReplying = false;
                    // Success shows only a fixed toast. The notification is not reloaded, so the
                    // view does not receive the new comment.
                    view.showToastMessage("已回复。");
                }

                @Override
                public void onNetworkError(int code, String message) {
                    isReplying = false;
                    view.alertNetworkError(code, message);
                }

                @Override
                public void onError(String title, String errorMessage) {
                    isReplying = false;
                    view.showAlertMessage(title, errorMessage);
                }
            });
        }
    }
}
