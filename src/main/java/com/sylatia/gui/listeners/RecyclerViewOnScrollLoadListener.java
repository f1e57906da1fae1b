package com.sylatia.gui.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when a downward scroll reaches the last item. It asks once per item
 * count; scrolling back up, or the list getting shorter, allows asking again.
 */
public class RecyclerViewOnScrollLoadListener extends RecyclerView.OnScrollListener {

    public interface LoadMoreCallBack {
        void loadMoreItems();
    }

    private final LoadMoreCallBack callBack;
    private int requestedAtCount = -1;

    public RecyclerViewOnScrollLoadListener(LoadMoreCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null)
            return;
        int itemCount = manager.getItemCount();
        // A list that got shorter (cleared by a refresh) may ask again.
        if (dy < 0 || itemCount < requestedAtCount)
            requestedAtCount = -1;
        if (dy <= 0)
            return;
        if (itemCount > 0 && itemCount != requestedAtCount
                && lastVisiblePosition(manager) >= itemCount - 1) {
            requestedAtCount = itemCount;
            callBack.loadMoreItems();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }
}
