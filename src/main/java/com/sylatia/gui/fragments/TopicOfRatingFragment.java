/*
 * Topic tab driven by the rating presenter; it only supplies that presenter, which is created
 * once, when resumePresenter first finds none.
 */
package com.sylatia.gui.fragments;

import com.sylatia.data.DataManager;
import com.sylatia.presenter.impl.TopicOfRatingPresenterImpl;

public class TopicOfRatingFragment extends TopicBaseFragment{
    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new TopicOfRatingPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }
}
