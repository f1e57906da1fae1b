/*
 * Lists the users who liked one review, identified by an int id from the launch intent. A
 * LikerListPresenter loads the likers and feeds them back through clearList and addList, which
 * edit the adapter's backing list in place. Tapping an avatar opens that user's personal homepage.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.LikerListAdapter;
import com.sylatia.model.business.User;
import com.sylatia.presenter.LikerListPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.LikerListPresenterImpl;
import com.sylatia.viewModels.LikerListView;

import java.util.ArrayList;
import java.util.List;

public class LikerListActivity extends RecyclerViewBaseActivity implements LikerListView {

    /**
     * When this extra is missing, reviewId becomes -1. loadMore then does nothing and the list
     * stays empty.
     */
    public static final String KEY_ID = "review_id";

    private LikerListPresenter presenter;

    private List<User> likerList = new ArrayList<>();

    private int reviewId;

    private LikerListAdapter rvAdapter;

    @Override
    public void initializeView(Bundle savedInstance) {
        super.initializeView(savedInstance);

        // -1 is the sentinel that loadMore checks for.
        reviewId = getIntent().getIntExtra(KEY_ID, -1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new LikerListAdapter(this, likerList);
        rvAdapter.setOnAvatarClickListener(new LikerListAdapter.OnAvatarClickListener() {
            @Override
            public void onClick(String userName) {
                // The tapped user name is passed straight to the homepage screen.
                startActivity(PersonalHomepageActivity.getIntent(LikerListActivity.this, userName));
            }
        });
        recyclerView.setAdapter(rvAdapter);

        // Must run before loadMore, which uses the presenter.
        resumePresenter();

        loadMore();
    }

    @Override
    protected void loadMore() {
        if (reviewId != -1) {
            presenter.loadLikers(reviewId);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new LikerListPresenterImpl(this, (DataManager) this.getApplicationContext());
        }
    }

    @Override
    public void clearList() {
        likerList.clear();
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void addList(List<User> userList) {
        // Appends to the existing items. Replacing them requires a prior clearList.
        likerList.addAll(userList);
        rvAdapter.notifyDataSetChanged();
    }
}
