/*
 * Declares the last registration step: picking and uploading an avatar by path, then completing
 * with the avatar image, nickname and password.
 */
package com.sylatia.presenter;

import com.sylatia.model.business.Image;

public interface RegisterStep3Presenter extends PresenterBase {

    void clickOnUploadAvatarButton();

    void uploadAvatar(String path);

    void completeRegistration(Image avatar, String nickName, String password);

}
