/*
 * Login page contract: the implementer hands back the typed user name and password and shows
 * per-field errors.
 */
package com.sylatia.viewModels;

public interface LoginView extends ViewModelBase {
    void navigateToRegister();
    void navigateToForgetPassword();
    void navigateToBindPhoneNumber();
    void navigateToHome();

    void showWeiboLogin();
    void showWechatLogin();
    /**
     * These two getters return the values the view currently holds, so a caller reads input from
     * the view.
     */
    String getUserName();
    String getPassword();

    void setUserNameError();
    void setPasswordError();

    /**
     * clearError has no field argument, unlike the two per-field setters above.
     */
    void clearError();
    void setUserNameText(String text);
    void setPasswordText(String text);
}
