package com.sylatia.gui.adapters.listener;

/**
 * 点击内容
 */
public interface OnClickThingListener {
    /**
     * 当点击内容调用此方法.
     *
     * @param id 内容id.
     */
    void onClick(int id);
}
