/*
 * Shows a two-column grid of liked things, either for the user whose name came in the launching
 * intent or, when none was given, through the presenter's no-argument load. The presenter drives
 * the screen: it calls back into clearThingList and addThingList, and both mutate the single
 * thingsList that the adapter was built with. A local broadcast receiver listens for like and
 * cancel-like actions and asks the presenter to refresh. initializeView must create the presenter
 * before the first loadMore, because loadMore calls it directly.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ThingAdapter;
import com.sylatia.gui.receiver.LikeThingReceiver;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.FavoriteThingPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.FavoriteThingPresenterImpl;
import com.sylatia.viewModels.FavoriteThingView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteThingActivity extends RecyclerViewBaseActivity implements FavoriteThingView {
    /**
     * Intent extra key shared by getIntent, which writes it, and initializeView, which reads it
     * back.
     */
    private static final String KEY_USER_NAME = "key_user_name";
    private String userName;

    /**
     * The one list instance handed to the adapter, so clearThingList and addThingList must change
     * it in place rather than replace it.
     */
    private List<Thing> thingsList = new ArrayList<>();
    private ThingAdapter rvAdapter;

    private LikeThingReceiver likeThingReceiver;

    private FavoriteThingPresenter presenter;

    /**
     * Builds the launch intent; a null or empty userName makes loadMore fall back to the
     * no-argument presenter call.
     */
    public static Intent getIntent(Activity activity, String userName) {
        Intent intent = new Intent(activity, FavoriteThingActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);
        // May be null if the extra is absent; loadMore treats that the same as an empty string.
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.personal_commodity_img_emptystatus));
        emptyViewText.setText(R.string.text_no_like_thing_prompt);

        // Span count 2 gives the two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new ThingAdapter.ThingRVSpaceItemDecoration(this, 0));
        rvAdapter = new ThingAdapter(this, thingsList);
        rvAdapter.setThingItemListener(new ThingAdapter.ThingItemListener() {
            @Override
            public void clickItem(Thing thing) {
                // The presenter decides what a click does, typically calling back into
                // navigateToThingPage.
                presenter.clickThing(thing);
            }
        });
        recyclerView.setAdapter(rvAdapter);


        // The receiver callbacks read the presenter field when they fire, not when they are set
        // up, so assigning the presenter on the next line is enough.
        initReceiver();
        // Must run before loadMore, which dereferences the presenter.
        resumePresenter();
        loadMore();
    }

    private void initReceiver() {
        likeThingReceiver = new LikeThingReceiver();
        IntentFilter likeThingFilter = new IntentFilter();
        // Both actions reach the same receiver, whose callbacks both just trigger
        // presenter.refreshViews.
        likeThingFilter.addAction("action_like_thing");
        likeThingFilter.addAction("action_cancel_like_thing");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(likeThingReceiver, likeThingFilter);

        likeThingReceiver.setCancelLikeListener(new LikeThingReceiver.CancelLikeListener() {
            @Override
            public void cancel() {
                presenter.refreshViews();
            }
        });

        likeThingReceiver.setLikeListener(new LikeThingReceiver.LikeListener() {
            @Override
            public void like() {
                presenter.refreshViews();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initializeView ever registered the
        // receiver.
        if (likeThingReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(likeThingReceiver);
        }
    }

    @Override
    protected void loadMore() {
        // TextUtils.isEmpty is true for both null and "", so either case uses the overload without
        // a user name.
        if (TextUtils.isEmpty(userName)) {
            presenter.loadMoreThings();
        } else {
            presenter.loadMoreThings(userName);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creates the presenter only once, so repeated calls keep the same instance and its state.
        if (presenter == null) {
            presenter = new FavoriteThingPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void navigateToThingPage(Thing thing) {
        Intent intent = new Intent(this, ThingDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        loadMore();
    }

    @Override
    public void setHasMoreThings(boolean isHasMoreThings) {

    }

    @Override
    public void clearThingList() {
        // Empties the list, tells the adapter the whole data set changed, then shows the empty
        // view because the list is now empty.
        thingsList.clear();
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(thingsList);
    }

    @Override
    public void addThingList(List<Thing> thingList) {
        // Appends the page so earlier items stay, then refreshes the adapter and re-checks the
        // empty view against the full list.
        thingsList.addAll(thingList);
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(thingsList);
    }

}
