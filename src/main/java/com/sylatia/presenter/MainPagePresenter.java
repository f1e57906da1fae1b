package com.sylatia.presenter;

/**
 * presenter of main page
 */
public interface MainPagePresenter extends PresenterBase {
    /**
     * present article list
     */
    void showListTab();

    /**
     * present things list
     */
    void showThingsTab();

    /**
     * present personal page
     */
    void showMeTab();

    /**
     * load/refresh main page configuration.
     */
    void loadConfiguration();

    /**
     * Load/refresh notification stats
     */
    void loadNotificationStats();

    /**
     * Check the app version
     */
    void checkVersion();
}
