/*
 * Base for list screens that share one layout holding a RecyclerView and an empty-state view.
 * initializeView finds both views and attaches a scroll listener whose load-more callback calls
 * the subclass's loadMore. After changing its data, a subclass calls emptyViewVisibleOrNot to
 * switch between the list and the empty view.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;

import java.util.List;

public abstract class RecyclerViewBaseActivity extends ActivityBase {

    protected RecyclerView recyclerView;
    protected View emptyView;
    protected ImageView emptyViewImage;
    protected TextView emptyViewText;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_recyclerview_base;
    }

    @Override
    public void initializeView(Bundle savedInstance) {

        emptyView = findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) findViewById(R.id.empty_text_view);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // RecyclerViewOnScrollLoadListener decides when to fire; this callback only forwards to
        // loadMore.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                loadMore();
            }
        }));

    }

    /**
     * 控制空视图的显示与隐藏
     */
    protected void emptyViewVisibleOrNot(List list) {
        // An empty list hides the RecyclerView and shows the empty view; a list with any items
        // does the reverse.
        if (list.size()==0){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多
     */
    protected abstract void loadMore();

}
