/*
 * Takes the new password and its confirmation, with no old password or captcha.
 */
package com.sylatia.presenter;

public interface ForgetPasswordPage2Presenter extends PresenterBase{
    void changePassword(String newPassword,String confirmNewPassword);
}
