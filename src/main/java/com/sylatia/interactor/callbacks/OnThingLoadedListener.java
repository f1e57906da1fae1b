/*
 * Success callback that receives one Thing; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Thing;

/**
 * Single thing listener
 */

public interface OnThingLoadedListener extends CallBackBase {
    void onSuccess(Thing thing);
}
