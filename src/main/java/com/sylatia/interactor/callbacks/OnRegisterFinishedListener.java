/*
 * Adds a string verification-error method and a no-argument success to the inherited failures.
 */
package com.sylatia.interactor.callbacks;

/**
 * Register
 */

public interface OnRegisterFinishedListener extends CallBackBase {
    void onVerificationError(String error);

    void onSuccess();
}
