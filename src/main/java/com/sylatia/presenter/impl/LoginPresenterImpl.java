/*
 * Runs the login screen. On construction it goes straight home if a user is already logged in;
 * otherwise it fetches a client-credentials token when the current one is invalid. Phone login
 * goes through the login interactor with this presenter as the listener. Social login requests a
 * token with the provider's identity and token, then loads the user's own profile; if the token
 * request fails, the social details are stored as register page data and the user is sent to bind
 * a phone number. A single isLoading flag is shared by all of these requests, so only one runs at
 * a time, and each final callback clears it.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.RegisterPageData;
import com.sylatia.interactor.AccessTokenInteractor;
import com.sylatia.interactor.LoginInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.interactor.callbacks.OnLoginFinishedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.AccessTokenInteractorImpl;
import com.sylatia.interactor.impl.LoginInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.Token;
import com.sylatia.presenter.LoginPresenter;
import com.sylatia.util.DataFormatUtil;
import com.sylatia.viewModels.LoginView;

public class LoginPresenterImpl extends PresenterImplBase implements LoginPresenter, OnLoginFinishedListener {
    private LoginView loginView;
    private LoginInteractor loginInteractor;
    private AccessTokenInteractor accessTokenInteractor;
    private UserInteractor userInteractor;
    /**
     * Shared by phone login, social login and general-token requests, so starting any one of them
     * blocks the others until it finishes.
     */
    boolean isLoading = false;


    public LoginPresenterImpl(LoginView loginView, DataManager dataManager) {
        this.loginView = loginView;

        loginInteractor = new LoginInteractorImpl(dataManager);
        accessTokenInteractor = new AccessTokenInteractorImpl(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);

        registerInteractor(loginInteractor);
        registerInteractor(accessTokenInteractor);
        registerInteractor(userInteractor);

        // This must run before the logged-in check below, because getGeneralToken reads
        // getDataManager().
        setDataManager(dataManager);

        if(dataManager.getAppData().isLoggedIn()){
            loginView.navigateToHome();
        }else{
            getGeneralToken();
        }

    }

    @Override
    public void validateCredentials(String countryCode,String phoneNumber, String password) {
        if(!isLoading){
            isLoading = true;
            loginView.showProgress();
            loginView.clearError();
            // combinePhoneNumber joins the country code and number into one login name; the
            // outcome arrives through the OnLoginFinishedListener methods at the end of this
            // class.
            loginInteractor.login(DataFormatUtil.combinePhoneNumber(countryCode,phoneNumber), password, this);
        }

    }

    @Override
    public void forgetPassword() {
        loginView.navigateToForgetPassword();
    }

    @Override
    public void register() {
        loginView.navigateToRegister();
    }

    @Override
    public void weiboLogin() {
        loginView.showWeiboLogin();
    }

    @Override
    public void wechatLogin() {
        loginView.showWechatLogin();
    }

    @Override
    public void attemptSocialLogin(String provider, String identity, String token) {
        // The credential is built before the isLoading check, so a call made while busy simply
        // discards it.
        final Credential credential = new Credential("social");
        credential.setClientId("YOUR_CLIENT_ID");
        credential.setClientSecret("YOUR_CLIENT_SECRET");
        credential.setProvider(provider);
        credential.setSocialIdentity(identity);
        credential.setSocialToken(token);
        if(!isLoading){
            isLoading = true;
            accessTokenInteractor.getToken(credential, new OnAccessTokenRetrievedListener() {
                @Override
                public void onNetworkError(int code, String message) {
                    loginView.alertNetworkError(code, message);
                    loginView.hideProgress();
                    isLoading = false;
                }

                @Override
                public void onSuccess(Token token) {
                    // After a successful token request the user's own profile is loaded; isLoading
                    // stays true until that nested call reports back.
                    userInteractor.loadMySelf(new OnUserLoadedListener() {
                        @Override
                        public void onSuccess(User user) {
                            loginView.hideProgress();
                            loginView.finishThisView();
                            isLoading = false;
                        }

                        @Override
                        public void onNetworkError(int code, String message) {
                            loginView.alertNetworkError(code, message);
                            loginView.hideProgress();
                            isLoading = false;
                        }

                        @Override
                        public void onError(String title, String message) {
                            loginView.showAlertMessage("", message);
                            loginView.hideProgress();
                            isLoading = false;
                        }
                    });
                }

                // social account not yet bound: go on to bind a phone number
                @Override
                public void onError(String title, String message) {
                    loginView.hideProgress();
                    RegisterPageData registerPageData = new RegisterPageData();
                    registerPageData.setSocialToken(credential.getSocialToken());
                    registerPageData.setIdentity(credential.getSocialIdentity());
                    registerPageData.setProvider(credential.getProvider());
                    // The social provider, identity and token are stored in the app data before
                    // navigating, so the bind step has them.
                    getDataManager().getAppData().setRegisterPageData(registerPageData);
                    loginView.navigateToBindPhoneNumber();
                    isLoading = false;
                }
            });
        }

    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void refreshToken() {
        getGeneralToken();
    }

    private void getGeneralToken() {
        // Does nothing while any request is running or the current token is still valid, so
        // refreshToken with a valid token is a no-op.
        if (!isLoading && !getDataManager().getAppData().getServerAdapter().isTokenValid()) {
            isLoading = true;
            loginView.showProgress();
            Credential credential = new Credential("client_credentials");
            credential.setClientId("YOUR_CLIENT_ID");
            credential.setClientSecret("YOUR_CLIENT_SECRET");

            accessTokenInteractor.getToken(credential, new OnAccessTokenRetrievedListener() {

                @Override
                public void onSuccess(Token token) {
                    loginView.hideProgress();
                    // The new token becomes the server adapter's current token before the flag is
                    // released.
                    getDataManager().getAppData().getServerAdapter().setCurrentToken(token);
                    isLoading = false;
                }

                @Override
                public void onNetworkError(int code, String message) {
                    loginView.alertNetworkError(code,message);
                    loginView.hideProgress();
                    isLoading = false;
                }

                @Override
                public void onError(String title, String message) {
                    loginView.hideProgress();
                    loginView.showAlertMessage("", message);
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void onUsernameError(String message) {
        loginView.hideProgress();
        loginView.setUserNameError();
        isLoading = false;
    }

    @Override
    public void onPasswordError(String message) {
        loginView.hideProgress();
        loginView.setPasswordError();
        getGeneralToken();
        isLoading = false;
    }


    @Override
    public void onError(String title, String message) {
        loginView.hideProgress();
        loginView.showAlertMessage("", message);
        isLoading = false;
    }

    @Override
    public void onSuccess() {
        // Data is saved before navigating home, so the logged-in state is stored first.
        getDataManager().saveData();

        loginView.hideProgress();
        loginView.navigateToHome();
        isLoading = false;
    }

    @Override
    public void onNetworkError(int code, String message) {
        loginView.alertNetworkError(code,message);
        loginView.hideProgress();
        isLoading = false;
    }
}
