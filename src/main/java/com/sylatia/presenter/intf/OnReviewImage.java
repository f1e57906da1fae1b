/*
 * Callback for a tap on a review image, given the whole image list and the tapped index.
 */
package com.sylatia.presenter.intf;

import com.sylatia.model.business.ImageBean;

import java.util.List;

public interface OnReviewImage {
    void clickOnReviewImage(List<ImageBean> imgs, int pos);
}
