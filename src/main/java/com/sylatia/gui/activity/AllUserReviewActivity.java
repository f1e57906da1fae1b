/*
 * Shows all reviews of an item: a rating summary with five per-star bars, and a review list
 * switchable between a newest and a hottest ordering. initializeView creates the presenter through
 * resumePresenter before building the list, because the adapter is given the presenter. The
 * presenter answers through showNewest/showHotest for a first page and
 * showMoreNewest/showMoreHotest for later pages. Each ordering's pages are cached in their own
 * list and copied into tempReviewsList, the list the adapter draws. Pull-to-refresh is enabled
 * only while the app bar is fully expanded.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ReviewsAdapter;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.gui.widget.RatingView;
import com.sylatia.model.business.RatingScore;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.AllUserReviewPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.AllUserReviewPresenterImpl;
import com.sylatia.viewModels.AllUserReviewView;

import java.util.ArrayList;
import java.util.List;

public class AllUserReviewActivity extends ImageShowActivityBase implements AllUserReviewView{
    private TextView tvRatingScore;
    private TextView tvRatingPersonNum;
    /**
     * Index i holds the bar for i + 1 stars.
     */
    private RatingView[] ratingViews = new RatingView[5];
    private TextView tvNewest;
    private TextView tvHotest;
    private RecyclerView recyclerView;
    private ReviewsAdapter reviewsAdapter;
    /**
     * Ids ordered from one star to five stars, matching ratingViews by index.
     */
    private int[] ratingViewIds = new int[]{R.id.custom_rating_view1, R.id.custom_rating_view2, R.id.custom_rating_view3,
            R.id.custom_rating_view4, R.id.custom_rating_view5};
    private AppBarLayout mAppBarLayout;

    //a temp List to store the Reviews List then be drawed to RecyclerView
    private List<Reviews> tempReviewsList = new ArrayList<>();

    //the newest and hotest Reviews List
    private List<Reviews> newestReviewsList = new ArrayList<>();
    /**
     * Pages loaded so far for each ordering, so switching tabs redraws without reloading. An empty
     * list is treated as "not loaded yet".
     */
    private List<Reviews> hotestReviewsList = new ArrayList<>();

    private AllUserReviewPresenter presenter;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_all_user_review;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        mAppBarLayout= (AppBarLayout) findViewById(R.id.appBarLayout_main);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout,int verticalOffset) {
                // Offset 0 means the app bar is fully expanded; refresh is allowed only then, so a
                // pull-down gesture first expands the app bar instead of starting a refresh.
                if (verticalOffset == 0) {
                    customSwipeRefreshLayout.setEnabled(true);
                } else {
                    customSwipeRefreshLayout.setEnabled(false);

                }
            }
        });

        tvRatingScore = (TextView) findViewById(R.id.tv_rating_score);
        tvRatingPersonNum = (TextView) findViewById(R.id.tv_rating_person_num);
        for (int i = 0; i < ratingViews.length; i++) {
            ratingViews[i] = (RatingView) findViewById(ratingViewIds[i]);
            // Labels each bar "N星" (N stars), e.g. index 0 gets "1星".
            ratingViews[i].setText((i + 1) + "星");
        }

        tvNewest = (TextView) findViewById(R.id.tv_newest);
        tvHotest = (TextView) findViewById(R.id.tv_hotest);

        // The presenter must exist before initRecyclerView hands it to the adapter and before the
        // loads below; newest is the ordering loaded first.
        resumePresenter();
        initRecyclerView();
        setListener();
        presenter.loadNewest();
        presenter.loadRatingScore();
    }

    private void setListener() {
        tvNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewest();
                // An ordering that really has no reviews stays empty, so every tap on its tab asks
                // the presenter to load it again.
                if (newestReviewsList.size() == 0) {
                    //the newestReviewsList did not be inited ~
                    presenter.loadNewest();
                } else {
                    updateData(newestReviewsList);
                }
            }
        });

        tvHotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHotest();
                if (hotestReviewsList.size() == 0) {
                    //the hotestReviewsList did not be inited ~
                    presenter.loadHotest();
                } else {
                    updateData(hotestReviewsList);
                }
            }
        });
    }

    /**
     * The adapter holds tempReviewsList itself, so its contents are replaced in place rather than
     * the list being swapped. The empty view is then toggled to match.
     */
    private void updateData(List<Reviews> reviewsList) {
        tempReviewsList.clear();
        tempReviewsList.addAll(reviewsList);
        reviewsAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(tempReviewsList);
    }
    protected View emptyView;
    protected ImageView emptyViewImage;
    protected TextView emptyViewText;
    private void initRecyclerView() {
        // Set Empty View
        emptyView = findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) findViewById(R.id.empty_text_view);
        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_review_emptystatus));
        emptyViewText.setText(R.string.text_no_comment_prompt);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(reviewsAdapter = new ReviewsAdapter(getApplicationContext(), tempReviewsList, presenter));

        reviewsAdapter.setOnReviewItemClickListener(new ReviewsAdapter.OnReviewItemClickListener() {
            @Override
            public void click(Reviews reviews, int position) {
                presenter.onClickItem(reviews);
            }
        });

        reviewsAdapter.setOnUserAvatarClickListener(new ReviewsAdapter.OnUserAvatarClickListener() {
            @Override
            public void onClick(String username) {
                startActivity(PersonalHomepageActivity.getIntent(AllUserReviewActivity.this, username));
            }
        });

        // Scrolling near the end asks for more. The presenter learns which ordering is active only
        // through toggleNewest/toggleHotest.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                presenter.loadMore();
            }
        }));
    }
    private void emptyViewVisibleOrNot(List list) {
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            // Requires the application object to implement DataManager; otherwise this cast throws
            // ClassCastException.
            presenter = new AllUserReviewPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    /**
     * Tells the presenter about the switch, then colours the selected tab purple and the other
     * gray; toggleNewest mirrors this.
     */
    private void toggleHotest() {
        presenter.toggleHotest();
        tvHotest.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
        tvNewest.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
    }

    private void toggleNewest() {
        presenter.toggleNewest();
        tvHotest.setTextColor(getResources().getColor(R.color.theme_color_text_desc_gray));
        tvNewest.setTextColor(getResources().getColor(R.color.theme_color_text_purple));
    }

    @Override
    public void showHotest(List<Reviews> reviewsList) {
        // A first page replaces the cached list, whereas showMoreHotest and showMoreNewest append
        // to it.
        hotestReviewsList.clear();
        hotestReviewsList.addAll(reviewsList);
        updateData(hotestReviewsList);
    }

    @Override
    public void showNewest(List<Reviews> reviewsList) {
        newestReviewsList.clear();
        newestReviewsList.addAll(reviewsList);
        updateData(newestReviewsList);
    }

    @Override
    public void showMoreHotest(List<Reviews> reviewsList) {
        hotestReviewsList.addAll(reviewsList);
        updateData(hotestReviewsList);
    }

    @Override
    public void showMoreNewest(List<Reviews> reviewsList) {
        newestReviewsList.addAll(reviewsList);
        updateData(newestReviewsList);
    }

    @Override
    public void navigateLoginPage() {
        // Uses LOGIN_REQUEST, not LOGIN_ACTIVITY_REQUEST_CODE, so the base class's login flag
        // is not touched by this result.
        startActivityForResult(LoginActivity.getIntent(AllUserReviewActivity.this), LOGIN_REQUEST);
    }

    @Override
    public void showRating(Thing thing) {
        if (thing.isShowRatingScore()) {
            // Formats to one decimal place, e.g. 4.26 shows as "4.3". When the score is not to be
            // shown, "0.0" and a "not enough raters" label are shown instead.
            tvRatingScore.setText(String.format("%.1f", thing.getRatingScore()));
            tvRatingPersonNum.setText(thing.getReviewCount() + "人评分");
        } else {
            tvRatingScore.setText("0.0");
            tvRatingPersonNum.setText("评价人数不足");
        }
    }

    @Override
    public void showRatingItems(List<RatingScore> ratingScoreList) {
        // A null or empty list leaves the bars as they were.
        if (ratingScoreList == null || ratingScoreList.size() == 0) return;
        for (RatingScore ratingScore :
                ratingScoreList) {
            int rating = ratingScore.getRankingValue();
            float score = ratingScore.getRatio();
            // Ranking value 1 to 5 maps to index rating - 1, e.g. 5 goes to ratingViews[4]; any
            // value outside 1 to 5 throws ArrayIndexOutOfBoundsException.
            ratingViews[rating - 1].setRating(score);
        }
    }

    @Override
    public void navigateToReviewsDetails() {
        // The intent carries no extras.
        Intent intent=new Intent(this,ReviewDetailsActivity.class);
        startActivity(intent);

    }

}
