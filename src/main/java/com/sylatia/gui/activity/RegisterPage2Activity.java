/*
 * Runs the second registration screen, where the user types the SMS verification code and can ask
 * for it to be sent again. initializeView binds the phone label, code field and two buttons. It
 * then builds a RegisterStep2PresenterImpl from the application context and calls
 * initialVerification on it. The RegisterStep2View methods show the phone number, report whether a
 * code was sent or failed, and either open RegisterPage3Activity or close this screen.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.SMSCaptchaResponse;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.RegisterStep2Presenter;
import com.sylatia.presenter.impl.RegisterStep2PresenterImpl;
import com.sylatia.util.DialogUtil;
import com.sylatia.viewModels.RegisterStep2View;

@Deprecated
public class RegisterPage2Activity extends ActivityBase implements RegisterStep2View {

    TextView phoneNumberTextView;
    AutoCompleteTextView verificationInput;
    Button resendMessageButton;
    Button nextStepButton;

    RegisterStep2Presenter step2Presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_register_page2_deprecated;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        phoneNumberTextView = (TextView) findViewById(R.id.TextView_phone);
        verificationInput = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_verification_code);

        resendMessageButton = (Button) findViewById(R.id.textView_resend_verification);
        nextStepButton = (Button) findViewById(R.id.button_next);
        // The listener reads step2Presenter only when clicked, which is after initializeView has
        // finished, so the assignment further down is already in place.
        resendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step2Presenter.sendSMSVerification();
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step2Presenter.verify(verificationInput.getText().toString());

            }
        });

        // The application context must be a DataManager, or this cast throws ClassCastException.
        // The presenter is created before initialVerification so that call has a target.
        step2Presenter = new RegisterStep2PresenterImpl(this, (DataManager) getApplicationContext());
        step2Presenter.initialVerification();

    }

    @Override
    protected PresenterBase getPresenter() {
        return step2Presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creates a presenter only when none exists, so a presenter already set by initializeView
        // is kept with its state.
        if (step2Presenter == null) {
            step2Presenter = new RegisterStep2PresenterImpl(this, (DataManager) getApplicationContext());

        }
    }

    @Override
    public void setSmsCaptchaError(String message) {
        DialogUtil.showMessageDialog(this, getString(R.string.error_title), message);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        phoneNumberTextView.setText(phoneNumber);
    }

    @Override
    public void setSmsCaptchaSent(SMSCaptchaResponse response) {
        // The toast text is a format string whose placeholder is filled with the countdown value
        // taken from the response.
        Toast.makeText(this, String.format(getString(R.string.toast_smscaptcha_sent), response.getCountdown()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getSmsCaptcha() {
        // Reads the same field that the next-step button passes to verify.
        return verificationInput.getText().toString();
    }

    @Override
    public void navigateToNextStep() {
        Intent intent = new Intent(this, RegisterPage3Activity.class);
        startActivity(intent);
    }

    @Override
    public void navigateBackToPreviousStep() {
        // Closing this activity returns the user to whatever screen started it.
        finish();
    }
}
