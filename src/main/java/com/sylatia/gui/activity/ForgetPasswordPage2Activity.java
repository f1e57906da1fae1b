/*
 * Runs the second step of password recovery: the user enters a new password twice and submits both
 * through the presenter. A single text watcher on both fields enables the done button only while
 * both trimmed values are non-empty. Each field has an icon that toggles its text between the two
 * VisiblePassword modes, tracked by its own boolean. The done button and the keyboard's done
 * action on the confirm field submit the same way. On completion the activity returns RESULT_OK,
 * which step one uses to close itself.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.util.VisiblePassword;
import com.sylatia.gui.util.inf.VisibleTextInput;
import com.sylatia.presenter.ForgetPasswordPage2Presenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ForgetPasswordStep2PresenterImpl;
import com.sylatia.viewModels.ForgetPasswordPage2View;

public class ForgetPasswordPage2Activity extends AbstractLoginActivity implements ForgetPasswordPage2View {
    Button completeButton;
    ForgetPasswordPage2Presenter presenter;
    AutoCompleteTextView passwordConfirmText;
    AutoCompleteTextView passwordText;
    ImageView passwordVisible;
    ImageView passwordVerifyVisible;
    /**
     * Per-field toggle flags; each starts false and is flipped after every click on its icon.
     */
    boolean isPsdVisible = false;
    boolean isPsdVerifyVisible = false;
    VisibleTextInput inputPsd;
    VisibleTextInput inputVerify;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_forget_password_page2;
    }

    @Override
    protected View keepFocusScrollView() {
        return completeButton;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });
        passwordText = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_password);
        passwordVisible = (ImageView) findViewById(R.id.img_psd_visible);
        passwordConfirmText = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_password_confirm);
        passwordVerifyVisible = (ImageView) findViewById(R.id.img_psd_verify_visible);
        completeButton = (Button) findViewById(R.id.button_done);
        // One watcher serves both fields because the enabled state depends on both values
        // together.
        passwordText.addTextChangedListener(mTextWatcher);
        passwordConfirmText.addTextChangedListener(mTextWatcher);
        // Creates the presenter before setListeners, whose handlers call it.
        resumePresenter();
        setListeners();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new ForgetPasswordStep2PresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    private void setListeners() {
        inputPsd = new VisiblePassword(getApplicationContext());
        passwordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag false, the first click calls inVisible and sets the flag to true,
                // so the next click calls visible; the calls keep alternating from there.
                if (isPsdVisible) {
                    inputPsd.visible(passwordText, passwordVisible);
                } else {
                    inputPsd.inVisible(passwordText, passwordVisible);
                }
                isPsdVisible = !isPsdVisible;
            }
        });


        // A separate VisiblePassword instance and flag let the confirm field toggle independently
        // of the first field.
        inputVerify = new VisiblePassword(getApplicationContext());
        passwordVerifyVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPsdVerifyVisible) {
                    inputVerify.visible(passwordConfirmText, passwordVerifyVisible);
                } else {
                    inputVerify.inVisible(passwordConfirmText, passwordVerifyVisible);
                }
                isPsdVerifyVisible = !isPsdVerifyVisible;
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the untrimmed texts; comparing the two passwords is left to the presenter.
                presenter.changePassword(passwordText.getText().toString(), passwordConfirmText.getText().toString());
            }
        });

        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's next action moves focus to the confirm field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordConfirmText.requestFocus();
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        passwordConfirmText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action on the confirm field submits exactly as the button
                // does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.changePassword(passwordText.getText().toString(), passwordConfirmText.getText().toString());
                }
                return false;
            }
        });
    }

    @Override
    public void navigateToComplete() {
        // RESULT_OK tells ForgetPasswordPage1Activity, which started this screen for a result, to
        // close as well.
        setResult(RESULT_OK);
        finishThisView();
    }
    /**
     * A field initializer, so the watcher already exists when initializeView attaches it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Despite the names, these hold the trimmed password and confirmation texts; both must
            // be non-empty to enable the button.
            String phone = passwordText.getText().toString().trim();
            String verification = passwordConfirmText.getText().toString().trim();

            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verification)) {
                completeButton.setEnabled(true);
            } else {
                completeButton.setEnabled(false);
            }
        }
    };
}
