/*
 * Lists the articles for the tag id taken from the launching intent's "id" extra, in pages and in
 * a sort order the user can choose. initializeView builds the sort popup, the pull-to-refresh
 * layout and the list, then creates the presenter and requests page 1. The presenter answers
 * through loadArticles. Refreshing and choosing a new sort both go through load(), which resets to
 * page 1, while pushing at the bottom asks for currentPage + 1. These paths share currentPage,
 * pageCount and datas, and loadArticles compares each response's page with currentPage to tell the
 * awaited response from earlier ones.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.widget.LoadFooterView;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.gui.widget.SuperSwipeRefreshLayout;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.ArticleList;
import com.sylatia.model.business.Meta;
import com.sylatia.presenter.ArticleOfAllPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.ArticleOfAllPresenterImpl;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.ArticleOfAllView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleOfAllActivity extends ActivityBase implements ArticleOfAllView {
    RecyclerView recyclerView;
    SuperSwipeRefreshLayout refreshLayout;
    RefreshHeaderView refreshHeaderView;

    LinearLayoutManager recyclerViewLayoutManager;
    com.zhy.adapter.recyclerview.CommonAdapter recyclerViewAdapter;
    private PopupWindow popupWindow;
    private CommonAdapter popAdapter;
    private ImageView img_title_right;
    private View shadowView;
    private String tagID;
    private ArticleOfAllPresenter presenter;
    private List<String> popList = new ArrayList<>();
    /**
     * Index into articleSortArray for the popup label and into sortModeArray for the request; it
     * stays 0 until the user picks another row in the popup.
     */
    private int selectedPopPosition = 0;
    /**
     * Page the screen is waiting for or last showed; load() sets it to 1 and each load-more
     * request raises it first, so only a response for exactly this page is used.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last accepted response; it starts at 1, so with currentPage 1
     * hasMore() is false until a response arrives.
     */
    private int pageCount = 1;
    /**
     * Backing list handed to recyclerViewAdapter; loadArticles clears it for page 1 and appends to
     * it for later pages.
     */
    List<Article> datas = new ArrayList<Article>();

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_article_of_all;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        tagID = getIntent().getStringExtra("id");
        img_title_right = (ImageView) findViewById(R.id.img_title_right);
        img_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initSortPop() runs later in initializeView but before any click can reach this
                // listener, so popupWindow is already set here.
                if (popupWindow.isShowing()) {
                    hideSortPop();
                } else {
                    showSortPop();
                }
            }
        });

        shadowView = findViewById(R.id.shadow);
        // The shadow is visible only while the popup shows (see showSortPop), so tapping it
        // dismisses the popup.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortPop();
            }
        });

        // The widgets must exist before the first request goes out, because loadArticles touches
        // refreshLayout and recyclerViewAdapter when the response arrives, and the presenter must
        // exist before the request on the next lines.
        initSortPop();
        initRefreshLayout();
        initRecyclerView();
        resumePresenter();
        presenter.loadArticles(tagID, sortModeArray[selectedPopPosition], 1);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_of_all);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // Binds each Article to a row: title, like count and hit count as text, a cover loaded
        // through Picasso only when the URL is non-empty, and a filled or empty heart chosen by
        // isLiked().
        recyclerViewAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<Article>(ArticleOfAllActivity.this, R.layout.layout_item_tag_details_article_item, datas) {
            @Override
            protected void convert(ViewHolder viewHolder, Article item, int position) {
                viewHolder.setText(R.id.textView_article_main_title, item.getTitle());
                viewHolder.setText(R.id.textView_article_num_liked, String.valueOf(item.getLikeCount()));
                viewHolder.setText(R.id.textView_num_reviews, String.valueOf(item.getHitCount()));

                ImageView imgCover = (ImageView) viewHolder.getView(R.id.imageView_article_top_image);
                String imgUrl = item.getFeaturedImageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    Picasso.with(getApplicationContext())
                            .load(imgUrl)
                            .placeholder(R.drawable.loading_placeholder)
                            .into(imgCover);
                }
                if (item.isLiked()) {
                    viewHolder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_hl);
                } else {
                    viewHolder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_nor);
                }
            }
        };
        recyclerViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Article>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Article article, int position) {
                // The presenter gets the tapped article; navigateToArticle is the view method it
                // can call back to open the details screen.
                presenter.clickItemArticle(article);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Article article, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void initRefreshLayout() {
        refreshHeaderView = new RefreshHeaderView(this);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.setEnabled(true);

        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the current sort; the header keeps
                // spinning until a matching page-1 response makes loadArticles end the refresh.
                load();
                refreshHeaderView.startSpinning();
            }

            @Override
            public void onPullDistance(int distance) {
                if (!refreshLayout.isRefreshing()){
                    // While the user is still dragging, the header's progress is twice the pull
                    // distance, so a pull of 40 gives progress 80.
                    refreshHeaderView.setProgress(2 * distance);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
                if (enable) {
                    refreshHeaderView.startSpinning();
                }
            }
        });

        refreshLayout.setFooterView(new LoadFooterView(ArticleOfAllActivity.this));
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Worked case: with pageCount 3 and currentPage 2 this is true, so currentPage
                // becomes 3 and page 3 is requested. On the next push 3 > 3 is false, so the toast
                // shows instead. currentPage is raised before the request so that the response
                // passes the page check in loadArticles.
                if (hasMore()) {
                    int nextPageNum = ++currentPage;
                    presenter.loadArticles(tagID, sortModeArray[selectedPopPosition], nextPageNum);
                } else {
                    TShow.singleShortToast(getApplicationContext(), "没有更多数据啦");
                    // No request is made on this branch, so the footer's loading state has to be
                    // ended here.
                    refreshLayout.setLoadMore(false);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    private void initSortPop() {
        // Copies the sort labels into the popup's list; each row's position doubles as the index
        // into sortModeArray.
        for(String str : articleSortArray){
            popList.add(str);
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_pop_sort);

        popAdapter = new CommonAdapter<String>(this, R.layout.layout_item_pop_sort, popList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_item_pop_sort, item);

                // Only the row at selectedPopPosition is highlighted and shows its mark, and all
                // other rows are greyed with the mark hidden; this is why a new selection calls
                // notifyDataSetChanged.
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
                // The index must be stored before load(), which reads it to pick the sort mode.
                selectedPopPosition = position;
                load();
                popAdapter.notifyDataSetChanged();

                hideSortPop();
            }
        });

        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shared by refresh and sort change: resetting paging to 1 makes the page-1 response
     * acceptable and makes it replace the list.
     */
    private void load() {
        currentPage = 1;
        presenter.loadArticles(tagID, sortModeArray[selectedPopPosition], 1);
    }

    private void showSortPop() {
        shadowView.setVisibility(View.VISIBLE);
        // Anchored below the title-bar icon and shifted 15 pixels up.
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
        // Created only once; the application context must be a DataManager, or the cast throws
        // ClassCastException.
        if (presenter == null) {
            presenter = new ArticleOfAllPresenterImpl(this, ((DataManager) getApplicationContext()));
        }
    }

    @Override
    public void loadArticles(ArticleList articleList) {
        Meta.PaginationBean paginationBean = articleList.getMeta().getPagination();
        // A response for a page other than the one awaited belongs to an earlier request and is
        // dropped, apart from ending the load-more footer.
        if (paginationBean.getCurrent_page() != currentPage) {
            refreshLayout.setLoadMore(false);
            return;
        }

        // Page 1 replaces the list and ends pull-to-refresh, and later pages append and end the
        // load-more footer. Example: after a sort change currentPage is 1, so a late page-2 answer
        // was already dropped above, and the page-1 answer clears datas before adding its
        // articles.
        if (currentPage == 1) {
            refreshLayout.setRefreshing(false);
            datas.clear();
        } else {
            refreshLayout.setLoadMore(false);
        }

        // currentPage already equals the response's page at this point; pageCount takes the total
        // from the response, which hasMore() compares against.
        currentPage = paginationBean.getCurrent_page();
        pageCount = paginationBean.getTotal_pages();
        datas.addAll(articleList.getArticles());
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToArticle() {
        // Opens the details screen with an intent that carries no extras.
        Intent intent = new Intent(ArticleOfAllActivity.this, ArticleDetailsActivity.class);
        startActivity(intent);
    }

    private boolean hasMore() {
        // True while a later page exists, e.g. pageCount 5 with currentPage 4.
        return pageCount > currentPage;
    }
}
