/*
 * Presenter contract that adds a tap on a thing item, given its id.
 */
package com.sylatia.presenter.intf;

import com.sylatia.presenter.PresenterBase;

public interface OnReviewTing extends PresenterBase {
    void clickThingItem(int id);
}
