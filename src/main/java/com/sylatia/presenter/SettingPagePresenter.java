/*
 * Declares one handler per settings entry, from notifications and cache clearing to logout,
 * sharing and version checking, plus a view refresh.
 */
package com.sylatia.presenter;

public interface SettingPagePresenter extends PresenterBase {

    void clickOnNotification();

    void clickOnAbout();

    void clickOnClearCache();

    void clickOnFeedbacks();

    void clickOnRateUs();

    void clickOnLogout();

    void refreshView();

    void clickOnShareApp();

    void clickOnCheckVersion();
}
