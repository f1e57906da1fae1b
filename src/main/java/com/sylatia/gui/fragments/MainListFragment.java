/*
 * Shows a ListView of articles with a slide pager as its header view, filled by a
 * MainPageListPresenter through the MainListView callbacks. onCreateView sizes the pager from the
 * window width, builds the list adapter and shared touch listener in setListView, then asks the
 * presenter to refresh. Scrolling near the end requests more articles, and isLoadingArticles
 * blocks repeat requests until addArticleList arrives; setHasMoreArticle chooses between a loading
 * footer and an empty footer. The pager height starts at imageInitialHeight and is changed by the
 * touch listener and by a timer started from onScroll. resumePresenter must create the presenter
 * before onCreateView uses it.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.adapters.MainArticleListBaseAdapter;
import com.sylatia.gui.adapters.MainListScreenSlidePagerAdapter;
import com.sylatia.gui.listeners.MainListViewOnTouchListener;
import com.sylatia.gui.widget.PagerDotIndicator;
import com.sylatia.gui.widget.ProgressBar;
import com.sylatia.gui.widget.ProgressWheel;
import com.sylatia.gui.widget.ProgressWheelBar;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Slide;
import com.sylatia.presenter.MainPageListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainPageListPresenterImpl;
import com.sylatia.util.L;
import com.sylatia.viewModels.MainListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.List;

@Deprecated
public class MainListFragment extends FragmentBase implements MainListView {

    private final static int TRANSITION_VELOCITY = 1;
    /**
     * Start delay handed to the list's bottom-in animation.
     */
    private final static int INITIAL_DELAY_MILLIS = 300;

    private View pagerView;
    View footLoadingView;
    View footEmptyView;

    /**
     * Set when a load-more request goes out and cleared in addArticleList, so each batch is
     * requested only once.
     */
    boolean isLoadingArticles = false;
    /**
     * Stays false from onCreate until the presenter calls setHasMoreArticle(true), so no load-more
     * happens before that.
     */
    boolean hasMoreArticles;

    /**
     * Measured in onScroll as the y of the second list child. The timer applies it only when it is
     * above 0.
     */
    int viewPagerHeight;
    private android.view.View.OnTouchListener onTouchListener;

    PagerDotIndicator dotIndicator;

    //Presenter
    MainPageListPresenter presenter;

    //Data Manager
    DataManager dataManager;

    //UI Component
    MainArticleListBaseAdapter listAdapter;
    SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    private ListView listView;

    private ViewPager slidePager;
    private MainListScreenSlidePagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    ProgressWheel progressWheel;
    ProgressWheelBar wheelOperator;

    /**
     * Derived from the window width. Example: width 1080 gives imageHeight 1080*5/6 = 900 and
     * imageInitialHeight 1080*10/16 = 675, with integer division dropping any remainder.
     */
    int imageWidth;

    int imageHeight;

    int imageInitialHeight;

    public int getImageInitialHeight() {
        return imageInitialHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    CountDownTimer viewPagerHeightTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMoreArticles = false;
        L.d("Created", "MainList");
        // A 1 ms timer whose onFinish applies viewPagerHeight. This defers the layout change until
        // after the scroll callback that started it, instead of doing it inside that callback.
        viewPagerHeightTimer = new CountDownTimer(1, 1) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (slidePager != null && viewPagerHeight > 0) {
                    ViewGroup.LayoutParams params = slidePager.getLayoutParams();
                    params.height = viewPagerHeight;
                    slidePager.setLayoutParams(params);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Get Data Manager */
        dataManager = (DataManager) getActivity().getApplicationContext();

        /** Inflate View */
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        // Footers and the pager header are inflated without a parent, because the ListView
        // attaches them itself.
        footLoadingView = inflater.inflate(R.layout.subview_loading, null);
        footEmptyView = inflater.inflate(R.layout.list_item_divider_full_margin_50dp, null);
        pagerView = inflater.inflate(R.layout.subview_viewpager, null, false);
        slidePager = (ViewPager) pagerView.findViewById(R.id.viewPager_main_list_slide);
        listView = (ListView) view.findViewById(R.id.listView_main_list);


        dotIndicator = new PagerDotIndicator(
                getActivity(), (LinearLayout) pagerView.findViewById(R.id.linearLayout_pager_indicator)
        );

        imageWidth = ((ActivityBase) getActivity()).getWindowWidth();
        imageHeight = imageWidth * 5 / 6;
        imageInitialHeight = imageWidth * 10 / 16;

        // The pager starts at the shorter initial height.
        ViewGroup.LayoutParams params = slidePager.getLayoutParams();
        params.height = imageInitialHeight;
        slidePager.setLayoutParams(params);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        wheelOperator = new ProgressWheelBar(progressWheel);

        // The list and its adapter must exist before the presenter refresh, since its callbacks
        // write to listAdapter.
        setListView();

        presenter.refresh();

        return view;
    }

    private void setListView() {
        // The adapter receives the pager header, and the animation adapter wraps it before being
        // set on the list.
        listAdapter = new MainArticleListBaseAdapter(this, pagerView);
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(listAdapter);
        swingBottomInAnimationAdapter.setAbsListView(listView);
        assert swingBottomInAnimationAdapter.getViewAnimator() != null;
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        listView.setAdapter(swingBottomInAnimationAdapter);
        swingBottomInAnimationAdapter.notifyDataSetChanged();

        // One listener serves both the pager and the list and is given both heights, so a drag on
        // either one drives the same pager resizing.
        onTouchListener = new MainListViewOnTouchListener(getProgressWheelOperator(), presenter, slidePager, listView, imageHeight, imageInitialHeight);
        slidePager.setOnTouchListener(onTouchListener);
        listView.setOnTouchListener(onTouchListener);

        //--------------------------
        // ListView Event Listeners
        //--------------------------

        /** Use For Dynamically Loading More Articles*/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /** 检测是否需要加载更多文章 */
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                L.d("Debug", lastVisibleItem + " : " + listAdapter.getArticleList().size());
                if (lastVisibleItem >= listAdapter.getArticleList().size() + 2) {
                    if (hasMoreArticles && !isLoadingArticles) {
                        presenter.loadMoreArticles();
                        L.d("Debug", "Loading More Articles");
                        isLoadingArticles = true;
                    }
                }

                /** 设置 ViewPager 的初始高度 */
                if (firstVisibleItem == 0 && visibleItemCount > 1) {
                    ViewGroup.LayoutParams params1 = pagerView.getLayoutParams();
                    ViewGroup.LayoutParams params2 = slidePager.getLayoutParams();
                    L.d("ScrollY", "Y= " + listView.getChildAt(1).getY() + " " + params2.height + " " + params1.height);
                    if (params2.height < params1.height) {
                        viewPagerHeight = (int) listView.getChildAt(1).getY();
                        viewPagerHeightTimer.start();
                    }
                }
            }
        });

        /** Click Article Listener */
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Only rows whose adapter item is not null reach clickArticle.
                        if (listAdapter.getItem(position) != null) {
                            presenter.clickArticle((Article) listAdapter.getItem(position));
                        }
                    }
                }
        );
    }

    //----------------------------
    // Slide Pager Event Listeners
    //----------------------------
    @Override
    public int getCurrentSlide() {
        // Converts the pager item to a slide index through the adapter, and returns 0 when there
        // is no pager.
        return slidePager != null ? mPagerAdapter.getActualPosition(slidePager.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentSlide(int currentSlide) {
        if (slidePager != null) {
            // Uses the inverse mapping, getRelativePosition, to turn a slide index back into a
            // pager item.
            slidePager.setCurrentItem(mPagerAdapter.getRelativePosition(currentSlide));
        }
    }

    private void setPager() {
        if (mPagerAdapter.getActualCount() != 0) {
            int totalPages = mPagerAdapter.getActualCount();
            dotIndicator.setNumberDots(totalPages);
            dotIndicator.setCurrentDot(0);
            // The previous listener is removed before a new one is added, so repeated showSlides
            // calls never stack dot listeners.
            slidePager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    dotIndicator.setCurrentDot(mPagerAdapter.getActualPosition(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            slidePager.addOnPageChangeListener(pageChangeListener);
        }
    }



    //--------------------------
    // MainListView
    //--------------------------
    @Override
    public void showSlides(List<Slide> slideList) {
        L.d("Slide Loaded", "loaded");
        // Every call builds a fresh adapter, and refreshSlide goes through this same path.
        mPagerAdapter = new MainListScreenSlidePagerAdapter(
                this,
                slidePager);

        if (slidePager != null) {
            slidePager.setAdapter(mPagerAdapter);
        }

        mPagerAdapter.setData(slideList);
        setPager();
        mPagerAdapter.notifyDataSetChanged();
        // Shows slide 0, mapped to its pager position.
        slidePager.setCurrentItem(mPagerAdapter.getRelativePosition(0));
    }

    @Override
    public void refreshSlide(List<Slide> slides) {
        showSlides(slides);
    }

    @Override
    public int getCurrentArticle() {
        // Always returns 0, and setCurrentArticle ignores its argument.
        return 0;
    }

    @Override
    public void setCurrentArticle(int id) {

    }

    @Override
    public void refreshArticles(List<Article> articles) {
        listAdapter.setArticleList(articles);
    }

    @Override
    public void addArticleList(List<Article> articleList) {
        listAdapter.addArticleList(articleList);
        // Clearing the flag lets the next scroll to the end request another batch.
        isLoadingArticles = false;
    }

    @Override
    public void clearArticleList() {
        listAdapter.getArticleList().clear();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToArticleSelected() {
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToWebpage(String url) {
        startActivityForResult(WebViewActivity.getIntentByURL(getActivity(), url, null), 1);
    }

    @Override
    public void navigateToThingDetails() {
        Intent intent = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void setHasMoreArticle(boolean hasMoreArticle) {
        // Each footer is removed before it is added, so a footer is attached at most once however
        // often this is called. The footer not in use is removed or hidden.
        hasMoreArticles = hasMoreArticle;
        if (listView != null) {
            if (hasMoreArticle) {
                listView.removeFooterView(footLoadingView);
                listView.addFooterView(footLoadingView);
                listView.removeFooterView(footEmptyView);
                footEmptyView.setVisibility(View.GONE);
                footLoadingView.setVisibility(View.VISIBLE);

            } else {
                listView.removeFooterView(footLoadingView);
                listView.removeFooterView(footEmptyView);
                listView.addFooterView(footEmptyView);
                footEmptyView.setVisibility(View.VISIBLE);
                footLoadingView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public ProgressBar getProgressWheelOperator() {
        return wheelOperator;
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Created lazily and only once, so repeated resumes keep the same presenter.
        if (presenter == null)
            presenter = new MainPageListPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
    }

}
