/*
 * Collects a feedback body and contact text and sends them through the presenter with a numeric
 * source type, the app version string and device details. The source type comes from an int intent
 * extra and defaults to FROM_SETTINGS. The title bar's right-hand text view acts as the send
 * button, and a watcher on the body field recolors and enables it only while the trimmed body is
 * non-empty. When the presenter reports success, the screen shows a toast and closes.
 */
package com.sylatia.gui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.Feedback;
import com.sylatia.presenter.FeedbackPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.FeedbackPresenterImpl;
import com.sylatia.viewModels.FeedBackView;

public class FeedBackActivity extends ActivityBase implements FeedBackView {

    AutoCompleteTextView feedbackBody;
    AutoCompleteTextView feedbackContact;

    /**
     * Values a caller puts under FEEDBACK_TYPE to say where the feedback screen was opened from.
     */
    public final static int FROM_SETTINGS = 1;
    public final static int FROM_SEARCH = 2;
    public static final String FEEDBACK_TYPE = "feedback_type";
    FeedbackPresenter presenter;
    private int feedbackType = FROM_SETTINGS;

    private TextView mTextViewComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        feedbackBody = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_feedback);
        feedbackContact = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView_contact);
        mTextViewComplete = (TextView) findViewById(R.id.textView_title_right);
        // The title bar's right-hand text view is hidden by default in the layout and is reused
        // here as the send action.
        mTextViewComplete.setVisibility(View.VISIBLE);
        // Creates the presenter before the listeners are attached, since the click handler calls
        // it.
        resumePresenter();

        // Falls back to FROM_SETTINGS when the extra is missing.
        feedbackType = getIntent().getIntExtra(FEEDBACK_TYPE, FROM_SETTINGS);

        setListener();

    }

    private void setListener() {
        mTextViewComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the source to the sent type: FROM_SETTINGS gives 1, FROM_SEARCH gives 2,
                // and any other value keeps the default of 1.
                int type = 1;
                if (feedbackType == FROM_SETTINGS) {
                    type = 1;
                } else if (feedbackType == FROM_SEARCH) {
                    type = 2;
                }

                Feedback.Extra extras = new Feedback.Extra(getDeviceName());
                // Sends the raw, untrimmed texts; the trimming in the watcher only decides whether
                // the button is enabled.
                presenter.sendFeedBack(feedbackBody.getText().toString(), feedbackContact.getText().toString(), type, getString(R.string.versionName), extras);
            }
        });

        feedbackBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Whitespace-only input counts as empty, so "   " still disables sending.
                if (TextUtils.isEmpty(str)) {
                    // Alpha 0x66 (about 40% opacity) white marks the action as inactive.
                    mTextViewComplete.setTextColor(Color.parseColor("#66FFFFFF"));
                    mTextViewComplete.setEnabled(false);
                    mTextViewComplete.setClickable(false);
                } else {
                    mTextViewComplete.setTextColor(Color.WHITE);
                    mTextViewComplete.setEnabled(true);
                    mTextViewComplete.setClickable(true);
                }
            }
        });
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creates the presenter lazily and keeps it across repeated calls.
        if (presenter == null) {
            presenter = new FeedbackPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void feedbackSucceed() {
        // Closes the screen after the toast so a second submit cannot be sent from it.
        showToastMessage("反馈成功");
        finishThisView();
    }
}
