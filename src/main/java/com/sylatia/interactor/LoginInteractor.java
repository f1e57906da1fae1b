package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnLoginFinishedListener;

/**
 * Logs in with username and password; the outcome arrives through the listener.
 */
public interface LoginInteractor extends InteractorBase {
	void login(String username, String password, OnLoginFinishedListener listener);
}
