/*
 * No-argument success callback added to the two failure methods inherited from CallBackBase.
 */
package com.sylatia.interactor.callbacks;

/**
 * Common success
 */

public interface OnSuccessListener extends CallBackBase {
    void onSuccess();
}
