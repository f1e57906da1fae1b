package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.ThingArray;

/**
 * Load tag details things listener
 */

public interface OnTagDetailsThingsListener extends CallBackBase {
    /**
     * Receives a ThingArray wrapper through onThingsSuccess.
     */
    void onThingsSuccess(ThingArray thingArray);
}
