/*
 * Shows one user's reviews in a vertical list with an empty-state view, driven by a review
 * presenter. The base class inflates the views and then calls initView, which reads the user name,
 * wires the adapter and its click listeners, creates the presenter and asks it for the first page.
 * The presenter answers through showOwnReviews for a fresh list and showMoreReviews for later
 * pages, both of which edit the one list the adapter was built with. When the scroll listener asks
 * for more items, loadMore requests another page for the same user.
 */
package com.sylatia.gui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.adapters.ReviewsAdapter;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.UserReviewPresenter;
import com.sylatia.presenter.impl.UserReviewPresenterImpl;
import com.sylatia.presenter.inpl.OnReviewThingImpl;
import com.sylatia.presenter.intf.OnReviewTing;
import com.sylatia.viewModels.OnReviewThingView;
import com.sylatia.viewModels.OwnReviewView;

import java.util.ArrayList;
import java.util.List;

public class PersonalReviewFragment extends RecyclerViewFragmentBase
        implements OwnReviewView, OnReviewThingView {

    private String userName;

    private ReviewsAdapter reviewsAdapter;
    /**
     * Handed to the adapter at construction and only cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<Reviews> tempReviewsList = new ArrayList<>();

    private UserReviewPresenter presenter;

    @Override
    public CharSequence getTitle() {
        return "点评";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Read from the "user_name" argument once, then reused for the first load and every later
        // page request.
        userName = getArguments().getString("user_name");

        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_personal_review_empty_status));
        emptyViewText.setText(R.string.text_no_personal_review_prompt);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        OnReviewTing reviewTing = new OnReviewThingImpl(this, (DataManager) getActivity().getApplicationContext());
        reviewsAdapter = new ReviewsAdapter(getActivity(), tempReviewsList, presenter, reviewTing);

        reviewsAdapter.setOnUserAvatarClickListener(new ReviewsAdapter.OnUserAvatarClickListener() {
            @Override
            public void onClick(String userName) {
                startActivity(PersonalHomepageActivity.getIntent(getActivity(), userName));
            }
        });

        recyclerView.setAdapter(reviewsAdapter);
        reviewsAdapter.setOnReviewItemClickListener(new ReviewsAdapter.OnReviewItemClickListener() {
            @Override
            public void click(Reviews review, int position) {
                presenter.onClickItem(review);
            }
        });

        // Creates the presenter if none exists yet; this has to come before loadReviews, which
        // calls through the presenter.
        resumePresenter();
        presenter.loadReviews(userName);
    }

    @Override
    protected void loadMore() {
        presenter.loadMoreReviews(userName);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    /**
     * Creates the presenter lazily, only when none exists, so repeated calls keep the same
     * instance.
     */
    @Override
    protected void resumePresenter() {
        if(presenter == null) {
            presenter = new UserReviewPresenterImpl(this, (DataManager) getActivity().getApplicationContext());
        }
    }

    @Override
    public void showOwnReviews(List<Reviews> reviews) {
        tempReviewsList.clear();
        tempReviewsList.addAll(reviews);
        reviewsAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(tempReviewsList);
    }

    @Override
    public void showMoreReviews(List<Reviews> reviews) {
        tempReviewsList.addAll(reviews);
        reviewsAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToReviewsDetails() {
        Intent in = new Intent(getActivity(), ReviewDetailsActivity.class);
        startActivity(in);
    }

    @Override
    public void navigateThingItem() {
        Intent in = new Intent(getActivity(), ThingDetailActivity.class);
        startActivity(in);
    }

    @Override
    public void showReviewBigImg(List<ImageBean> imageListBean, int imgPosition) {
        if(getActivity() instanceof PersonalHomepageActivity) {
            ((PersonalHomepageActivity)getActivity()).showReviewBigImg(imageListBean, imgPosition);
        }
    }

}
