/*
 * Asks the server to send an SMS captcha to a phone number. The overload without an action fills
 * in the register-new-user action and delegates to the three-argument form. That form builds an
 * SMSCaptchaRequest inside a RequestAsyncTask, sends it through the adapter's SMS captcha operator
 * and passes the response to the listener.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.SMSVerificationSendInteractor;
import com.sylatia.interactor.callbacks.OnSMSVerificationSentListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class SMSVerifySendIntactorImpl extends InteractorImplBase implements SMSVerificationSendInteractor {
    public SMSVerifySendIntactorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void sendVerification(final String phoneNumber, final OnSMSVerificationSentListener listener) {
        // The default action is registration, so callers that need the captcha for another purpose
        // must use the overload that takes an action.
        sendVerification(phoneNumber,SMSCaptchaRequest.ACTION_REGISTER_NEW_USER,listener);
    }

    @Override
    public void sendVerification(final String phoneNumber, final String action, final OnSMSVerificationSentListener listener) {
        RequestAsyncTask<SMSCaptchaResponse> requestAsyncTask=new RequestAsyncTask<SMSCaptchaResponse>(listener) {
            @Override
            protected ResponseObject<SMSCaptchaResponse> doRequest() throws RequestFailException {
                SMSCaptchaRequest request=new SMSCaptchaRequest();
                request.setAction(SMSCaptchaRequest.ACTION_REGISTER_NEW_USER);
                request.setPhone(phoneNumber);
                // The request carries the caller's action, because this assignment is made last.
                request.setAction(action);
                return getDataManager().getAppData().getServerAdapter().getSmsCaptchaOperator().sendSMSCaptcha(request);
            }

            @Override
            protected void onSuccess(SMSCaptchaResponse object) {
               listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

}
