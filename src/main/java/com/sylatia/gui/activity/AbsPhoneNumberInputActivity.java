/*
 * Collects a phone number, country code and verification code on one screen, and leaves sending
 * and checking the code to subclasses. initializeView wires the listeners: the resend button calls
 * clickOnSendVerification, DONE on the code field calls verify, and tapping the country code opens
 * a picker whose result returns through onActivityResult. One shared text watcher keeps the next
 * button enabled only while both text fields hold text. setSentCountDown locks the resend button
 * for a number of seconds, with at most one timer kept in mCountDownTimer.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.viewModels.PhoneNumberInputView;

public abstract class AbsPhoneNumberInputActivity extends AbstractLoginActivity
		implements PhoneNumberInputView {

	private EditText phoneNumberInputText;
	private Button sendVerificationButton;
	private TextView countryCodeText;
	private EditText verificationText;

	private Button mBtn;
	private TextView mTextTitle;

	/**
	 * Holds the running resend countdown so that a new one can cancel it and onDestroy can stop
	 * it.
	 */
	private CountDownTimer mCountDownTimer;

	public static final int REQUEST_PICK_COUNTRY_CODE = 2;
	
	@Override
	public int getMyContentViewResourceId() {
		return R.layout.activity_register_step1;
	}

	protected String getPhoneNumber() {
		return phoneNumberInputText.getText().toString();
	}
	
	protected TextView getPhoneNumberInputTextView(){
		return phoneNumberInputText;
	}

	protected String getCountryCode() {
		return countryCodeText.getText().toString();
	}

	protected String getVerification() {
		return verificationText.getText().toString();
	}

	@Override
	public void initializeView(Bundle savedInstance) {

		// These lookups must run before any getter or setActivityTitle call, since those use the
		// fields without a null check.
		phoneNumberInputText = (EditText) findViewById(R.id.AutoCompleteTextView_username_phone);
		sendVerificationButton = (Button) findViewById(R.id.textView_resend_verification);
		countryCodeText = (TextView) findViewById(R.id.textView_country_code_button);
		verificationText = (EditText) findViewById(R.id.AutoCompleteTextView_verification_code);
		mBtn = (Button) findViewById(R.id.button_next);

		mTextTitle = (TextView) findViewById(R.id.textView_title);

		sendVerificationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickOnSendVerification();
			}
		});

		// Returning true consumes every editor action, so the keyboard's default handling never
		// runs; only IME_ACTION_NEXT moves focus on to the verification field.
		phoneNumberInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					verificationText.requestFocus();
				}

				return true;
			}
		});

		verificationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					verify();
				}
				return true;
			}
		});

		countryCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CountryCodeSearchActivity.class);
				startActivityForResult(intent, REQUEST_PICK_COUNTRY_CODE);
			}
		});

		// Each field gets the same watcher, so an edit to either rechecks both; until the first
		// edit the next button keeps its state from the layout.
		phoneNumberInputText.addTextChangedListener(mTextWatcher);
		verificationText.addTextChangedListener(mTextWatcher);
	}

	protected abstract void clickOnSendVerification();

	protected abstract void verify();

	protected void setActivityTitle(CharSequence charSequence) {
		mTextTitle.setText(charSequence);
	}

	protected void setActivityTitle(int resID) {
		mTextTitle.setText(resID);
	}

	@Override
	public void setSentCountDown(int time) {
		sendVerificationButton.setEnabled(false);
		// time is in seconds and ticks come each second; the label shows whole seconds left,
		// truncated, so with time 60 a tick at 59,400 ms shows "59s".
		final CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				sendVerificationButton.setText(millisUntilFinished / 1000
						+ "s");
			}

			@Override
			public void onFinish() {
				sendVerificationButton
						.setText(getString(R.string.button_text_resend_verification));
				sendVerificationButton.setEnabled(true);
			}
		};
		// Cancelling the old timer first stops two timers from both writing the label and one
		// re-enabling the button early.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = timer;
		timer.start();
	}

	@Override
	public void onDestroy() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handle country code picking
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_PICK_COUNTRY_CODE == requestCode) {
			// The extra falls back to 86 when absent, and the label gets a leading "+", so 44
			// becomes "+44".
			if (resultCode == RESULT_OK && data != null) {
				int code = data.getIntExtra("country_code", 86);
				countryCodeText.setText("+" + code);
			}
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Trimming makes a field of only spaces count as empty, which keeps the button
			// disabled.
			String phone = phoneNumberInputText.getText().toString().trim();
			String verify = verificationText.getText().toString().trim();

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify)) {
				mBtn.setEnabled(false);
			} else {
				mBtn.setEnabled(true);
			}

		}
	};
}
