/*
 * Base activity for the app's screens. onCreate locks portrait and measures the display, then
 * inflates the subclass layout. It then wires the optional toolbar, progress wheel and
 * swipe-refresh layout before handing over to initializeView. Lifecycle callbacks forward to the
 * subclass presenter: resumePresenter on resume, saveData on stop, cancelBackgroundTasks on
 * destroy and clearData on back. It also implements the ViewModelBase callbacks, including
 * network-error handling that opens the login screen at most once until its result comes back.
 */
package com.sylatia.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylatia.R;
import com.sylatia.gui.widget.ProgressBar;
import com.sylatia.gui.widget.ProgressImageWheelBar;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.internet.RequestCode;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.L;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.ViewModelBase;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

public abstract class ActivityBase extends AppCompatActivity implements ViewModelBase {
    /**
     * Returning -1 skips setContentView, so the toolbar, progress wheel and refresh layout lookups
     * find nothing and stay null.
     */
    public abstract int getMyContentViewResourceId();

    /**
     * May return null; each use in this class checks for null first.
     */
    protected abstract PresenterBase getPresenter();

    /**
     * Runs last in onCreate, after the layout, toolbar, progress wheel and refresh layout are set
     * up, so subclasses can use them here.
     */
    public abstract void initializeView(Bundle savedInstanceState);

    /**
     * Called at the start of every onResume, and also free to be called earlier by subclasses that
     * need the presenter during initializeView.
     */
    protected abstract void resumePresenter();

    //基类标签
    protected Toolbar toolbar;
    /**
     * Null when the layout has no R.id.refreshLayout; refreshComplete checks for this.
     */
    protected CustomSwipeRefreshLayout customSwipeRefreshLayout;
    /**
     * Stops several failing requests that each report login-needed from stacking up login screens;
     * only onActivityResult for LOGIN_ACTIVITY_REQUEST_CODE sets it back to false.
     */
    private boolean isLoginActivityLaunched = false;
    protected static final int LOGIN_ACTIVITY_REQUEST_CODE = 1737;

    //ProgressWheel
    ProgressBar progressWheelOperator;

    //屏幕宽度和高度
    int measuredWidth = 0;
    /**
     * Display size in pixels, measured once in onCreate; with portrait locked it is not
     * re-measured.
     */
    int measuredHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager wm = this.getWindowManager();
        // API 13 and later use Display.getSize; older devices fall back to the deprecated
        // getWidth/getHeight.
        if(Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            measuredWidth = d.getWidth();
            measuredHeight = d.getHeight();
        }
        if (getMyContentViewResourceId() != -1)
            setContentView(getMyContentViewResourceId());
        // The toolbar must be set up before the progress wheel, because setProgressWheelOperator
        // reads getToolbar() to pass its height.
        setupToolBar();
        setProgressWheelOperator();

        customSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.setCustomHeadview(new RefreshHeaderView(this));
            customSwipeRefreshLayout.setTriggerDistance(80);
            customSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh is delegated to the presenter; the header keeps spinning
                    // until refreshComplete is called back.
                    if (getPresenter() != null)
                        getPresenter().refreshViews();
                }
            });
        }

        initializeView(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a custom toolbar the title goes into its R.id.title TextView, because setupToolBar
        // blanks the toolbar's own title.
        if (toolbar == null)
            super.setTitle(title);
        else {
            TextView textView = (TextView)toolbar.findViewById(R.id.title);
            textView.setText(title);
        }
    }
    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public ProgressBar getProgressWheelOperator() { return progressWheelOperator; }
    /**
     * Without an R.id.progressWheel view the operator is null, and showProgress/hideProgress do
     * nothing. The height passed is the raw layout-params value, which is a negative constant if
     * the toolbar uses wrap_content or match_parent.
     */
    protected void setProgressWheelOperator() {
        ImageView progressWheel = (ImageView)findViewById(R.id.progressWheel);
        if (progressWheel != null) {
            progressWheelOperator = new ProgressImageWheelBar(progressWheel);
            if (getToolbar() != null)
            {
                progressWheelOperator.setToolBarHeight(getToolbar().getLayoutParams().height);
                L.d("ToolBarHeight", "" + getToolbar().getLayoutParams().height);
            }
        } else
            progressWheelOperator = null;
    }


    /**
     * Looks up the platform "status_bar_height" dimension; returns 0 when the identifier is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * On API 16+ content is laid out behind a translucent status bar; on 21+ the bar colour is
     * also made transparent; below 16 nothing changes.
     */
    public void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public int getWindowHeight() { return measuredHeight; }
    public int getWindowWidth() { return measuredWidth; }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }
    public Toolbar getToolbar() {
        return this.toolbar;
    }
    /**
     * Expects the toolbar layout to contain R.id.title and R.id.back. The title text is copied
     * from the activity title at this moment, and the native title is emptied so it is not drawn
     * twice.
     */
    protected void setupToolBar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            L.d("Toolbar", "Setting toolbar_layout...");
            TextView textView = (TextView) toolbar.findViewById(R.id.title);
            textView.setText(getTitle());
            toolbar.setTitle("");
            View backButton = toolbar.findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setToolbar(toolbar);
        }
    }


    @Override
    public void showProgress() {
        if (progressWheelOperator != null)
            progressWheelOperator.showProgress();
    }

    @Override
    public void hideProgress() {
        if (progressWheelOperator != null)
            progressWheelOperator.hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed before the push SDK's statistics call.
        resumePresenter();
        //极光推送统计API
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //极光推送统计API
        JPushInterface.onPause(this);
    }

    @Override
    public void onStop() {
        // Data is saved before super.onStop, while the presenter is still attached.
        if (getPresenter() != null)
            getPresenter().saveData();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null)
            getPresenter().cancelBackgroundTasks();
        super.onDestroy();
    }

    @Override
    public void showAlertMessage(String title, String message) {
        // Title and message are joined with no separator, e.g. "Error" and "Timeout" show as
        // "ErrorTimeout".
        showToastMessage(title + message);
    }

    @Override
    public void alertNetworkError(int requestCode, String error) {
        // Checked in order: login-needed opens login, then a non-empty server message is shown as
        // is, then a generic or offline message is chosen by current connectivity.
        if (requestCode == RequestCode.LoginNeededError.code()) {
            if (!isLoginActivityLaunched) {
                isLoginActivityLaunched = true;
                startActivityForResult(LoginActivity.getIntent(this), LOGIN_ACTIVITY_REQUEST_CODE);
            }
        }
        else if (!TextUtils.isEmpty(error)) {
            showToastMessage(error);
        } else if (isNetworkAvailable()) {
            showToastMessage(getString(R.string.error_network_general));
        } else {
            showToastMessage(getString(R.string.error_network_not_available));
        }
    }
    /**
     * True only when there is an active network and it reports connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void showToastMessage(String message) {
        L.d("Toast", message);
        // Uses the application context, so the toast does not hold a reference to this activity.
        TShow.shortTime(getApplicationContext(), message);
    }

    /**
     * Multiplies by screen density, e.g. density 2.0 turns 16dp into 32px; px2dp divides, turning
     * 32px back into 16dp.
     */
    public float dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public float px2dp(float px) {
        float scale = getResources().getDisplayMetrics().density;
        return px / scale;
    }

    @Override
    public void finishThisView() {
        finish();
    }


    @Override
    public void onBackPressed() {
        if (getPresenter() != null)
            getPresenter().clearData();
        super.onBackPressed();
    }

    /**
     * Margins are in pixels; views whose layout params are not MarginLayoutParams are left
     * unchanged.
     */
    public void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    //虚拟键盘隐藏
    public void hideKeyboard() {
        // Needs the focused view's window token; with no focused view nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //虚拟键盘显示
    public void showKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void refreshComplete() {
        L.d("Refreshing", "Complete");
        if (customSwipeRefreshLayout != null) {
            customSwipeRefreshLayout.refreshComplete();
        }
    }

    /**
     * Get Device name.
     *
     * @return Dev device name
     */
    public String getDeviceName() {
        // Prefixes the manufacturer unless the model already starts with it (case-sensitive), e.g.
        // "Maker" + "X1" gives "Maker X1", while model "Maker X1" is returned unchanged.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        }
        return model;
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared whatever the resultCode, so a later login-needed error can open
        // login again.
        switch (requestCode) {
            case LOGIN_ACTIVITY_REQUEST_CODE :
                isLoginActivityLaunched = false;
                break;
        }
    }
}
