/*
 * Exchanges a credential for an access token, or resets a password, each as a background request
 * whose doRequest calls the server adapter's auth operator. On success both methods store the
 * returned token as the server adapter's current token and only then pass it to the listener, so
 * the listener's code already sees the new token. Neither task overrides onError, so failures are
 * left to RequestAsyncTask and the listener given to its constructor.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.AccessTokenInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.tools.RequestAsyncTask;

public class AccessTokenInteractorImpl extends InteractorImplBase implements AccessTokenInteractor {

    public AccessTokenInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void getToken(final Credential credential, OnAccessTokenRetrievedListener listener) {
        // Unlike the other interactors in these files, this task is started with execute() and
        // then handed to registerBackgroundTask, instead of going through runAsyncTask.
        RequestAsyncTask<Token> requestAsyncTask = new RequestAsyncTask<Token>(listener) {
            @Override
            protected ResponseObject<Token> doRequest() throws RequestFailException {
                return getDataManager().getAppData()
                        .getServerAdapter()
                        .getAuthOperator()
                        .doAuthorization(credential);
            }

            @Override
            protected void onSuccess(Token object) {
                // The token is stored before the listener runs; swapping these steps would let the
                // listener act while the adapter still holds the previous token.
                getDataManager().getAppData()
                        .getServerAdapter()
                        .setCurrentToken(object);
                listener.onSuccess(object);
            }
        };
        requestAsyncTask.execute();
        registerBackgroundTask(requestAsyncTask);
    }

    @Override
    public void resetPassword(final Auth auth, OnAccessTokenRetrievedListener listener) {
        RequestAsyncTask<Token> requestAsyncTask = new RequestAsyncTask<Token>(listener) {
            @Override
            protected ResponseObject<Token> doRequest() throws RequestFailException {
                // Only phone, password, SMS captcha and password confirmation are copied into a
                // new Auth, so any other field set on the caller's object is not sent; the copy is
                // made when doRequest runs, so it reads the caller's values at that moment.
                Auth auth1 = new Auth();
                auth1.setPhone(auth.getPhone());
                auth1.setPassword(auth.getPassword());
                auth1.setSmsCaptcha(auth.getSmsCaptcha());
                auth1.setPasswordConfirmation(auth.getPasswordConfirmation());
                return getDataManager().getAppData()
                        .getServerAdapter()
                        .getAuthOperator()
                        .resetPassWord(auth1);
            }

            @Override
            protected void onSuccess(Token object) {
                getDataManager().getAppData()
                        .getServerAdapter()
                        .setCurrentToken(object);
                listener.onSuccess(object);
            }
        };
        requestAsyncTask.execute();
        registerBackgroundTask(requestAsyncTask);
    }
}
