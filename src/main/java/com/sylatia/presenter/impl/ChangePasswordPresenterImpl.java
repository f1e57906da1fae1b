/*
 * Checks the change-password form and sends it through the user interactor, then updates and saves
 * the stored credential on success. The checks run in a fixed order: each field is non-empty, all
 * three are at least 8 characters, and the new password equals its confirmation. The first failing
 * check shows a message and returns. isProcessing drops repeat submissions until a callback
 * answers.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnPasswordChangedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.Password;
import com.sylatia.model.business.PasswordChangeResponse;
import com.sylatia.presenter.ChangePasswordPresenter;
import com.sylatia.viewModels.ChangePasswordView;

public class ChangePasswordPresenterImpl extends PresenterImplBase implements
		ChangePasswordPresenter {
	private ChangePasswordView view;
	UserInteractor userInteractor;
	/**
	 * True from sending the request until one of the listener callbacks runs.
	 */
	boolean isProcessing = false;

	public ChangePasswordPresenterImpl(ChangePasswordView view,
			DataManager dataManager) {
		this.view=view;
		setDataManager(dataManager);
		userInteractor = new UserInteractorImpl(getDataManager());
	}

	@Override
	public void refreshViews() {

	}

	@Override
	public void clearData() {

	}

	@Override
	public void changePassword(String oldPassword, String newPassword,
			String newPasswordConfirm) {
		// TextUtils.isEmpty counts both null and "" as empty, so the length checks below never see
		// null.
		if (TextUtils.isEmpty(oldPassword)) {
			view.showAlertMessage("", "旧密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			view.showAlertMessage("", "新密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(newPasswordConfirm)) {
			view.showAlertMessage("", "确认密码不能为空");
			return;
		}
		// The old password must also meet the limit; for example, 8 characters pass and 7 show the
		// alert.
		if (oldPassword.length()<8||newPassword.length()<8||newPasswordConfirm.length()<8) {
			view.showAlertMessage("", "密码至少为8个字符");
			return;
		}
		// equals makes this an exact, case-sensitive comparison.
		if (newPassword == null || !newPassword.equals(newPasswordConfirm)) {
			view.showPasswordNotMatch();
			return;
		}
		// This guard sits after validation, so bad input still gets its message while a request is
		// running.
		if (isProcessing) {
			return;
		}
		isProcessing = true;
		// final so the success callback can read the new password back from it.
		final Password password = new Password();
		password.setPassword(newPassword);
		password.setPasswordConfirmation(newPasswordConfirm);
		password.setOldPassword(oldPassword);
		userInteractor.changePassword(password,
				new OnPasswordChangedListener() {
					@Override
					public void onSuccess(PasswordChangeResponse pcr) {
						view.passwordChangedSucceeded();
						// Saving after the update keeps the stored credential in step with the
						// password just changed.
						getDataManager().getAppData().getCredential()
								.setPassword(password.getPassword());
						saveData();
						isProcessing = false;
					}

					@Override
					public void onNetworkError(int responseCode,
							String errorMessage) {
						view.alertNetworkError(responseCode, errorMessage);
						isProcessing = false;
					}

					@Override
					public void onError(String title, String errorMessage) {
						view.showAlertMessage(title, errorMessage);
						isProcessing = false;
					}
				});
	}

}
