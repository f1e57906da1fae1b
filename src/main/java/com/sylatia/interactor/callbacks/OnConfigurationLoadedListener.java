/*
 * Success callback that receives a Configuration object; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.Configuration;

/**
 * Configuration listener
 */

public interface OnConfigurationLoadedListener extends CallBackBase {
    void onSuccess(Configuration config);
}
