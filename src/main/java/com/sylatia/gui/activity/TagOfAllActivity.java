/*
 * Shows every tag in a paged, pull-to-refresh list that can be re-sorted from a popup menu.
 * Loading goes through the presenter, which calls back loadTags(TagList) with one page; page 1
 * replaces the list and later pages append to it. currentPage and pageCount are shared between the
 * load-more listener, the reload helper and that callback, and decide whether more pages are
 * requested. initializeView must build the popup, refresh layout and list, and create the
 * presenter, before it asks for the first page.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.widget.LoadFooterView;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.gui.widget.SuperSwipeRefreshLayout;
import com.sylatia.model.business.Meta;
import com.sylatia.model.business.Tag;
import com.sylatia.model.business.TagList;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.TagOfAllPresenter;
import com.sylatia.presenter.impl.TagOfAllPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.TagOfAllView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TagOfAllActivity extends ActivityBase implements TagOfAllView {

    /**
     * Menu labels copied from tagSortArray. A label's position here is also its index into
     * sortModeArray, which selectedPopPosition relies on.
     */
    private List<String> popList = new ArrayList<>();
    /**
     * Index of the chosen sort, used both to highlight the menu row and to pick the mode sent to
     * the presenter; 0 selects the first mode at start.
     */
    private int selectedPopPosition = 0;
    private ImageView img_title_right;
    private View shadowView;
    private PopupWindow popupWindow;
    private CommonAdapter popAdapter;
    private TagOfAllPresenter presenter;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_tag_of_all;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        img_title_right = (ImageView) findViewById(R.id.img_title_right);
        img_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title icon toggles the sort menu; popupWindow is created in initSortPop
                // before any click can arrive.
                if (popupWindow.isShowing()) {
                    hideSortPop();
                } else {
                    showSortPop();
                }
            }
        });
        shadowView = findViewById(R.id.shadow);
        // The shadow covers the screen while the menu is open, so tapping outside the menu closes
        // it.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortPop();
            }
        });
        // Order matters: the presenter is created in resumePresenter and must exist before the
        // first request, and the list and refresh layout must exist before the first page comes
        // back.
        initSortPop();
        initRefreshLayout();
        initRecyclerView();
        resumePresenter();
        presenter.loadMoreTags(sortModeArray[selectedPopPosition], 1);
    }

    RecyclerView recyclerView;
    LinearLayoutManager recyclerViewLayoutManager;
    com.zhy.adapter.recyclerview.CommonAdapter recyclerViewAdapter;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_of_all);

        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The adapter is built over datas, so loadTags(TagList) changes what it shows by clearing
        // or appending to that same list and then notifying.
        recyclerViewAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<Tag>(getApplicationContext(), R.layout.layout_item_tag_of_all, datas) {

            @Override
            protected void convert(ViewHolder holder, Tag tag, int position) {

                // A null tag leaves the recycled row's views as they were.
                if (tag != null) {
                    holder.setText(R.id.tv_item_title_tag_of_all, tag.getName());
                    holder.setText(R.id.tv_item_desc_tag_of_all, tag.getExcerpt());
                    holder.setText(R.id.tv_item_article_tag_of_all, String.valueOf(tag.getArticleCount()));
                    holder.setText(R.id.tv_item_things_tag_of_all, String.valueOf(tag.getThingCount()));

                    ImageView cover = holder.getView(R.id.img_item_cover_tag_of_all);
                    // The no-picture drawable is loaded when the cover, its thumbnail or its URL
                    // is missing.
                    if (tag.getCoverImage() != null && tag.getCoverImage().getThumbnail() != null) {
                        String url = tag.getCoverImage().getThumbnail().getImageUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.loading_placeholder).into(cover);
                        } else loadDefaultImage(cover);
                    } else loadDefaultImage(cover);
                }
            }
        };

        recyclerViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Tag>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Tag tag, int position) {
                // Logs the view with the tag id and name, each prefixed by the Tag target-type
                // string, before opening the details screen with the id as a string.
                FabricEvent.logTagView(FabricEvent.TargetType.Tag.toString() + tag.getId(), FabricEvent.TargetType.Tag.toString() + tag.getName(), FabricEvent.Source.AllTags.name());
                startActivity(TagDetailsActivity.getTagDetailsIntent(TagOfAllActivity.this, String.valueOf(tag.getId()), tag.getName()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Tag tag, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void loadDefaultImage(ImageView cover) {
        Picasso.with(getApplicationContext()).load(R.drawable.item_cover_no_pic).into(cover);
    }

    RefreshHeaderView refreshHeaderView;
    SuperSwipeRefreshLayout refreshLayout;

    private void initRefreshLayout() {

        refreshHeaderView = new RefreshHeaderView(this);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1 with the current sort; loadTags(TagList) stops the spinner
                // when page 1 arrives.
                loadTags();
                refreshHeaderView.startSpinning();
            }

            @Override
            public void onPullDistance(int distance) {
                // The header's progress is twice the pull distance, so a 40-pixel pull gives 80;
                // this is skipped once a refresh is running so the spinner is not reset.
                if (!refreshLayout.isRefreshing()) {
                    refreshHeaderView.setProgress(distance * 2);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
                if (enable) {
                    refreshHeaderView.startSpinning();
                }
            }
        });

        LoadFooterView footerView = new LoadFooterView(this);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
            }

            @Override
            public void onLoadMore() {
                // With pageCount 3 and currentPage 2, page 3 is requested; currentPage is raised
                // before the response, so a reload in between can tell the reply is stale.
                if (hasMore()) {
                    presenter.loadMoreTags(sortModeArray[selectedPopPosition], ++currentPage);
                } else {
                    TShow.singleShortToast(getApplicationContext(), "没有更多数据啦");
                    // Stops the footer at once, because no request is made here and so no response
                    // will arrive to stop it.
                    refreshLayout.setLoadMore(false);
                }
            }
        });
    }

    private void initSortPop() {
        for (String str : tagSortArray) {
            popList.add(str);
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_pop_sort);

        popAdapter = new CommonAdapter<String>(this, R.layout.layout_item_pop_sort, popList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_item_pop_sort, item);
                // Only the selected row gets the purple text and check icon; every other row is
                // greyed out.
                if (position == selectedPopPosition) {
                    viewHolder.setTextColor(R.id.tv_item_pop_sort, getResources().getColor(R.color.theme_color_text_purple));
                    viewHolder.setVisible(R.id.img_item_pop_sort, true);
                } else {
                    viewHolder.setTextColor(R.id.tv_item_pop_sort, getResources().getColor(R.color.theme_color_text_disable));
                    viewHolder.setVisible(R.id.img_item_pop_sort, false);
                }
            }
        };
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before reloading, so the request uses the new sort mode;
                // the adapter is then refreshed to move the highlight.
                selectedPopPosition = position;
                loadTags();
                popAdapter.notifyDataSetChanged();
                hideSortPop();
            }
        });

        // Wrap-content sizing lets the popup take the size of the inflated list.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void loadTags() {
        currentPage = 1;
        // A pending later-page response is dropped, so its footer is stopped here.
        refreshLayout.setLoadMore(false);
        // Always asks for page 1, so the response clears the list instead of appending.
        presenter.loadMoreTags(sortModeArray[selectedPopPosition], 1);
    }

    private void showSortPop() {
        shadowView.setVisibility(View.VISIBLE);
        // Anchors the menu below the title icon, raised 15 pixels.
        popupWindow.showAsDropDown(img_title_right, 0, -15);
    }

    private void hideSortPop() {
        shadowView.setVisibility(View.GONE);
        popupWindow.dismiss();
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Created only once; the application object must be a DataManager or the cast throws.
        if (presenter == null) {
            presenter = new TagOfAllPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    List<Tag> datas = new ArrayList<>();
    /**
     * Last page requested or received. It starts at 1, and loadTags() resets it to 1 on each
     * reload.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last response. While both values are 1, hasMore() is false.
     */
    private int pageCount = 1;

    @Override
    public void loadTags(TagList tagList) {
        // Page 1 covers the initial load, pull-to-refresh and a sort change. These clear the list
        // and stop the header spinner. Later pages append and stop the footer, unless a reload
        // has reset the page to 1, in which case the later page is dropped.
        Meta.PaginationBean paginationEntry = tagList.getMeta().getPagination();
        if (paginationEntry.getCurrent_page() == 1) {
            refreshLayout.setRefreshing(false);
            datas.clear();
        } else if (currentPage == 1) {
            return;
        } else refreshLayout.setLoadMore(false);

        // Example: a page-2-of-5 response sets currentPage 2 and pageCount 5, so the next push
        // loads page 3.
        currentPage = paginationEntry.getCurrent_page();
        pageCount = paginationEntry.getTotal_pages();
        datas.addAll(tagList.getTags());
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private boolean hasMore() {
        return pageCount > currentPage;
    }
}
