/*
 * Shows a tag's detail screen: the title bar toggles a drop-down with the tag's cover, counts and
 * excerpt, and below it is a two-column grid of things that can be preceded by up to three header
 * views (related tags, up to two articles, and a things section title with a sort button).
 * initializeView wires the views and both popups, creates the presenter and asks it for all of the
 * tag's details. The presenter's results arrive through showRelatedTags, showArticles and
 * showThings, which fill the lists and add each header at most once, as recorded by the isAdd
 * flags. Paging state in currentPage and pageCount is shared by pull-to-refresh, push-to-load-more
 * and the sort popup, and showThings drops any response whose page differs from currentPage. A
 * shadow view appears under either popup, and tapping it closes whichever one is open.
 */
package com.sylatia.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ThingAdapter;
import com.sylatia.gui.widget.LoadFooterView;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.gui.widget.SuperSwipeRefreshLayout;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.RelatedTags;
import com.sylatia.model.business.ResponseArrayBase;
import com.sylatia.model.business.Thing;
import com.sylatia.model.business.ThingArray;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.TagDetailsPresenter;
import com.sylatia.presenter.impl.TagDetailsPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.TagDetailsView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class TagDetailsActivity extends ActivityBase implements TagDetailsView, View.OnClickListener {
    /**
     * Extra keys that getTagDetailsIntent writes and initializeView reads back.
     */
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_NAME = "name";
    /**
     * Tag id taken from the intent; it is passed to every presenter load and to the all-articles
     * screen.
     */
    private String tagID;
    /**
     * Title
     */
    private LinearLayout ll_title;
    /**
     * Drop-down under the title, filled by showRelatedTags through the topPop view fields below.
     */
    private PopupWindow popTop;
    private PopupWindow popThingsSort;
    private ImageView topPopImgCover;
    private TextView topPopTvThingsNum;
    private TextView topPopTvArticleNum;
    private TextView topPopTvContent;
    /**
     * Container inside the related-tags header; showRelatedTags empties and refills it on each
     * call that has tags.
     */
    private LinearLayout llRelatedTags;
    /**
     * Overlay made visible while either popup is open; clicking it hides whichever popup is
     * showing.
     */
    private View shadowView;
    private ImageView titleArrowUpOrDownImg;
    private RecyclerView rvThings;
    private View viewRelatedTagsHeader;
    private View viewArticleTitleHeader;
    private View viewThingsTitleHeader;
    private TagDetailsPresenter presenter;
    private RefreshHeaderView refreshHeaderView;
    private SuperSwipeRefreshLayout refreshLayout;
    private ThingAdapter rvAdapter;
    private HeaderAndFooterWrapper rvHeaderAndFooterWrapper;
    private List<Article> articleList = new ArrayList<Article>();
    /**
     * Grid spacing decoration that is given headerNum; showThings updates it each time the header
     * count may have changed.
     */
    private ThingAdapter.ThingRVSpaceItemDecoration rvItemDecoration;
    private TextView tvCheckAllArticle;
    private CommonAdapter articlesAdapter;
    private ImageView imgThingSort;
    private List<String> popThingsSortList = new ArrayList<>();
    /**
     * Index into both popThingsSortList and sortModeArray; starting at 0 means the first sort mode
     * drives the initial load.
     */
    private int selectedPopThingsSortPosition = 0;
    private CommonAdapter popThingsSortAdapter;
    private List<Thing> thingsList = new ArrayList<>();
    private int headerNum = 0;
    /**
     * Page currently awaited: reset to 1 by refresh and by a sort change, and pre-incremented
     * before each load-more request so that showThings can match responses against it.
     */
    private int currentPage = 1;
    /**
     * Total page count from the latest accepted response; hasMore compares it with currentPage.
     */
    private int pageCount = 1;
    /**
     * These flags keep each header from being added to the wrapper twice, because the show
     * callbacks run again on every refresh.
     */
    private boolean isAddRelatedHeader = false;
    private boolean isAddArticlesHeader = false;
    private boolean isAddThingsHeader = false;



    /**
     * Used both by other screens and by related-tag taps here, which open a new instance of this
     * screen for another tag.
     */
    public static Intent getTagDetailsIntent(Context packageContext, String id, String name) {
        Intent intent = new Intent(packageContext, TagDetailsActivity.class);
        intent.putExtra(INTENT_KEY_ID, id);
        intent.putExtra(INTENT_KEY_NAME, name);
        return intent;
    }

    /**
     * Paired with MobclickAgent.onPause in onPause so the analytics library sees this page's
     * sessions.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_tag_details;
    }

    /**
     * The popups and the recycler view must exist before the load, because the show callbacks
     * write into them, and resumePresenter must run before presenter is used.
     */
    @Override
    public void initializeView(Bundle savedInstance) {
        tagID = getIntent().getStringExtra(INTENT_KEY_ID);
        String name = getIntent().getStringExtra(INTENT_KEY_NAME);
        resetToolbar(name);
        setShadowView();
        initTopPop();
        initRefreshLayout();
        initRecyclerView();
        initThingsSortPop();
        resumePresenter();
        // The first load uses the first sort mode; currentPage already starts at 1, so the things
        // response is treated as a fresh first page.
        presenter.loadTagDetailsOfAll(tagID, sortModeArray[selectedPopThingsSortPosition]);

    }

    /**
     * Sets the title text and installs a click handler that toggles popTop; showRelatedTags calls
     * this again with the server's tag name, replacing the listener each time.
     */
    private void resetToolbar(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(title);
        ll_title = (LinearLayout) findViewById(R.id.ll_toolbar_mid);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popTop.isShowing()) {
                    hideTopPop();
                } else {
                    showTopPop();
                }

            }
        });
        titleArrowUpOrDownImg = (ImageView) findViewById(R.id.title_arrow_img);
    }

    /**
     * Inflates one related-tag item and appends it to llRelatedTags; the thumbnail is loaded only
     * when its URL is non-empty, and a tap logs a tag-view event and opens this screen for that
     * tag.
     */
    private void addRelatedTag(final RelatedTags.RelatedTagBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_item_related_tags, null);
        ImageView imgCover = (ImageView) view.findViewById(R.id.img_item_related_tags_cover);
        String imgUrl = bean.getCoverImage().getThumbnail().getImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(getApplicationContext()).load(imgUrl).into(imgCover);
        }
        TextView tvTagName = (TextView) view.findViewById(R.id.tv_item_related_tags_name);
        tvTagName.setText(bean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = bean.getId();
                String name = bean.getName();
                // Id and name are each prefixed with the Tag target type's string, and the source
                // is recorded as TagRelatedTags.
                FabricEvent.logTagView(FabricEvent.TargetType.Tag.toString() + id, FabricEvent.TargetType.Tag.toString() + name, FabricEvent.Source.TagRelatedTags.name());
                startActivity(getTagDetailsIntent(TagDetailsActivity.this, String.valueOf(id), name));
            }
        });
        llRelatedTags.addView(view);
    }

    /**
     * Both popup checks are independent, so a tap on the shadow closes both popups if both happen
     * to be open.
     */
    private void setShadowView() {
        shadowView = findViewById(R.id.shadow);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popTop.isShowing()) {
                    hideTopPop();
                }

                if (popThingsSort.isShowing()) {
                    hideThingsSortPop();
                }

            }
        });
    }

    /**
     * The popup spans the full width and wraps its height; its inner views are kept in fields so
     * that showRelatedTags can fill them later.
     */
    private void initTopPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_tag_details_top_pop, null);
        topPopImgCover = (ImageView) popView.findViewById(R.id.img_top_pop_cover);
        topPopTvThingsNum = (TextView) popView.findViewById(R.id.tv_pop_top_things_num);
        topPopTvArticleNum = (TextView) popView.findViewById(R.id.tv_pop_top_article_num);
        topPopTvContent = (TextView) popView.findViewById(R.id.tv_pop_top_content);
        popTop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The arrow's selected state marks the drop-down as open, and the shadow is shown alongside
     * it.
     */
    private void showTopPop() {
        titleArrowUpOrDownImg.setSelected(true);
        shadowView.setVisibility(View.VISIBLE);
        popTop.showAsDropDown(ll_title);
    }

    /**
     * Reverses showTopPop: clears the arrow state, hides the shadow and dismisses the popup.
     */
    private void hideTopPop() {
        titleArrowUpOrDownImg.setSelected(false);
        shadowView.setVisibility(View.GONE);
        popTop.dismiss();
    }

    /**
     * Copies the sort labels into the list and builds a popup in which the selected row is drawn
     * in purple with its check image, and the other rows in the disabled colour.
     */
    private void initThingsSortPop() {
        for (String s : tagSortArray) {
            popThingsSortList.add(s);
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_pop_sort);
        popThingsSortAdapter = new CommonAdapter<String>(this, R.layout.layout_item_pop_sort, popThingsSortList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_item_pop_sort, item);
                if (position == selectedPopThingsSortPosition) {
                    viewHolder.setTextColor(R.id.tv_item_pop_sort, getResources().getColor(R.color.theme_color_text_purple));
                    viewHolder.setVisible(R.id.img_item_pop_sort, true);
                } else {
                    viewHolder.setTextColor(R.id.tv_item_pop_sort, getResources().getColor(R.color.theme_color_text_disable));
                    viewHolder.setVisible(R.id.img_item_pop_sort, false);
                }
            }
        };
        listView.setAdapter(popThingsSortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new sort restarts at page 1, so when showThings accepts the response it clears
                // the grid instead of appending; the adapter is notified to move the highlight.
                selectedPopThingsSortPosition = position;
                currentPage = 1;
                presenter.loadMoreThings(tagID, sortModeArray[selectedPopThingsSortPosition], currentPage);
                popThingsSortAdapter.notifyDataSetChanged();
                hideThingsSortPop();
            }
        });


        // Created last in this method; showThingsSortPop anchors it under imgThingSort, which
        // initRecyclerView sets.
        popThingsSort = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Drops the popup directly below the sort button with no offset.
     */
    private void showThingsSortPop() {
        shadowView.setVisibility(View.VISIBLE);
        popThingsSort.showAsDropDown(imgThingSort, 0, 0);
    }

    private void hideThingsSortPop() {
        shadowView.setVisibility(View.GONE);
        popThingsSort.dismiss();
    }

    /**
     * Pull-down reloads everything from page 1; push-up loads the next page while hasMore holds.
     */
    private void initRefreshLayout() {
        refreshHeaderView = new RefreshHeaderView(this);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads related tags, articles and things together; showThings ends the
                // refreshing state when page 1 arrives.
                currentPage = 1;
                presenter.loadTagDetailsOfAll(tagID, sortModeArray[selectedPopThingsSortPosition]);
                refreshHeaderView.startSpinning();
            }

            @Override
            public void onPullDistance(int distance) {
                if (!refreshLayout.isRefreshing()) {
                    // Header progress is twice the pull distance, e.g. a 40 px pull sets 80; it is
                    // skipped while a refresh runs so that the spinner is left alone.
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
        refreshLayout.setFooterView(new LoadFooterView(this));
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment means the request and currentPage agree; with currentPage 1 and
                // pageCount 3 this requests page 2.
                if (hasMore()) {
                    presenter.loadMoreThings(tagID, sortModeArray[selectedPopThingsSortPosition], ++currentPage);
                } else {
                    // With no pages left, it shows a no-more-data toast and ends the footer at
                    // once.
                    TShow.singleShortToast(getApplicationContext(), "没有更多数据啦");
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

    /**
     * Sets up a two-column grid whose adapter is wrapped for headers; the three header views are
     * only inflated here and are added later by the show callbacks once there is data for them.
     */
    private void initRecyclerView() {
        rvThings = (RecyclerView) findViewById(R.id.rv_tag_details);
        rvThings.setLayoutManager(new GridLayoutManager(this, 2));
        rvThings.addItemDecoration(rvItemDecoration = new ThingAdapter.ThingRVSpaceItemDecoration(this, headerNum));
        rvAdapter = new ThingAdapter(this, thingsList);
        rvAdapter.setThingItemListener(new ThingAdapter.ThingItemListener() {
            @Override
            public void clickItem(Thing thing) {
                // Thing taps go to the presenter rather than navigating directly.
                presenter.clickThing(thing);
            }
        });
        rvHeaderAndFooterWrapper = new HeaderAndFooterWrapper<ThingAdapter>(rvAdapter);
        /**
         * header 1 : Related tags
         */
        viewRelatedTagsHeader = LayoutInflater.from(this).inflate(R.layout.layout_item_tag_details_relatedtags, null);
        llRelatedTags = (LinearLayout) viewRelatedTagsHeader.findViewById(R.id.ll_item_tag_details_relatedtags);
        /**
         * header 2 : Article
         */
        viewArticleTitleHeader = LayoutInflater.from(this).inflate(R.layout.layout_item_tag_details_article, null);
        ListView lvArticle = (ListView) viewArticleTitleHeader.findViewById(R.id.rlv_tag_details_article);
        articlesAdapter = new CommonAdapter<Article>(this, R.layout.layout_item_tag_details_article_item, articleList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, Article item, int position) {
                Article article = item;
                viewHolder.setText(R.id.textView_article_main_title, article.getTitle());
                viewHolder.setText(R.id.textView_article_num_liked, String.valueOf(article.getLikeCount()));
                viewHolder.setText(R.id.textView_num_reviews, String.valueOf(article.getHitCount()));

                ImageView imgCover = viewHolder.getView(R.id.imageView_article_top_image);
                String imgUrl = article.getFeaturedImageUrl();
                if (!TextUtils.isEmpty(imgUrl))
                    Picasso.with(getApplicationContext()).load(imgUrl).placeholder(R.drawable.loading_placeholder).into(imgCover);
                if (article.isLiked())
                    viewHolder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_hl);
                else
                    viewHolder.setImageResource(R.id.imageView_article_like, R.drawable.home_card_img_heart_nor);
            }
        };
        lvArticle.setAdapter(articlesAdapter);
        // Article rows are handled by articleItemClcik, which maps the row position into
        // articleList.
        lvArticle.setOnItemClickListener(articleItemClcik);
        tvCheckAllArticle = (TextView) viewArticleTitleHeader.findViewById(R.id.tv_item_tag_details_check_all_article);
        tvCheckAllArticle.setOnClickListener(this);
        /**
         * header 3 : Things Title
         */
        viewThingsTitleHeader = LayoutInflater.from(this).inflate(R.layout.layout_item_tag_details_section, null);
        imgThingSort = (ImageView) viewThingsTitleHeader.findViewById(R.id.img_things_sort);
        imgThingSort.setOnClickListener(this);
        /**
         * end header
         */
        rvThings.setAdapter(rvHeaderAndFooterWrapper);
    }

    /**
     * Handles the check-all link, which opens ArticleOfAllActivity with the tag id under "id", and
     * the sort button, which toggles the sort popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item_tag_details_check_all_article: {
                Intent intent = new Intent(this, ArticleOfAllActivity.class);
                intent.putExtra("id", tagID);
                startActivity(intent);
            }
            break;
            case R.id.img_things_sort: {
                if (popThingsSort.isShowing()) {
                    hideThingsSortPop();
                } else {
                    showThingsSortPop();
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    /**
     * Creates the presenter only once, so repeated calls keep the same instance; the cast requires
     * the application object to be a DataManager.
     */
    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new TagDetailsPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    /**
     * Both popups are created in initializeView, so these fields are set by the time the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popTop.isShowing()) popTop.dismiss();
        if (popThingsSort.isShowing()) popThingsSort.dismiss();
    }

    /**
     * Ignores null. Otherwise it updates the title, cover, counts and excerpt (the excerpt is
     * hidden when empty) and rebuilds the related-tag row with a trailing gap when there is at
     * least one tag.
     */
    @Override
    public void showRelatedTags(RelatedTags relatedTags) {
        if (relatedTags != null) {
            resetToolbar(relatedTags.getName());
            if (relatedTags.getCoverImage() != null
                    && relatedTags.getCoverImage().getThumbnail() != null) {
                String imageUrl = relatedTags.getCoverImage().getThumbnail().getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.with(getApplicationContext()).load(imageUrl).into(topPopImgCover);
                }
            }
            topPopTvArticleNum.setText(String.valueOf(relatedTags.getArticleCount()));
            topPopTvThingsNum.setText(String.valueOf(relatedTags.getThingCount()));
            String excerpt = relatedTags.getExcerpt();
            if (!TextUtils.isEmpty(excerpt)) {
                topPopTvContent.setText(excerpt);
                topPopTvContent.setVisibility(View.VISIBLE);
            } else topPopTvContent.setVisibility(View.GONE);
            List<RelatedTags.RelatedTagBean> tags = relatedTags.getRelatedTags();
            int count = tags.size();
            // With zero related tags, any header and items left from an earlier call stay as they
            // were.
            if (count == 0) {
                //do nothing
            } else {
                if (!isAddRelatedHeader) {
                    rvHeaderAndFooterWrapper.addHeaderView(viewRelatedTagsHeader);
                    isAddRelatedHeader = true;
                }
                llRelatedTags.removeAllViews();
                for (RelatedTags.RelatedTagBean bean : tags) {
                    addRelatedTag(bean);
                }
                addLastGap();
            }

            // Runs whether or not tags were added, so header changes and text updates are redrawn.
            rvHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Appends a zero-height spacer of dp2px(10) width after the last related tag.
     */
    private void addLastGap() {
        View v = new View(this);
        int w = (int) dp2px(10);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w,0);
        v.setLayoutParams(lp);
        llRelatedTags.addView(v);
    }

    /**
     * Shows at most two articles. For example, 5 articles show the first 2 with the check-all link
     * visible, 1 article shows 1 with the link hidden, and 0 articles leave articleList cleared
     * with no header added.
     */
    @Override
    public void showArticles(List<Article> articles) {
        if (articles != null) {
            articleList.clear();
            int count = articles.size();
            addArticlesHeader(count);
            if (count > 2) {//显示检查所有文章的Textview
                setArticleData(articles, 2);
                tvCheckAllArticle.setVisibility(View.VISIBLE);
            } else if (count <= 2 && count > 0) {//只显示count个条目
                setArticleData(articles, count);
                tvCheckAllArticle.setVisibility(View.GONE);
            }
            rvHeaderAndFooterWrapper.notifyDataSetChanged();
        }

    }

    /**
     * Copies the first count articles into the list that the adapter renders; count must not
     * exceed articles.size().
     */
    private void setArticleData(List<Article> articles, int count) {
        for (int i = 0; i < count; i++) {
            articleList.add(articles.get(i));
        }
        articlesAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the articles header once, and only when there is at least one article.
     */
    private void addArticlesHeader(int count) {
        if (!isAddArticlesHeader && count > 0) {
            rvHeaderAndFooterWrapper.addHeaderView(viewArticleTitleHeader);
            isAddArticlesHeader = true;
        }
    }

    /**
     * Accepts only the page awaited in currentPage; page 1 replaces the grid, and later pages
     * append to it.
     */
    @Override
    public void showThings(ThingArray thingArray) {
        if (thingArray != null) {
            ResponseArrayBase.Meta meta = thingArray.getMeta();
            // A response for a page other than the one awaited belongs to an earlier request and
            // is dropped, apart from ending the load-more footer.
            if (meta.getPagination().getCurrentPage() != currentPage) {
                refreshLayout.setLoadMore(false);
                return;
            }
            // Page 1 ends a pull refresh and replaces the list; any later page ends the load-more
            // footer and appends.
            if (currentPage == 1) {
                refreshLayout.setRefreshing(false);
                thingsList.clear();
            } else {
                refreshLayout.setLoadMore(false);
            }
            currentPage = meta.getPagination().getCurrentPage();
            // totalPages drives hasMore; e.g. 3 pages means load-more stops once page 3 is shown.
            pageCount = meta.getPagination().getTotalPages();
            List<Thing> things = thingArray.getThings();
            // The things title header appears only after some things have arrived.
            if (!isAddThingsHeader && things.size() > 0) {
                rvHeaderAndFooterWrapper.addHeaderView(viewThingsTitleHeader);
                isAddThingsHeader = true;
            }
            // Recomputed from the wrapper so that the decoration sees every header added by any
            // callback so far.
            headerNum = rvHeaderAndFooterWrapper.getHeadersCount();
            rvItemDecoration.setHeaderNum(headerNum);
            thingsList.addAll(things);
            rvHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * The position indexes articleList, which holds exactly the rows the articles adapter renders.
     */
    private AdapterView.OnItemClickListener articleItemClcik = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            presenter.clickArticle(articleList.get(position));
        }
    };

    /**
     * Callback from the view interface; it starts the article screen without extras.
     */
    @Override
    public void navigateToArticle() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Callback from the view interface; it starts the thing screen without extras.
     */
    @Override
    public void navigateToThing() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }

    /**
     * True while pages remain; e.g. currentPage 2 of pageCount 3 gives true, and after page 3 is
     * shown, 3 > 3 gives false.
     */
    private boolean hasMore() {
        return pageCount > currentPage;
    }
}
