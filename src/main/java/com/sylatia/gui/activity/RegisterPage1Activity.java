/*
 * Handles the first registration step: the user enters a phone number and verification code, and
 * the presenter does the work. clickOnSendVerification and verify pass the country code, phone
 * number and code from the base class to the presenter. The presenter calls back
 * setPhoneNumberError, navigateToNextStep or navigateToAgreement. The next step is opened for a
 * result, and its RESULT_OK closes this screen with RESULT_OK as well, passing success back up the
 * chain.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.RegisterStep1Presenter;
import com.sylatia.presenter.impl.RegisterStep1PresenterImpl;
import com.sylatia.viewModels.RegisterStep1View;

/**
 * 注册流程第一步： 输入手机号，发送验证码。
 */
public class RegisterPage1Activity extends AbsPhoneNumberInputActivity implements RegisterStep1View {

    /**
     * Request code for the next step, checked in onActivityResult.
     */
    final public int NEXT_STEP_CODE = 1;

    Button registerButton;
    RegisterStep1Presenter step1Presenter;

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
    }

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

        // The presenter is always created here; resumePresenter only creates one when it is still
        // null.
        this.step1Presenter = new RegisterStep1PresenterImpl(this, (DataManager) getApplicationContext());
        this.registerButton = (Button) this.findViewById(R.id.button_next);
        this.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        TextView textView = (TextView) findViewById(R.id.text_agree_to_service);
        String termsTitle = "「用户协议」";
        // The span covers the whole bracketed title, from 0 to its length, so only that part is
        // clickable and recoloured; the lead-in text stays plain.
        SpannableString spanStr = new SpannableString(termsTitle);
        ClickableSpan clickStr = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                step1Presenter.showTermsOfService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#884EAA"));
            }
        };
        spanStr.setSpan(clickStr, 0, termsTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText("注册即代表您同意清单的");
        textView.append(spanStr);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the title would not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        this.setActivityTitle("注册");
    }

    @Override
    protected void verify() {
        step1Presenter.verify(getCountryCode(), getPhoneNumber(), getVerification());
    }

    @Override
    protected PresenterBase getPresenter() {
        return step1Presenter;
    }

    @Override
    protected void resumePresenter() {
        if(this.step1Presenter == null)
            this.step1Presenter = new RegisterStep1PresenterImpl(this, (DataManager) getApplicationContext());
    }

    @Override
    public void setPhoneNumberError() {
        showAlertMessage(getString(R.string.error_title),
                getString(R.string.error_phonenumber_format_error));
    }

    @Override
    public void navigateToNextStep() {
        Intent intent = new Intent(this, RegisterPage3Activity.class);
        startActivityForResult(intent, NEXT_STEP_CODE);
    }

    @Override
    public void navigateToAgreement(String agreementURL) {
        this.startActivity(WebViewActivity.getIntentByURL(this, agreementURL, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, including a cancelled next step, leaves this screen open.
        if (requestCode == NEXT_STEP_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finishThisView();
        }
    }

    @Override
    protected View keepFocusScrollView() {
        return this.registerButton;
    }

}
