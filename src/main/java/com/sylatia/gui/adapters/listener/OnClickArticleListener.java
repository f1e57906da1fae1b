package com.sylatia.gui.adapters.listener;

/**
 * 点击文章
 */
public interface OnClickArticleListener {
    /**
     * 当点击文章调用此方法.
     *
     * @param id 文章id.
     */
    void onClick(int id);
}
