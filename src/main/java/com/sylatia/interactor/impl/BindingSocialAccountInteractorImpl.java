/*
 * Binds a phone number to a social account by sending an Auth through the server adapter's auth
 * operator in the background. The token the server returns replaces the adapter's current token
 * before the listener receives it, the same order the access token interactor uses. Failures are
 * left to RequestAsyncTask and the listener given to its constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.BindingSocialAccountInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.tools.RequestAsyncTask;

public class BindingSocialAccountInteractorImpl extends InteractorImplBase implements BindingSocialAccountInteractor {

    public BindingSocialAccountInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void bindSocialAccount(final Auth auth, final OnAccessTokenRetrievedListener listener) {
        RequestAsyncTask<Token> requestAsyncTask = new RequestAsyncTask<Token>(listener) {
            @Override
            protected ResponseObject<Token> doRequest() throws RequestFailException {
                ServerAdapter adapter = getDataManager().getAppData().getServerAdapter();
                // The caller's Auth is sent as given, whereas resetPassword first copies selected
                // fields into a new Auth.
                return adapter.getAuthOperator().bindingPhoneNumber(auth);
            }

            @Override
            protected void onSuccess(Token object) {
                // Storing the token first means the listener already runs against the new token.
                getDataManager()
                        .getAppData()
                        .getServerAdapter()
                        .setCurrentToken(object);
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
