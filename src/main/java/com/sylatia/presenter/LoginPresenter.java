package com.sylatia.presenter;

/**
 * Phone login needs phone, password and captcha. Social login needs type, openId and access token.
 */
public interface LoginPresenter extends PresenterBase {
    void validateCredentials(String phone, String password, String captcha);
    void register();
    void forgetPassword();
    void weiboLogin();
    void wechatLogin();
    void attemptSocialLogin(String socialType, String openId, String accessToken);
    void refreshToken();
}
