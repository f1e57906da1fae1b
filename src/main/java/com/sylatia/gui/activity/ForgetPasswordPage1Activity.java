/*
 * Runs the first step of password recovery on the shared phone-number input base. It sends an SMS
 * code and verifies the country code, phone number and code through its presenter. It reuses the
 * registration step-one layout, relabels the input hint and hides the service-agreement text. On
 * success the presenter opens step two for a result; when step two returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller and closes, so the whole flow finishes together.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.ForgetPasswordPage1Presenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ForgetPasswordStep1PresenterImpl;
import com.sylatia.viewModels.ForgetPasswordPage1View;

public class ForgetPasswordPage1Activity extends AbsPhoneNumberInputActivity implements ForgetPasswordPage1View {
    /**
     * Request code that marks the step-two result in onActivityResult.
     */
    public static final int NEXT_STEP_CODE = 1;
    ForgetPasswordPage1Presenter step1Presenter;
    Button registerButton;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_register_step1;
    }

    @Override
    protected void clickOnSendVerification() {
        step1Presenter.sendSMSVerification(getCountryCode(), getPhoneNumber());
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        // Creates the presenter directly during setup; resumePresenter creates it again only if it
        // is null.
        step1Presenter = new ForgetPasswordStep1PresenterImpl(this, (DataManager) getApplicationContext());
        registerButton = (Button) findViewById(R.id.button_next);
        findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });
        getPhoneNumberInputTextView().setHint(R.string.text_forget_password_hint_username_phone);
        // The agreement line belongs to the shared registration layout and does not apply to
        // recovery.
        findViewById(R.id.text_agree_to_service).setVisibility(View.GONE);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        setActivityTitle("找回密码");
    }

    @Override
    protected void verify() {
        // Country code, phone number and SMS code all come from the base class's input fields.
        step1Presenter.verify(getCountryCode(), getPhoneNumber(), getVerification());
    }

    @Override
    protected PresenterBase getPresenter() {
        return step1Presenter;
    }

    @Override
    protected void resumePresenter() {
        if (step1Presenter == null)
            step1Presenter = new ForgetPasswordStep1PresenterImpl(this, (DataManager) getApplicationContext());
    }

    @Override
    public void setPhoneNumberError() {
        showAlertMessage(getString(R.string.error_title), getString(R.string.error_phonenumber_format_error));
    }

    @Override
    public void navigateToNextStep() {
        Intent intent = new Intent(this, ForgetPasswordPage2Activity.class);
        startActivityForResult(intent, NEXT_STEP_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful step two from this request closes the chain; a cancel or any other
        // result leaves this screen open.
        if (requestCode == NEXT_STEP_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finishThisView();
        }

    }

    @Override
    protected View keepFocusScrollView() {
        // The base class keeps this button in view when it handles focus and scrolling.
        return registerButton;
    }
}
