/*
 * Runs the sign-in screen: it looks up the form views, wires their listeners and hands user
 * actions to a LoginPresenter, which answers through the LoginView methods here to show errors,
 * fill fields, start Weibo or WeChat authorization, or open other screens. Phone login is checked
 * for length on the screen before the presenter receives the country code, user name and password.
 * Social login runs the Umeng OAuth flow and passes the resulting id and token to
 * presenter.attemptSocialLogin. Results from child screens come back through onActivityResult,
 * which also routes the Weibo SSO callback while isWeiboLogin is set.
 */
package com.sylatia.gui.activity;

import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.data.MetaData;
import com.sylatia.gui.util.VisiblePassword;
import com.sylatia.gui.util.inf.VisibleTextInput;
import com.sylatia.presenter.LoginPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.LoginPresenterImpl;
import com.sylatia.util.DialogUtil;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.util.L;
import com.sylatia.util.TShow;
import com.sylatia.util.UMUtil;
import com.sylatia.viewModels.LoginView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

public class LoginActivity extends AbstractLoginActivity implements LoginView{
    /**
     * Request codes for startActivityForResult; onActivityResult tests only
     * REQUEST_PICK_COUNTRY_CODE by value, and every other code goes to the Weibo SSO branch or the
     * finish/refresh branch.
     */
    public static final int REQUEST_REGISTER_CODE = 0;
    public static final int REQUEST_FORGET_PASSWORD_CODE = 1;
    public static final int REQUEST_PICK_COUNTRY_CODE = 2;
    public static final int REQUEST_BINDING_SOCIAL_ACCOUNT = 3;
    AutoCompleteTextView loginNameView;
    AutoCompleteTextView loginPasswordView;
    Button loginButton;
    TextView registerButton;
    TextView forgetPasswordButton;
    ImageButton weiboLoginButton;
    ImageButton wechatLoginButton;
    TextView countryCodeButton;
    ImageButton closeButton;
    ImageView passwordVisible;
    /**
     * Flipped after every tap on passwordVisible, so taps alternate between inputPsd.visible and
     * inputPsd.inVisible, starting with inVisible.
     */
    boolean isVisible = false;
    /**
     * Set true by showWeiboLogin and false by showWechatLogin; while it is true and sinaService
     * exists, the next result that is not a country pick goes to the Weibo SSO handler.
     */
    boolean isWeiboLogin = false;
    VisibleTextInput inputPsd;

    LoginPresenter presenter;

    UMSocialService sinaService;

    /**
     * Explicit intent for this screen with no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        // The slide-in here pairs with the slide-out that finish() applies, while the screen
        // underneath holds still.
        this.overridePendingTransition(R.anim.login_slide_in, R.anim.hold);
        super.onCreate(savedInstances);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected View keepFocusScrollView() {
        return registerButton;
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        loginNameView = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_username_phone);
        loginPasswordView = (AutoCompleteTextView) findViewById(R.id.AutoCompleteTextView_password);
        passwordVisible = (ImageView) findViewById(R.id.img_psd_visible);
        loginButton = (Button) findViewById(R.id.button_login);
        registerButton = (TextView) findViewById(R.id.button_register);
        forgetPasswordButton = (TextView) findViewById(R.id.textView_forget_password);
        weiboLoginButton = (ImageButton) findViewById(R.id.imageButton_weibo);
        wechatLoginButton = (ImageButton) findViewById(R.id.imageButton_wechat);
        closeButton = (ImageButton) findViewById(R.id.imageView_close);
        countryCodeButton = (TextView) findViewById(R.id.textView_country_code_button);
        // The application context is cast to DataManager, so the application class must implement
        // it or this throws ClassCastException; setListeners runs only after every view field has
        // been found.
        presenter = new LoginPresenterImpl(this, (DataManager) getApplicationContext());
        setListeners();
    }

    private void login() {
        // Measures the raw text without trimming, so spaces count: 7 characters shows the
        // too-short toast and never reaches the presenter, while 8 goes on.
        if (loginPasswordView.getText().toString().length() < 8) {
            TShow.shortTime(getApplicationContext(), R.string.toast_password_too_short);
        } else {
            // The country code goes as the button's current text, for example "+86" after a pick
            // made through onActivityResult.
            presenter.validateCredentials(countryCodeButton.getText().toString(), getUserName(), getPassword());
        }
    }

    private void setListeners() {
        inputPsd = new VisiblePassword(getApplicationContext());
        passwordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    inputPsd.visible(loginPasswordView, passwordVisible);
                } else {
                    inputPsd.inVisible(loginPasswordView, passwordVisible);
                }
                isVisible = !isVisible;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.register();
            }
        });

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.forgetPassword();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisView();
            }
        });

        loginNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Returning true consumes every editor action on the name field, not only NEXT.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    loginPasswordView.requestFocus();
                }
                return true;
            }
        });

        // One watcher is shared with the password field so that either edit re-checks both fields
        // together.
        loginNameView.addTextChangedListener(mTextWatcher);

        loginPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's done action runs the same length check as the button and reaches
                // login() whatever the button's enabled state is.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return true;
            }
        });

        loginPasswordView.addTextChangedListener(mTextWatcher);

        countryCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CountryCodeSearchActivity.class);
                // The picked code comes back through onActivityResult under
                // REQUEST_PICK_COUNTRY_CODE.
                startActivityForResult(intent, REQUEST_PICK_COUNTRY_CODE);
            }
        });

        weiboLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.weiboLogin();
            }
        });

        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.wechatLogin();
            }
        });
    }

    @Override
        public void setUserNameError() {
        // Credential errors appear as modal dialogs rather than as field errors, which is why
        // clearError only has field errors to clear.
        DialogUtil.showMessageDialog(this, R.string.error_title, R.string.error_user_name_error);
    }

    @Override
            public void setPasswordError() {
        DialogUtil.showMessageDialog(this, R.string.error_title, R.string.error_user_password_error);
    }

    @Override
    public void clearError() {
        loginNameView.setError(null);
        loginPasswordView.setError(null);
    }

    @Override
    public String getUserName() {
        return this.loginNameView.getText().toString();
    }

    @Override
    public String getPassword() {
        return this.loginPasswordView.getText().toString();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so a field with only spaces counts as empty and keeps the
            // login button disabled.
            String phone = loginNameView.getText().toString().trim();
            String password = loginPasswordView.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
        }
    };

    @Override
    public void setUserNameText(String text) {
        this.loginNameView.setText(text);
    }

    @Override
    public void setPasswordText(String text) {
        this.loginPasswordView.setText(text);
    }

    @Override
    public void showWeiboLogin() {
        // The flag is set before authorization starts so that the SSO activity result is sent to
        // the Sina handler in onActivityResult.
        isWeiboLogin = true;
        // Kept in a field because onActivityResult needs this same service's config to look up the
        // SSO handler by request code.
        sinaService = UMUtil.getUMLoginService(this);
        sinaService.getConfig().setSsoHandler(new SinaSsoHandler());
        sinaService.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showToastMessage("授权开始");
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Once authorization finishes, a second request fetches the platform profile; the
                // uid and access_token in that map are what the presenter receives as a "weibo"
                // login.
                sinaService.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        showToastMessage("获取平台数据开始...");
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Proceeds only on status 200 with a map; any other status is logged and
                        // the user sees no message.
                        if (status == 200 && info != null) {
                            presenter.attemptSocialLogin("weibo", info.get("uid").toString(), info.get("access_token").toString());
                        } else {
                            L.d("TestData", "发生错误：" + status);
                        }
                    }
                });
                // This toast shows as soon as the profile request starts, before its callback has
                // returned.
                showToastMessage("Success");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                // The SDK exception message is shown as-is in an alert.
                showAlertMessage(getString(R.string.error_title), e.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    public void showWechatLogin() {
        isWeiboLogin = false;
        // When WeChat is not installed the user gets an alert and no OAuth request starts.
        if (UMUtil.isWechatInstalled(this) == false) {
            showAlertMessage(getString(R.string.error_title), getString(R.string.text_wechat_not_installed));
        } else {
            UMUtil.getUMLoginService(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    showToastMessage("授权开始");
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    showToastMessage("授权错误");
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    showToastMessage("授权完成");
                    L.d("OpenId",value.getString("openid", ""));
                    // Missing openid or access_token keys come through as empty strings because of
                    // the "" defaults.
                    presenter.attemptSocialLogin("wechat", value.getString("openid", ""), value.getString("access_token", ""));
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    showToastMessage("授权取消");
                }

            });
        }
    }

    @Override
    public void navigateToBindPhoneNumber() {
        Intent intent = new Intent(this, BindPhoneNumberActivity.class);
        // The result returns under REQUEST_BINDING_SOCIAL_ACCOUNT and is handled by the generic
        // finish/refresh branch of onActivityResult.
        startActivityForResult(intent, REQUEST_BINDING_SOCIAL_ACCOUNT);
    }

    @Override
    public void navigateToRegister() {
        Intent intent = new Intent(this, RegisterPage1Activity.class);
        startActivityForResult(intent, REQUEST_REGISTER_CODE);
    }

    @Override
    public void navigateToForgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordPage1Activity.class);
        startActivityForResult(intent, REQUEST_FORGET_PASSWORD_CODE);
    }

    @Override
    public void navigateToHome() {
        // 绑定 trackUserId
        MetaData.getInstance().setTrackUserId(getApplicationContext(), String.valueOf(((SylaTiaApplication)getApplication()).getAppData().getCurrentUser().getId()));
        // The current user's id is stored before closing, and reaching home means finishing this
        // screen so the one beneath it shows again.
        finish();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Builds a presenter only when none exists, so one created in initializeView is reused.
        if(presenter == null){
            presenter = new LoginPresenterImpl(this, (DataManager) getApplication());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_PICK_COUNTRY_CODE == requestCode) {
            if(resultCode == RESULT_OK && data != null) {
                // Falls back to 86 when the extra is missing; a returned 44 makes the button read
                // "+44".
                int code = data.getIntExtra("country_code", 86);
                countryCodeButton.setText("+" + code);
            }
        } else if(sinaService != null && isWeiboLogin == true){
            // The flag is cleared before dispatch so only one result is handed to the SSO handler.
            isWeiboLogin = false;
            UMSsoHandler ssoHandler = sinaService.getConfig().getSsoHandler(requestCode) ;
            if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }else {
            // Register, forget-password and binding results land here: RESULT_OK closes the login
            // screen, and any other result asks the presenter to refresh the token.
            if (resultCode == RESULT_OK) {
                finishThisView();
            } else {
                presenter.refreshToken();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the login screen slides out over the held screen beneath.
        this.overridePendingTransition(R.anim.hold, R.anim.login_slide_out);
    }
}
