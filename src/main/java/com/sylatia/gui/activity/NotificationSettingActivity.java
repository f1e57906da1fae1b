/*
 * Settings screen with a single toggle for receiving push notifications through JPush. The toggle
 * starts from JPush's current stopped state. User changes go to presenter.toggleNotification.
 * setNotificationToggle is the view callback that stops or resumes push and sets the toggle to
 * match.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.NotificationSettingPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.NotificationSettingPresenterImpl;
import com.sylatia.viewModels.NotificationSettingView;

public class NotificationSettingActivity extends PreferenceActivityBase implements NotificationSettingView {

    NotificationSettingPresenter presenter;
    ToggleButton toggleButton;

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        // addPreference adds a toggle row labelled with the receive-notification string, and the
        // button is looked up inside that row.
        toggleButton = (ToggleButton)addPreference(R.layout.list_item_toggle_preference, R.string.text_receive_notification, null).findViewById(R.id.toggleButton);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.toggleNotification(isChecked);
            }
        });
        // Checked unless JPush reports push as stopped.
        toggleButton.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new NotificationSettingPresenterImpl(this, (DataManager)getApplicationContext());
        }
    }

    @Override
    public void setNotificationToggle(boolean isNotification) {
        if (!isNotification) {
            // Both calls use the application context, so the push state does not depend on this
            // screen.
            JPushInterface.stopPush(getApplicationContext());
        } else {
            JPushInterface.resumePush(getApplicationContext());
        }
        // CompoundButton fires its listener only when the checked state changes, so setting the
        // value the button already has does not call the presenter again.
        toggleButton.setChecked(isNotification);
    }

}
