/*
 * Success callback that receives one Collection; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Collection;

/**
 * Single collection
 */

public interface OnCollectionLoadedListener extends CallBackBase {
    void onSuccess(Collection collection);
}
