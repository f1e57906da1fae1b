/*
 * Failure callbacks inherited by every listener below: one takes two strings, the other an integer
 * code and message.
 */
package com.sylatia.interactor.callbacks;

/**
 * Callback base
 */

public interface CallBackBase {
    void onError(String error, String msg);

    void onNetworkError(int code, String msg);
}
