/*
 * View contract for review editing: it fills editors from a Reviews object and reports create,
 * update and new results.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Reviews;

public interface WriteReviewsView extends ViewModelBase, OnReviewImageView {

    void initEditViews(Reviews rev);

    void navigateHadStatus(boolean isHad);

    void navigateCreateReviewResult(Reviews rev);

    void navigateUpdateReviewResult(Reviews rev);

    void navigateNewReviewResult(Reviews rev);

    /**
     * The title can be given either as an int id or as text.
     */
    void setTitle(int titleId);

    void setTitle(CharSequence title);
}
