/*
 * Logs a user in with a username and password, then loads that user's profile before reporting
 * success. The first RequestAsyncTask updates the stored Credential and calls the auth operator.
 * Its onSuccess stores the Token, saves data and starts a second task for the profile. That task
 * records the User and then calls the listener, and both tasks are built with the same listener.
 */
package com.sylatia.interactor.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.LoginInteractor;
import com.sylatia.interactor.callbacks.OnLoginFinishedListener;
import com.sylatia.internet.RequestCode;
import com.sylatia.internet.RequestFailException;
import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Credential;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.meta.Token;
import com.sylatia.tools.RequestAsyncTask;

public class LoginInteractorImpl extends InteractorImplBase implements LoginInteractor {

	public LoginInteractorImpl(DataManager dataManager) {
		super(dataManager);
	}

	@Override
	public void login(final String username, final String password, final OnLoginFinishedListener listener) {
		RequestAsyncTask<Token> requestAsyncTask = new RequestAsyncTask<Token>(listener) {

			@Override
			protected ResponseObject<Token> doRequest() throws RequestFailException {
				// The stored Credential is changed in place and written back, so the new username,
				// password and "password" grant type remain in the app data after this call.
				Credential credential = dataManager.getAppData().getCredential();
				credential.setUsername(username);
				credential.setPassword(password);
				credential.setGrantType("password");
				dataManager.getAppData().setCredential(credential);
				return dataManager.getAppData().getServerAdapter().getAuthOperator().doAuthorization(credential);
			}

			@Override
			protected void onSuccess(Token object) {
				// The token is set on the shared ServerAdapter and saved before the profile task
				// is created, so the profile request starts only once the token is in place.
				getDataManager().getAppData().getServerAdapter().setCurrentToken(object);
				getDataManager().saveData();

				RequestAsyncTask<User> getUserTask = new RequestAsyncTask<User>(listener) {

					@Override
					protected ResponseObject<User> doRequest() throws RequestFailException {
						ServerAdapter serverAdapter = getDataManager().getAppData().getServerAdapter();
						return serverAdapter.getUserOperator().getProfile();
					}

					@Override
					protected void onSuccess(User object) {
						getDataManager().getAppData().setCurrentUser(object);
						getDataManager().setUser(object);
						// The listener hears of success only after both the token and the profile
						// have been stored.
						listener.onSuccess();
					}

				};

				runAsyncTask(getUserTask);

			}

			@Override
			protected void onError(RequestCode code, String errorMessage) {
				// Any code other than RequestCode.Success goes to listener.onError with an empty
				// first argument; only a Success code reaches handleError.
				if (code != RequestCode.Success) {
					listener.onError("", errorMessage);
				} else {
					handleError(listener, code, errorMessage);
				}
			}

		};
		// This task is started with execute() directly and then registered with
		// registerBackgroundTask, rather than going through runAsyncTask.
		requestAsyncTask.execute();
		registerBackgroundTask(requestAsyncTask);
	}

}
