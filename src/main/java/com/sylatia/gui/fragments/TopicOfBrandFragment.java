/*
 * Topic tab driven by the brand presenter; it only supplies that presenter, which is created once,
 * when resumePresenter first finds none.
 */
package com.sylatia.gui.fragments;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.impl.TopicOfBrandPresenterImpl;

public class TopicOfBrandFragment  extends TopicBaseFragment{

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new TopicOfBrandPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }
}
