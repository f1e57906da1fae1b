/*
 * Binds a phone number to the account. The inherited input screen supplies the country code,
 * number and verification code, and this class hands them to the presenter. The send-code hook,
 * the verify hook and the complete button all call the presenter, which calls back
 * navigateToNextStep or navigateToAgreement. The caller gets RESULT_OK after a successful bind and
 * RESULT_CANCELED when the screen is closed.
 */
package com.sylatia.gui.activity;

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
import com.sylatia.presenter.BindingPhoneNumberPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.BindingPhonePresenterImpl;
import com.sylatia.viewModels.BindingPhoneNumberView;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneNumberActivity extends AbsPhoneNumberInputActivity implements BindingPhoneNumberView {

    Button completeButton;

    BindingPhoneNumberPresenter presenter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        completeButton = (Button) findViewById(R.id.button_next);
        // The presenter must exist before the click listeners below can use it.
        resumePresenter();

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same request as verify(), so the button and the inherited verify hook
                // behave alike.
                presenter.verify(getCountryCode(), getPhoneNumber(), getVerification());
            }
        });

        findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller sees RESULT_CANCELED here, against RESULT_OK from navigateToNextStep.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        TextView textView = ((TextView) findViewById(R.id.text_agree_to_service));
        String str = "「用户协议」";
        SpannableString spanStr = new SpannableString(str);
        ClickableSpan clickStr = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.showTermsOfService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Only the color is changed; the superclass call keeps the rest of the default
                // link styling.
                ds.setColor(Color.parseColor("#884EAA"));
            }
        };

        // The span covers the whole agreement text, so a tap anywhere on it asks the presenter for
        // the terms.
        spanStr.setSpan(clickStr, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText("注册即代表您同意清单的");
        textView.append(spanStr);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_bind_phone_number;
    }

    @Override
    protected void clickOnSendVerification() {
        presenter.sendSMSVerification(getCountryCode(), getPhoneNumber());
    }

    @Override
    protected void verify() {
        presenter.verify(getCountryCode(), getPhoneNumber(), getVerification());
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new BindingPhonePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void navigateToNextStep() {
        // Returns RESULT_OK to the launching screen before closing.
        setResult(RESULT_OK);
        finishThisView();
    }

    @Override
    public void navigateToAgreement(String agreementURL) {
        startActivity(WebViewActivity.getIntentByURL(this, agreementURL, null));
    }

    @Override
    protected View keepFocusScrollView() {
        return completeButton;
    }
}
