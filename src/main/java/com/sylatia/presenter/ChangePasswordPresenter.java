/*
 * Takes the old password, the new password and its confirmation as strings in one call.
 */
package com.sylatia.presenter;

public interface ChangePasswordPresenter extends PresenterBase{
    /**
     * 更改密码按钮点击
     */
    void changePassword(String oldPassword,String newPassword,String confirmPassword);
}
