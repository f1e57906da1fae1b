package com.sylatia.gui.adapters.listener;

/**
 * 点击点评
 */
public interface OnClickReviewListener {
    /**
     * 当点击点评调用此方法.
     *
     * @param id 点评id.
     */
    void onClick(int id);
}
