/*
 * Handles the settings screen by turning each click into a view navigation or a change to shared
 * data. A configuration interactor supplies what sharing needs and an APK-info interactor answers
 * version checks; both are registered with the base class in the constructor. The Picasso cache
 * size and the login state come from the shared DataManager, and logout clears that same shared
 * state before saving it.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ApkInfoInteractor;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.impl.ApkInfoInteractorImpl;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.business.Configuration;
import com.sylatia.presenter.SettingPagePresenter;
import com.sylatia.viewModels.SettingView;

public class SettingPagePresenterImpl extends PresenterImplBase implements SettingPagePresenter {
    private SettingView view;
    ConfigurationInteractor interactor;
    private ApkInfoInteractor apkInfoInteractor;

    public SettingPagePresenterImpl(SettingView settingPageView, DataManager dataManager) {
        this.view = settingPageView;
        this.setDataManager(dataManager);
        // Login state is pushed to the view once, at construction; later changes are not reflected
        // through this call.
        settingPageView.setIsLoggedIn(this.getDataManager().getAppData().isLoggedIn());
        interactor = new ConfigurationInteractorImpl(getDataManager());
        this.registerInteractor(interactor);
        this.apkInfoInteractor = new ApkInfoInteractorImpl(getDataManager());
        this.registerInteractor(apkInfoInteractor);
    }

    @Override
    public void clickOnNotification() {
        view.navigateToNotificationSetting();
    }

    @Override
    public void clickOnClearCache() {
        // The size is read after clearing, so the view shows what remains in the cache.
        getDataManager().getPicassoCache().clear();
        view.setCacheSize(getDataManager().getPicassoCache().size());
    }

    @Override
    public void clickOnAbout() {
        view.navigateToAboutUs();
    }

    @Override
    public void clickOnCheckVersion() {

        // Only a successful check reaches the view, as a version dialog; both failure callbacks
        // show nothing.
        apkInfoInteractor.checkNewest(new OnBaseSuccessListener<ApkInfo>() {

            @Override
            public void onSuccess(ApkInfo apkInfo) {
                view.showVersionDialog(apkInfo);
            }

            @Override
            public void onNetworkError(int code, String message) {

            }

            @Override
            public void onError(String title, String errorMessage) {

            }
        });
    }

    /**
     * Set while a configuration request is pending so repeated share taps start no second request;
     * every callback branch resets it, and if none ran, later share taps would be ignored.
     */
    boolean isLoading = false;

    @Override
    public void clickOnShareApp() {
        if (!isLoading) {
            isLoading = true;
            interactor.loadConfiguration(new OnConfigurationLoadedListener() {
                @Override
                public void onSuccess(Configuration configuration) {
                    // Navigation uses the freshly loaded configuration, so sharing starts only
                    // once the request completes.
                    view.navigateToShare(configuration);
                    isLoading = false;
                }

                @Override
                public void onNetworkError(int code, String message) {
                    view.alertNetworkError(code, message);
                    isLoading = false;
                }

                @Override
                public void onError(String title, String errorMessage) {
                    view.showAlertMessage(title, errorMessage);
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void clickOnRateUs() {

    }

    @Override
    public void clickOnFeedbacks() {
        view.navigateToFeedback();
    }

    @Override
    public void clickOnLogout() {
        // Clears the user, credentials and server token in the shared AppData, then saveData runs
        // before the view closes, so the cleared state is saved first.
        getDataManager().getAppData().setCurrentUser(null);
        getDataManager().getAppData().getCredential().setPassword("");
        getDataManager().getAppData().getCredential().setUsername("");
        getDataManager().getAppData().getServerAdapter().setCurrentToken(null);
        view.logoutSocialAccount();
        saveData();
        view.finishThisView();
    }

    @Override
    public void refreshView() {
        view.setCacheSize(getDataManager().getPicassoCache().size());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        // Delegates to refreshView, whose only work is to push the current cache size to the view.
        refreshView();
    }
}
