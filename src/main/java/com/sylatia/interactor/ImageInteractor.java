/*
 * Uploads the image at the given path String and delivers the resulting Image to the listener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.model.business.Image;

public interface ImageInteractor extends InteractorBase {
    void uploadImage(final String imagePath, OnBaseSuccessListener<Image> listener);
}
