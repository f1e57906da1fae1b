/*
 * Runs the two server steps of registration: uploading an avatar image, then submitting the
 * account details. uploadAvatar delivers the uploaded Image to its listener, and completeInfo can
 * take that Image and send its id with the other fields. On success, completeInfo stores the
 * password and phone number in the app's credential and sets the returned token on the shared
 * server adapter before it notifies the listener.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.RegisterInteractor;
import com.sylatia.interactor.callbacks.OnAvatarUploadListener;
import com.sylatia.interactor.callbacks.OnInfoCompletedListener;
import com.sylatia.internet.RequestFailException;
import com.sylatia.model.business.Image;
import com.sylatia.model.meta.Auth;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.tools.RequestAsyncTask;

public class RegisterInteractorImpl extends InteractorImplBase implements RegisterInteractor {
    public RegisterInteractorImpl(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void uploadAvatar(final String imagePath, final OnAvatarUploadListener listener) {
        RequestAsyncTask<Image> requestAsyncTask=new RequestAsyncTask<Image>(listener) {

            @Override
            protected ResponseObject<Image> doRequest() throws RequestFailException {
                // imagePath is handed unchanged to the image upload operator, and the resulting
                // Image goes to the listener.
                return getDataManager().getAppData().getServerAdapter().getImageUploadOperator().uploadImage(imagePath);
            }

            @Override
            protected void onSuccess(Image object) {
                listener.onSuccess(object);
            }
        };
        runAsyncTask(requestAsyncTask);
    }

    @Override
    public void completeInfo(final Image avatar, final String nickName, final String password,
                             final String phoneNumber, final String smsCaptcha,
                             final OnInfoCompletedListener listener) {
        // The Auth is built inside doRequest, so the captured fields are read when the task runs,
        // not when completeInfo is called.
        RequestAsyncTask<Token> requestAsyncTask=new RequestAsyncTask<Token>(listener) {
            @Override
            protected ResponseObject<Token> doRequest() throws RequestFailException {
                Auth auth=new Auth();
                auth.setPhone(phoneNumber);
                auth.setPassword(password);
                auth.setSmsCaptcha(smsCaptcha);
                auth.setUserName(nickName);
                // The avatar is optional: with null, no avatar id is set and the registration
                // request is sent without one.
                if(avatar!=null){
                    auth.setAvatarId(avatar.getId());
                }
                return getDataManager().getAppData().getServerAdapter().getAuthOperator().register(auth);
            }

            @Override
            protected void onSuccess(Token token) {
                // The phone number, not the nickname, becomes the stored username; the nickname
                // goes only to the server as the Auth user name.
                getDataManager().getAppData().getCredential().setPassword(password);
                getDataManager().getAppData().getCredential().setUsername(phoneNumber);
                // The credential and token are updated before listener.onSuccess(), so code that
                // reacts to the callback already finds the new token on the adapter; the token
                // itself is not passed to the listener.
                getDataManager().getAppData().getServerAdapter().setCurrentToken(token);
                listener.onSuccess();
            }
        };
        runAsyncTask(requestAsyncTask);
    }
}
