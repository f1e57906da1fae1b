/*
 * Launch screen that creates a StartingPagePresenter on resume; the presenter loads data and calls
 * back navigateToLoginPage or navigateToMainPage. The presenter is built only once, guarded by a
 * null check, and receives the application context cast to DataManager. Opening the main page
 * starts MainActivity for a result and then finishes this screen. When a result arrives,
 * ActivityBase's login request code reopens the main page with a fade and every other code closes
 * this screen.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.StartingPagePresenter;
import com.sylatia.presenter.impl.StartingPagePresenterImpl;
import com.sylatia.viewModels.StartingPageView;

/**
 * 启动页面
 * 判断用户是否已经登录
 */

public class StartingPageActivity extends ActivityBase implements StartingPageView {

    /**
     * 所有请求登录，然后进入MainActivity的请求码从0开始
     */
    public static final int REQUEST_CODE_LOGIN = 0;
    /**
     * Equals 1, one past the login request code.
     */
    public static final int REQUEST_CODE_MAIN = REQUEST_CODE_LOGIN + 1;

    StartingPagePresenter startingPagePresenter;
    /**
     * Set to true just before the presenter-triggered navigation to the main page.
     */
    boolean isNavigatingToMain = false;

    /**
     * Any message received opens the main page, whatever its content.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            navigateToMain();
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_starting_page;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
    }

    /**
     * Requires the application object to be a DataManager, or the cast fails.
     */
    private void setPresenter() {
        if (startingPagePresenter == null) {
            startingPagePresenter = new StartingPagePresenterImpl(this, (DataManager) getApplicationContext());
            startingPagePresenter.loadData();
        }
   }


    @Override
    protected PresenterBase getPresenter() {
        return startingPagePresenter;
    }

    @Override
    protected void resumePresenter() {
        setPresenter();
    }

    @Override
    public void navigateToLoginPage() {
        startActivityForResult(LoginActivity.getIntent(this),REQUEST_CODE_LOGIN);
    }

    /**
     * This screen finishes right after starting MainActivity, so it leaves the back stack.
     */
    private void navigateToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivityForResult(intent, REQUEST_CODE_MAIN);
        finish();
    }

    @Override
    public void navigateToMainPage() {
        isNavigatingToMain = true;
        navigateToMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only LOGIN_ACTIVITY_REQUEST_CODE, ActivityBase's login request, reopens the main page with
        // a fade. Every other result closes this page.
        if (requestCode == LOGIN_ACTIVITY_REQUEST_CODE) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MAIN);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else {
            finish();
        }
    }
}
