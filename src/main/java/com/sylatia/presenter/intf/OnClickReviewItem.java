/*
 * Callback for a tap on a review item, given that review.
 */
package com.sylatia.presenter.intf;

import com.sylatia.model.business.Reviews;

public interface OnClickReviewItem {
    void onClickItem(Reviews review);
}
