/*
 * Runs the last registration screen, where the user picks an avatar, enters a nickname and
 * password, and finishes sign-up. initializeView binds the views, creates the presenter through
 * resumePresenter and then attaches the listeners, in that order, because the listeners call the
 * presenter. The avatar image and the upload button open ImagePickActivity through the presenter.
 * The picked path comes back in onActivityResult and is passed to uploadAvatar, and setAvatar
 * stores the result in thisImage. The done button and the keyboard's done action both send
 * thisImage, the nickname and the password to completeRegistration. A text watcher enables the
 * done button only while both fields are non-blank.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.sylatia.model.business.Image;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.RegisterStep3Presenter;
import com.sylatia.presenter.impl.RegisterStep3PresenterImpl;
import com.sylatia.viewModels.RegisterStep3View;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterPage3Activity extends AbstractLoginActivity implements RegisterStep3View {

    /**
     * Request code that onActivityResult uses to recognise the reply from ImagePickActivity.
     */
    public static final int REQUEST_CODE_IMAGE_PICK = 1;

    ImageView passwordVisible;
    CircleImageView avatarView;
    AutoCompleteTextView nickNameText;
    AutoCompleteTextView passwordText;
    TextView uploadAvatarButton;
    Button completeButton;
    /**
     * Stays null until setAvatar is called, so completing without an upload passes null to
     * completeRegistration.
     */
    Image thisImage;
    RegisterStep3Presenter presenter;
    VisibleTextInput inputPsd;
    /**
     * Flipped on every tap of the eye icon and used to choose which VisibleTextInput method to
     * call.
     */
    boolean isVisible = false; // 记录密码的可视化情况

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_register_page3;
    }

    @Override
    public void initializeView(Bundle savedInstance) {

        findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        avatarView = (CircleImageView) findViewById(R.id.circleView_avatar);
        nickNameText = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_username);
        passwordText = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_password);
        passwordVisible = (ImageView) findViewById(R.id.img_psd_visible);
        uploadAvatarButton = (TextView) findViewById(R.id.textView_button_upload_avatar);
        completeButton = (Button) findViewById(R.id.button_done);

        // Must run before setListeners so that the presenter field is set when any listener uses
        // it.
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
            presenter = new RegisterStep3PresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setAvatar(Image image) {
        // Picasso shows the placeholder while loading and scales the image to 300 by 300 pixels
        // before drawing it in the circular view.
        Picasso.with(this).load(image.getUrl())
                .placeholder(R.drawable.avatar_placeholder)
                .resize(300, 300)
                .into(avatarView);
        this.thisImage = image;
    }

    @Override
    public void setNickName(String nickName) {
        nickNameText.setText(nickName);
    }

    @Override
    public void setPassword(String password) {
        passwordText.setText(password);
    }

    @Override
    public String getPassword() {
        return passwordText.getText().toString();
    }

    @Override
    public String getNickName() {
        return nickNameText.getText().toString();
    }

    @Override
    public void setAvatarUploadError(String message) {
        showAlertMessage(getString(R.string.error_title), message);
    }

    @Override
    public void setPasswordFormatError() {
        // Marks the password field with the generic error title string and moves focus there so
        // the user sees the problem.
        passwordText.setError(getString(R.string.error_title));
        passwordText.requestFocus();
    }

    @Override
    public void selectAvatar() {
        Intent intent = new Intent(this, ImagePickActivity.class);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
    }

    @Override
    public void completeRegister() {
        // RESULT_OK is set before finishing so that the activity that started this screen receives
        // it as a success.
        setResult(Activity.RESULT_OK);
        finishThisView();
    }

    private void setListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnUploadAvatarButton();
            }
        });
        uploadAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnUploadAvatarButton();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text fields directly at click time instead of going through
                // getNickName and getPassword.
                presenter.completeRegistration(thisImage, nickNameText.getText().toString(), passwordText.getText().toString());
            }
        });

        nickNameText.addTextChangedListener(mTextWatcher);
        passwordText.addTextChangedListener(mTextWatcher);

        // The helper is created here because the eye icon listener below uses it.
        inputPsd = new VisiblePassword(getApplicationContext());

        //给 是否显示密码 的眼睛 设置点击事件
        passwordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isVisible is true the helper's visible method is called, and otherwise
                // inVisible; the flag flips after either call.
                if (isVisible) {
                    inputPsd.visible(passwordText, passwordVisible);
                } else {
                    inputPsd.inVisible(passwordText, passwordVisible);
                }
                isVisible = !isVisible;
            }
        });
        nickNameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning true only for the next action keeps other editor actions on their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordText.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's done action does the same as tapping the done button, so the user
                // can finish without leaving the keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.completeRegistration(thisImage, nickNameText.getText().toString(), passwordText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     *  设置监听，只有输入昵称和密码时，保存按钮才可用
     */
    private  TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The locals hold the trimmed nickname and password. For example, a nickname of three
            // spaces trims to an empty string and keeps the button disabled.
            String phone = nickNameText.getText().toString().trim();
            String verification = passwordText.getText().toString().trim();
            // Both trimmed values must be non-empty. Because the watcher is on both fields,
            // clearing either one disables the button again.
            if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verification)) {
                completeButton.setEnabled(true);
            } else {
                completeButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_IMAGE_PICK: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked file path is read from the "image_path" extra and sent to the
                    // presenter for upload.
                    final String path = data.getStringExtra("image_path");
                    presenter.uploadAvatar(path);
                } else {
                    // Runs on cancel, on any non-OK result, and when the result carries no intent;
                    // each of these shows the pick error message.
                    showAlertMessage(getString(R.string.error_title), getString(R.string.crop__pick_error));
                }
            }
        }

    }

    @Override
    protected View keepFocusScrollView() {
        // Returns the done button as the view this screen keeps in focus when scrolling.
        return completeButton;
    }
}
