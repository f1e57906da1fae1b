/*
 * Resets the password with an SMS code. The form shows the current user's phone as read-only text,
 * a verification-code field with a send button, and a new-password field with a masking toggle.
 * Tapping send passes the country code and phone to the presenter, and setSentCountDown, the
 * view's hook for a sent code, disables the send button while counting down on it. Watchers on the
 * code and password fields enable the toolbar's complete button only while all three values are
 * non-empty, and tapping it hands them to the presenter. navigateToComplete returns RESULT_OK so
 * the starting screen can finish as well, and onDestroy cancels any running timer.
 */
package com.sylatia.gui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.gui.util.VisiblePassword;
import com.sylatia.gui.util.inf.VisibleTextInput;
import com.sylatia.presenter.PasswordChangeWithSMSPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.PasswordChangeWithSMSPresenterImpl;
import com.sylatia.viewModels.PasswordChangeWithSMSView;

public class PasswordChangeWithSMSActivity extends PreferenceActivityBase implements View.OnClickListener, PasswordChangeWithSMSView {

    private AutoCompleteTextView bindPhoneInput;
    private AutoCompleteTextView verifycodeInput;
    private AutoCompleteTextView newPasswordInput;

    private TextView tvSendVerifyCode;

    private PasswordChangeWithSMSPresenter presenter;

    private boolean isNewPsdVisible;
    private VisibleTextInput inputNewPsd;
    private ImageView imgVisibleNewPsd;

    private TextView completeButton;

    /**
     * Holds the latest countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;


    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        addEmptySpace();

        addLongDivider();

        View vBindPhone = addPreference(R.layout.list_item_password, R.string.text_bind_phone, null);
        bindPhoneInput = (AutoCompleteTextView) vBindPhone
                .findViewById(R.id.AutoCompleteTextView_editable);

        //让编辑栏不可编辑，并且用一个颜色区分
        bindPhoneInput.setFocusable(false);
        bindPhoneInput.setTextColor(Color.parseColor("#FF999999"));

        //填写一个自己的电话号码
        bindPhoneInput.setText(((DataManager) getApplicationContext())
                .getAppData().getCurrentUser().getPhone());
        bindPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        // The reused password row layout includes an eye icon; it is hidden because this row holds
        // a phone number.
        ImageView visiblePicFloat = (ImageView) vBindPhone.findViewById(R.id.img_psd_visible);
        visiblePicFloat.setVisibility(View.GONE);

        addShortDivider();

        // 填写收到的验证码&表单
        View veryCode = addPreference(R.layout.list_item_verify_code, R.string.text_sms_verify_code, null);
        verifycodeInput = (AutoCompleteTextView) veryCode
                .findViewById(R.id.AutoCompleteTextView_editable);
        // There is no watcher on the phone field: it is set once before any watcher exists and
        // cannot be focused, so only the code and password fields trigger the button check.
        verifycodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                visibleCompleteButton();
            }
        });

        tvSendVerifyCode = (TextView) veryCode.findViewById(R.id.tv_verify_code);
        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code comes from a string resource and is sent separately from the
                // displayed phone number.
                presenter.sendSMSVerification(
                        PasswordChangeWithSMSActivity.this.getResources().getString(R.string.text_register_phone_country_code),
                        bindPhoneInput.getText().toString());
            }
        });

        addShortDivider();

        // 密码
        View vNewPassword = addPreference(R.layout.list_item_password, R.string.text_new_password, null);
        newPasswordInput = (AutoCompleteTextView) vNewPassword
                .findViewById(R.id.AutoCompleteTextView_editable);
        newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                visibleCompleteButton();
            }
        });

        inputNewPsd = new VisiblePassword(getApplicationContext());
        imgVisibleNewPsd = (ImageView) vNewPassword.findViewById(R.id.img_psd_visible);
        imgVisibleNewPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper call is chosen from the flag before the tap, then the flag flips, so
                // taps alternate between visible and inVisible.
                if (isNewPsdVisible) {
                    inputNewPsd.visible(newPasswordInput, imgVisibleNewPsd);
                } else {
                    inputNewPsd.inVisible(newPasswordInput, imgVisibleNewPsd);
                }
                isNewPsdVisible = !isNewPsdVisible;
            }
        });

        addLongDivider();

        // 完成按钮
        completeButton = (TextView) this.toolbar.findViewById(R.id.textView_title_right);
        completeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示或者隐藏顶部的“完成”按钮
     */
    private boolean visibleCompleteButton() {
        boolean isCompleteButtonVisible;
        String bindPhoneValue = bindPhoneInput.getText().toString();
        String verifyCodeValue = verifycodeInput.getText().toString();
        String newPasswordValue = newPasswordInput.getText().toString();
        // All three values must be non-empty. If the current user has no phone stored, the button
        // can never enable; with a phone present, code "1234" and an empty password still keep it
        // disabled.
        if (!TextUtils.isEmpty(bindPhoneValue) && !TextUtils.isEmpty(verifyCodeValue)
                && !TextUtils.isEmpty(newPasswordValue)) {
            isCompleteButtonVisible = true;

            completeButton.setTextColor(getResources().getColor(R.color.white));
            completeButton.setEnabled(true);
            // The listener is attached only while enabled and cleared otherwise, so onClick only
            // sees a complete form.
            completeButton.setOnClickListener(this);
        } else {
            isCompleteButtonVisible = false;
            completeButton.setTextColor(getResources().getColor(R.color.transparent_white));
            completeButton.setEnabled(false);
            completeButton.setOnClickListener(null);
        }

        return isCompleteButtonVisible;
    }


    @Override
    protected PresenterBase getPresenter() {
        return this.presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new PasswordChangeWithSMSPresenterImpl(this,
                    (DataManager) getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_title_right:
                // 修改密码
                String bindPhone = bindPhoneInput.getText().toString();
                String verifyCode = verifycodeInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                presenter.changePassword(bindPhone, verifyCode, newPassword);

                break;

            default:
                break;
        }
    }

    @Override
    public void setSentCountDown(int mCountDownSeconds) {
        tvSendVerifyCode.setEnabled(false);
        // Seconds become milliseconds in int arithmetic, with one tick per second. For example, 60
        // gives 60000 ms, and a tick with 42500 ms left shows "42s" because integer division
        // truncates.
        countDownTimer = new CountDownTimer(mCountDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendVerifyCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button shows the resend text and is enabled again
                // so another code can be requested.
                tvSendVerifyCode.setText(getString(R.string.button_text_resend_verification));
                tvSendVerifyCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void navigateToComplete() {
        // RESULT_OK is what PasswordChangeActivity.onActivityResult checks in order to close
        // itself too.
        setResult(RESULT_OK);
        finishThisView();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick or finish callback
        // touches the send button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
