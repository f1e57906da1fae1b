/*
 * Builds the settings screen as a vertical run of rows, spacers and dividers using the
 * PreferenceActivityBase helpers, laid out in the order the add calls run. Each row's click is
 * forwarded to a SettingPagePresenter, which answers through the SettingView callbacks.
 * setCacheSize and setVersion fill text views kept from two of the rows, the navigate methods open
 * other activities, and logoutSocialAccount clears the stored login state. Page visits are
 * reported to the analytics agent in onResume and onPause.
 */
package com.sylatia.gui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.data.MetaData;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.model.business.Configuration;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.SettingPagePresenter;
import com.sylatia.presenter.impl.SettingPagePresenterImpl;
import com.sylatia.tools.Version;
import com.sylatia.util.DialogUtil;
import com.sylatia.util.UMUtil;
import com.sylatia.viewModels.SettingView;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends PreferenceActivityBase implements SettingView {

    SettingPagePresenter presenter;

    /**
     * Read once in initializeView to decide whether the logout row is added; it is set through
     * setIsLoggedIn.
     */
    boolean isLoggedIn = false;

    /**
     * Content text views of the clear-cache and check-version rows, found inside the views that
     * addPreference returns.
     */
    TextView cacheTextView;
    TextView versionTextView;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time the page.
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

        // Removes any rows already present so the list is rebuilt from the start.
        removeAllItems();

        addEmptySpace();
        addLongDivider();
        addPreference(R.layout.list_item_preference, R.string.text_notification, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnNotification();
            }
        });

        addShortDivider();
        View clearCacheItem = addPreference(R.layout.list_item_preference, R.string.text_clear_cache, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Confirmation dialog: the cache is cleared only through the positive button, and
                // the negative button's empty listener just lets the dialog close.
                final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("缓存清理")
                        .setMessage("是否清理缓存？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("清理", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.clickOnClearCache();
                                // The toast is shown right after the presenter call, without
                                // waiting for any result.
                                showToastMessage(getString(R.string.text_cache_cleaned));
                            }
                        }).create();

                // Button colors are set in the show listener because AlertDialog.getButton returns
                // null until the dialog has been shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));

                    }
                });

                dialog.show();
            }
        });
        // addPreference returns the inflated row, so its textView_content child can be written
        // later by setCacheSize.
        cacheTextView = (TextView) clearCacheItem.findViewById(R.id.textView_content);

        addLongDivider();

        addEmptySpace();
        addLongDivider();

        addPreference(R.layout.list_item_preference, R.string.text_about_us, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnAbout();
            }
        });
        addShortDivider();
        View versionItem = addPreference(R.layout.list_item_preference, R.string.text_check_version, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnCheckVersion();
            }
        });
        versionTextView = (TextView) versionItem.findViewById(R.id.textView_content);
        addShortDivider();
        addPreference(R.layout.list_item_preference, R.string.text_share_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnShareApp();
            }
        });
        addShortDivider();
        addPreference(R.layout.list_item_preference, R.string.text_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnFeedbacks();
            }
        });

        addLongDivider();

        // The logout row, with its own spacer and dividers, is added only if isLoggedIn is already
        // true when this method runs.
        if (isLoggedIn) {
            addEmptySpace();
            addLongDivider();
            addPreference(R.layout.list_item_logout, R.string.text_logout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout runs only after the user confirms in the two-button dialog.
                    DialogUtil.showTowButtonDialog(SettingActivity.this, "提示", "你确定要退出该账号？", new DialogUtil.OnPositiveClickListener() {
                        @Override
                        public void click(DialogInterface dialog, int which) {
                            presenter.clickOnLogout();
                        }
                    });
                }
            });
            addLongDivider();
        }

        // Called after every row exists, so presenter callbacks can write into cacheTextView and
        // versionTextView.
        presenter.refreshView();
        // The version text is the versionName string resource with a v in front; for example, a
        // resource of 2.1 shows v2.1.
        setVersion("v"+getString(R.string.versionName));

        // Sets the color of the whole window behind the list, parsed from a hex string.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#F6F6F6"));
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (null == presenter) {
            // The application context is cast to DataManager, so the application class must
            // implement it.
            presenter = new SettingPagePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setCacheSize(int sizeBytes) {
        // Integer division by 1,000,000 truncates: 2,500,000 bytes shows 2M, and anything under
        // 1,000,000 bytes shows 0M.
        cacheTextView.setText(String.format("%dM", sizeBytes / 1000000));
    }

    @Override
    public void setVersion(String version) {
        versionTextView.setText(version);
    }

    @Override
    public void navigateToNotificationSetting() {
        Intent intent = new Intent(this, NotificationSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToAboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToShare(Configuration configuration) {
        // SocialShareActivity builds its own intent for the app-share mode from the configuration.
        startActivity(SocialShareActivity.getIntent(SettingActivity.this, SocialShareActivity.SHARE_APP, configuration));
    }

    @Override
    public void navigateToFeedback() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        intent.putExtra(FeedBackActivity.FEEDBACK_TYPE, FeedBackActivity.FROM_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void logoutSocialAccount() {
        // Clears the tracked user id, then deletes the social service through UMUtil.
        MetaData.getInstance().clearTrackUserId(getApplicationContext());
        UMUtil.deleteSocialService(this);
    }

    @Override
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public void showVersionDialog(ApkInfo info){
        Version.showUpdateDialog(SettingActivity.this,info,true);
    }
}
