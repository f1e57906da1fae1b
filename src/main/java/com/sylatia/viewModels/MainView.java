/*
 * Main shell contract that switches between the main, things and me pages and shows an update
 * dialog.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.ApkInfo;

/**
 * For communication with main page activity
 */
public interface MainView extends ViewModelBase {
    void showMainPage();
    void showThingsPage();
    void showMePage();
    void navigateToThing();
    void navigateToArticle();

    /**
     * The update dialog takes an ApkInfo for the version to show.
     */
    void showVersionDialog(ApkInfo apkInfo);

    /**
     * Sets the notification number as an int.
     */
    void setNitificationNum(int num);
}
