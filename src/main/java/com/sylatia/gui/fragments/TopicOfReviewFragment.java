/*
 * Topic tab driven by the review presenter; it only supplies that presenter, which is created
 * once, when resumePresenter first finds none.
 */
package com.sylatia.gui.fragments;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.impl.TopicOfReviewPresenterImpl;

public class TopicOfReviewFragment  extends TopicBaseFragment{
    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new TopicOfReviewPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }
}
