/*
 * Contract that opens a list of images at a starting position.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.ImageBean;

import java.util.List;

public interface ReviewImageShowView {
    void showReviewBigImg(List<ImageBean> images, int position);
}
