/*
 * Last registration step: the view holds and returns nickname and password, shows the avatar and
 * reports format or upload errors.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Image;

public interface RegisterStep3View extends ViewModelBase {

    void completeRegister();

    void selectAvatar();

    /**
     * The nickname passed in is a default that getNickName may later return edited.
     */
    void setNickName(String defaultNickName);

    void setAvatar(Image avatar);

    String getPassword();

    String getNickName();

    void setPassword(String password);

    void setPasswordFormatError();

    void setAvatarUploadError(String error);
}
