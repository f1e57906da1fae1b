/*
 * Builds a Feedback record from the body, contact, type, version and extra fields the view
 * collects. It posts the record through a configuration interactor and reports the outcome back to
 * the view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.callbacks.OnSuccessListener;
import com.sylatia.interactor.impl.ConfigurationInteractorImpl;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.Feedback;
import com.sylatia.presenter.FeedbackPresenter;
import com.sylatia.viewModels.FeedBackView;

public class FeedbackPresenterImpl extends PresenterImplBase implements FeedbackPresenter {
    FeedBackView view;
    CategoryBase category;
    ConfigurationInteractor interactor;
    boolean isPosting = false;

    public FeedbackPresenterImpl(FeedBackView view, DataManager dataManager) {
        setDataManager(dataManager);
        this.view = view;
        // The interactor is built from getDataManager(), which returns the manager set on the
        // first line of the constructor. That line must run first.
        interactor = new ConfigurationInteractorImpl(getDataManager());
    }


    @Override
    public void sendFeedBack(String body, String contact, int type, String version, Feedback.Extra extra) {
        Feedback feedback = new Feedback();
        feedback.setBody(body);
        feedback.setContact(contact);
        feedback.setExtra(extra);
        // The platform value is fixed at 2 for every request. Only the other fields come from the
        // caller.
        feedback.setPlatForm(2);
        feedback.setType(type);
        feedback.setVersion(version);
        // Success tells the view the feedback was accepted. A network failure goes to the network
        // alert with its code, while any other error shows only its message as a toast, without
        // the title.
        interactor.postFeedback(feedback, new OnSuccessListener() {
            @Override
            public void onSuccess() {
                view.feedbackSucceed();
            }

            @Override
            public void onNetworkError(int errorCode, String errorMessage) {
                view.alertNetworkError(errorCode, errorMessage);
            }

            @Override
            public void onError(String title, String msg) {
                view.showToastMessage(msg);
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
