/*
 * No-argument success callback, the same shape as OnSuccessListener yet a distinct,
 * non-interchangeable type.
 */
package com.sylatia.interactor.callbacks;

/**
 * Info Completion
 */

public interface OnInfoCompletedListener extends CallBackBase {
    void onSuccess();
}
