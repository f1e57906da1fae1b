/*
 * Hosts the three-tab home screen: a ViewPager holding list, category and personal-center
 * fragments, with a row of toggle buttons kept in step with the selected page. Taps on tabs go to
 * the MainPagePresenter, while showMainPage, showThingsPage and showMePage move the pager and the
 * buttons together, and swipes update the buttons through the page-change listener. A local
 * broadcast receiver, registered in initializeView and removed in onDestroy, updates the
 * unread-notification badge. On first use two guide overlays are added to the window's decor view
 * one after the other, and a preference marker written when the second is dismissed stops them
 * returning.
 */
package com.sylatia.gui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.fragments.CategoryFragment;
import com.sylatia.gui.fragments.MainFragment;
import com.sylatia.gui.fragments.MainMeFragment;
import com.sylatia.model.business.ApkInfo;
import com.sylatia.presenter.MainPagePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainPagePresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.tools.Version;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.MainView;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ActivityBase implements MainView, View.OnClickListener {
    MainPagePresenter presenter;
    /**
     * Action string used both to register the receiver's filter and to check incoming intents in
     * NotificationReceiver.
     */
    public static final String ACTION_NOTIFICATION = "action_notification";
    private TextView mTextNotificationNum;
    NotificationReceiver mNotificationReceiver;
    ToggleButton listButton;

    ToggleButton thingButton;

    ToggleButton meButton;
    /**
     * Indexed by page id, so its order must match LIST_PAGE_ID, THING_PAGE_ID and ME_PAGE_ID.
     */
    ToggleButton bottomMenuToggleButtons[];

    ViewPager viewPager;
    PagerAdapter pagerAdapter;

    /**
     * setButton also depends on there being three pages through its hard-coded modulus 3.
     */
    private static final int NUM_PAGES = 3;

    private static final int LIST_PAGE_ID = 0;
    private static final int THING_PAGE_ID = 1;
    private static final int ME_PAGE_ID = 2;

    /**
     * True for 2000 ms after the first back press on the first page; a second press in that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    public int getMyContentViewResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The guides show unless the stored "main_page_first" value equals "2.7", which only
        // showDailyTipsGuide writes, so dismissing only the first overlay brings the guide back
        // next launch.
        super.onCreate(savedInstance);
        // 新手引导页
        if(!SPUtils.getInstance(this).getString("main_page_first").equals("2.7"))
            showGuide();
	}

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
    // 主页新手引导
    private void showGuide(){
        final ImageView iv = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // 5.0以下的android系统上边距更大
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lp.setMargins(0, (int) dp2px(305), 0, 0);
        else
            lp.setMargins(0, (int) dp2px(330), 0, 0);
        iv.setImageResource(R.drawable.guide_main_page_topic);
        iv.setLayoutParams(lp);
        final View bgView = getLayoutInflater().inflate(R.layout.layout_guide_main_page_bg, null);
        // A tap on the dim background hides both guide views, which stay attached but GONE, and
        // chains to the daily tips guide.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgView.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                showDailyTipsGuide();
            }
        });
        // The decor view is treated as a FrameLayout so the guide views can be laid over the whole
        // window, bars included.
        FrameLayout view = (FrameLayout) getWindow().getDecorView();
        view.addView(bgView);
        view.addView(iv);
    }
    // 新手引导每日推荐
    private void showDailyTipsGuide() {
        final View bgView = getLayoutInflater().inflate(R.layout.layout_guide_dailytips, null);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgView.setVisibility(View.GONE);
                // The only place the marker is written, so the guide counts as finished only after
                // this second overlay is dismissed.
                SPUtils.getInstance(MainActivity.this).putString("main_page_first","2.7");
            }
        });
        FrameLayout view = (FrameLayout) getWindow().getDecorView();
        view.addView(bgView);
    }
	@Override
    public void initializeView(Bundle savedInstance) {
		listButton = (ToggleButton) findViewById(R.id.toggleButton_home_list);
		thingButton = (ToggleButton) findViewById(R.id.toggleButton_home_thing);
		meButton = (ToggleButton) findViewById(R.id.toggleButton_home_me);
		
		// Order matches the page ids, so bottomMenuToggleButtons[page] is the button for that
		// page.
		bottomMenuToggleButtons = new ToggleButton[]{listButton, thingButton, meButton};
        mTextNotificationNum = (TextView) findViewById(R.id.textView_main_me_notification_num);
        viewPager = (ViewPager) findViewById(R.id.viewPager_main);
      	// A limit of 10 exceeds the two neighbours that three pages can have, so once built, all
      	// three fragments stay alive instead of being destroyed on swipes.
      	viewPager.setOffscreenPageLimit(10);
		pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		showMainPage();
		setListeners();
        mNotificationReceiver = new MainActivity.NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFICATION);
        // Paired with the unregister in onDestroy; the local manager delivers broadcasts only from
        // inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, intentFilter);
		// The presenter is created here if needed, so it must come before the three presenter
		// calls below.
		resumePresenter();
		presenter.refreshViews();
		presenter.checkVersion();
        presenter.loadConfiguration();
    }

    private void setListeners() {
        listButton.setOnClickListener(this);
        findViewById(R.id.tab_list).setOnClickListener(this);
        thingButton.setOnClickListener(this);
        findViewById(R.id.tab_thing).setOnClickListener(this);
       	meButton.setOnClickListener(this);
        findViewById(R.id.tab_me).setOnClickListener(this);

       	viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        	@Override
         	public void onPageScrollStateChanged(int state) {

        	}

        	@Override
        	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        	}

        	@Override
         	public void onPageSelected(int position) {
     			setButton(position);
                // Logs an analytics event when the explore or personal-center page is selected,
                // choosing the personal-center event by login state; the list page logs nothing.
                if(position == THING_PAGE_ID){
                    FabricEvent.logExploreView();
                }else if(position == ME_PAGE_ID){
                    boolean isLoggedIn = ((DataManager)getApplicationContext()).getAppData().isLoggedIn();
                    if(isLoggedIn){
                        FabricEvent.logPersonalCenterView();
                    }else{
                        FabricEvent.logPersonalCenterUnloginView();
                    }
                }
        	}
       });
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if(presenter == null){
            presenter = new MainPagePresenterImpl(this, (DataManager) getApplicationContext());
        }
    }
	
	private void setButton(int page){
		// Checks the chosen button and unchecks the other two; for page 2, (2+1)%3 = 0 and (2+2)%3
		// = 1 are unchecked.
		bottomMenuToggleButtons[page].setChecked(true);
        bottomMenuToggleButtons[(page + 1) % 3].setChecked(false);
        bottomMenuToggleButtons[(page + 2) % 3].setChecked(false);
	}
	
	@Override
    public void showMainPage() {
		setButton(LIST_PAGE_ID);
        viewPager.setCurrentItem(LIST_PAGE_ID);
    }

    @Override
    public void showThingsPage() {
        setButton(THING_PAGE_ID);
        viewPager.setCurrentItem(THING_PAGE_ID);
    }

    @Override
    public void showMePage() {
        setButton(ME_PAGE_ID);
        viewPager.setCurrentItem(ME_PAGE_ID);
    }

    @Override
    public void showVersionDialog(ApkInfo apkInfo) {
        Version.showUpdateDialog(this, apkInfo, false);
    }

    @Override
    public void setNitificationNum(int num) {
        mTextNotificationNum.setVisibility(View.VISIBLE);
        // Zero or negative hides the badge; 7 shows "7", 42 shows "42", and anything above 99,
        // such as 150, shows "99+".
        if(num <=0) {
            mTextNotificationNum.setVisibility(View.GONE);
            return;
        }
        if(num < 10){
            mTextNotificationNum.setText("" + num);
        }else{
            mTextNotificationNum.setText(num > 99 ? "99+" : "" + num);
        }
    }

    @Override
    public void navigateToArticle() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToThing() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after unregistering so a repeated onDestroy does not unregister twice.
        if(mNotificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }
    }

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
 
        @Override
        public Fragment getItem(int position) {
        	Fragment fragment;
        	// Any position other than 0 or 1 yields the personal-center fragment; a new instance
        	// is made on each call because the state adapter may rebuild pages.
        	if(position == LIST_PAGE_ID){
        		fragment = new MainFragment();
        	}else if(position == THING_PAGE_ID){
        		fragment = new CategoryFragment();
        	}else{
        		fragment = new MainMeFragment();
        	}
        	return fragment;
        }
 
        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断广播消息
            if(TextUtils.equals(intent.getAction(), ACTION_NOTIFICATION)) {
                // An absent extra reads as -1: a positive count sets the badge, 0 hides it, and
                // anything else asks the presenter to refresh the views.
                int unreadNum = intent.getIntExtra("unreadNum", -1);
                if(unreadNum > 0) {
                    setNitificationNum(unreadNum);
                } else if(intent.getIntExtra("unreadNum", -1) == 0){
                    setNitificationNum(0);
                }else {
                    presenter.refreshViews();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps one page to the left, and only the first page starts the double-press
        // exit check.
        if(viewPager.getCurrentItem() > 0){
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }else{
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            }else{
                this.doubleBackToExitPressedOnce = true;
                showToastMessage(getString(R.string.text_double_back_exit));
                // Clears the flag after 2000 ms, so two presses further apart than that only show
                // the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab container and its toggle button share one case, so a tap on either sends the
        // same presenter call.
        switch (v.getId()) {
            case R.id.tab_list:
            case R.id.toggleButton_home_list:
                presenter.showListTab();
                break;
            case R.id.tab_thing:
            case R.id.toggleButton_home_thing:
                presenter.showThingsTab();
                break;
            case R.id.tab_me:
            case R.id.toggleButton_home_me:
                presenter.showMeTab();
                break;
        }
    }
}
