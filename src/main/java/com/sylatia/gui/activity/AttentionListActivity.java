/*
 * Shows a list of followed users and lets each row be followed, unfollowed or opened as a profile.
 * Which list is shown depends on the intent: another user's list when a user name is given,
 * otherwise the list from getMyFollowings. The static getIntent helpers put the flag and the
 * optional user name into the intent, and initializeView reads them, wires the adapter and asks
 * the presenter for the list. The presenter reports back through clearList, addList and
 * updateAttentionStatus, which edit followingList in place and redraw the adapter.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.AttentionListAdapter;
import com.sylatia.gui.widget.BottomPopUpMenu;
import com.sylatia.model.business.Following;
import com.sylatia.presenter.AttentionPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.AttentionPresenterImpl;
import com.sylatia.viewModels.AttentionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttentionListActivity extends RecyclerViewBaseActivity implements AttentionView {

    protected List<Following> followingList = new ArrayList<>();
    protected AttentionPresenter presenter;
    protected AttentionListAdapter rvAdapter;
    protected BottomPopUpMenu bottomPopUpMenu;
    /**
     * Menu labels in display order; the bottom menu's click positions 0 and 1 map to them.
     */
    protected String[] bottomMenus = {"取消关注", "关闭"};
    protected List<String> bottomMenuList = new ArrayList<>();
    protected int flag;
    protected String userName;

    protected static final String KEY_FLAG = "key_flag";

    protected static final String KEY_USER_NAME = "key_user_name";

    public static final int USER_FLAG = 1;
    public static final int MY_FLAG = 2;

    /**
     * These static overloads take different parameters from Activity.getIntent(), so the
     * no-argument getIntent() calls in initializeView still return the launching intent.
     */
    public static Intent getIntent(Activity activity, int flag) {
        Intent intent = new Intent(activity, AttentionListActivity.class);
        intent.putExtra(KEY_FLAG, flag);
        return intent;
    }

    public static Intent getIntent(Activity activity, int flag, String userName) {
        Intent intent = new Intent(activity, AttentionListActivity.class);
        intent.putExtra(KEY_FLAG, flag);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }


    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_attention_list;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        // recyclerView comes from RecyclerViewBaseActivity and is used by initRecyclerView right
        // after the superclass setup.
        super.initializeView(savedInstance);
        bottomPopUpMenu = new BottomPopUpMenu(this, findViewById(R.id.bottom_dialog));
        bottomMenuList.addAll(Arrays.asList(bottomMenus));
        initRecyclerView();
        resumePresenter();
        // A missing flag defaults to USER_FLAG. Without a user name this still loads the own
        // list.
        flag = getIntent().getIntExtra(KEY_FLAG, USER_FLAG);
        // flag and userName have to be read before loadMore, which picks the request from them.
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        loadMore();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new AttentionListAdapter(this, followingList);
        rvAdapter.setOnItemAttentionListener(new AttentionListAdapter.OnItemAttentionListener() {
            @Override
            public void onItemClick(View v, final Following following, int position) {
                // The status decides the action: NONE or FOLLOWER follows straight away, FOLLOWING
                // or MUTUAL first asks through the bottom menu, and any other value does nothing.
                String status = following.getFollowStatus();
                if (TextUtils.equals(status, Following.Status.NONE.toString()) || TextUtils.equals(status, Following.Status.FOLLOWER.toString())) {
                    presenter.follow(following.getUsername());
                } else if (TextUtils.equals(status, Following.Status.FOLLOWING.toString()) || TextUtils.equals(status, Following.Status.MUTUAL.toString())) {
                    bottomPopUpMenu.popUpMenu(bottomMenuList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the unfollow entry and position 1 is the close entry,
                            // in the order of bottomMenus.
                            switch (position) {
                                case 0:
                                    presenter.unFollow(following.getUsername());
                                    break;
                                case 1:
                                    bottomPopUpMenu.hideMenu();
                                    break;
                            }
                        }
                    });
                }
            }
        });
        rvAdapter.setOnItemListener(new AttentionListAdapter.OnItemListener() {
            @Override
            public void onItemClick(View v, Following following, int position) {
                startActivity(PersonalHomepageActivity.getIntent(AttentionListActivity.this, following.getUsername()));
            }
        });

        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    protected void loadMore() {
        // Another user's list needs both USER_FLAG and a non-empty name; MY_FLAG with a name, or
        // USER_FLAG with no name, loads getMyFollowings.
        if (flag == USER_FLAG && !TextUtils.isEmpty(userName)) {
            presenter.getUserFollowings(userName);
        } else {
            presenter.getMyFollowings();
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new AttentionPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void clearList() {
        // Both list callbacks edit the adapter's backing list in place and redraw the whole list.
        followingList.clear();
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void addList(List<Following> list) {
        followingList.addAll(list);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bottom menu and leaves the screen only when no menu is shown.
        if (bottomPopUpMenu != null && bottomPopUpMenu.isVisible()) {
            bottomPopUpMenu.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateAttentionStatus(String userName, String status) {
        // Updates only the first row with a matching user name and then stops; when nothing
        // matches, nothing changes.
        for (int i = 0; i < followingList.size(); i++) {
            if (TextUtils.equals(userName, followingList.get(i).getUsername())) {
                followingList.get(i).setFollowStatus(status);
                rvAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refresh() {
        // Requests the same list again, chosen by the flag and name as on start.
        loadMore();
    }
}
