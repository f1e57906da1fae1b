/*
 * Binds a social account from an Auth and reports through the same listener type that
 * AccessTokenInteractor uses.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.model.meta.Auth;

public interface BindingSocialAccountInteractor extends InteractorBase {
    void bindSocialAccount(Auth auth, OnAccessTokenRetrievedListener listener);
}
