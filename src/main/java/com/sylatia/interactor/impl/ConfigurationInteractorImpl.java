/*
 * Fetches the app configuration and posts user feedback, each as a background request through the
 * server adapter's configuration operator. The two methods handle errors differently:
 * loadConfiguration builds its task with no listener and overrides onError to turn the request
 * code into a String for its own listener, while postFeedback hands its listener to the task
 * constructor. Their success callbacks also differ, one passing the Configuration on and the other
 * signalling completion with no value.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.ConfigurationInteractor;
import com.sylatia.interactor.callbacks.OnConfigurationLoadedListener;
import com.sylatia.interactor.callbacks.OnSuccessListener;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.Feedback;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.SuccessObject;
import com.sylatia.tools.RequestAsyncTask;

public class ConfigurationInteractorImpl extends InteractorImplBase implements ConfigurationInteractor {

    public ConfigurationInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void loadConfiguration(final OnConfigurationLoadedListener listener) {
        // OnConfigurationLoadedListener is not handed to the task, so the onError override below
        // is the only path by which failures reach it.
        RequestAsyncTask<Configuration> requestAsyncTask = new RequestAsyncTask<Configuration>(null) {
            @Override
            protected ResponseObject<Configuration> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getConfigurationOperator()
                        .getConfiguration();
            }

            @Override
            protected void onSuccess(Configuration object) {
                listener.onSuccess(object);
            }

            @Override
            protected void onError(RequestCode code, String errorMessage) {
                // code.name() turns the request code into a String, since this listener's onError
                // takes the code as text rather than as a RequestCode.
                listener.onError(code.name(), errorMessage);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void postFeedback(final Feedback feedback, OnSuccessListener listener) {
        RequestAsyncTask<SuccessObject> requestAsyncTask = new RequestAsyncTask<SuccessObject>(listener) {
            @Override
            protected ResponseObject<SuccessObject> doRequest() throws RequestFailException {
                ServerAdapter serverAdapter = getDataManager()
                        .getAppData()
                        .getServerAdapter();
                return serverAdapter
                        .getConfigurationOperator()
                        .postFeedBack(feedback);
            }

            @Override
            protected void onSuccess(SuccessObject object) {
                // The SuccessObject from the server is dropped; the listener only learns that the
                // post succeeded.
                listener.onSuccess();
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
