package com.sylatia.presenter;

/**
 * Phone login needs country code, phone number and password. Social login needs type, openId and
 * access token.
 */
public interface LoginPresenter extends PresenterBase {
    void validateCredentials(String countryCode, String phoneNumber, String password);
    void register();
    void forgetPassword();
    void weiboLogin();
    void wechatLogin();
    void attemptSocialLogin(String socialType, String openId, String accessToken);
    void refreshToken();
}
