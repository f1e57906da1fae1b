/*
 * Loads the user and declares one no-argument click handler per button or tab. They cover login,
 * editing, notifications, settings, content tabs, account binding, follows, password and personal
 * data.
 */
package com.sylatia.presenter;

public interface MainPageMePresenter extends PresenterBase {

    void loadUser();

    void clickLoginButton();

    void clickEditButton();

    void clickNotificationButton();

    void clickSettingButton();

    void clickArticleTab();

    void clickOwnReviewTab();

    void clickThingsTab();

    void clickOwnThingsTab();

    void clickOnAccountBind();

    void clickOnFriendNews();

    void clickOnAttention();

    void clickOnFans();

    void clickOnChangePassword();

    void clickOnPersonalData();


}
