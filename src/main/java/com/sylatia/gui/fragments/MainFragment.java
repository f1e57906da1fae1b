/*
 * Builds the home screen: a collapsing app bar holding a slide banner, a row of channel tabs, and
 * a pager of per-channel fragments, all filled by an IndexPresenter that reports back through the
 * MainIndexView callbacks. onCreateView puts one local channel in the list, finds the views,
 * attaches listeners, then asks the presenter for local data and a refresh. refreshSlides and
 * refreshTab rebuild the banner and the tabs. Pull-to-refresh works only while the app bar is
 * fully expanded. onRefresh sends page 0 to the presenter and any other page to its tab fragment,
 * and the spinner stops in refreshComplete or onFragmentRefreshCompleted.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.DailyTipsShareActivity;
import com.sylatia.gui.activity.SearchActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.adapters.FragmentAdapter;
import com.sylatia.gui.adapters.MainIndexSlidePagerAdapter;
import com.sylatia.gui.widget.EmptyArrayCheckViewPager;
import com.sylatia.gui.widget.PagerDotIndicator;
import com.sylatia.gui.widget.RefreshHeaderView;
import com.sylatia.model.business.Channel;
import com.sylatia.model.business.Slide;
import com.sylatia.presenter.IndexPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.IndexPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.MainIndexView;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends FragmentBase implements MainIndexView, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, FragmentTabBase.OnFragmentRefreshCallback {

    /**
     * Created only in resumePresenter and reused after that. onCreateView, the banner click,
     * onClick and onRefresh all dereference it, so resumePresenter must have run before any of
     * them.
     */
    private IndexPresenter mIndexPresenter;
    private CustomSwipeRefreshLayout customSwipeRefreshLayout;

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView mTextViewTitle;

    private ImageView mImageViewRight;
    private ImageView mImageViewLeft;

    private TabLayout mTabLayout;

    private EmptyArrayCheckViewPager mViewPagerBanner;

    private ViewPager mViewPager;

    private PagerDotIndicator dotIndicator;

    private MainIndexSlidePagerAdapter mPagerAdapter;

    private FragmentAdapter mFragmentAdapter;

    /**
     * Holds the channels behind the tabs. Index 0 is the local channel added in onCreateView, and
     * refreshTab replaces everything after it. The same list object is handed to the fragment
     * adapter on every setTabPager call.
     */
    private ArrayList<Channel> channelList;

    /**
     * The page this fragment shows; a new fragment starts on page 0, like its pager.
     * Only onPageSelected updates it, and onRefresh uses it to decide what to refresh.
     */
    private int currentTabItem = 0;

    /**
     * Taken from the application object, which is cast to DataManager; the cast throws if the
     * application is of another class.
     */
    DataManager dataManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataManager = (DataManager) getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Starts with a single locally built channel so the first tab exists before any server
        // data arrives.
        channelList = new ArrayList<>();
        Channel channel = new Channel();
        channel.setTitle("最新");
        channelList.add(channel);
        // Views must be found before setListener attaches to them. The presenter is used last,
        // because its callbacks touch the banner and tab views.
        initView(view);
        setListener();
        mIndexPresenter.loadLocalIndexData();
        mIndexPresenter.refresh();
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        customSwipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        customSwipeRefreshLayout.setCustomHeadview(new RefreshHeaderView(getActivity()));
        customSwipeRefreshLayout.setTriggerDistance(80);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout_main);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbarLayout_main);
        mCollapsingToolbarLayout.setTitle("");
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        mToolbar.setTitle("");
        ((ActivityBase) getActivity()).setSupportActionBar(mToolbar);

        mTextViewTitle = (TextView) view.findViewById(R.id.textView_title);

        mImageViewRight = (ImageView) view.findViewById(R.id.img_title_right);
        mImageViewLeft = (ImageView) view.findViewById(R.id.img_title_left);

        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_main);

        mViewPagerBanner = (EmptyArrayCheckViewPager) view.findViewById(R.id.viewPager_main_list_slide);
        dotIndicator = new PagerDotIndicator(
                getActivity(), (LinearLayout) view.findViewById(R.id.linearLayout_pager_indicator)
        );
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager_main_fragment);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        customSwipeRefreshLayout.setOnRefreshListener(this);

        mAppBarLayout.addOnOffsetChangedListener(this);

        // A banner click turns the pager position into a Slide with the adapter's getItem and
        // passes it to the presenter.
        mViewPagerBanner.setOnItemClickListener(new EmptyArrayCheckViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mIndexPresenter.clickSlide(mPagerAdapter.getItem(position));
            }
        });

        mImageViewRight.setOnClickListener(this);
        mImageViewLeft.setOnClickListener(this);
    }


    /**
     * 设置 图片轮番播放器及其小点
     *
     * @param slideList 轮番图数组
     */
    private void setBannerPager(List<Slide> slideList) {
        // On the first call the adapter is created and filled, and setPager sizes the dots before
        // the adapter is installed. Later calls reuse that adapter and only reset the dot count
        // and move the dot back to the first slide.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MainIndexSlidePagerAdapter(this, mViewPagerBanner);
            mPagerAdapter.setData(slideList);
            setPager();
            mViewPagerBanner.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setData(slideList);
            int totalPages = mPagerAdapter.getActualCount();

            mPagerAdapter.notifyDataSetChanged();
            dotIndicator.setNumberDots(totalPages);
            dotIndicator.setCurrentDot(0);
        }
        // Restarts cycling after every update; isRefreshing stops it while a refresh runs.
        mViewPagerBanner.startAutoCycle();


    }

    private void setPager() {
        // Dots are sized from the real slide count, and the page listener maps each pager position
        // through getActualPosition before moving the dot. This listener is attached only here, so
        // only a first call with a non-empty list sets it up.
        if (mPagerAdapter.getActualCount() != 0) {
            int totalPages = mPagerAdapter.getActualCount();
            dotIndicator.setNumberDots(totalPages);
            dotIndicator.setCurrentDot(0);
            mViewPagerBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    dotIndicator.setCurrentDot(mPagerAdapter.getActualPosition(position));
                }
            });
        }
    }

    /**
     * 设置 分页滑动界面
     */
    private void setTabPager() {
        int size = channelList.size();
        // Tabs are cleared and added again from channelList on every call, so tabs from an earlier
        // call never remain.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < size; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(channelList.get(i).getTitle()));
        }
        // The first call creates the adapter on the child fragment manager, adds the page listener
        // and links the tabs to the pager. Later calls only give the adapter the updated list.
        if (mFragmentAdapter == null) {

            mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
            mFragmentAdapter.setData(channelList);
            mViewPager.setAdapter(mFragmentAdapter);
            setFragmentPagerListener();
            mTabLayout.setupWithViewPager(mViewPager);
        } else {
            mFragmentAdapter.setData(channelList);
        }
        // Every rebuild sends the pager back to the first page.
        mViewPager.setCurrentItem(0);
    }

    private void setFragmentPagerListener() {
        /** 设置 ViewPager 滑动监听 */
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Logs the channel title of the page just selected and records its position, which
                // onRefresh uses to choose what to refresh.
                FabricEvent.logChannelView(String.valueOf(mFragmentAdapter.getPageTitle(position)));
                currentTabItem = position;
            }
        });
    }

    @Override
    protected PresenterBase getPresenter() {
        return mIndexPresenter;
    }

    @Override
    protected void resumePresenter() {
        // Built only once, so later resumes keep the same presenter and its state.
        if (mIndexPresenter == null) {
            mIndexPresenter = new IndexPresenterImpl(getActivity(), this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. At any other offset pull-to-refresh
        // is turned off so the pull gesture does not compete with collapsing the bar.
        if (verticalOffset == 0) {
            customSwipeRefreshLayout.setEnabled(true);
        } else {
            customSwipeRefreshLayout.setEnabled(false);
        }

        int[] location = new int[2];
        mViewPagerBanner.getLocationOnScreen(location);

        int[] location1 = new int[2];
        mCollapsingToolbarLayout.getLocationOnScreen(location1);

        int[] location2 = new int[2];
        // Only the screen y of the toolbar and of the tab bar feed the percent below.
        mToolbar.getLocationOnScreen(location2);

        int[] location3 = new int[2];
        mTabLayout.getLocationOnScreen(location3);


        // Distance of the tab bar below the toolbar, in toolbar heights, clamped to [0, 1]
        float percent = (float) (location3[1] - location2[1] - mToolbar.getHeight()) / mToolbar.getHeight();

        // Example: toolbar height 100 with its top at y 0. A tab bar at y 250 gives
        // (250-0-100)/100 = 1.5, clamped to 1. A tab bar at y 150 gives 0.5.
        if (percent > 1.0f)

            percent = 1.0f;
        else if (percent < 0)
            percent = 0.0f;


        // A percent under 0.5 means the tabs sit close under the toolbar (bar mostly collapsed)
        // and the plain icons are shown. Otherwise the _bg variants are shown.
        if (percent < 0.5) {

            mImageViewRight.setImageResource(R.drawable.home_top_btn_search);
            mImageViewLeft.setImageResource(R.drawable.home_top_btn_tips);
        } else {
            mImageViewRight.setImageResource(R.drawable.home_top_btn_search_bg);
            mImageViewLeft.setImageResource(R.drawable.home_top_btn_tips_bg);
        }

        // The title alpha is the inverse of percent. At 0.5 the title is half visible, and at 0 it
        // is fully opaque.
        mTextViewTitle.setAlpha(1.0f - percent);

    }


    @Override
    public void onClick(View v) {
        // Only the two title icons are registered with this listener in setListener, so other ids
        // fall through.
        switch (v.getId()) {
            case R.id.img_title_right:
                FabricEvent.logSearchIndexView();
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.img_title_left:
                FabricEvent.logDailyTipAction();
                mIndexPresenter.getDailyTips();
                break;
        }
    }

    // ------------------------------------------------------------------------
    // --------------------------
    // MainIndexView
    // --------------------------

    @Override
    public void navigateToArticleSelected() {
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        // Request codes 0 and 1 tell the article and web page results apart.
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToWebpage(String url) {
        startActivityForResult(WebViewActivity.getIntentByURL(getActivity(), url, null), 1);
    }

    @Override
    public void clearIndex() {

    }

    @Override
    public void navigateToThingDetails() {
        Intent intent = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToRankingDetails(int id, String title) {
        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void navigateToCollectionDetail(String hashOrId) {
        Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
        // The detail screen reads both extras, and the id is passed through unchanged whether it
        // is a hash or an id.
        intent.putExtra("collection_type", "fromCollectionList");

        intent.putExtra("collection_id", hashOrId);

        startActivity(intent);
    }

    @Override
    public void loadLocalSlides(List<Slide> slideList) {

    }

    @Override
    public void refreshSlides(List<Slide> slideList) {
        // Only server slides reach the banner, since loadLocalSlides leaves its list unused.
        setBannerPager(slideList);
    }

    @Override
    public void loadLocalTab(List<Channel> channelList) {

    }

    @Override
    public void refreshTab(ArrayList<Channel> channels) {
        // The server channels replace those of an earlier call; the local first tab stays at index 0.
        this.channelList.subList(1, channelList.size()).clear();
        // Example: [local, A, B] followed by refreshTab([C]) gives [local, C].
        this.channelList.addAll(channels);
        setTabPager();

    }

    @Override
    public void navigateTips(String imgUrl) {
        DailyTipsShareActivity.intent(getActivity(), imgUrl);
    }


    //Call Refreshing Event
    @Override
    public void isRefreshing() {
        // Pauses the banner during a refresh; refreshComplete and setBannerPager start it again.
        mViewPagerBanner.stopAutoCycle();
    }

    @Override
    public void onRefresh() {

        // Page 0 belongs to the presenter. Any other page asks its registered fragment to refresh
        // and passes this fragment as the callback. Any fragment that is not a
        // MainCollectionListFragment is cast to MainTabArticleListFragment.
        if (currentTabItem == 0) {
            mIndexPresenter.refresh();
        } else {
            Fragment fragment = mFragmentAdapter.getRegisteredFragment(currentTabItem);
            if (fragment instanceof MainCollectionListFragment) {
                ((MainCollectionListFragment) mFragmentAdapter.getRegisteredFragment(currentTabItem)).refresh(this);
            } else {
                ((MainTabArticleListFragment) mFragmentAdapter.getRegisteredFragment(currentTabItem)).refresh(this);
            }
        }
    }


    //Refresh Complete
    @Override
    public void refreshComplete() {
        // Stops the spinner, then has the page-0 fragment (cast to MainTabListFragment) reload
        // with this as its callback, then resumes the banner.
        super.refreshComplete();
        customSwipeRefreshLayout.refreshComplete();

        ((MainTabListFragment) mFragmentAdapter.getRegisteredFragment(0)).refresh(this);
        mViewPagerBanner.startAutoCycle();
    }

    //Refresh Complete In Each Tabs
    @Override
    public void onFragmentRefreshCompleted() {
        // A tab fragment finishing only stops the spinner; the banner is left as it is.
        customSwipeRefreshLayout.refreshComplete();
    }
}
