/*
 * Decides where the app goes at startup. loadData loads stored data and, a second later, runs
 * login, which goes straight to the main page on a valid token, rechecks a saved login by loading
 * the user, or otherwise wipes the stored login and fetches a general token through the
 * access-token interactor. The shared AppData in the DataManager carries the token, credential and
 * user between these steps.
 */
package com.sylatia.presenter.impl;

import android.os.Handler;

import com.sylatia.data.AppData;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.AccessTokenInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.AccessTokenInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.Token;
import com.sylatia.presenter.StartingPagePresenter;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.sylatia.viewModels.StartingPageView;

import java.util.Date;

public class StartingPagePresenterImpl extends PresenterImplBase implements StartingPagePresenter {
    private StartingPageView startingPageView;
    private AccessTokenInteractor accessTokenInteractor;
    UserInteractor userInteractor;

    public StartingPagePresenterImpl(StartingPageView view, DataManager dataManager) {
        this.startingPageView = view;
        this.setDataManager(dataManager);
        this.accessTokenInteractor = new AccessTokenInteractorImpl(dataManager);
        this.registerInteractor(accessTokenInteractor);
        this.userInteractor = new UserInteractorImpl(getDataManager());
        this.registerInteractor(userInteractor);
    }

    @Override
    public void loadData() {
        getDataManager().loadData();
        // The no-argument Handler posts to the calling thread's Looper, so loadData must run on a
        // thread that has one, and login runs there after 1000 ms.
        Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                login();
            }
        }, 1000L);
    }

    @Override
    public void login() {
        AppData appData = getDataManager().getAppData();
        L.d("StartPage", "Current Time " + GsonUtil.getGsonObject().toJson(new Date()));
        // First case: a token the server adapter still judges valid needs no network call.
        if (appData.getServerAdapter().isTokenValid()) {
            L.d("StartPage", "Access token valid");
            L.d("StartPage", "Access token valid: " + GsonUtil.getGsonObject().toJson(appData.getServerAdapter().getCurrentTokenTime()));
            startingPageView.navigateToMainPage();
        } else {//if access data invalidate
            // Token expired but a login is saved: loading the current user decides whether that
            // login still works.
            if (appData.isLoggedIn()) {//if credential saved
                L.d("StartPage", "Access token invalid, logged in");

                L.d("StartPage", "Access token invalid, logged in: " + GsonUtil.getGsonObject().toJson(appData.getServerAdapter().getCurrentTokenTime()) + " "
                        + appData.getServerAdapter().getCurrentTokenTime().before(new Date()));
                userInteractor.loadMySelf(new OnUserLoadedListener() {
                    @Override
                    public void onSuccess(User user) {
                        startingPageView.navigateToMainPage();
                    }

                    @Override
                    public void onNetworkError(int code, String message) {
                        // A network failure only alerts and leaves the stored login in place,
                        // unlike onError.
                        startingPageView.alertNetworkError(code, message);
                    }

                    @Override
                    public void onError(String title, String message) {
                        // Any other error is taken to mean the saved login no longer works, so it
                        // is wiped and a general token is requested.
                        savedCredentialInvalidate();
                    }
                });


            } else {//saved credential invalidated
                savedCredentialInvalidate();
            }
        }
    }

    /**
     * Blanks username and password, drops token and user, and saves before requesting the general
     * token, so the cleared state is saved whatever that request returns.
     */
    private void savedCredentialInvalidate() {
        //clean stored data
        getDataManager().getAppData().getCredential().setUsername("");
        getDataManager().getAppData().getCredential().setPassword("");
        getDataManager().getAppData().getServerAdapter().setCurrentToken(null);
        getDataManager().getAppData().setCurrentUser(null);
        saveData();
        getGeneralToken();

    }

    private void getGeneralToken() {
        // Requests a token with a client_credentials Credential carrying only a client id and
        // secret, not a user login.
        Credential credential = new Credential("client_credentials");
        credential.setClientId("YOUR_CLIENT_ID");
        credential.setClientSecret("YOUR_CLIENT_SECRET");

        accessTokenInteractor.getToken(credential, new OnAccessTokenRetrievedListener() {

            @Override
            public void onSuccess(Token token) {

                // The token is stored in the server adapter before navigating, so the main page
                // starts with it in place.
                getDataManager().getAppData().getServerAdapter().setCurrentToken(token);
                startingPageView.navigateToMainPage();
            }

            @Override
            public void onNetworkError(int code, String message) {
                startingPageView.alertNetworkError(code, message);
            }

            @Override
            public void onError(String title, String message) {
                // The alert gets an empty title and the message, then the starting page closes
                // instead of going on without a token.
                startingPageView.showAlertMessage("", message);
                startingPageView.finishThisView();

            }
        });
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }
}
