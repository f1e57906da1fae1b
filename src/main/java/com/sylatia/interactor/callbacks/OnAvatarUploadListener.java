/*
 * Success callback that receives an Image; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Image;

/**
 * Update avatar
 */

public interface OnAvatarUploadListener extends CallBackBase {
    void onSuccess(Image image);
}
