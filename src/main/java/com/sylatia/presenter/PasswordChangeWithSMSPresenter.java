/*
 * Adds a password change from the phone, the SMS captcha and the new password to the captcha
 * contract.
 */
package com.sylatia.presenter;

public interface PasswordChangeWithSMSPresenter extends PresenterBase,SmsCaptchaViewPresenter {
    /**
     * 修改密码按钮被点击
     */
    void changePassword(String phone, String smsCaptcha, String newPassword);
}
