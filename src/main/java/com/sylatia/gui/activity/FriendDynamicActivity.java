/*
 * Shows a vertical feed of friends' dynamics backed by a single list that the presenter fills
 * through clearList and addList. The presenter is created before the adapter, because the adapter
 * receives it, and is then asked for the first page. Scrolling near the end asks it for more,
 * always with an empty string argument. Pull-to-refresh is enabled only while the app bar is fully
 * expanded. An empty view replaces the list whenever it holds no items, and the three navigation
 * callbacks open detail screens without extras.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.DynamicAdapter;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.model.business.Dynamic;
import com.sylatia.presenter.FriendDynamicPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.FriendDynamicPresenterImpl;
import com.sylatia.viewModels.FriendDynamicView;

import java.util.ArrayList;
import java.util.List;

public class FriendDynamicActivity extends ImageShowActivityBase implements FriendDynamicView {
    private RecyclerView recyclerView;
    private DynamicAdapter dynamicAdapter;
    private FriendDynamicPresenter presenter;
    private AppBarLayout mAppBarLayout;
    private List<Dynamic> dynamicList = new ArrayList<>();
    private View emptyView;
    protected ImageView emptyViewImage;
    protected TextView emptyViewText;


    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_friend_dynamic;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout_main);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any collapse gives a
                // non-zero offset and turns refresh off, so pulling down cannot refresh while the
                // list is scrolled away from the top.
                if (verticalOffset == 0) {
                    customSwipeRefreshLayout.setEnabled(true);
                } else {
                    customSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Starts disabled; the offset listener enables refresh once the app bar reports an offset
        // of 0.
        customSwipeRefreshLayout.setEnabled(false);
        emptyView = findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) findViewById(R.id.empty_text_view);

        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_dynamic_empty_status));
        emptyViewText.setText(R.string.text_no_dynamic_prompt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                // Both the scroll-triggered load and the initial load pass "", so the presenter
                // decides what the next page is.
                presenter.loadDynamics("");
            }
        }));

        // Must come before the adapter is built, since the adapter takes the presenter.
        resumePresenter();
        dynamicAdapter = new DynamicAdapter(this, dynamicList, presenter);
        recyclerView.setAdapter(dynamicAdapter);
        presenter.loadDynamics("");
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new FriendDynamicPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void clearList() {
        dynamicList.clear();
        // The adapter was constructed with dynamicList, so it is notified after the list is
        // emptied; the empty view then shows.
        dynamicAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(dynamicList);
    }

    @Override
    public void addList(List<Dynamic> dynamics) {
        dynamicList.addAll(dynamics);
        // Only the new batch goes to analyzeDatas, while the visible list keeps all earlier items.
        dynamicAdapter.analyzeDatas(dynamics);
        dynamicAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(dynamicList);
    }

    private void emptyViewVisibleOrNot(List list) {
        // A size of 0 hides the list and shows the empty view; any item reverses that.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toReviewDetails() {
        Intent intent = new Intent(this, ReviewDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void toArticleDetails() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void toThingDetails() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }
}
