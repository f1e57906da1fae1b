/*
 * Shows a two-column grid of Things, loaded by a HadThingPresenter either for the user name passed
 * in the launch intent or, when none was given, through the presenter's no-argument load. The
 * presenter pushes results back through addThingList and clearThingList, and item taps go to
 * presenter.clickThing. A local broadcast receiver listens for "action_had_thing" and
 * "action_cancel_had_thing" and asks the presenter to refresh. The receiver is registered in
 * initializeView and unregistered in onDestroy.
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
import com.sylatia.gui.receiver.HadThingReceiver;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.HadThingPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.HadThingPresenterImpl;
import com.sylatia.viewModels.HadThingView;

import java.util.ArrayList;
import java.util.List;

public class HadThingActivity extends RecyclerViewBaseActivity implements HadThingView {

    /**
     * Extra key written by the getIntent factory and read back in initializeView.
     */
    private static final String KEY_USER_NAME = "key_user_name";

    private HadThingPresenter presenter;

    /**
     * The same list object is handed to the adapter. It is only ever mutated in place and then
     * followed by notifyDataSetChanged, and never reassigned.
     */
    private List<Thing> thingsList = new ArrayList<>();
    private ThingAdapter rvAdapter;

    private HadThingReceiver hadThingReceiver;

    private String userName;

    /**
     * A null or empty userName here makes loadMore fall back to presenter.loadMoreThings() with no
     * argument.
     */
    public static Intent getIntent(Activity activity, String userName) {
        Intent intent = new Intent(activity, HadThingActivity.class);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        // Null when the activity was started without the extra.
        userName = getIntent().getStringExtra(KEY_USER_NAME);

        emptyViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_had_thing_emptystatus));
        emptyViewText.setText(R.string.text_no_had_thing_prompt);

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new ThingAdapter.ThingRVSpaceItemDecoration(this, 0));
        rvAdapter = new ThingAdapter(this, thingsList);
        rvAdapter.setThingItemListener(new ThingAdapter.ThingItemListener() {
            @Override
            public void clickItem(Thing thing) {
                presenter.clickThing(thing);
            }
        });
        recyclerView.setAdapter(rvAdapter);

        // Order matters: resumePresenter must create the presenter before loadMore dereferences
        // it. The receiver callbacks only reach the presenter when a broadcast arrives, so they
        // can be set up first.
        initReceiver();
        resumePresenter();
        loadMore();
    }

    private void initReceiver() {
        hadThingReceiver = new HadThingReceiver();
        IntentFilter hadFilter = new IntentFilter();
        hadFilter.addAction("action_had_thing");
        hadFilter.addAction("action_cancel_had_thing");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(hadThingReceiver, hadFilter);

        // Both broadcast actions lead to the same full refresh through the presenter.
        hadThingReceiver.setCancelHadListener(new HadThingReceiver.CancelHadListener() {
            @Override
            public void cancel() {
                presenter.refreshViews();
            }
        });
        hadThingReceiver.setHadListener(new HadThingReceiver.HadListener() {
            @Override
            public void had() {
                presenter.refreshViews();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check and the reset to null keep a second onDestroy pass from unregistering the
        // receiver twice.
        if (hadThingReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(hadThingReceiver);
            hadThingReceiver = null;
        }
    }

    @Override
    protected void loadMore() {
        // For example, userName "alice" calls loadMoreThings("alice"), while null or "" calls
        // loadMoreThings().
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
        // Created once and reused on later calls. The application context must be a DataManager,
        // or the cast throws ClassCastException.
        if (presenter == null) {
            presenter = new HadThingPresenterImpl(this, (DataManager) this.getApplicationContext());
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
    public void addThingList(List<Thing> thingsList) {
        // Appends rather than replaces, then toggles the empty view based on the whole accumulated
        // list.
        this.thingsList.addAll(thingsList);
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(this.thingsList);
    }

    @Override
    public void setHasMoreThings(boolean hasMoreThings) {
    }

    @Override
    public void clearThingList() {
        thingsList.clear();
        rvAdapter.notifyDataSetChanged();
        emptyViewVisibleOrNot(thingsList);
    }
}
