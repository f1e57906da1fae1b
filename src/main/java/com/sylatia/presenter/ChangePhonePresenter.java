/*
 * Adds a phone change, which takes the phone and the SMS captcha, to the captcha contract.
 */
package com.sylatia.presenter;

public interface ChangePhonePresenter extends PresenterBase,SmsCaptchaViewPresenter{
    /**
     * 修改手机按钮点击
     */
    void changePhone(String phone,String smsCaptcha);
}
