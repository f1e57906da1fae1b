/*
 * Runs every server request behind an access-token check. runAsyncTask first starts a token task
 * whose background step, checkAccessToken, either keeps the current token or gets a new one
 * through a refresh-token or client-credentials grant. Only when that task succeeds does
 * setAndRunAsyncTask attach an error interceptor to the caller's task and start it. Token changes
 * and credential wipes go into the shared DataManager, and both tasks are listed so
 * cancelBackgroundTasks can stop whatever is still running.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.InteractorBase;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.tools.HandleErrorAsyncTask;
import com.sylatia.tools.RequestAsyncTask;
import com.sylatia.util.L;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractorImplBase implements InteractorBase {

    protected DataManager dataManager;
    /**
     * Tasks handed to registerBackgroundTask, which include each token task and each request task
     * started through runAsyncTask; finished ones are pruned on the next registration.
     */
    ArrayList<HandleErrorAsyncTask> tasks;

    /**
     * Static and synchronized, so checks from all interactor instances run one at a time on the
     * class lock, and a caller that waits sees whatever token the previous check stored.
     */
    private static synchronized ResponseObject<Token> checkAccessToken(InteractorImplBase interactor, RequestAsyncTask<? extends Object> task, DataManager dataManager) throws RequestFailException {
        ResponseObject<Token> response;

        if (!dataManager.getAppData().getServerAdapter().isTokenValid()) {
            L.d("Integrator", "Invalid Token");

            Credential credential;

            // A logged-in user renews with a refresh_token grant built from the stored token's
            // refresh token; otherwise the app authorizes itself with a client_credentials grant.
            if (dataManager.getAppData().isLoggedIn()) {
                L.d("Integrator", "Logged in, token error");
                credential = new Credential("refresh_token");
                credential.setClientId("YOUR_CLIENT_ID");
                credential.setClientSecret("YOUR_CLIENT_SECRET");
                credential.setRefreshToken(dataManager.getAppData().getServerAdapter().getCurrentToken().getRefreshToken());
            } else {
                L.d("Integrator", "Not login, token error");
                credential = new Credential("client_credentials");
                credential.setClientId("YOUR_CLIENT_ID");
                credential.setClientSecret("YOUR_CLIENT_SECRET");
            }

            try {
                response = dataManager.getAppData().getServerAdapter().getAuthOperator().doAuthorization(credential);
            } catch (RequestFailException e) {
                // A grant the server rejects clears the credential too; a lost connection (fake 500) keeps it.
                if (e.getResponse().getResponseCode() < 500) clearCredential(dataManager);
                throw e;
            }

            // A non-success reply also wipes the stored credential, token and user, yet the
            // response is still returned so its code reaches the token task.
            if (response.getCode() == RequestCode.Success) {
                onTokenSuccess(dataManager, response.getData());
            } else {
                clearCredential(dataManager);
            }
        } else {
            // With a valid token no request is made; a Success response with null data and an
            // empty message lets the caller continue as it would after a fresh authorization.
            response = new ResponseObject<Token>();
            response.setCode(RequestCode.Success);
            response.setData(null);
            response.setMessage("");
        }


        return response;
    }

    private static void onTokenSuccess(DataManager dataManager, Token token) {
        dataManager.getAppData().getServerAdapter().setCurrentToken(token);
        dataManager.saveData();
    }

    /**
     * A null task is ignored. The caller's task is never started directly: it starts from the
     * token task's onSuccess, so it runs only after the token check.
     */
    public void runAsyncTask(final RequestAsyncTask<? extends Object> task) {
        L.d("Integrator", "Run async task");
        if (task != null) {
            final RequestAsyncTask<Token> tokenTask = new RequestAsyncTask<Token>(null) {
                @Override
                protected ResponseObject<Token> doRequest() throws RequestFailException {
                    return checkAccessToken(InteractorImplBase.this, task, getDataManager());
                }

                @Override
                protected void onSuccess(Token object) {
                    setAndRunAsyncTask(task);
                }

                @Override
                protected void onError(RequestCode code, String errorMessage) {
                    // A rejected refresh token reaches the task's listener as LoginNeededError
                    // through onNetworkError, bypassing handleError, and is dropped if there is no
                    // listener; other codes go through RequestAsyncTask.handleError unchanged.
                    if( code.code() == RequestCode.RefreshTokenInvalid.code() )
                    {
                        if( task.getListener() != null )
                        {
                            ( task.getListener() ).onNetworkError(( RequestCode.LoginNeededError.code() ) , errorMessage);
                        }
                    }
                    else {
                        RequestAsyncTask.handleError(task.getListener(), code, errorMessage);
                    }
                }
            };

            tokenTask.execute();
            registerBackgroundTask(tokenTask);
        }
    }

    /**
     * Blanks username and password, drops the token and current user, then saves the cleared
     * state.
     */
    private static void clearCredential(DataManager dataManager) {
        dataManager.getAppData().getCredential().setUsername("");
        dataManager.getAppData().getCredential().setPassword("");
        dataManager.getAppData().getServerAdapter().setCurrentToken(null);
        dataManager.getAppData().setCurrentUser(null);
        dataManager.saveData();
    }

    private void clearCredential() {
        clearCredential(this.getDataManager());
    }

    private void setAndRunAsyncTask(RequestAsyncTask<? extends Object> task) {
        RequestAsyncTask.InterceptRequestErrorListener interceptor = new RequestAsyncTask.InterceptRequestErrorListener() {
            @Override
            public boolean onError(int code, String message) {
                // An AccessTokenInvalid reply from the real request discards the in-memory token;
                // unlike onTokenSuccess, nothing is saved here.
                if (code == RequestCode.AccessTokenInvalid.code()) {
                    getDataManager().getAppData().getServerAdapter().setCurrentToken(null);
                }
                return false;
            }
        };
        task.setErrorListener(interceptor);
        task.execute();
        registerBackgroundTask(task);
    }

    public InteractorImplBase(DataManager dataManager){
        this.dataManager = dataManager;
        tasks = new ArrayList<HandleErrorAsyncTask>();
    }

    /**
     * @return DataManager for all data
     */
    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * Removes finished tasks through the iterator, which avoids a ConcurrentModificationException,
     * then appends the new one; null entries are kept.
     */
    protected void registerBackgroundTask(HandleErrorAsyncTask task){
        Iterator<HandleErrorAsyncTask> it = tasks.iterator();
        while (it.hasNext()) {
            HandleErrorAsyncTask registered = it.next();
            if (registered != null && registered.getStatus() == AsyncTask.Status.FINISHED) {
                it.remove();
            }
        }
        tasks.add(task);
    }

    @Override
    public void cancelBackgroundTasks() {
        for(HandleErrorAsyncTask task: tasks){
            if(task != null){
                try {
                    // cancel(true) may interrupt a running background thread; tasks stay in the
                    // list, and an exception from one task is printed without stopping the loop.
                    task.cancel(true);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
}
