/*
 * Success callback that receives a ListDirectoryArray; failures arrive through the inherited
 * CallBackBase methods.
 */
package com.sylatia.interactor.callbacks;

import com.sylatia.model.business.ListDirectoryArray;

/**
 * List directory listener
 */

public interface OnListDirectoryListener extends CallBackBase {
    void onSuccess(ListDirectoryArray list);
}
