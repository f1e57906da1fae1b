/*
 * Success callback that receives a CategoryBatchingData object; failures arrive through the
 * inherited CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.CategoryBatchingData;

/**
 * Category batches
 */

public interface OnMainCategoryListener extends CallBackBase {
    void onSuccess(CategoryBatchingData data);
}
