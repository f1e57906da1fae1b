/*
 * Lists reviews supplied by an OwnReviewPresenter in a paged RecyclerView. initializeView creates
 * the presenter, wires the list and a local broadcast receiver, then asks for the first page. The
 * presenter answers through showOwnReviews, which replaces the list, and showMoreReviews, which
 * appends a page when scrolling triggers loadMoreReviews. Delete and update broadcasts make the
 * presenter refresh, while item taps go to the presenter and avatar taps open a personal homepage.
 * The receiver is registered in initializeView and unregistered in onDestroy.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ReviewsAdapter;
import com.sylatia.gui.listeners.RecyclerViewOnScrollLoadListener;
import com.sylatia.gui.receiver.OwnReviewReceiver;
import com.sylatia.model.business.Reviews;
import com.sylatia.presenter.OwnReviewPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.OwnReviewPresenterImpl;
import com.sylatia.presenter.inpl.OnReviewThingImpl;
import com.sylatia.presenter.intf.OnReviewTing;
import com.sylatia.viewModels.OnReviewThingView;
import com.sylatia.viewModels.OwnReviewView;

import java.util.ArrayList;
import java.util.List;

public class OwnReviewActivity extends ImageShowActivityBase implements OwnReviewView, OnReviewThingView {

    private OwnReviewPresenter presenter;
    /**
     * Backing list passed to the adapter once; it is only cleared and refilled in place, never
     * reassigned, so the object handed to the adapter stays the one being changed.
     */
    private List<Reviews> tempReviewsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ReviewsAdapter reviewsAdapter;
    private OwnReviewReceiver ownReviewReceiver;

    protected View emptyView;
    protected TextView emptyViewText;
    protected ImageView emptyViewImage;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_own_review;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        // The presenter must exist before initRecyclerView, which hands this.presenter to the
        // adapter, and before the receiver callbacks and loadReviews use it.
        resumePresenter();
        initRecyclerView();
        initReceiver();
        presenter.loadReviews();
    }

    private void initReceiver() {
        // register delete and update review receiver
        ownReviewReceiver = new OwnReviewReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_delete_own_review");
        intentFilter.addAction("action_update_review");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(ownReviewReceiver, intentFilter);
        // Both listeners only ask the presenter to refresh, so a review deleted or edited through
        // another screen is re-queried rather than patched into tempReviewsList here.
        ownReviewReceiver.setOwnReviewDeleteListener(new OwnReviewReceiver.OwnReviewDeleteListener() {
            @Override
            public void deleteCallBack() {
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
        // The null check covers the case where initializeView never ran and no receiver was
        // created or registered.
        if (ownReviewReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(ownReviewReceiver);
        }
    }

    private void initRecyclerView() {
        // get emptyView
        emptyView = findViewById(R.id.empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_img_view);
        emptyViewText = (TextView) findViewById(R.id.empty_text_view);
        // set image and text
        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_review_emptystatus));
        emptyViewText.setText(R.string.text_no_review_prompt);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The cast requires the application object to be a DataManager, otherwise a
        // ClassCastException is thrown here.
        OnReviewTing onReviewTing = new OnReviewThingImpl(this,(DataManager)getApplicationContext());
        reviewsAdapter = new ReviewsAdapter(getApplicationContext(), tempReviewsList, this.presenter, onReviewTing);
        recyclerView.setAdapter(reviewsAdapter);

        reviewsAdapter.setOnReviewItemClickListener(new ReviewsAdapter.OnReviewItemClickListener() {
            @Override
            public void click(Reviews reviews, int position) {
                presenter.onClickItem(reviews);
            }
        });
        reviewsAdapter.setOnUserAvatarClickListener(new ReviewsAdapter.OnUserAvatarClickListener() {
            @Override
            public void onClick(String username) {
                startActivity(PersonalHomepageActivity.getIntent(OwnReviewActivity.this,username));
            }
        });
        // The scroll listener decides when more items are needed and calls loadMoreReviews; the
        // presenter's reply arrives in showMoreReviews.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollLoadListener(new RecyclerViewOnScrollLoadListener.LoadMoreCallBack() {
            @Override
            public void loadMoreItems() {
                presenter.loadMoreReviews();
            }
        }));
    }

    /**
     * A size of 0 hides the RecyclerView and shows the placeholder; any other size does the
     * opposite.
     */
    private void emptyViewVisibleOrNot(List list) {
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
            {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
    }


    protected PresenterBase getPresenter() {
        return this.presenter;
    }

    /**
     * Creates the presenter only once; later calls keep the existing instance and its state.
     */
    protected void resumePresenter() {
        if (this.presenter == null) {

            this.presenter = new OwnReviewPresenterImpl(this, (DataManager)getApplicationContext());
        }
    }

    @Override
    public void showOwnReviews(List<Reviews> reviewsList) {
        // A full replace: clearing first means a refresh after a delete, for example 5 items down
        // to 4, drops the stale row.
        tempReviewsList.clear();
        tempReviewsList.addAll(reviewsList);
        reviewsAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(tempReviewsList);
    }

    @Override
    public void showMoreReviews(List<Reviews> reviews) {
        // Appends a page without re-checking the empty view, whose visibility is set only by
        // showOwnReviews.
        tempReviewsList.addAll(reviews);
        reviewsAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToReviewsDetails() {
        // The intent carries no extras, and the same holds for the thing detail intent below.
        Intent intent = new Intent(this, ReviewDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void navigateThingItem() {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }

}
