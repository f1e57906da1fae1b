/*
 * Adds separate username and password error methods, each taking a string, plus a no-argument
 * success, alongside inherited failures.
 */
package com.sylatia.interactor.callbacks;

/**
 * Login check
 */

public interface OnLoginFinishedListener extends CallBackBase {
    void onUsernameError(String error);

    void onPasswordError(String error);

    void onSuccess();
}
