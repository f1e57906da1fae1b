/*
 * Shows a fixed result layout and nothing else: initialization is empty, no presenter is created,
 * and getPresenter returns null.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;

import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;

public class ReviewResultActivity extends ActivityBase {

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_review_result;
    }

    @Override
    public void initializeView(Bundle savedInstance) {

    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {

    }
}
