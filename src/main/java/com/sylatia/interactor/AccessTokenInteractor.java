/*
 * Declares two operations, getting a token from a Credential and resetting a password from an
 * Auth, both reporting through OnAccessTokenRetrievedListener.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.Credential;

public interface AccessTokenInteractor extends InteractorBase {
    void getToken(Credential credential, final OnAccessTokenRetrievedListener listener);

    void resetPassword(Auth auth, final OnAccessTokenRetrievedListener listener);
}
