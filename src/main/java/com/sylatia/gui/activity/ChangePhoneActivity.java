/*
 * Lets the user replace the account phone number with a new one confirmed by an SMS code,
 * exchanging input and results with ChangePhonePresenter. initializeView lays out preference rows
 * for the current number, for a country-code button beside the new number, and for the code field,
 * then asks the presenter to refresh, which answers through setUser. The send button passes the
 * country code text and the new number to the presenter, which starts the resend countdown through
 * setSentCountDown. The title-bar complete button submits the number and code, and success ends in
 * navigateComplete, which returns RESULT_OK and closes the screen.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.model.business.User;
import com.sylatia.presenter.ChangePhonePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ChangePhonePresenterImpl;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.ChangePhoneView;

public class ChangePhoneActivity extends PreferenceActivityBase implements ChangePhoneView, View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the reply from the country picker.
     */
    private static final int REQUEST_PICK_COUNTRY_CODE = 1;

    private TextView completeButton;
    private ChangePhonePresenter presenter;
    private TextView tvCurrentPhone;
    private TextView countryCodeButton;
    private AutoCompleteTextView newPhoneInput;
    private AutoCompleteTextView verifyCodeInput;
    private TextView tvSendVerifyCode;
    private CountDownTimer mCountDownTimer;


    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        // The complete button is the right-hand text view of the toolbar inherited from
        // PreferenceActivityBase; it is shown here, but visibleCompleteButton decides whether it
        // responds.
        completeButton = (TextView) toolbar.findViewById(R.id.textView_title_right);

        completeButton.setVisibility(View.VISIBLE);

        addEmptySpace();
        addLongDivider();
        View itemView = addPreference(R.layout.list_item_preference_no_edit, R.string.text_current_phone_, null);

        tvCurrentPhone = (TextView) itemView.findViewById(R.id.textView_content);

        addLongDivider();
        addEmptySpace();

        addLongDivider();


        itemView = addPreference(R.layout.list_item_new_phone, 0, null);

        countryCodeButton = (TextView) itemView.findViewById(R.id.textView_country_code_button);
        countryCodeButton.setOnClickListener(this);

        newPhoneInput = (AutoCompleteTextView) itemView.findViewById(R.id.AutoCompleteTextView_username_phone);

        // Each edit in either field re-checks whether the complete button can be used.
        newPhoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                visibleCompleteButton();
            }
        });
        addShortDivider();
        itemView = addPreference(R.layout.list_item_verify_code, R.string.text_sms_verify_code, null);
        verifyCodeInput = (AutoCompleteTextView) itemView.findViewById(R.id.AutoCompleteTextView_editable);

        verifyCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                visibleCompleteButton();
            }
        });

        tvSendVerifyCode = (TextView) itemView.findViewById(R.id.tv_verify_code);
        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code is sent as the button's text, for example "+86" after picking
                // 86, not as a number.
                presenter.sendSMSVerification(countryCodeButton.getText().toString(), newPhoneInput.getText().toString());
            }
        });
        addLongDivider();

        presenter.refreshViews();
    }

    /**
     * Enables the complete button and makes this activity its click listener only when neither
     * field is empty; otherwise it dims the text and removes the listener, so a tap cannot submit
     * partial input.
     */
    private boolean visibleCompleteButton() {
        boolean canComplete = true;
        String phone = newPhoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();

        canComplete = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode);

        if (canComplete) {
            completeButton.setTextColor(getResources().getColor(R.color.white));
            completeButton.setEnabled(true);
            completeButton.setOnClickListener(this);
        } else {
            completeButton.setTextColor(getResources().getColor(R.color.transparent_white));
            completeButton.setEnabled(false);
            completeButton.setOnClickListener(null);
        }

        return canComplete;
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null)
            presenter = new ChangePhonePresenterImpl(this, (DataManager) getApplicationContext());
    }

    @Override
    public void setUser(User user) {
        tvCurrentPhone.setText(user.getPhone());
    }

    @Override
    public void navigateComplete(User user) {
        TShow.singleShortToast(getApplicationContext(), "成功更换手机号为:" + user.getPhone());
        setResult(RESULT_OK);
        finishThisView();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the country-code button and the complete button, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.textView_country_code_button: {
                Intent intent = new Intent(this, CountryCodeSearchActivity.class);
                startActivityForResult(intent, REQUEST_PICK_COUNTRY_CODE);
                break;
            }
            case R.id.textView_title_right: {
                String phone = newPhoneInput.getText().toString();
                String sms = verifyCodeInput.getText().toString();
                presenter.changePhone(phone, sms);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_PICK_COUNTRY_CODE == requestCode && resultCode == RESULT_OK) {
            if (null != data) {
                // Without the extra, the code falls back to 86 and the button shows "+86".
                int code = data.getIntExtra("country_code", 86);
                countryCodeButton.setText("+" + code);
            }
        }
    }

    @Override
    public void setSentCountDown(int countDown) {
        tvSendVerifyCode.setEnabled(false);

        // Cancelling the previous timer keeps two countdowns from writing to the same label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // countDown is in seconds. A value of 60 gives a 60000 ms timer that ticks each second, so
        // the label counts down from about "60s", with integer division dropping the fraction.
        // When the timer ends, the label shows the resend text and the button is enabled again.
        mCountDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendVerifyCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvSendVerifyCode.setText(getString(R.string.button_text_resend_verification));
                tvSendVerifyCode.setEnabled(true);
            }
        };

        mCountDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
