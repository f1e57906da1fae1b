/*
 * Supplies the activity_category_of_all layout to ActivityBase through getMyContentViewResourceId
 * and adds no behaviour to the other lifecycle hooks.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;

import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;

public class CategoryOfAllActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ActivityBase reads this id to choose which layout the screen shows.
     */
    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_category_of_all;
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
