/*
 * Drives the first registration step. It overrides the protected progress, error and verified
 * methods of AbsSmsCaptchaPresenterImpl and passes each on to the step-one view. The constructor
 * makes sure app data holds a RegisterPageData for the later steps. It also registers a
 * configuration interactor, which is used only to fetch the terms-of-service URL. clearData
 * removes the register page data.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.data.RegisterPageData;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.model.business.Configuration;
import com.sylatia.presenter.RegisterStep1Presenter;
import com.sylatia.util.L;
import com.sylatia.viewModels.RegisterStep1View;

public class RegisterStep1PresenterImpl extends AbsSmsCaptchaPresenterImpl implements RegisterStep1Presenter, OnRegisterFinishedListener {

    private RegisterStep1View step1View;
    ConfigurationInteractor configurationInteractor;
    public RegisterStep1PresenterImpl(RegisterStep1View view, DataManager dataManager) {
        super(view, dataManager);
        step1View = view;
        // Existing page data is kept, so anything already entered survives creating the presenter
        // again.
        if (dataManager.getAppData().getRegisterPageData() == null) {
            dataManager.getAppData().setRegisterPageData(new RegisterPageData());
        }
        configurationInteractor = new ConfigurationInteractorImpl(getDataManager());
        registerInteractor(configurationInteractor);
    }

    @Override
    protected void showProgress() {
        step1View.showProgress();
    }

    @Override
    protected void hideProgress() {
        step1View.hideProgress();
    }

    @Override
    protected void showError(String title, String message) {
         step1View.showAlertMessage(title, message);
    }

    @Override
    public void showTermsOfService() {
        // Progress is shown before the request, and each of the three callbacks hides it.
        step1View.showProgress();
        configurationInteractor.loadConfiguration(new OnConfigurationLoadedListener() {
            @Override
            public void onSuccess(Configuration configuration) {
                // The view navigates with the agreement URL before progress is hidden.
                step1View.navigateToAgreement(configuration.getAppAgreementUrl());
                step1View.hideProgress();
            }

            @Override
            public void onNetworkError(int code, String errorMessage) {
                step1View.hideProgress();
                step1View.alertNetworkError(code, errorMessage);
            }

            @Override
            public void onError(String title, String errorMessage) {
                step1View.hideProgress();
                step1View.showAlertMessage(title, errorMessage);
            }
        });
    }

    @Override
    public void clearData() {
        // Once this runs, a RegisterStep2PresenterImpl created later finds no page data and sends
        // its view back to the previous step.
        getDataManager().getAppData().setRegisterPageData(null);
    }

    @Override
    public void refreshViews() {

    }

    @Override
    protected void onSuccessfulVerified(String phoneNumber, String verification) {
        L.d("PhoneNumber", phoneNumber);
        // Navigation comes before hiding progress, as in showTermsOfService.
        step1View.navigateToNextStep();
        step1View.hideProgress();
    }

    @Override
    public void onNetworkError(int code, String errorMessage) {
        // Network failures reported to this presenter as a registration listener are shown as an
        // alert on the step-one view.
        step1View.alertNetworkError(code, errorMessage);
    }
}
