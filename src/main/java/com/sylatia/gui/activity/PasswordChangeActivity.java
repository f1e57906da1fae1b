/*
 * Builds a three-field password change form (old, new, confirmation) inside a preference-style
 * list and submits it to a ChangePasswordPresenter. Each field gets a text watcher that enables
 * the toolbar's right-hand button only while all three fields are non-empty. Each field also has
 * an eye icon that toggles masking through its own VisiblePassword helper and boolean flag.
 * Submission happens either from that button or from the IME done action on the confirmation
 * field. A link below the form opens PasswordChangeWithSMSActivity for a result; a RESULT_OK from
 * it is passed on and this screen finishes too.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.gui.util.VisiblePassword;
import com.sylatia.gui.util.inf.VisibleTextInput;
import com.sylatia.presenter.ChangePasswordPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ChangePasswordPresenterImpl;
import com.sylatia.viewModels.ChangePasswordView;

public class PasswordChangeActivity extends PreferenceActivityBase implements ChangePasswordView,
        View.OnClickListener {

    /**
     * Request code for the SMS flow; onActivityResult matches it to know the result came from that
     * screen.
     */
    private static final int NEXT_STEP_CODE = 1;

    ChangePasswordPresenter presenter;
    TextView completeButton;

    AutoCompleteTextView oldPasswordInput;
    AutoCompleteTextView newPasswordInput;
    AutoCompleteTextView newPasswordConfInput;

    /**
     * 密码可见性 判断
     */
    boolean isOldPsdVisible;
    boolean isNewPsdVisible;
    boolean isVerifyPsdVisible;

    /**
     * Each field has its own helper instance and icon, paired with the matching flag above; all
     * flags start false.
     */
    VisibleTextInput inputOld;
    ImageView imgVisibleOldPsd;

    VisibleTextInput inputNew;
    ImageView imgVisibleNewPsd;

    VisibleTextInput inputVerify;
    ImageView imgVisibleVerifyPsd;

    /**
     * Overload of the base class's three-argument addPreference that passes null as the third
     * argument. It also attaches a watcher that re-evaluates the complete button on every text
     * change in this row's input.
     */
    private View addPreference(int layout, int title) {
        View v = addPreference(layout, title, null);
        AutoCompleteTextView inputPsd = (AutoCompleteTextView) v
                .findViewById(R.id.AutoCompleteTextView_editable);
        inputPsd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                visibleCompleteButton();
            }
        });
        return v;
    }

    /**
     * 显示或者隐藏顶部的“完成”按钮
     */
    private boolean visibleCompleteButton() {
        boolean isCompleteButtonVisible;
        String oldPasswordValue = oldPasswordInput.getText().toString();
        String newPasswordValue = newPasswordInput.getText().toString();
        String newPasswordConfValue = newPasswordConfInput.getText().toString();
        // Runs on every text change. For example, old "abc", new "x" and an empty confirmation
        // keep the button disabled; typing one character into the confirmation enables it.
        if (!TextUtils.isEmpty(oldPasswordValue) && !TextUtils.isEmpty(newPasswordValue)
                && !TextUtils.isEmpty(newPasswordConfValue)) {
            isCompleteButtonVisible = true;

            completeButton.setTextColor(getResources().getColor(R.color.white));
            completeButton.setEnabled(true);
            // The click listener is attached only in the enabled state and set to null otherwise,
            // so onClick receives the button only while all three fields hold text.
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
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        addEmptySpace();

        addLongDivider();

        // 修改密码&表单
        View v = addPreference(R.layout.list_item_password, R.string.text_old_password);
        oldPasswordInput = (AutoCompleteTextView) v
                .findViewById(R.id.AutoCompleteTextView_editable);
        inputOld = new VisiblePassword(getApplicationContext());
        imgVisibleOldPsd = (ImageView) v.findViewById(R.id.img_psd_visible);
        imgVisibleOldPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper call is chosen from the flag's value before the tap, then the flag
                // flips, so successive taps alternate between visible and inVisible.
                if (isOldPsdVisible) {
                    inputOld.visible(oldPasswordInput, imgVisibleOldPsd);
                } else {
                    inputOld.inVisible(oldPasswordInput, imgVisibleOldPsd);
                }
                isOldPsdVisible = !isOldPsdVisible;
            }
        });
        addShortDivider();


        v = addPreference(R.layout.list_item_password, R.string.text_new_password);
        newPasswordInput = (AutoCompleteTextView) v
                .findViewById(R.id.AutoCompleteTextView_editable);
        inputNew = new VisiblePassword(getApplicationContext());
        imgVisibleNewPsd = (ImageView) v.findViewById(R.id.img_psd_visible);
        imgVisibleNewPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPsdVisible) {
                    inputNew.visible(newPasswordInput, imgVisibleNewPsd);
                } else {
                    inputNew.inVisible(newPasswordInput, imgVisibleNewPsd);
                }
                isNewPsdVisible = !isNewPsdVisible;
            }
        });
        addShortDivider();



        v = addPreference(R.layout.list_item_password, R.string.text_new_password_confirmation);
        newPasswordConfInput = (AutoCompleteTextView) v
                .findViewById(R.id.AutoCompleteTextView_editable);
        inputVerify = new VisiblePassword(getApplicationContext());
        imgVisibleVerifyPsd = (ImageView) v.findViewById(R.id.img_psd_visible);
        imgVisibleVerifyPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVerifyPsdVisible) {
                    inputVerify.visible(newPasswordConfInput, imgVisibleVerifyPsd);
                } else {
                    inputVerify.inVisible(newPasswordConfInput, imgVisibleVerifyPsd);
                }
                isVerifyPsdVisible = !isVerifyPsdVisible;
            }
        });

        addLongDivider();

        // binding keyboard enter key to next focus or complete
        oldPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action; only IME_ACTION_NEXT moves focus
                // on, and any other action is swallowed with no effect.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newPasswordInput.requestFocus();
                }
                return true;
            }
        });


        newPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    newPasswordConfInput.requestFocus();
                }
                return true;
            }
        });

        newPasswordConfInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the last field calls changePassword directly, without consulting the
                // complete button's enabled state.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changePassword();
                }
                return true;
            }
        });

        // 完成按钮
        completeButton = (TextView) this.toolbar.findViewById(R.id.textView_title_right);
        completeButton.setVisibility(View.VISIBLE);

        addEmptySpace();

        // 补充忘记旧密码的提示
        addTextView();
    }

    /**
     * 补充忘记旧密码的引导提示
     * 位置在修改密码表单下方的居中位置
     */
    private void addTextView() {
        // Built in code rather than from a layout: a centred, padded label whose tap starts the
        // SMS flow for a result.
        TextView btnClickGetRepass = new TextView(this);
        // Five dp converted to pixels and truncated to an int, used for top and bottom padding.
        int padding5 = (int) dp2px(5);
        btnClickGetRepass.setPadding(0, padding5, 0, padding5);
        btnClickGetRepass.setGravity(Gravity.CENTER);
        btnClickGetRepass.setTextColor(Color.parseColor("#FFAAAAAA"));
        btnClickGetRepass.setBackgroundColor(Color.parseColor("#f0f0f0"));
        btnClickGetRepass.setText(R.string.text_forget_old_password_click_here);
        btnClickGetRepass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        btnClickGetRepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasswordChangeActivity.this,
                        PasswordChangeWithSMSActivity.class);
                // Started for a result so onActivityResult can close this screen when the SMS path
                // succeeds.
                startActivityForResult(intent, NEXT_STEP_CODE);
            }
        });
        listViewItems.addView(btnClickGetRepass);
    }


    protected PresenterBase getPresenter() {
        return this.presenter;
    }

    protected void resumePresenter() {
        // Lazily creates the presenter; a second call keeps the existing one.
        if (presenter == null) {
            presenter = new ChangePasswordPresenterImpl(this,
                    (DataManager) getApplicationContext());

        }
    }

    @Override
    public void showPasswordNotMatch() {
        String title = "";
        String message = getString(R.string.error_password_not_match);
        showAlertMessage(title, message);
    }

    @Override
    public void passwordChangedSucceeded() {
        // On success the screen closes without setting a result code, unlike the SMS path handled
        // in onActivityResult.
        finishThisView();
    }

    private void changePassword() {
        // Passes the raw text of all three fields; no matching of new password and confirmation is
        // done here, and showPasswordNotMatch is the view's hook for a mismatch.
        presenter.changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText()
                .toString(), newPasswordConfInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's complete button is routed here; other ids are ignored.
        switch (v.getId()) {
            case R.id.textView_title_right:
                changePassword();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: any other request, or a cancelled SMS flow, leaves this screen
        // open. On success, RESULT_OK is forwarded to this screen's own caller before finishing.
        if (requestCode == NEXT_STEP_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finishThisView();
        }
    }

}
