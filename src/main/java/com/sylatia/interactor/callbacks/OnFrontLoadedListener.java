/*
 * Success callback that receives one Front; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Front;

/**
 * Single front
 */

public interface OnFrontLoadedListener extends CallBackBase {
    void onSuccess(Front front);
}
