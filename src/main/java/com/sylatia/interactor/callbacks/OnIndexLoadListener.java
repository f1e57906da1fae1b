/*
 * Success callback that receives an IndexData object; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.IndexData;

/**
 * Index data loader
 */

public interface OnIndexLoadListener extends CallBackBase {
    void onSuccess(IndexData slides);
}
