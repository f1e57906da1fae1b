/*
 * Shows one user's public profile, keyed by the user name passed in the launching intent.
 * initializeView binds the views, creates the presenter and asks it to load that profile. The
 * presenter reports back through showProfile, which fills the header, builds the tab pages and
 * sets up the follow button. The follow button then runs a loop: a tap picks follow or unfollow
 * from the stored followStatus, and updateAttentionStatus restyles the button with the new status.
 * While the app bar collapses, onOffsetChanged fades the title in and switches the back arrow from
 * white to grey.
 */
package com.sylatia.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.PersonalHomePageAdapter;
import com.sylatia.gui.fragments.FragmentBase;
import com.sylatia.gui.fragments.PersonalArticleFragment;
import com.sylatia.gui.fragments.PersonalDynamicFragment;
import com.sylatia.gui.fragments.PersonalMoreFragment;
import com.sylatia.gui.fragments.PersonalReviewFragment;
import com.sylatia.model.business.Following;
import com.sylatia.model.business.User;
import com.sylatia.presenter.PersonalHomepagePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.PersonalHomepagePresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.viewModels.PersonalHomepageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomepageActivity extends ImageShowActivityBase implements PersonalHomepageView,
        AppBarLayout.OnOffsetChangedListener,View.OnClickListener{

    /**
     * Intent extra key that getIntent writes and initializeView reads.
     */
    private static final String KEY_USER_NAME = "key_user_name";
    private CircleImageView avatarView;

    private ImageView genderView;
    private TextView nameView;
    private TextView tagView;
    private ImageView backgroundView;

    private TextView identityFlagView;
    private ImageView locationIcon;
    private TextView locationCityView;
    private ViewPager viewPager;
    private TabLayout mTabLayout;

    private AppBarLayout mAppBarLayout;
    private ImageView titleLeftView;
    private View titleRightView;
    private TextView mTitle;
    private ImageView titleAttentionImgIcon;
    private TextView titleAttentionText;

    private TextView attentionNumView;
    private TextView fansNumView;
    private View attentionView;
    private View fansView;

    private PersonalHomepagePresenter presenter;
    private String userName;
    private PersonalHomePageAdapter personalHomePageAdapter;
    /**
     * Holds the tab pages in display order; the page-change listener uses its size (3 or 4) to
     * tell whether an article tab comes first.
     */
    private List<FragmentBase> fragmentList = new ArrayList<>();
    /**
     * Last status given to setAttentionStatus; it stays null until a profile or status update
     * arrives, and onClick ignores taps on the follow button while it is empty.
     */
    private String followStatus;

    /**
     * Builds the launch intent; the user name is the only data this screen needs from its caller.
     */
    public static Intent getIntent(Context context, String userName) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        // A transparent status bar lets the header background show behind it; the setter exists
        // only from API 21.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        mTitle = (TextView) findViewById(R.id.title);
        titleLeftView = (ImageView) findViewById(R.id.back);
        titleRightView = findViewById(R.id.llayout_title_right);
        titleAttentionImgIcon = (ImageView) findViewById(R.id.img_attention_icon);
        titleAttentionText = (TextView) findViewById(R.id.text_attention_status);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);

        findViewById(R.id.rlayout_login).setVisibility(View.VISIBLE);

        initProfileView();
        initViewPagerTab();

        // The presenter must exist before loadUserProfile below; resumePresenter creates it only
        // if it is null.
        resumePresenter();
        // With no user name, nothing is loaded and the follow button keeps its layout visibility.
        if (!TextUtils.isEmpty(userName)) {
            DataManager manager = (DataManager)getApplicationContext();
            User curUser = manager.getAppData().getCurrentUser();
            String curUserName = curUser == null ? null : curUser.getUserName();
            // Viewing your own profile hides the follow button; a null current user never matches,
            // so the button shows.
            if(TextUtils.equals(userName,curUserName)){
                titleRightView.setVisibility(View.GONE);
            }else {
                titleRightView.setVisibility(View.VISIBLE);
            }
            presenter.loadUserProfile(userName);
        }
    }

    private void initProfileView(){
        avatarView = (CircleImageView) findViewById(R.id.imageView_author_avatar);
        identityFlagView = (TextView) findViewById(R.id.text_identity_corner_mark);
        genderView = (ImageView) findViewById(R.id.img_author_gender);
        nameView = (TextView) findViewById(R.id.textView_author_name);
        tagView = (TextView) findViewById(R.id.textView_author_tag);
        backgroundView = (ImageView) findViewById(R.id.imageView_author_background);
        locationIcon = (ImageView) findViewById(R.id.img_location_icon);
        locationCityView = (TextView) findViewById(R.id.text_location);
        attentionView = findViewById(R.id.llayout_attention);
        attentionNumView = (TextView) findViewById(R.id.text_attention_num);
        fansView = findViewById(R.id.llayout_fans);
        fansNumView = (TextView) findViewById(R.id.text_fans_num);
        attentionView.setOnClickListener(this);
        fansView.setOnClickListener(this);
    }

    private void initViewPagerTab(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        // A limit of 5 is more than the 4 pages there can ever be, so every tab page stays alive
        // once created.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new PersonalHomepagePresenterImpl(
                    this,(DataManager) getApplicationContext());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int[] location1 = new int[2];
        toolbar.getLocationOnScreen(location1);      //获取在整个屏幕内的绝对坐标

        int[] location2 = new int[2];
        mTabLayout.getLocationOnScreen(location2);      //获取在整个屏幕内的绝对坐标

        int[] location3 = new int[2];
        viewPager.getLocationOnScreen(location3);      //获取在整个屏幕内的绝对坐标

        float percent = ((float)(location3[1]-location2[1]-location1[1]-toolbar.getHeight()))/(float)toolbar.getHeight();

        if (percent>1.0f) {
            percent = 1.0f;
        } else if (percent<0.0f) {
            percent = 0.0f;
        }

        // Below 0.5 the header is mostly collapsed, so a white arrow is used; at 0.5 or more it
        // turns grey.
        if (percent<0.5) {
            titleLeftView.setImageResource(R.drawable.angle_left_white);
        } else {
            titleLeftView.setImageResource(R.drawable.angle_left_grey);
        }
        // The title becomes fully opaque when percent reaches 0.
        mTitle.setAlpha(1.0f-percent);
    }

    /**
     * The author check comes first because it decides whether setTabs adds the article tab.
     */
    @Override
    public void showProfile(User user) {
        boolean isAuthor = isAuthor(user.getRoles());

        identityFlagView.setVisibility(isAuthor ? View.VISIBLE : View.GONE);

        setTabs(isAuthor,user);

        Picasso.with(getApplicationContext())
                .load(user.getAvatarUrl())
                .fit()
                .placeholder(R.drawable.avatar_placeholder)
                .into(avatarView);
        setGender(user.getGender());
        nameView.setText(user.getNickName());
        tagView.setText(user.getTagLine());
        Picasso.with(getApplicationContext())
                .load(user.getBackgroundImageUrl())
                .fit()
                .placeholder(R.drawable.user_background)
                .into(backgroundView);
        setLocation(user.getCity());

        attentionNumView.setText(String.valueOf(user.getFollowingCount()));
        fansNumView.setText(String.valueOf(user.getFollowerCount()));

        setAttentionStatus(user.getFollowStatus());

        // The follow button only gets its click handler once a profile has been shown.
        titleRightView.setOnClickListener(this);
    }

    /**
     * Every page gets the user name under "user_name", except the last "more" page, which uses its
     * own bundle. Tabs are added from the adapter's titles, and setupWithViewPager then links tab
     * taps with page swipes.
     */
    private void setTabs(boolean isAuthor,User user){
        Bundle bundle = new Bundle();
        bundle.putString("user_name",user.getUserName());
        if (isAuthor) {
            PersonalArticleFragment personalArticleFragment = new PersonalArticleFragment();
            personalArticleFragment.setArguments(bundle);

            fragmentList.add(personalArticleFragment);
        }
        PersonalDynamicFragment personalDynamicFragment = new PersonalDynamicFragment();
        PersonalReviewFragment personalReviewFragment = new PersonalReviewFragment();
        personalDynamicFragment.setArguments(bundle);
        personalReviewFragment.setArguments(bundle);
        fragmentList.add(personalDynamicFragment);
        fragmentList.add(personalReviewFragment);
        fragmentList.add(getPersonalMoreFragment(user));

        personalHomePageAdapter = new PersonalHomePageAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(personalHomePageAdapter);
        for (int i = 0;i<personalHomePageAdapter.getCount();i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(personalHomePageAdapter.getPageTitle(i)));
        }
        mTabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The activity tab is at index 0 without an article tab and at index 1 with one;
                // only that tab logs a view event.
                boolean isDynamicTabWithoutArticles = fragmentList.size() == 3 && position == 0;//只有哟动态
                boolean isDynamicTabWithArticles = fragmentList.size() == 4 && position == 1;//有文章和动态
                if(isDynamicTabWithoutArticles||isDynamicTabWithArticles){
                    FabricEvent.logUserActivitiesView();
                }
            }
        });
    }

    @NonNull
    private PersonalMoreFragment getPersonalMoreFragment(User user) {
        PersonalMoreFragment personalMoreFragment = new PersonalMoreFragment();
        Bundle b = new Bundle();
        b.putInt("key_like_article_count",user.getLikeArticleCount());
        b.putInt("key_like_thing_count",user.getLikeThingCount());
        b.putInt("key_had_thing_count",user.getHavingCount());
        b.putString("key_user_name",user.getUserName());
        personalMoreFragment.setArguments(b);
        return personalMoreFragment;
    }

    /**
     * FOLLOWING and MUTUAL both get the white outlined style with their own icon and text. Every
     * other value, null included, gets the purple "follow" style.
     */
    private void setAttentionStatus(String status){
        this.followStatus = status;

        if (TextUtils.equals(status,Following.Status.FOLLOWING.toString())) {
            titleRightView.setBackgroundResource(R.drawable.white_rect_cr4_bg);
            titleAttentionImgIcon.setImageResource(R.drawable.attention_yet_trans_icon);
            titleAttentionText.setText(getString(R.string.text_attention_yet));
            titleAttentionText.setTextColor(getResources().getColor(R.color.white));
        } else if (TextUtils.equals(status, Following.Status.MUTUAL.toString())) {
            titleRightView.setBackgroundResource(R.drawable.white_rect_cr4_bg);
            titleAttentionImgIcon.setImageResource(R.drawable.attention_each_trans_icon);
            titleAttentionText.setText(getString(R.string.text_attention_each));
            titleAttentionText.setTextColor(getResources().getColor(R.color.white));
        } else {
            titleRightView.setBackgroundResource(R.drawable.rect_cr4_purple_bg);
            titleAttentionImgIcon.setImageResource(R.drawable.attention_add__trans_icon);
            titleAttentionText.setText(getString(R.string.text_attention_other));
            titleAttentionText.setTextColor(getResources().getColor(R.color.white));
        }
    }
    private void setLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            locationIcon.setVisibility(View.GONE);
            locationCityView.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            locationCityView.setVisibility(View.VISIBLE);
            locationCityView.setText(location);
        }
    }

    /**
     * Only 1 (male) and 2 (female) show an icon; 0 and any other value hide it.
     */
    private void setGender(int gender) {
        if (gender == 0) {
            genderView.setVisibility(View.GONE);
        } else if (gender == 1) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_flag_male);
        } else if (gender == 2) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_flag_female);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one role has the exact name "author".
     */
    private boolean isAuthor(List<User.RolesBean> roles) {
        for (User.RolesBean rb : roles) {
            if (TextUtils.equals(rb.getName(), "author"))
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_title_right:
                if(!TextUtils.isEmpty(followStatus)){
                    clickAttentionBtn(followStatus);
                }
                break;
            case R.id.llayout_attention:
                FabricEvent.logUserFollowingsView();
                // The followings and followers lists both get USER_FLAG and the name of the
                // profile's user.
                startActivity(AttentionListActivity.getIntent(this,AttentionListActivity.USER_FLAG,userName));
                break;
            case R.id.llayout_fans:
                FabricEvent.logUserFollowersView();
                startActivity(FollowerListActivity.getIntent(this,AttentionListActivity.USER_FLAG,userName));
                break;
            default:
                break;
        }
    }

    /**
     * NONE and FOLLOWER mean we do not follow this user yet, so tapping follows; FOLLOWING and
     * MUTUAL unfollow. Any other status does nothing.
     */
    private void clickAttentionBtn(String status){
        if (TextUtils.equals(status,Following.Status.NONE.toString())
                || TextUtils.equals(status, Following.Status.FOLLOWER.toString())) {
            presenter.follow(userName);
        } else if (TextUtils.equals(status, Following.Status.FOLLOWING.toString())
                ||TextUtils.equals(status, Following.Status.MUTUAL.toString())) {
            presenter.unFollow(userName);
        }
    }

    @Override
    public void updateAttentionStatus(String userName,String status) {
        setAttentionStatus(status);
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }
}
