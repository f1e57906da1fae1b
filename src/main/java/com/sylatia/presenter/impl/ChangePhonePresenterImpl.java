/*
 * Changes the user's phone number, building on the SMS captcha presenter base. It is its own
 * OnUserLoadedListener, so the update request reports back to this class. On success the current
 * user in app data is replaced before the view is told. The progress and error hooks pass straight
 * through to the view.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.presenter.ChangePhonePresenter;
import com.sylatia.viewModels.ChangePhoneView;

public class ChangePhonePresenterImpl extends AbsSmsCaptchaPresenterImpl
		implements ChangePhonePresenter, OnUserLoadedListener {
	UserInteractor userInteractor;
	private ChangePhoneView view;

	public ChangePhonePresenterImpl(ChangePhoneView view, DataManager dataManager) {
		super(view,dataManager);
		this.view=view;
		setDataManager(dataManager);
		userInteractor = new UserInteractorImpl(getDataManager());
		registerInteractor(userInteractor);
		setAction("");
	}

	@Override
	public void refreshViews() {
		// Reads from app data, so after onSuccess has stored the updated user the view shows the
		// new phone.
		view.setUser(getDataManager().getAppData().getCurrentUser());
	}

	@Override
	public void clearData() {

	}

	/**
	 * Verification alone changes nothing here; only changePhone sends the update.
	 */
	@Override
	protected void onSuccessfulVerified(String phoneNumber, String verification) {

	}

	@Override
	protected void showProgress() {
		view.showProgress();
	}

	@Override
	protected void hideProgress() {
		view.hideProgress();
	}

	@Override
	protected void showError(String title, String message) {
		view.showAlertMessage(title, message);
	}

	@Override
	public void onNetworkError(int responseCode, String errorMessage) {
		view.alertNetworkError(responseCode, errorMessage);
	}

	@Override
	public void changePhone(String phone, String sms_captcha) {
		// Results arrive in this class's onSuccess and onNetworkError.
		userInteractor.updateUserPhone(phone,sms_captcha,this);
	}

	@Override
	public void onSuccess(User user) {
		// Stored before navigating, so the next screen and refreshViews see the updated user.
		getDataManager().getAppData().setCurrentUser(user);
		view.navigateComplete(user);
	}
}
