/*
 * Its result method is named onTagDetailsSuccess and receives a TagDetailsBatchingData object;
 * failures use CallBackBase.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.TagDetailsBatchingData;

/**
 * Load tag details listener
 */

public interface OnTagDetailsOfAllListener extends CallBackBase {
    void onTagDetailsSuccess(TagDetailsBatchingData data);
}
