/*
 * A single no-argument callback for a request to load more.
 */
package com.sylatia.gui.listeners;

public interface OnLoadMoreListener {
    void onLoadMore();
}
