/*
 * Handles JPush broadcasts. The JSON extra is parsed into a JPushMessageExtra, and a missing or
 * malformed extra becomes an empty one. For an opened notification, the extra's type and target
 * choose which activity starts. For any other action, only a notification-type extra without a
 * target does anything: it sends two local broadcasts, one for the me tab and one for the unread
 * badge.
 */
package com.sylatia.gui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.NotificationListActivity;
import com.sylatia.gui.activity.StartingPageActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.fragments.MainMeFragment;
import com.sylatia.model.meta.JPushMessageExtra;
import com.sylatia.util.GsonUtil;

/**
 * Receives what JPush delivers. A notification message raises the me tab's unread dot and updates
 * the badge; an opened push goes to its target by the JSON extra's type: 1 article, 2 collection
 * (with a target) or the notification list (without), 4 ranking.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessageExtra extra = null;
        try {
            extra = GsonUtil.getGsonObject().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushMessageExtra.class);
        } catch (JsonSyntaxException e) {
            // a malformed extra is treated as none
        }
        // Falling back to an empty extra lets the checks below run without null tests on extra.
        if (extra == null) {
            extra = new JPushMessageExtra();
        }
        // A notification-type extra counts only without a target.
        boolean isNotification = extra.getType() == JPushMessageExtra.NOTIFICATION_TYPE && extra.getTarget() == null;

        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent open;
            // The branches are checked in order, and each typed branch needs a target. Anything
            // that matches none of them opens the starting page.
            if (extra.getType() == JPushMessageExtra.ARTICLE_TYPE && extra.getTarget() != null) {
                open = new Intent(context, ArticleDetailsActivity.class).putExtra(ArticleDetailsActivity.ARTICLE_TAB, extra.getTarget().intValue());
            } else if (extra.getType() == JPushMessageExtra.COLLECTION_TYPE && extra.getTarget() != null) {
                open = new Intent(context, CollectionDetailActivity.class).putExtra(CollectionDetailActivity.COLLECTION_TAG, "" + extra.getTarget());
            } else if (isNotification) {
                open = new Intent(context, NotificationListActivity.class);
            } else if (extra.getType() == JPushMessageExtra.RANKING_TYPE && extra.getTarget() != null) {
                open = new Intent(context, TopicDetailsActivity.class).putExtra(TopicDetailsActivity.INTENT_KEY_ID, extra.getTarget().intValue());
            } else {
                open = new Intent(context, StartingPageActivity.class);
            }
            // Passes the push's notification id on; 0 when the broadcast had none.
            open.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
            // A receiver's context is not an activity, so starting one needs a new task.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        } else if (isNotification) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.sendBroadcast(new Intent(MainMeFragment.ACTION_ME));
            // Without a count the main page fetches the stats again.
            Intent badge = new Intent(MainActivity.ACTION_NOTIFICATION);
            if (extra.getUnread() != null) {
                // The count goes under the "unreadNum" key.
                badge.putExtra("unreadNum", extra.getUnread().intValue());
            }
            manager.sendBroadcast(badge);
        }
    }
}
