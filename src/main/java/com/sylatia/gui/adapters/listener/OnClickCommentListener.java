package com.sylatia.gui.adapters.listener;

/**
 * 点击评论
 */
public interface OnClickCommentListener {
    /**
     * 当点击评论调用此方法.
     *
     */
    void onClick();
}
