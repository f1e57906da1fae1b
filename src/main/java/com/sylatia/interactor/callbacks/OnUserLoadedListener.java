/*
 * Success callback that receives one User; failures arrive through the inherited CallBackBase
 * methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.User;

/**
 * Single user listener
 */

public interface OnUserLoadedListener extends CallBackBase {
    void onSuccess(User user);
}
