/*
 * Settings contract that shows cache size, version and login state, shares a Configuration, shows
 * an update dialog and opens sub-pages.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.business.Configuration;

public interface SettingView extends ViewModelBase {
    void navigateToNotificationSetting();
    void navigateToFeedback();
    void navigateToAboutUs();
    void navigateToShare(Configuration configuration);

    /**
     * The cache size is passed as an int, with no unit fixed by this interface.
     */
    void setCacheSize(int cacheSize);

    void setVersion(String version);

    /**
     * A separate call for logging out social accounts.
     */
    void logoutSocialAccount();

    void showVersionDialog(ApkInfo apkInfo);

    void setIsLoggedIn(boolean isLoggedIn);
}
