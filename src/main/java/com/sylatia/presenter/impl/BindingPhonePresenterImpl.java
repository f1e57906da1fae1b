/*
 * Binds a social account to a phone number once onSuccessfulVerified is given a verified phone and
 * SMS captcha. It builds an Auth from the phone, the captcha and the provider, social token and
 * identity kept in the DataManager's register page data. That Auth goes through
 * BindingSocialAccountInteractor, and a successful bind is followed by loading the current user
 * before the view moves to the next step. isLoading blocks a second bind while that chain runs,
 * and every end of the chain clears it. showTermsOfService separately loads the configuration to
 * open the agreement URL. The progress and error overrides pass the captcha base class's feedback
 * to this view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.BindingSocialAccountInteractor;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnAccessTokenRetrievedListener;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.BindingSocialAccountInteractorImpl;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.Token;
import com.sylatia.presenter.BindingPhoneNumberPresenter;
import com.sylatia.viewModels.BindingPhoneNumberView;

public class BindingPhonePresenterImpl extends AbsSmsCaptchaPresenterImpl implements BindingPhoneNumberPresenter, OnRegisterFinishedListener {

    /**
     * The same view passed to the base constructor, kept here as its narrower type for the binding
     * and agreement calls.
     */
    BindingPhoneNumberView view;

    BindingSocialAccountInteractor interactor;
    UserInteractor userInteractor;
    ConfigurationInteractor configurationInteractor;
    /**
     * Set from the moment a bind request is sent until the bind or the user load that follows it
     * ends, in any outcome.
     */
    boolean isLoading = false;

    public BindingPhonePresenterImpl(BindingPhoneNumberView view, DataManager dataManager) {
        super(view, dataManager);
        this.view = view;
        this.interactor = new BindingSocialAccountInteractorImpl(getDataManager());
        registerInteractor(interactor);
        this.userInteractor = new UserInteractorImpl(getDataManager());
        registerInteractor(userInteractor);
        configurationInteractor = new ConfigurationInteractorImpl(getDataManager());
        registerInteractor(configurationInteractor);
    }

    /**
     * Progress and error hooks of the captcha base class, all routed to this presenter's view.
     */
    @Override
    protected void showProgress() {
        view.showProgress();
    }

    @Override
    protected void hideProgress() {
        view.hideProgress();
    }

    @Override
    protected void showError(String errorTitle, String errorMsg) {
        view.showAlertMessage(errorTitle,errorMsg);
    }

    @Override
    protected void onSuccessfulVerified(String phone, String captcha) {
        // Provider, token and identity are read from register page data. That data has to be
        // filled in before verification completes, or the bind is sent with whatever those getters
        // return.
        Auth auth = new Auth();
        auth.setPhone(phone);
        auth.setSmsCaptcha(captcha);
        auth.setProvider(getDataManager().getAppData().getRegisterPageData().getProvider());
        auth.setToken(getDataManager().getAppData().getRegisterPageData().getSocialToken());
        auth.setIdentity(getDataManager().getAppData().getRegisterPageData().getIdentity());
        // A bind already pending causes this call to do nothing, so a repeated verification does
        // not send a second request.
        if (!isLoading) {
            isLoading = true;
            interactor.bindSocialAccount(auth, new OnAccessTokenRetrievedListener(){


                @Override
                public void onNetworkError(int code, String errorMsg) {
                    view.alertNetworkError(code, errorMsg);
                    isLoading = false;
                }

                @Override
                public void onSuccess(Token token) {
                    // A successful bind only yields a token. The user's own profile is loaded
                    // next, and the view advances only if that load succeeds too, so isLoading
                    // stays set across both requests.
                    userInteractor.loadMySelf(new OnUserLoadedListener() {
                        @Override
                        public void onSuccess(User user) {
                            view.navigateToNextStep();
                            isLoading = false;
                        }

                        @Override
                        public void onNetworkError(int code, String errorMsg) {
                            view.alertNetworkError(code, errorMsg);
                            isLoading = false;
                        }

                        @Override
                        public void onError(String errorTitle, String errorMsg) {
                            // The error title is replaced by an empty one here and in the bind's
                            // onError, so only the message is shown.
                            view.showAlertMessage("", errorMsg);
                            isLoading = false;
                        }
                    });
                }

                @Override
                public void onError(String errorTitle, String errorMsg) {
                    view.showAlertMessage("", errorMsg);
                    isLoading = false;
                }
            });
        }
    }


    /**
     * Class-level network error callback: it shows the error and also clears isLoading.
     */
    @Override
    public void onNetworkError(int code, String errorMsg) {
        view.alertNetworkError(code, errorMsg);
        isLoading = false;
    }

    @Override
    public void showTermsOfService() {
        // Progress is shown before the configuration request and hidden in each of its three
        // outcomes.
        view.showProgress();
        configurationInteractor.loadConfiguration(new OnConfigurationLoadedListener() {
            @Override
            public void onSuccess(Configuration configuration) {
                // The agreement URL is taken from the freshly loaded configuration, so this costs
                // one request per tap.
                view.navigateToAgreement(configuration.getAppAgreementUrl());
                view.hideProgress();
            }

            @Override
            public void onNetworkError(int code, String errorMsg) {
                view.hideProgress();
                view.alertNetworkError(code, errorMsg);
            }

            @Override
            public void onError(String errorTitle, String errorMsg) {
                view.hideProgress();
                view.showAlertMessage(errorTitle, errorMsg);
            }
        });
    }
}
