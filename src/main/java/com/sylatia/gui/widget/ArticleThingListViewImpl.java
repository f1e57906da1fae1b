/*
 * Runs a two-page screen of article and thing lists inside a ViewPager, with two tab labels that
 * follow the selected page. The constructor and each setter end in initializeView, which builds a
 * default list for any list not yet set, installs a new pager adapter and rewires the tab, scroll,
 * click and page listeners. Scrolling to the end of either list asks the LoadListener for more
 * items of that kind, and taps become typed Article or Thing callbacks. Added items go into the
 * lists' own data, and then both lists are refreshed.
 */
package com.sylatia.gui.widget;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.activity.FeedBackActivity;
import com.sylatia.gui.adapters.ArticleThingPagerAdapter;
import com.sylatia.gui.render.ArticleViewRender;
import com.sylatia.gui.render.CategoryThingViewRender;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Thing;
import com.sylatia.viewModels.ArticleThingListView;

import java.util.Arrays;
import java.util.List;

/**
 * Two-tab pager with an article list and a thing list. Both lists share one scroll listener and
 * one click listener, and both route by the list that sent the event.
 */
public class ArticleThingListViewImpl implements ArticleThingListView, View.OnClickListener {

    private TextView thingTab;
    private TextView articleTab;
    private ViewPager viewPager;
    private InfinitePagerAdapter<ItemList<AbsListView, BaseAdapter>> viewPagerAdapter;
    private ItemList<AbsListView, BaseAdapter> thingItemList;
    private ItemList<AbsListView, BaseAdapter> articleItemList;
    LoadListener listener;
    AbsListView.OnScrollListener scrollListener;
    ActivityBase context;
    /**
     * Index last passed to showTab, returned by getCurrentTab.
     */
    int currentTab = 0;
    private int imageWidth;
    private int imageHeight;
    View view;
    private int articleResCode;
    private int thingResCode;
    ArrowIndicatorDrawer arrowIndicatorDrawer;
    private int articleListResCode;
    private int thingListResCode;
    /**
     * When true, the thing list is page 0 and the article list is page 1.
     */
    boolean isArticleThingSwap = false;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ArticleThingListViewImpl(ActivityBase context, View mainListViewLayout, LoadListener listener) {
        this.context = context;
        view = mainListViewLayout;

        arrowIndicatorDrawer = new ArrowIndicatorDrawer(context);
        arrowIndicatorDrawer.setStrokeColor(context.getResources().getColor(R.color.color_purple));
        arrowIndicatorDrawer.setFillColor(Color.TRANSPARENT);

        articleResCode = R.layout.list_item_article_list_author_color_inv;
        thingResCode = R.layout.list_item_thing_list_category_color_inv;
        thingListResCode = R.layout.subview_listview;
        articleListResCode = R.layout.subview_listview;

        this.listener = listener;
        // Images span the window width, and the height divides before it multiplies: a width of
        // 1080 gives 180 * 5 = 900, while 1000 gives 166 * 5 = 830, not 833.
        imageWidth = context.getWindowWidth();
        imageHeight = imageWidth / 6 * 5;


        initializeView();;

    };

    /**
     * Replaces both lists and rebuilds the pager; during initializeView, setItemLists() replaces a
     * null argument with a default list.
     */
    public void setItemLists(ItemList tab1ItemList, ItemList tab2ItemList) {
        articleItemList = tab1ItemList;
        thingItemList = tab2ItemList;
        initializeView();;
    }

    /**
     * The listener is read on every scroll event, so it can be set or cleared at any time after
     * the views are wired.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    /**
     * Registered on the tell-us link of each default empty view; a click with any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_tell_us: {
                Intent intent = new Intent(context, FeedBackActivity.class);
                // The empty view's "tell us" link opens feedback with FEEDBACK_TYPE set to
                // FROM_SEARCH.
                intent.putExtra(FeedBackActivity.FEEDBACK_TYPE, FeedBackActivity.FROM_SEARCH);
                context.startActivity(intent);
                break;

            }
        }
    }

    public void setStrokeColor(int strokeColor) {
        arrowIndicatorDrawer.setStrokeColor(strokeColor);
    }

    public void setFillColor(int fillColor) {
        arrowIndicatorDrawer.setFillColor(fillColor);

    }

    /**
     * Only the order of the pages in the pager changes. Tab highlighting still keys on index 0
     * and 1.
     */
    public void setArticleThingSwap(boolean isArticleThingSwap) {
        this.isArticleThingSwap = isArticleThingSwap;
        initializeView();
    }

    /**
     * Callbacks to the screen's owner; each call site checks for a null listener first.
     */
    public interface LoadListener {
        public void loadMoreArticles();
        public void loadMoreThings();
        public void clickOnArticle(Article article);
        public void clickOnThing(Thing thing);
    }

    /**
     * Each call looks up the views again, installs a new adapter, and replaces its page-change
     * listener on the same ViewPager.
     */
    public void initializeView() {
        thingTab = (TextView) view.findViewById(R.id.textView_tab_thing);
        articleTab = (TextView) view.findViewById(R.id.textView_tab_list);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The lists must exist before setViewPager puts them into the adapter, and setListeners
        // then reads their list views, so this order matters.
        setItemLists();
        setViewPager();
        setListeners();

        // Each rebuild returns to page 0 and its tab styling.
        showTab(0);
    }

    protected void setViewPager() {
        // A new adapter is made on each call, but the ItemList objects and their items carry over.
        viewPagerAdapter = new ArticleThingPagerAdapter<AbsListView, BaseAdapter>(viewPager);

        if (!isArticleThingSwap) {
            viewPagerAdapter.setData(Arrays.asList(articleItemList, thingItemList));
        } else {
            viewPagerAdapter.setData(Arrays.asList(thingItemList, articleItemList));
        }
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * addItems already notifies the list it changed; refreshResults then notifies both lists
     * again.
     */
    public void addThingList(List<Thing> thingList) {
        thingItemList.addItems(thingList);
        refreshResults();
    }

    public void addArticleList(List<Article> articleList) {
        articleItemList.addItems(articleList);
        refreshResults();
    }

    @Override
    public void clearArticleList() {
        // Clearing relies on the list's own notify call; no second refresh follows.
        articleItemList.clearAllItems();
    }

    @Override
    public void clearThingList() {
        thingItemList.clearAllItems();
    }

    public void showTab(int i) {
        viewPager.setCurrentItem(i);
        currentTab = i;
        // Index 0 styles the article tab as active and any other index styles the thing tab;
        // setBackgroundResource(0) removes the indicator from the inactive tab.
        if (i == 0) {
            articleTab.setTextColor(Color.parseColor("#434343"));
            articleTab.setBackgroundResource(R.drawable.search_result_indicator);
            thingTab.setTextColor(Color.parseColor("#BFBFBF"));
            thingTab.setBackgroundResource(0);
        } else {
            articleTab.setTextColor(Color.parseColor("#BFBFBF"));
            articleTab.setBackgroundResource(0);
            thingTab.setTextColor(Color.parseColor("#434343"));
            thingTab.setBackgroundResource(R.drawable.search_result_indicator);
        }
    }




    private void setItemLists() {
        // A default is built only for a list that is not yet set, so lists from setItemLists and
        // earlier defaults survive later rebuilds.
        if (articleItemList == null) {
            articleItemList = new ItemListImpl(context, articleListResCode, new ArticleViewRender(context, imageWidth, imageHeight, articleResCode));
            // Each default list gets its own inflated search_result_no_items view, because one
            // view cannot have two parents, and this object handles its tell-us link.
            View view = LayoutInflater.from(context).inflate(R.layout.search_result_no_items, null);
            TextView tellUs = ((TextView)view.findViewById(R.id.textView_tell_us));
            tellUs.setOnClickListener(this);
            articleItemList.setEmptyView(view);
        }

        if (thingItemList == null) {
            thingItemList = new ItemListImpl(context, thingListResCode, new CategoryThingViewRender(context, thingResCode));
            View view = LayoutInflater.from(context).inflate(R.layout.search_result_no_items, null);
            TextView tellUs = ((TextView)view.findViewById(R.id.textView_tell_us));
            tellUs.setOnClickListener(this);
            thingItemList.setEmptyView(view);
        }
    }

    private void setListeners() {

        articleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                showTab(0);
            }
        });
        thingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                showTab(1);
            }
        });


        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(absListView, i);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                if (ArticleThingListViewImpl.this.scrollListener != null) {
                    ArticleThingListViewImpl.this.scrollListener.onScroll(absListView, i, i2, i3);
                }
                // The first visible position plus the visible count equals the adapter count
                // exactly when the last row is on screen: first 10 with 5 visible and a count of
                // 15 gives 15. An empty ItemListImpl reports a count of 1 for its empty-view row,
                // so an empty list with that row showing also asks for more.
                int lastPos = i + i2;
                // The list that scrolled picks the loader. This fires on
                // every scroll callback while the bottom is visible, so the loaders must tolerate
                // repeated calls.
                if (absListView == articleItemList.getListView()) {
                    if (lastPos == articleItemList.getAdapter().getCount() && listener != null) {
                        listener.loadMoreArticles();
                    }
                } else {
                    if (lastPos == thingItemList.getAdapter().getCount() && listener != null) {
                        listener.loadMoreThings();
                    }
                }

            }
        };

        // Setting one listener on a list view replaces any listener set earlier, so rebuilds do
        // not pile them up.
        thingItemList.getListView().setOnScrollListener(onScrollListener);
        articleItemList.getListView().setOnScrollListener(onScrollListener);



        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView == articleItemList.getListView()) {
                    // For ItemListImpl lists, getItem returns null for the empty-view row, so a
                    // tap on it reaches no callback.
                    Article article = (Article) articleItemList.getAdapter().getItem(i);
                    if (article != null && listener != null) {
                        listener.clickOnArticle(article);
                    }
                } else {
                    Thing thing = (Thing) thingItemList.getAdapter().getItem(i);
                    if (thing != null && listener != null) {
                        listener.clickOnThing(thing);
                    }
                }
            }

        };

        // This replaces the click listener the list view had before, including the one
        // ItemListImpl sets on its own list view.
        thingItemList.getListView().setOnItemClickListener(onItemClickListener);
        articleItemList.getListView().setOnItemClickListener(onItemClickListener);

        // The old listener is removed first; otherwise each initializeView call would add another
        // one that calls showTab on every page change.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping keeps the tab styling and currentTab in step with the page index.
                showTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Notifies both adapters, whichever list changed.
     */
    private void refreshResults() {
        thingItemList.refreshView();
        articleItemList.refreshView();
    }


    public int getCurrentTab() {
        return currentTab;
    }
}
