/*
 * Base for favourite-list screens that share one layout: it finds the RecyclerView and the
 * empty-state views, and wires scroll-to-end loading to the subclass's loadMore. Subclasses set up
 * the adapter and call emptyViewVisibleOrNot after their data changes so that either the list or
 * the empty placeholder is shown.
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

public abstract class FavoriteBaseActivity extends ActivityBase {
    protected View emptyView;
    protected ImageView emptyViewImage;
    protected TextView emptyViewText;
    protected RecyclerView recyclerView;


    @Override
    public int getMyContentViewResourceId(){
        return R.layout.activity_favorit;
    }

    @Override
    public void initializeView(Bundle savedInstance) {

        emptyView = findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) findViewById(R.id.empty_text_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                // Forwards the listener's load request to the subclass.
                loadMore();
            }
        }));
    }

    protected abstract void loadMore();

    /**
     * Shows exactly one of the list or the empty view; an empty list hides the RecyclerView. A
     * null list throws.
     */
    protected void emptyViewVisibleOrNot(List list) {
        if (list.size() == 0){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
