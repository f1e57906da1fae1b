/*
 * Shows the user's own "me" page: a collapsing profile header, four counters, and a personal menu,
 * all filled and driven by a MainPageMePresenter. onCreateView binds every view and attaches
 * listeners, and each tap is forwarded to the presenter. The presenter calls back through the
 * MainMeView setters to fill in data, or through the navigate and show methods to open other
 * activities. onResume asks the presenter to refresh, so the views must already be bound and the
 * presenter already created by resumePresenter. A local broadcast receiver lives from onCreate to
 * onDestroy and lights the unread badge, while scrolling the app bar swaps the toolbar icons and
 * fades the title.
 */
package com.sylatia.gui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;
import com.sylatia.common.impl.PreferenceListViewImpl;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.AccountBindActivity;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.gui.activity.AttentionListActivity;
import com.sylatia.gui.activity.FavoriteArticleActivity;
import com.sylatia.gui.activity.FavoriteThingActivity;
import com.sylatia.gui.activity.FollowerListActivity;
import com.sylatia.gui.activity.FriendDynamicActivity;
import com.sylatia.gui.activity.HadThingActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.NotificationListActivity;
import com.sylatia.gui.activity.OwnReviewActivity;
import com.sylatia.gui.activity.PasswordChangeActivity;
import com.sylatia.gui.activity.ProfileActivity;
import com.sylatia.gui.activity.SettingActivity;
import com.sylatia.presenter.MainPageMePresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MainPageMePresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.CommonUtils;
import com.sylatia.viewModels.MainMeView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds no profile data of its own apart from the unread flag; whatever the presenter pushes
 * through MainMeView is written straight into the bound views.
 */
public class MainMeFragment extends FragmentBase implements MainMeView {


    private ImageView mImgLeftBell;
    private TextView mTextViewTitle;
    private ImageView mImgRightSettings;
    private Toolbar mToolbar;
    private RelativeLayout rlayout;
    private LinearLayout llFavoriteThing;
    private LinearLayout llFavoriteArticle;
    private LinearLayout llOwnThing;
    private LinearLayout llReview;
    private TextView tvFavoriteThing;
    private TextView tvFavoriteArticle;
    private TextView tvHadThing;
    private TextView tvOwnReview;
    private View mViewNotificationStatus;
    private AppBarLayout appBarLayout;
    /**
     * Created lazily in resumePresenter; onResume and every click listener dereference it without
     * a null check, so it must exist before the first resume or click.
     */
    private MainPageMePresenter presenter;
    private View notLoginView;
    private TextView loginBtn;
    private View loginView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView tagView;
    private ImageView backgroundView;
    private ImageView genderView;
    private ImageView locationIcon;
    private TextView locationCityView;
    private TextView identityFlagView;
    private View attentionView;
    private TextView attentionNumView;
    private View fansView;
    private TextView fansNumView;
    private LinearLayout llPersonal;

    /**
     * Action that MeReceiver listens for; a broadcast with it turns the badge on but carries no
     * count.
     */
    public static final String ACTION_ME ="action_me_notificaiton";

    @Override
    protected PresenterBase getPresenter() {

        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            // Assumes the application context is a DataManager; isLoggedIn makes the same cast.
            presenter = new MainPageMePresenterImpl(this, (DataManager) this.getActivity().getApplicationContext());
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it spans the whole fragment
     * lifetime rather than just the view's lifetime.
     */
    private MeReceiver meReceiver;
    /**
     * Written only by setNumNotifications; the app bar listener reads it to choose between the
     * filled and plain bell icons.
     */
    private boolean hasUnReadNotifications;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One registration per fragment instance, paired with destroyReceiver in onDestroy.
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyReceiver();
    }

    private void initReceiver() {
        meReceiver = new MeReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_ME);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(meReceiver, intentFilter);

    }

    private void destroyReceiver() {
        // Skips unregistering when initReceiver never created a receiver.
        if(meReceiver!=null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(meReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_me_two_views, null);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        mImgLeftBell = (ImageView) view.findViewById(R.id.img_me_title_left);
        mTextViewTitle = (TextView) view.findViewById(R.id.textView_title);
        mImgRightSettings = (ImageView) view.findViewById(R.id.img_me_title_right);
        mViewNotificationStatus = view.findViewById(R.id.view_main_me_notification_status);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        // The title is cleared so the only visible name is mTextViewTitle, whose alpha follows the
        // scroll position.
        mToolbar.setTitle("");
        ((ActivityBase) getActivity()).setSupportActionBar(mToolbar);

        notLoginView =  view.findViewById(R.id.rlayout_not_login);
        loginBtn = (TextView) view.findViewById(R.id.btn_login);

        loginView = view.findViewById(R.id.rlayout_login);
        avatarView = (CircleImageView) view.findViewById(R.id.imageView_author_avatar);
        identityFlagView = (TextView) view.findViewById(R.id.text_identity_corner_mark);
        genderView = (ImageView) view.findViewById(R.id.img_author_gender);
        nameView = (TextView) view.findViewById(R.id.textView_author_name);
        tagView = (TextView) view.findViewById(R.id.textView_author_tag);
        backgroundView = (ImageView) view.findViewById(R.id.imageView_author_background);
        locationIcon = (ImageView) view.findViewById(R.id.img_location_icon);
        locationCityView = (TextView) view.findViewById(R.id.text_location);
        attentionView = view.findViewById(R.id.llayout_attention);
        attentionNumView = (TextView) view.findViewById(R.id.text_attention_num);
        fansView = view.findViewById(R.id.llayout_fans);
        fansNumView = (TextView) view.findViewById(R.id.text_fans_num);

        rlayout = (RelativeLayout) view.findViewById(R.id.rlayout);
        llPersonal = (LinearLayout) view.findViewById(R.id.llayout_personal);
        // Runs after llPersonal is bound, because the menu rows are appended into that container.
        setPersonalListView();

        llFavoriteThing = (LinearLayout) view.findViewById(R.id.llayout_favorite_thing);
        llFavoriteArticle = (LinearLayout) view.findViewById(R.id.llayout_favorite_article);
        llOwnThing = (LinearLayout) view.findViewById(R.id.llayout_own_thing);
        llReview = (LinearLayout) view.findViewById(R.id.llayout_own_review);
        tvFavoriteThing = (TextView) view.findViewById(R.id.tv_favorite_thing);
        tvFavoriteArticle = (TextView) view.findViewById(R.id.tv_favorite_article);
        tvHadThing = (TextView) view.findViewById(R.id.tv_had_thing);
        tvOwnReview = (TextView) view.findViewById(R.id.tv_own_review);

        // On Lollipop and later, the status bar color is set to 0 (fully transparent) and the
        // toolbar gets a top margin of the status bar height so it sits below the bar. The cast
        // requires the toolbar's parent to be a FrameLayout.
        FrameLayout.LayoutParams vl = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivityBase().getWindow().setStatusBarColor(0);
            vl.setMargins(0,CommonUtils.getStatusBarHeight(this),0,0);
        }
        // Listeners are attached last, after every view field they touch has been assigned.
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page comes back into view, the presenter repopulates it through the
        // setters below.
        presenter.refreshViews();
    }

    /**
     * Reads the login state on every call instead of caching it, so the bell icon follows logins
     * and logouts made on other screens.
     */
    private boolean isLoggedIn() {
        return ((DataManager) getActivityBase()
                        .getApplicationContext())
                .getAppData().isLoggedIn();
    }

    private void setListener() {
        // Tapping the avatar goes through the presenter's edit action, which ends in
        // navigateToEdit or another view callback.
        avatarView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                presenter.clickEditButton();
            }
        });
        attentionView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                presenter.clickOnAttention();
            }
        });
        fansView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                presenter.clickOnFans();
            }
        });
        mImgRightSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.clickSettingButton();
            }
        });
        mImgLeftBell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.clickNotificationButton();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.clickLoginButton();
            }
        });
        llFavoriteThing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickThingsTab();
            }
        });
        llFavoriteArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickArticleTab();
            }
        });
        llOwnThing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOwnThingsTab();
            }
        });
        llReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOwnReviewTab();
            }
        });
        // Switch toolbar icons and fade the title as the header collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Screen positions are used rather than verticalOffset, so the result depends on
                // where rlayout currently sits relative to the toolbar.
                int[] location2 = new int[2];
                mToolbar.getLocationOnScreen(location2);
                int[] location3 = new int[2];
                rlayout.getLocationOnScreen(location3);
                // percent is the gap between the toolbar's bottom edge and rlayout's top, measured
                // in toolbar heights. Example: toolbar at y=0 with height 100 and rlayout at y=250
                // gives (250-0-100)/100 = 1.5, clamped to 1. Rlayout at y=130 gives 0.3.
                float percent = (float) (location3[1] - location2[1] - mToolbar.getHeight()) / mToolbar.getHeight();
                if(percent>1){
                    percent =1;
                }else if (percent<0){
                    percent =0;
                }
                // At 0.5 or more the white icon set is used, below that the gray set. In either
                // set, the filled bell appears only when the user is logged in and has unread
                // notifications.
                if(percent>=0.5){
                    if (isLoggedIn() && hasUnReadNotifications) {
                        mImgLeftBell.setImageResource(R.drawable.bell_button_white);
                    } else {
                        mImgLeftBell.setImageResource(R.drawable.bell_button_white_nor);
                    }
                    mImgRightSettings.setImageResource(R.drawable.settings_white);
                }else{
                    if (isLoggedIn() && hasUnReadNotifications) {
                        mImgLeftBell.setImageResource(R.drawable.bell_button_gray);
                    } else {
                        mImgLeftBell.setImageResource(R.drawable.bell_button_gray_nor);
                    }
                    mImgRightSettings.setImageResource(R.drawable.settings_gray);
                }
                // The title is invisible at percent 1 and fully opaque at percent 0. In the
                // example above, 0.3 gives alpha 0.7.
                mTextViewTitle.setAlpha(1-percent);
            }
        });
    }
    /**
     * Builds the personal menu in on-screen order: a spacer, the friend news row, another spacer,
     * then profile, account bind and change password, with long dividers framing each row. Every
     * row's click is forwarded to the presenter.
     */
    private void setPersonalListView(){
        PreferenceListView preference = new PreferenceListViewImpl(getActivity(), llPersonal);
        preference.addEmptySpace();
        preference.addLongDivider();
        // Each row is inflated by addPreference and gets its click listener before it is handed to
        // the list.
        View view = addPreference(R.layout.list_item_preference_img_begin, R.string.text_friend_news,R.drawable.icon_friends_news);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnFriendNews();
            }
        });
        preference.addItem(view);
        preference.addLongDivider();
        preference.addEmptySpace();
        preference.addLongDivider();
        view = addPreference(R.layout.list_item_preference_img_begin, R.string.text_profile, R.drawable.icon_profile);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnPersonalData();
            }
        });
        preference.addItem(view);
        preference.addLongDivider();
        view = addPreference(R.layout.list_item_preference_img_begin, R.string.text_account_bind, R.drawable.icon_account_bind);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnAccountBind();
            }
        });
        preference.addItem(view);
        preference.addLongDivider();
        view = addPreference(R.layout.list_item_preference_img_begin, R.string.text_change_password, R.drawable.icon_change_password);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnChangePassword();
            }
        });

        preference.addItem(view);
        preference.addLongDivider();

    }
    /**
     * Inflates a row layout and sets its title and leading icon only if the layout contains those
     * ids; rows without them come back as inflated.
     */
    private View addPreference(int resId, int StringResId, int beginImgResId){
        View view = getActivity().getLayoutInflater().inflate(resId, null);
        TextView textView = (TextView) view.findViewById(R.id.textView_preference_title);
        ImageView img = (ImageView)view.findViewById(R.id.img_flag);
        if (textView != null) {
            textView.setText(StringResId);
        }
        if(img != null){
            img.setImageResource(beginImgResId);
        }
        return view;
    }


    @Override
    public void setAvatar(String avatarURL) {
        // Loads asynchronously and decodes the image at 500x500 with a center crop; the
        // placeholder shows while loading and again if the load fails.
        Picasso.with(getActivityBase()).load(avatarURL).resize(500, 500).centerCrop()
                .placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder).into(avatarView);
    }

    @Override
    public void setNumNotifications(int numNotifications) {
        // Any positive count shows the badge dot and the filled gray bell, and zero or a negative
        // count hides them. The gray icon is set regardless of scroll position; the next offset
        // change picks white or gray again.
        mViewNotificationStatus.setVisibility(numNotifications>0?View.VISIBLE:View.GONE);
        mImgLeftBell.setImageResource(numNotifications>0?R.drawable.bell_button_gray:R.drawable.bell_button_gray_nor);

        hasUnReadNotifications = numNotifications>0;

        // Relays the count to other local receivers under the "action_notification" action with
        // the "unreadNum" extra, so other screens can mirror it.
        Intent intent = new Intent("action_notification");
        intent.putExtra("unreadNum",numNotifications);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void showLoginBtn(boolean toShow) {
        // Exactly one of the two header layouts is visible at a time: the login prompt or the
        // profile block.
        if (toShow) {
            notLoginView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        } else {
            notLoginView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
        // The same name feeds the toolbar title, which becomes visible as the header collapses.
        mTextViewTitle.setText(name);
    }

    @Override
    public void setSignature(String signature) {
        tagView.setText(signature);
    }

    @Override
    public void setGender(int gender) {
        // 0 hides the icon, 1 shows the male flag, and 2 shows the female flag; any other value
        // also hides it.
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

    @Override
    public void setBackground(String imageUrl) {
        // The image is sized to the window width at a 375:255 aspect ratio. For example, a
        // 1080-pixel-wide window gives 1080*255/375 = 734 pixels high after integer division.
        Picasso.with(getActivityBase()).load(imageUrl).resize(getActivityBase().getWindowWidth(), getActivityBase().getWindowWidth() * 255 / 375).centerCrop()
                .placeholder(R.drawable.user_background).error(R.drawable.user_background).into(backgroundView);

    }

    @Override
    public void setFavoriteThingCount(int count) {
        // All four counters go through textStateWithCount, so they share one format and color
        // rule.
        textStateWithCount(count, tvFavoriteThing);
    }

    @Override
    public void setFavoriteArticleCount(int count) {
        textStateWithCount(count, tvFavoriteArticle);
    }

    @Override
    public void setHadThingCount(int count) {
        textStateWithCount(count, tvHadThing);
    }

    @Override
    public void setOwnReviewCount(int count) {
        textStateWithCount(count, tvOwnReview);
    }

    @Override
    public void setLocation(String location) {
        // TextUtils.isEmpty treats null and the empty string alike, and both hide the icon and the
        // text together.
        if (TextUtils.isEmpty(location)) {
            locationIcon.setVisibility(View.GONE);
            locationCityView.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            locationCityView.setVisibility(View.VISIBLE);
            locationCityView.setText(location);
        }
    }

    @Override
    public void setIdentity(boolean isAuthor) {
        // The corner mark is shown only for authors and hidden otherwise.
        if (isAuthor) {
            identityFlagView.setVisibility(View.VISIBLE);
        } else {
            identityFlagView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setAttentionNum(int attentionNum) {
        // Converted to a String because TextView.setText(int) would treat the number as a string
        // resource id.
        attentionNumView.setText(String.valueOf(attentionNum));
    }

    @Override
    public void setFansNum(int fansNum) {
        // Converted for the same reason as the attention count.
        fansNumView.setText(String.valueOf(fansNum));
    }

    /**
     * Wraps the count in parentheses and colors it. For example, 3 becomes "(3)" in the theme
     * color and 0 becomes "(0)" in gray; a negative count takes the theme-color branch.
     */
    private void textStateWithCount(int count, TextView tv) {
        if (count == 0) {
            tv.setText("(0)");
            tv.setTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            tv.setText("(" + count + ")");
            tv.setTextColor(getResources().getColor(R.color.theme_color_text_1));
        }

    }

    @Override
    public void showArticleTab() {
        // Each of these screen openers logs an analytics event before starting its activity.
        FabricEvent.logMyLikedArticlesView();
        Intent intent = new Intent(getActivity(), FavoriteArticleActivity.class);
        startActivity(intent);
    }

    @Override
    public void showThingsTab() {
        FabricEvent.logMyLikedThingsView();
        Intent intent = new Intent(getActivity(), FavoriteThingActivity.class);
        startActivity(intent);
    }

    @Override
    public void showOwnThingsTab() {
        FabricEvent.logMyHadThingsView();
        Intent intent = new Intent(getActivity(), HadThingActivity.class);
        startActivity(intent);
    }

    @Override
    public void showOwnReviewTab() {
        FabricEvent.logMyReviewsView();
        Intent intent = new Intent(getActivity(), OwnReviewActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToEdit() {
        // Opens the same activity with the same event as navigateToProfileView.
        FabricEvent.logMyProfileView();
        Intent intent = new Intent(getActivity(), ProfileActivity.class);

        startActivity(intent);
    }

    @Override
    public void navigateToNotification() {
        FabricEvent.logNotificationsView();
        Intent intent = new Intent(getActivity(), NotificationListActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToSetting() {
        // Settings, password change and account bind start their activities without logging an
        // event.
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToLoginPage() {
        // Started for a result with request code 0; no result handling is defined on this
        // fragment.
        startActivityForResult(LoginActivity.getIntent(getActivity()), 0);
    }

    @Override
    public void navigateToProfileView(){
        FabricEvent.logMyProfileView();
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        startActivity(intent);
    }
    @Override
    public void navigateToChangePassword() {
        Intent intent = new Intent(getActivity(), PasswordChangeActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToAccountBind() {
        Intent intent = new Intent(getActivity(), AccountBindActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToAttention() {
        FabricEvent.logMyFollowingsView();
        // Both list screens are opened with the AttentionListActivity.MY_FLAG constant, including
        // the followers list below.
        startActivity(AttentionListActivity.getIntent(getActivity(), AttentionListActivity.MY_FLAG));
    }

    @Override
    public void navigateToFans() {
        FabricEvent.logMyFollowersView();
        startActivity(FollowerListActivity.getIntent(getActivity(), AttentionListActivity.MY_FLAG));
    }

    @Override
    public void navigateToFriendNews() {
        FabricEvent.logMyTimelineView();
        // Target of the friend news row built in setPersonalListView.
        startActivity(new Intent(getActivity(), FriendDynamicActivity.class));
    }

    /**
     * Only turns the badge on and sets the gray bell. It does not update hasUnReadNotifications,
     * so the next scroll picks the bell from that flag's earlier value.
     */
    private class MeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with TextUtils.equals, which also handles a null action
            // without throwing.
            if(TextUtils.equals(intent.getAction(),ACTION_ME)){
                mViewNotificationStatus.setVisibility(View.VISIBLE);
                mImgLeftBell.setImageResource(R.drawable.bell_button_gray);
            }
        }
    }

}
