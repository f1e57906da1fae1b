package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnAvatarUploadListener;
import com.sylatia.interactor.callbacks.OnInfoCompletedListener;
import com.sylatia.model.business.Image;

/**
 * Registration steps after sign-up: avatar upload, then profile completion.
 */
public interface RegisterInteractor extends InteractorBase {
    /**
     * Takes a local file path.
     */
    void uploadAvatar(final String imagePath, final OnAvatarUploadListener listener);

    /**
     * Takes the avatar as an Image, not a path, and every other field as a String: nickname,
     * password, phone number and SMS captcha.
     */
    void completeInfo(Image avatar, String nickName, String password, String phoneNumber, String smsCaptcha, final OnInfoCompletedListener onInfoCompletedListener);
}
