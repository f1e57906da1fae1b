/*
 * Shows one thing's detail page: a header with an image slider, brand, title, rating,
 * recommendation box and a list of action rows, then a list of user reviews, then a footer grid of
 * related articles, all scrolling together in one RecyclerView. The presenter is created in
 * resumePresenter and pushes data back through the ThingDetailView methods (setThing,
 * setRelaReviews, setRelativeArticle, setLiked, setHad, setNumberComments), while every click is
 * forwarded to the presenter. initializeView needs a fixed order: it inflates the header and
 * footer, creates the presenter before the review adapter that takes it, then builds adapters,
 * wires listeners, registers the local broadcast receiver and finally asks the presenter to
 * refresh. Local broadcasts about the user's own reviews trigger another refresh, and like or had
 * toggles made by the user send broadcasts of their own. A two-step guide overlay appears on first
 * visits until it has been tapped through.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylatia.R;
import com.sylatia.common.PreferenceListView;
import com.sylatia.common.impl.ThingPreference;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ReviewsAdapter;
import com.sylatia.gui.adapters.ThingDetailsImageSliderAdapter;
import com.sylatia.gui.receiver.OwnReviewReceiver;
import com.sylatia.gui.widget.PagerDotIndicator;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.ThingDetailPresenter;
import com.sylatia.presenter.impl.ThingDetailPresenterImpl;
import com.sylatia.tools.FabricEvent;
import com.sylatia.util.DialogUtil;
import com.sylatia.util.SPUtils;
import com.sylatia.viewModels.ThingDetailView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are looked up once in initializeView and setThingPreferenceItems, so the
 * presenter callbacks can update them later without further lookups.
 */
public class ThingDetailActivity extends ImageShowActivityBase implements ThingDetailView {

    /**
     * Holds the last Thing given to setThing; the description and buy-link click handlers read its
     * id, name, links and buy data at click time.
     */
    private Thing thing;

    /**
     * Image URLs from thing.getImageUrls(); while this is still null, setImagePager sets zero
     * indicator dots.
     */
    private List<String> imageList;
    private ThingDetailsImageSliderAdapter imagePagerAdapter;
    /**
     * Kept so setImagePager can remove the previous listener before it adds a new one; without
     * that, each rebuild would stack one more listener on the same pager.
     */
    private ViewPager.OnPageChangeListener imagePageListener;
    /**
     * 商品详情页
     */
    private View headView;
    private ViewPager imagePager;
    private LinearLayout imageIndicatorView;
    private TextView brandText;
    private TextView titleText;
    private RatingBar curThingRatingbar;
    private TextView curThingScore;
    private RatingBar curThingNoScoreRatingbar;
    private TextView curThingNoScore;
    private PagerDotIndicator imagePagerIndicator;
    private RelativeLayout rlRecommend;
    private TextView tvRecommendTitle;
    private TextView tvRecommendContent;

    /**
     * 文章
     */
    private View relaFooterView;
    private RelaGridView gridView;

    /**
     * 商品详情页用户评论
     */
    private RecyclerView rvReviews;
    private ReviewsAdapter rvAdapter;
    private HeaderAndFooterWrapper rvWrapper;

    /**
     * The same list instance goes to ReviewsAdapter, so setRelaReviews refills it in place with
     * clear and addAll instead of replacing it.
     */
    private List<Reviews> listReviews = new ArrayList<>();

    /**
     * article相关数据
     */
    private BaseAdapter gridAdapter;
    /**
     * Shared with the grid's CommonAdapter, and the grid item click indexes into it, so the
     * adapter and the click handler always see the same contents.
     */
    private List<Article> articles = new ArrayList<>();

    // 喜欢
    private LinearLayout likeLinear;
    private ToggleButton likeButton;
    private TextView mTextViewLikeCounts;

    // 拥有
    private LinearLayout havingLinear;
    private ToggleButton havingButton;
    private TextView mTextViewHadCounts;

    // 评论
    private LinearLayout reviewLinear;
    private TextView numReviewText;
    // 商品描述点击
    private View thingDescView;
    // 打分
    private RatingBar ownRatingBar;
    private View ownReviewsView;

    private View userReviewView;
    private TextView tvAllReviews;


    // 分享
    private LinearLayout shareLinear;

    private View viewTemp;
    // 写评论
    private LinearLayout llWriteReviews;
    private TextView tvWriteReviews ;// 写评论

    private View emptyView;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private OwnReviewReceiver ownReviewReceiver;

    /**
     * Created lazily by resumePresenter. It must exist before initRecycleView, because
     * ReviewsAdapter receives it there.
     */
    private ThingDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide shows whenever the stored value under "thing_detail_first" is anything other
        // than "2.5". Only the second guide image's click writes that value, so leaving the page
        // before the last tap shows the guide again next time.
        if(!SPUtils.getInstance(this).getString("thing_detail_first").equals("2.5")){
            showGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can time the visits to this
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Adds three full-screen views to the window's decor view: a white background that hides the
     * page, then guide 2, then guide 1. Because the views are added in that order, guide 1 is
     * drawn on top, and tapping moves from guide 1 to guide 2 and then dismisses both.
     */
    private void showGuide() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView imageGuide1=new ImageView(this);
        imageGuide1.setLayoutParams(lp);
        imageGuide1.setImageResource(R.drawable.guide_thing_detail_like);

        final ImageView imageGuide2=new ImageView(this);
        imageGuide2.setLayoutParams(lp);
        imageGuide2.setImageResource(R.drawable.guide_thing_detail_had);

        //白色背景view，盖住引导图下面的页面内容
        final View bgView=new View(this);
        bgView.setLayoutParams(lp);
        bgView.setBackgroundColor(getResources().getColor(R.color.white));

        FrameLayout view= (FrameLayout) getWindow().getDecorView();
        // Hides the navigation bar in immersive mode so the guide images cover the whole screen.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE);
        view.addView(bgView);
        view.addView(imageGuide2);
        view.addView(imageGuide1);

        // Guide 2 starts hidden, so the first screen shows only guide 1 over the white background.
        imageGuide2.setVisibility(View.GONE);
        imageGuide1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                imageGuide1.setVisibility(View.GONE);
                imageGuide2.setVisibility(View.VISIBLE);
            }
        });

        imageGuide2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Hiding guide 2 and the background reveals the page. The views stay attached to
                // the decor view, only as GONE.
                imageGuide2.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                SPUtils.getInstance(ThingDetailActivity.this).putString("thing_detail_first", "2.5");
            }
        });
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_thing_detail;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        // Inflated with no parent because HeaderAndFooterWrapper adds it to the RecyclerView as a
        // header row, not to the activity layout.
        headView = getLayoutInflater().inflate(R.layout.subview_thing_details_header, null);
        imagePager = (ViewPager) headView.findViewById(R.id.viewPager_thing_details_image);
        imageIndicatorView = (LinearLayout) headView.findViewById(R.id.linearLayout_pager_indicator_thing_image);
        brandText = (TextView) headView.findViewById(R.id.textView_thing_brand);
        titleText = (TextView) headView.findViewById(R.id.textView_thing_title);
        curThingRatingbar = (RatingBar) headView.findViewById(R.id.ratingbar);
        curThingScore = (TextView) headView.findViewById(R.id.tv_ratingbar_score);
        curThingNoScoreRatingbar = (RatingBar) headView.findViewById(R.id.ratingbar_no_score);
        curThingNoScore = (TextView) headView.findViewById(R.id.tv_ratingbar_no_score);

        // The indicator is built over imageIndicatorView; setImagePager sets its dot count and the
        // page listener moves its current dot.
        imagePagerIndicator = new PagerDotIndicator(this, imageIndicatorView);

        rlRecommend = (RelativeLayout) headView.findViewById(R.id.rl_thing_details_header_choice);
        final View recommendBgView = headView.findViewById(R.id.rectangle_bg);
        recommendBgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvRecommendTitle = (TextView) headView.findViewById(R.id.tv_choice_title);
        tvRecommendContent = (TextView) headView.findViewById(R.id.tv_choice_content);
        ViewTreeObserver vto = tvRecommendContent.getViewTreeObserver();
        // The background can only be sized after the first layout, once the text height is
        // measured. The listener removes itself on its first call, so it resizes once and later
        // layouts leave the background alone.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvRecommendContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h = tvRecommendContent.getHeight();
                ViewGroup.LayoutParams lp = recommendBgView.getLayoutParams();
                // Background height is the text height plus 15dp. For example, text measured at
                // 120px on a 3x screen gives 120 + 45 = 165px.
                lp.height = (int) (h + dp2px(15));
                recommendBgView.setLayoutParams(lp);
            }
        });

        // Must be assigned before setThingPreferenceItems, which builds its rows into this
        // container.
        llItems = (LinearLayout) headView.findViewById(R.id.llayout_items);
        setThingPreferenceItems();

        relaFooterView = getLayoutInflater().inflate(R.layout.rela_grid, null);
        TextView tvTemp = (TextView) relaFooterView.findViewById(R.id.textView_temp);
        tvTemp.setText(R.string.text_thing_within_these_articles);
        gridView = (RelaGridView) relaFooterView.findViewById(R.id.gridView_rela);
        viewTemp = relaFooterView.findViewById(R.id.view_temp1);
        viewTemp.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        viewTemp.setVisibility(View.GONE);
        // Creates the presenter here, ahead of initRecycleView, setListeners and initReceiver, all
        // of which use it.
        resumePresenter();

        // Needs headView and relaFooterView to be inflated already, since the wrapper adds them as
        // header and footer.
        initRecycleView();

        // These views come from the activity layout itself, not from the header that was inflated
        // separately.
        reviewLinear = (LinearLayout) findViewById(R.id.linear_thing_detail_review);
        numReviewText = (TextView) findViewById(R.id.textView_thing_detail_comment_num);

        shareLinear = (LinearLayout) findViewById(R.id.linear_thing_detail_share);

        llWriteReviews = (LinearLayout) findViewById(R.id.linear_write_reviews);
        tvWriteReviews = (TextView) findViewById(R.id.textView_thing_detail_write_reviews);

        // setGridView creates gridAdapter and setImagePager creates imagePagerAdapter. Both must
        // exist before the presenter calls setRelativeArticle, setArticles or setThing, which
        // notify them.
        setGridView();
        setImagePager();

        setListeners();

        //LocalBroadcast
        initReceiver();
        // Asks for the first load only after every view, adapter, listener and receiver is in
        // place.
        presenter.refreshViews();
    }

    /**
     * Each of the three own-review actions (delete, create, update) leads to the same
     * presenter.refreshViews call, so the page reloads after any change made elsewhere.
     */
    private void initReceiver() {
        ownReviewReceiver = new OwnReviewReceiver();
        IntentFilter ownReviewFilter = new IntentFilter();
        ownReviewFilter.addAction("action_delete_own_review");
        ownReviewFilter.addAction("action_create_new_review");
        ownReviewFilter.addAction("action_update_review");
        // Registered with the application context's LocalBroadcastManager. onDestroy unregisters
        // through the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(ownReviewReceiver, ownReviewFilter);
        ownReviewReceiver.setOwnReviewDeleteListener(new OwnReviewReceiver.OwnReviewDeleteListener(){
            @Override
            public void deleteCallBack() {
                presenter.refreshViews();
            }
        });
        ownReviewReceiver.setCreateNewReviewListener(new OwnReviewReceiver.OnCreateNewReviewListener() {
            @Override
            public void onCreate() {
                presenter.refreshViews();
            }
        });
        ownReviewReceiver.setUpdateReviewListener(new OwnReviewReceiver.OnUpdateReviewListener() {
            @Override
            public void onUpdate() {
                presenter.refreshViews();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when the receiver was never created, and setting the
        // field to null stops a second onDestroy from unregistering it twice.
        if (ownReviewReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(ownReviewReceiver);
            ownReviewReceiver = null;
        }
    }

    /**
     * Reviews are the list's own rows. headView is wrapped above them and relaFooterView below, so
     * the whole detail page scrolls as one RecyclerView.
     */
    private void initRecycleView() {
        rvReviews = (RecyclerView) findViewById(R.id.recyclerView);
        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new ReviewsAdapter(ThingDetailActivity.this, listReviews, presenter);
        rvAdapter.setOnReviewItemClickListener(new ReviewsAdapter.OnReviewItemClickListener() {
            @Override
            public void click(Reviews reviews, int position) {
                presenter.onClickItem(reviews);
            }
        });
        rvAdapter.setOnUserAvatarClickListener(new ReviewsAdapter.OnUserAvatarClickListener() {
            @Override
            public void onClick(String name) {
                // Opens the personal homepage of the user whose avatar was tapped, passing the
                // name the adapter reports.
                startActivity(PersonalHomepageActivity.getIntent(ThingDetailActivity.this, name));
            }
        });
        // The RecyclerView is given the wrapper, not rvAdapter, so setRelaReviews notifies changes
        // through rvWrapper.
        rvWrapper = new HeaderAndFooterWrapper(rvAdapter);
        rvWrapper.addHeaderView(headView);
        rvWrapper.addFootView(relaFooterView);
        rvReviews.setAdapter(rvWrapper);
    }

    /**
     * Builds the header rows in this order: space, description, long divider, buy link, space,
     * like/had row, long divider, own rating, space, user reviews, empty-reviews view. setThing
     * and setAllReviewsCount later toggle the visibility of several of them.
     */
    private void setThingPreferenceItems() {
        PreferenceListView preference = new ThingPreference(this, llItems);

        preference.addEmptySpace();

        //商品说明
        thingDescView = getLayoutInflater().inflate(R.layout.thing_details_preference_item, null);
        thingDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabricEvent.logThingDescriptionView(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                        FabricEvent.TargetType.Thing.toString() + thing.getName());
                Intent intent = new Intent(ThingDetailActivity.this, ThingDescribeActivity.class);
                // Passes the thing's HTML link string to the description page under the "desc"
                // key.
                intent.putExtra("desc", thing.getLinks().getHtml());
                startActivity(intent);
            }
        });
        TextView tvThingInfo = (TextView) thingDescView.findViewById(R.id.textView_preference_title);
        tvThingInfo.setText(R.string.title_activity_thing_desc);

        preference.addItem(thingDescView);
        preference.addLongDivider();

        //购买链接
        View view = getLayoutInflater().inflate(R.layout.thing_details_preference_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabricEvent.logThingBuylinksView(FabricEvent.TargetType.Thing.toString() + thing.getId(),
                        FabricEvent.TargetType.Thing.toString() + thing.getName());
                // hasBuyLinkChannel is set by setBuyLinkPrice. Until setThing has run it is false,
                // so a tap before then shows the prompt dialog instead of opening BuyLinkActivity.
                if (hasBuyLinkChannel) {
                    Intent intent = new Intent(ThingDetailActivity.this, BuyLinkActivity.class);
                    intent.putExtra("thing", thing);
                    startActivity(intent);
                }else{
                    DialogUtil.showCustomPromptDialog(ThingDetailActivity.this, "这款商品暂时没有官方线上购买渠道，可以去品牌线下店铺或其他电商平台找找哦～");
                }
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.textView_preference_title);
        tvTitle.setText(R.string.title_activity_buy_link);
        // Kept in fields because setBuyLinkPrice changes this text and the arrow icon each time
        // setThing runs.
        tvPrice = (TextView) view.findViewById(R.id.textView_content);
        imgBuyLinkArrow = (ImageView) view.findViewById(R.id.img_arrow);

        preference.addItem(view);

        preference.addEmptySpace();

        //喜欢与拥有
        view = getLayoutInflater().inflate(R.layout.layout_thing_details_like_item, null);
        likeLinear = (LinearLayout) view.findViewById(R.id.linear_thing_detail_like);
        likeButton = (ToggleButton) view.findViewById(R.id.toggleButton_like);
        mTextViewLikeCounts = (TextView) view.findViewById(R.id.textView_thing_detail_like_num);

        havingLinear = (LinearLayout) view.findViewById(R.id.linear_thing_detail_having);
        havingButton = (ToggleButton) view.findViewById(R.id.toggleButton_having);
        mTextViewHadCounts = (TextView) view.findViewById(R.id.textView_thing_detail_having);
        preference.addItem(view);
        preference.addLongDivider();

        //打分
        ownReviewsView = getLayoutInflater().inflate(R.layout.thing_details_preference_rating_item, null);
        ownRatingBar = (RatingBar) ownReviewsView.findViewById(R.id.ratingbar_own);
        preference.addItem(ownReviewsView);

        preference.addEmptySpace();
        //用户点评
        userReviewView = getLayoutInflater().inflate(R.layout.thing_details_preference_item, null);
        TextView textView = (TextView) userReviewView.findViewById(R.id.textView_preference_title);
        textView.setText(R.string.text_user_reviews);

        tvAllReviews = (TextView) userReviewView.findViewById(R.id.textView_content);
        tvAllReviews.setTextColor(Color.parseColor("#FFCCCCCC"));
        preference.addItem(userReviewView);
        // Added right after the user-reviews row; emptyViewVisibleOrNot shows it only when the
        // review count is zero.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_thing_details_reviews_empty, null);
        preference.addItem(emptyView);
    }

    /**
     * Each listener only forwards the click to the presenter. The presenter decides what happens
     * and answers through view methods such as setLiked, setHad or the navigate methods.
     */
    private void setListeners() {
        likeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnLike();
            }
        });
        havingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnHad();
            }
        });
        ownReviewsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnOwnReview();
            }
        });
        userReviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnAllReviews();
            }
        });
        reviewLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnMoreCommentButton();
            }
        });

        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnShareButton();
            }
        });

        tvWriteReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnWriteReviewsButton();
            }
        });
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null){
            // Casting the application context to DataManager requires the app's Application class
            // to implement DataManager; otherwise the cast throws ClassCastException.
            presenter = new ThingDetailPresenterImpl(this,(DataManager) getApplicationContext());
        }
    }

    @Override
    public void setThing(Thing thing) {
        this.thing = thing;
        if (thing != null) {
            imageList = thing.getImageUrls();
            setImagePager();

            brandText.setText(thing.getBrand().getName());
            setThingRating(thing);
            int status = thing.getRecommendStatus();
            setThingTitle(thing.getName(), status);
            setRecommendText(status, thing.getRecommendReason());
            setThingDesc(thing.isHasDescription());
            // There is a purchase channel only when the buy-links list is non-null and has at
            // least one entry.
            setBuyLinkPrice(thing.getPrice(), thing.getBuyLinks() != null && thing.getBuyLinks().size() > 0);
            setCurUserHad(thing.isHad(), thing.getHavingCount());
            setCurUserRating(thing.isReviewed(), thing.getMyRatingValue());
            setAllReviewsCount(thing.getHasBodyReviewCount());
        }
        notifyData();
    }

    /**
     * Example: 5 body reviews gives "全部点评(5)" and hides the empty view; 0 blanks the label and
     * shows the empty view. The row itself is made visible in both cases.
     */
    private void setAllReviewsCount(int getHasBodyReviewCount) {
        userReviewView.setVisibility(View.VISIBLE);
        if (getHasBodyReviewCount == 0) {
            tvAllReviews.setText("");
        } else {
            tvAllReviews.setText("全部点评(" + getHasBodyReviewCount + ")");
        }
        emptyViewVisibleOrNot(getHasBodyReviewCount);
    }

    private void emptyViewVisibleOrNot(int getHasBodyReviewCount) {
        if (getHasBodyReviewCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The own-rating row appears only after the user has reviewed, and then shows their rating
     * value.
     */
    private void setCurUserRating(boolean isReviewed, float rating) {
        if (isReviewed) {
            ownReviewsView.setVisibility(View.VISIBLE);
            ownRatingBar.setRating(rating);
        } else {
            ownReviewsView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a count of 3 gives "拥有(3)" and a count of 0 gives just "拥有". The toggle state is
     * set separately from had.
     */
    private void setCurUserHad(boolean had, int count) {
        if (count == 0) {
            mTextViewHadCounts.setText("拥有");
        } else {
            mTextViewHadCounts.setText("拥有(" + count + ")");
        }
        havingButton.setChecked(had);
    }

    private void setThingDesc(boolean hasDesc) {
        if (hasDesc) {
            thingDescView.setVisibility(View.VISIBLE);
        } else {
            thingDescView.setVisibility(View.GONE);
        }
    }

    private TextView tvPrice;
    private ImageView imgBuyLinkArrow;
    private LinearLayout llItems;
    private boolean hasBuyLinkChannel;
    /**
     * Stores the channel flag for the buy-link click. Example with price "199": with a channel the
     * text reads "199起" with a right arrow; without one it reads "参考价格199" in grey with a
     * question-mark icon.
     */
    private void setBuyLinkPrice(String priceStr, boolean hasChannel) {
        hasBuyLinkChannel = hasChannel;
        if (hasChannel) {
            tvPrice.setText(priceStr + "起");
            tvPrice.setTextColor(Color.parseColor("#7C7BB7"));
            imgBuyLinkArrow.setImageResource(R.drawable.angle_right_grey);
        } else {
            tvPrice.setText("参考价格" + priceStr);
            tvPrice.setTextColor(Color.parseColor("#CCCCCC"));
            imgBuyLinkArrow.setImageResource(R.drawable.icon_question_mark);
        }
    }

    /**
     * Shows exactly one pair: either the no-score rating bar and text, or the scored rating bar
     * and its score text.
     */
    private void setThingRating(Thing thing) {
        if (!thing.isShowRatingScore()) {
            curThingNoScoreRatingbar.setVisibility(View.VISIBLE);
            curThingNoScore.setVisibility(View.VISIBLE);
            curThingRatingbar.setVisibility(View.GONE);
            curThingScore.setVisibility(View.GONE);
        } else {
            curThingNoScoreRatingbar.setVisibility(View.GONE);
            curThingNoScore.setVisibility(View.GONE);
            curThingRatingbar.setVisibility(View.VISIBLE);
            curThingScore.setVisibility(View.VISIBLE);
            float score = thing.getRatingScore();
            curThingRatingbar.setRating(score);
            setThingReviewCount(thing ,score);
        }
    }

    private void setThingReviewCount(Thing thing, float score) {
        StringBuilder b = new StringBuilder();
        // Example: a score of 4.5 with 12 reviews produces "4.5分 (12人评分)".
        b.append(score).append("分 (").append(thing.getReviewCount()).append("人评分)");
        curThingScore.setText(b.toString());
    }

    /**
     * Status 1 shows the text_editer_choice title and status -1 the text_no_longer_choice title,
     * each in its own color and with the reason text; 0 and any other value hide the box.
     */
    private void setRecommendText(int recommendStatus, String recommendReason) {
        if (recommendStatus == 0) {
            rlRecommend.setVisibility(View.GONE);
        } else if (recommendStatus == 1) {
            rlRecommend.setVisibility(View.VISIBLE);
            tvRecommendTitle.setText(R.string.text_editer_choice);
            tvRecommendTitle.setTextColor(Color.parseColor("#6D439B"));
            tvRecommendContent.setText(recommendReason);
        } else if (recommendStatus == -1) {
            rlRecommend.setVisibility(View.VISIBLE);
            tvRecommendTitle.setText(R.string.text_no_longer_choice);
            tvRecommendTitle.setTextColor(Color.parseColor("#999999"));
            tvRecommendContent.setText(recommendReason);
        } else {
            rlRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 shows the plain name, while 1 and -1 add an icon after the name through
     * setTitleWithImage.
     */
    private void setThingTitle(String name, int recommendStatus) {
        if (recommendStatus == 0) {
            titleText.setText(name);
        } else if (recommendStatus == 1) {
            setTitleWithImage(name, R.drawable.thing_editor_choice);
        } else if (recommendStatus == -1) {
            setTitleWithImage(name, R.drawable.thing_un_choice);
        }
    }

    /**
     * Appends a space and puts an ImageSpan over that last character, so the icon follows the
     * name. The bounds run from 6dp to 24dp across and 8dp to 30dp down, so the drawable is drawn
     * 18dp wide and 22dp tall.
     */
    private void setTitleWithImage(CharSequence text, int imageRes) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.append(" ");
        Drawable drawable = getResources().getDrawable(imageRes);
        drawable.setBounds((int) dp2px(6), (int) dp2px(8), (int) dp2px(24), (int) dp2px(30));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setArticles(List<Article> articles) {
        // Refills the shared list in place so the grid adapter and the item click handler keep the
        // same instance.
        this.articles.clear();
        this.articles.addAll(articles);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the pager to the position the adapter reports for the first image, so each new thing
     * opens on its first picture.
     */
    private void notifyData() {
        imagePagerAdapter.notifyDataSetChanged();
        imagePager.setCurrentItem(imagePagerAdapter.getRelativePosition(0));
    }

    @Override
    public void setLiked(boolean liked, boolean isClickBtn, int likeCount) {
        likeButton.setChecked(liked);
        if (likeCount == 0) {
            mTextViewLikeCounts.setText("喜欢");
        } else {
            mTextViewLikeCounts.setText("喜欢(" + likeCount + ")");
        }

        // 发送广播
        if(isClickBtn) {
            if (liked) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_like_thing"));
            } else {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_cancel_like_thing"));
            }
        }
    }

    @Override
    public void setHad(boolean isHad, boolean isClickBtn, int count) {
        setCurUserHad(isHad, count);
        if(isClickBtn) {
            if (isHad) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_had_thing"));
            } else {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_cancel_had_thing"));
            }
        }
    }

    @Override
    public void setRelaReviews(ReviewsArray reviewArray) {
        listReviews.clear();
        listReviews.addAll(reviewArray.getReviews());
        rvWrapper.notifyDataSetChanged();

        setAllReviewsCount(reviewArray.getMeta().getPagination().getTotal());
    }

    @Override
    public void setRelativeArticle(List<Article> articles) {
        if (articles == null) {
            relaFooterView.setVisibility(View.GONE);
        } else {
            this.articles.clear();
            if (!articles.isEmpty()) {
                relaFooterView.setVisibility(View.VISIBLE);
                this.articles.addAll(articles);
                gridAdapter.notifyDataSetChanged();
            } else {
                relaFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void navigateToCommentListPage() {
        Intent intent = new Intent(this, CommentListActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToArticle() {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        // Started with request code 2, while onActivityResult reacts only to LOGIN_REQUEST.
        startActivityForResult(intent, 2);
    }

    @Override
    public void navigateToImage() {
    }

    @Override
    public void navigateLoginPage() {
        startActivityForResult(LoginActivity.getIntent(this), LOGIN_REQUEST);
    }

    private static final int LOGIN_REQUEST = 1003;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any return from the login page, whatever the resultCode, the presenter refreshes
        // the views. The presenter null check covers a result that arrives before resumePresenter
        // has run.
        if(requestCode == LOGIN_REQUEST && presenter != null) {
            presenter.refreshViews();
        }
    }


    @Override
    public void navigateUserAllReviews() {
        Intent intent = new Intent(this, AllUserReviewActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateToShare(Thing thing) {
        startActivity(SocialShareActivity.getIntent(this, SocialShareActivity.SHARE_THING, thing));
    }

    @Override
    public void navigateToWriteReviews(boolean isHad, boolean isReviewed) {
        Intent intent = new Intent(this, WriteReviewsActivity.class);
        intent.putExtra("reviewed_status", isReviewed);
        intent.putExtra("had_status", isHad);
        startActivity(intent);
    }

    @Override
    public void navigateToReviewsDetails() {
        Intent intent = new Intent(this, ReviewDetailsActivity.class);
        startActivity(intent);
    }

    private int totalCommentCount;

    @Override
    public void setNumberComments(int numberComments) {
        totalCommentCount = numberComments;
        numReviewText.setText(totalCommentCount > 0 ? "评论(" + totalCommentCount + ")": "评论");
    }

    private void setGridView() {

        // Binds each article cell: its featured image is loaded by Picasso, resized to a dim_153
        // square with a center crop, and its title goes into the text view. A null article leaves
        // the recycled cell as it was.
        gridAdapter = new CommonAdapter<Article>(getApplicationContext(), R.layout.rela_article_item, articles) {
            @Override
            protected void convert(ViewHolder viewHolder, Article article, int position) {
                ImageView imageView = (ImageView) viewHolder.getView(R.id.img_rela_article);
                TextView textViewDesc = (TextView) viewHolder.getView(R.id.textView_rela_article);
                if (article != null) {
                    Picasso
                            .with(getApplicationContext())
                            .load(article.getFeaturedImageUrl())
                            .resize(getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dim_153),
                                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dim_153))
                            .centerCrop()
                            .into(imageView);
                    textViewDesc.setText("" + article.getTitle());
                }
            }
        };

        gridView.setAdapter(gridAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same articles list the adapter displays, so the clicked
                // article matches the cell that was tapped.
                presenter.clickOnArticle(articles.get(position));
            }
        });

    }

    /**
     * Called once from initializeView, when imageList may still be null, and again from every
     * setThing. It builds a new adapter each time and sets the dot count from the list size, or 0
     * when the list is null.
     */
    private void setImagePager() {
        imagePagerAdapter = new ThingDetailsImageSliderAdapter(this, imagePager);
        imagePagerAdapter.setData(imageList);
        imagePagerIndicator.setNumberDots(imageList == null ? 0 : imageList.size());
        imagePager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.notifyDataSetChanged();
        if (imagePageListener != null) {
            imagePager.removeOnPageChangeListener(imagePageListener);
        }
        imagePageListener = new ViewPager.SimpleOnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The getCount guard avoids mapping a position when there are no images.
                // getActualPosition turns the pager position into the image index that the dot
                // indicator needs.
                if (imagePagerAdapter.getCount() > 0) {
                    imagePagerIndicator.setCurrentDot(imagePagerAdapter.getActualPosition(position));
                }
            }
        };
        imagePager.addOnPageChangeListener(imagePageListener);
    }

}
