/*
 * Controls the main tabbed screen. Tab methods forward straight to the MainView, and the other
 * methods start background requests through interactors that are built on the shared DataManager
 * and registered with the base presenter. loadNotificationStats fetches the unread count only for
 * a logged-in user and only when no earlier request is pending, and refreshViews reuses it.
 * checkVersion and loadConfiguration ignore failures: the first hands the fetched ApkInfo to the
 * view, and the second stores the Configuration in the ConfigurationUtil singleton.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ApkInfoInteractor;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.LoadArticleInteractor;
import com.sylatia.interactor.LoadThingInteractor;
import com.sylatia.interactor.NotificationInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.callbacks.OnNotificationStatsLoadedListener;
import com.sylatia.interactor.impl.ApkInfoInteractorImpl;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.interactor.impl.LoadArticleInteractorImpl;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.interactor.impl.NotificationInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.NotificationStats;
import com.sylatia.model.meta.ConfigurationUtil;
import com.sylatia.presenter.MainPagePresenter;
import com.sylatia.viewModels.MainView;

public class MainPagePresenterImpl extends PresenterImplBase implements MainPagePresenter {

    private LoadArticleInteractor loadArticleInteractor;
    private LoadThingInteractor thingInteractor;
    private NotificationInteractor notificationInteractor;
    private ReviewsInteractor reviewsInteractor;
    private ApkInfoInteractor apkInfoInteractor;
    private ConfigurationInteractor configurationInteractor;

    /**
     * Set when a stats request starts and cleared in each of its callbacks, so repeated refreshes
     * while one is pending send no new request.
     */
    private boolean isLoadingNotificationStats = false;
    private MainView view;

    public MainPagePresenterImpl(MainView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        loadArticleInteractor = new LoadArticleInteractorImpl(dataManager);
        thingInteractor = new LoadThingInteractorImpl(dataManager);
        notificationInteractor = new NotificationInteractorImpl(dataManager);
        reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        apkInfoInteractor = new ApkInfoInteractorImpl(dataManager);
        // Every interactor created here is passed to registerInteractor, including the
        // configuration interactor below.
        registerInteractor(loadArticleInteractor);
        registerInteractor(thingInteractor);
        registerInteractor(notificationInteractor);
        registerInteractor(reviewsInteractor);
        registerInteractor(apkInfoInteractor);

        configurationInteractor = new ConfigurationInteractorImpl(dataManager);
        registerInteractor(configurationInteractor);
    }


    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        loadNotificationStats();
    }

    @Override
    public void showListTab() {
        view.showMainPage();
    }

    @Override
    public void showThingsTab() {
        view.showThingsPage();
    }

    @Override
    public void showMeTab() {
        view.showMePage();
    }

    @Override
    public void loadNotificationStats() {
        // Logged-out users get no request and no refreshComplete call, so the view is left as it
        // was.
        if (getDataManager().getAppData().isLoggedIn()) {
            if (isLoadingNotificationStats == false) {
                isLoadingNotificationStats = true;
                notificationInteractor.loadNotificationStats(new OnNotificationStatsLoadedListener() {
                    @Override
                    public void onSuccess(NotificationStats notificationStats) {
                        isLoadingNotificationStats = false;
                        // The flag is cleared before the view updates, so a call the view makes in
                        // response can start a new request.
                        view.setNitificationNum(notificationStats.getUnread());
                        view.refreshComplete();
                    }
                    @Override
                    public void onNetworkError(int errNo, String errorMessage) {
                        // Failures keep the previous unread count on screen and only end the
                        // view's refresh state.
                        isLoadingNotificationStats = false;
                        view.refreshComplete();
                    }
                    @Override
                    public void onError(String title, String errorMessage) {
                        isLoadingNotificationStats = false;
                        view.refreshComplete();
                    }
                });
            }
        }
    }

    @Override
    public void checkVersion() {
        apkInfoInteractor.checkNewest(new OnBaseSuccessListener<ApkInfo>() {
            @Override
            public void onSuccess(ApkInfo apkInfo) {
                // The presenter does no version comparison; any ApkInfo returned goes to the
                // dialog.
                view.showVersionDialog(apkInfo);
            }

            // Version check failures are silent, with no alert and no retry.
            @Override
            public void onNetworkError(int errNo, String errorMessage) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });

    }

    @Override
    public void loadConfiguration() {
        configurationInteractor.loadConfiguration(new OnConfigurationLoadedListener() {
            @Override
            public void onSuccess(Configuration configuration) {
                // Stored globally rather than on the view, so later readers of ConfigurationUtil
                // see it. On failure, any previous configuration stays in place.
                ConfigurationUtil.getInstance().setConfiguration(configuration);
            }

            @Override
            public void onNetworkError(int errNo, String errorMessage) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });

    }
}
