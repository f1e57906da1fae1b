/*
 * Success callback that receives a CollectionBatchingData object; failures arrive through the
 * inherited CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.CollectionBatchingData;

/**
 * Load collection batch
 */

public interface OnLoadCollectionBatchingListener extends CallBackBase {
    void onSuccess(CollectionBatchingData data);
}
