package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Follower variant of AttentionListActivity. It differs only in which presenter call loadMore
 * makes.
 */
public class FollowerListActivity extends AttentionListActivity {

    /**
     * Omits the user name, so only the flag is set.
     */
    public static Intent getIntent(Activity activity, int flag) {
        Intent intent = new Intent(activity, FollowerListActivity.class);
        intent.putExtra(KEY_FLAG, flag);
        return intent;
    }

    public static Intent getIntent(Activity activity, int flag, String userName) {
        Intent intent = new Intent(activity, FollowerListActivity.class);
        intent.putExtra(KEY_FLAG, flag);
        intent.putExtra(KEY_USER_NAME, userName);
        return intent;
    }

    @Override
    protected void loadMore() {
        // Fetches a given user's followers only when flag is USER_FLAG and a user name is
        // present. In every other case it fetches the current user's own followers.
        if (flag == USER_FLAG && !TextUtils.isEmpty(userName)) {
            presenter.getUserFollowers(userName);
        } else {
            presenter.getMyFollowers();
        }
    }


}
