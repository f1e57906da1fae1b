package com.sylatia.presenter;

/**
 * Binding takes the social type, openId and token together. Each provider has its own unbind
 * method, each with no arguments.
 */
public interface AccountBindPresenter extends PresenterBase {

    /**
     * 第三方绑定按钮点击
     * @param socialType
     * @param openId
     * @param accessToken
     */
    void bindSocial(String socialType, String openId, String accessToken);
    /**
     * 解绑微信按钮点击
     */
    void unbindWechat();

    /**
     * 解绑微博按钮点击
     */
    void unbindWebo();

}
