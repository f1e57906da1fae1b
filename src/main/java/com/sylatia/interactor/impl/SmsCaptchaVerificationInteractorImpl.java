/*
 * Verifies an SMS captcha for a phone number. Both values are sent in an SMSCaptchaRequest through
 * the server adapter's captcha operator, inside a RequestAsyncTask. Unlike the plain tasks, it
 * also overrides onError: a validation failure reaches the listener as a verification error, and
 * every other failure code goes through the inherited handleError.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.SmsCaptchaVerificationInteractor;
import com.sylatia.interactor.callbacks.OnRegisterFinishedListener;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.business.SMSCaptchaRequest;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.tools.RequestAsyncTask;

public class SmsCaptchaVerificationInteractorImpl extends InteractorImplBase implements SmsCaptchaVerificationInteractor {

    public SmsCaptchaVerificationInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void verifySMSCaptcha(final String phoneNumber, final String smsVerification, final OnRegisterFinishedListener listener) {
        RequestAsyncTask<SMSCaptchaResponse> task = new RequestAsyncTask<SMSCaptchaResponse>(listener) {
            @Override
            protected ResponseObject<SMSCaptchaResponse> doRequest() throws RequestFailException {
                // The request object is built inside doRequest, so a fresh one is filled with the
                // captured phone number and captcha each time doRequest runs.
                SMSCaptchaRequest smsCaptchaRequest = new SMSCaptchaRequest();
                smsCaptchaRequest.setPhone(phoneNumber);
                smsCaptchaRequest.setSmsCaptcha(smsVerification);
                return dataManager.getAppData().getServerAdapter().getSmsCaptchaOperator().verifySMSCaptcha(smsCaptchaRequest);
            }

            @Override
            protected void onError(RequestCode code, String errorMessage) {
                // ValidationFailed is the only code routed to onVerificationError, which receives
                // the server's message. Every other code goes to handleError with the same
                // listener.
                if (code == RequestCode.ValidationFailed) {
                    listener.onVerificationError(errorMessage);
                } else {
                    handleError(listener, code, errorMessage);
                }
            }

            @Override
            protected void onSuccess(SMSCaptchaResponse object) {
                // The SMSCaptchaResponse payload is not read, so success carries no data to the
                // listener.
                listener.onSuccess();
            }
        };
        runAsyncTask(task);
    }
}
