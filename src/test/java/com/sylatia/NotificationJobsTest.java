/*
 * Tests the notification list, its detail screen, the push switch and pushed messages. Tests log
 * in, open MainActivity or the list directly, and work the ListView through rows, index and click.
 * These read the Notification items from the adapter and skip the footer row. Server data is read
 * through row, rowsOf and unread to check read flags and new comments. Pushes go in through
 * JPushInterface.deliver with JSON extras, and the resulting intents are read from the shadow of
 * the activity or of the application.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.NotificationDetailActivity;
import com.sylatia.gui.activity.NotificationListActivity;
import com.sylatia.gui.activity.NotificationSettingActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.SettingActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.model.business.Notification;
import com.sylatia.util.SPUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The notification list, its detail, the push setting and pushed messages. */
public class NotificationJobsTest extends AppTestBase {

    @Test
    public void notificationListJob_showsListAndUnreadBadge() {
        login("13800000002", "password2");
        MainActivity main = main();
        waitFor(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(main).getText().toString());

        NotificationListActivity list = openList(main);
        // The seven notifications come after the mark-all title and before the footer.
        assertEquals(7, rows(list).size());
        assertTrue(texts(list.getWindow().getDecorView()).contains("小红 回复了你的评论"));

        // the footer row below the last notification opens nothing
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // The ListView count includes the footer, so position 7 is the footer, and clicking it
        // records no started intent.
        assertEquals(8, listView.getCount());
        listView.performItemClick(null, 7, 7);
        assertEquals(null, started(list));
    }

    @Test
    public void openNotificationJob_marksReadDropsBadgeAndRoutesByVerb() throws Exception {
        login("13800000002", "password2");
        MainActivity main = main();
        waitFor(() -> "3".equals(badge(main).getText().toString()));
        NotificationListActivity list = openList(main);

        // Notification n1 routes to review details and stores review id 1.
        click(list, "n1");
        assertEquals(ReviewDetailsActivity.class.getName(), started(list).getComponent().getClassName());
        assertEquals(1, data().getAppData().getReviewId());
        assertTrue(row("notifications", 1).get("is_read").getAsBoolean());
        waitFor(() -> "2".equals(badge(main).getText().toString()));

        // An unsupported type only shows a toast, yet click still waits for it to become read.
        click(list, "n7");
        assertEquals("当前版本暂不支持此类型，敬请期待", ShadowToast.getTextOfLatestToast());
        // The detail screen gets the whole Notification as a serializable extra.
        click(list, "n4");
        Intent detail = started(list);
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n4", ((Notification) detail.getSerializableExtra("notification")).getHash());
    }

    @Test
    public void markAllReadJob_afterConfirm() throws Exception {
        login("13800000002", "password2");
        NotificationListActivity list = launchList();
        TextView markAll = (TextView) list.findViewById(R.id.textView_title_right);
        assertTrue(markAll.isEnabled());
        // The first click only opens a confirmation. The server still counts 3 unread until the
        // positive button is pressed.
        markAll.performClick();
        assertEquals(3, unread());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once everything is read, the mark-all button disables itself, and every loaded row is
        // flagged read.
        waitFor(() -> !markAll.isEnabled());
        assertEquals(0, unread());
        for (Notification n : rows(list)) {
            assertTrue(n.isRead());
        }
    }

    @Test
    public void notificationDetailJob_showsCommentsRepliesAndOpensTarget() throws Exception {
        login("13800000002", "password2");
        NotificationListActivity list = launchList();
        click(list, "n2");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        NotificationDetailActivity detail = launch(NotificationDetailActivity.class, started(list));
        List<String> shown = texts(detail.getWindow().getDecorView());
        // The shown texts are the failure message, so a miss prints what was on screen.
        assertTrue(shown.toString(), shown.contains("写得很好！") && shown.contains("谢谢分享"));
        View bar = detail.findViewById(R.id.relativeLayout_reply_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the bar's background is the strip behind the bar, not a shade over the screen
        waitFor(() -> bar.getHeight() > 0);
        assertEquals(bar.getHeight(), detail.findViewById(R.id.reply_bar_background).getHeight());

        ((EditText) detail.findViewById(R.id.editText_reply)).setText("不客气");
        detail.findViewById(R.id.textView_send).performClick();
        waitFor(() -> "已回复。".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reply = rowsOf("comments").get(rowsOf("comments").size() - 1);
        assertEquals("不客气", reply.get("body").getAsString());
        assertEquals(3, reply.get("parent_id").getAsInt());

        // The top bar opens the target article, whose id 1 is stored in the shared app data.
        detail.findViewById(R.id.relativeLayout_top_bar).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ArticleDetailsActivity.class.getName(), started(detail).getComponent().getClassName());
        assertEquals(1, data().getAppData().getArticleDetailsData().getArticle().getId());
    }

    @Test
    public void pushSettingJob_stopsAndResumesPush() {
        MainActivity main = main();
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.img_me_title_right).performClick();
        SettingActivity settings = launch(SettingActivity.class, started(main));
        clickText(settings, settings.getString(R.string.text_notification));
        NotificationSettingActivity push = launch(NotificationSettingActivity.class, started(settings));
        ToggleButton toggle = (ToggleButton) push.findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertTrue(JPushInterface.isPushStopped(app()));
        assertFalse(JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, "hi", "{\"type\":2}"));

        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertFalse(JPushInterface.isPushStopped(app()));
    }

    @Test
    public void pushedMessageJob_raisesMeDotAndOpensNotifications() {
        login("13800000003", "password3");
        MainActivity main = main();
        View dot = main.findViewById(R.id.view_main_me_notification_status);
        // The me tab's user load (no unread) ends before the push, else it hides the dot again.
        View me = dot;
        while (me.findViewById(R.id.textView_author_name) == null) me = (View) me.getParent();
        TextView name = (TextView) me.findViewById(R.id.textView_author_name);
        waitFor(() -> "小红".equals(name.getText().toString()));
        assertEquals(View.GONE, dot.getVisibility());

        // A received push with unread 1 shows the dot and sets the badge to 1.
        JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_RECEIVED, "你有新通知", "{\"type\":2,\"unread\":1}");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        waitFor(() -> "1".equals(badge(main).getText().toString()));

        // Opening a push of type 2 starts NotificationListActivity from the application context
        // with a positive notification id. Launching the list clears that id, as the recorded
        // calls show.
        JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED, "你有新通知", "{\"type\":2}");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), open.getComponent().getClassName());
        int id = open.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        assertTrue(id > 0);
        launch(NotificationListActivity.class, open);
        assertTrue(JPushInterface.CALLS.contains("clearNotificationById " + id));
    }

    @Test
    public void openedPushGoesToArticleCollectionOrRanking() {
        // Each case gives the push JSON, the expected activity and the extra key holding the
        // target. Values are compared as strings, since the extras may store them with different
        // types.
        String[][] cases = {
                {"{\"type\":1,\"target\":1}", ArticleDetailsActivity.class.getName(), ArticleDetailsActivity.ARTICLE_TAB},
                {"{\"type\":2,\"target\":1}", CollectionDetailActivity.class.getName(), CollectionDetailActivity.COLLECTION_TAG},
                {"{\"type\":4,\"target\":1}", TopicDetailsActivity.class.getName(), TopicDetailsActivity.INTENT_KEY_ID}};
        for (String[] c : cases) {
            JPushInterface.deliver(app(), JPushInterface.ACTION_NOTIFICATION_OPENED, "", c[0]);
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent open = shadowOf(app()).getNextStartedActivity();
            assertEquals(c[1], open.getComponent().getClassName());
            assertEquals("1", String.valueOf(open.getExtras().get(c[2])));
        }
    }

    @Test
    public void unreadBadgeShows99PlusAndListPagesThroughNextLink() throws Exception {
        for (int i = 0; i < 100; i++) {
            JsonObject n = row("notifications", 1).deepCopy();
            n.addProperty("hash", "x" + i);
            n.addProperty("created_at", "2016-01-01 00:00:00");
            store("insert", "notifications", n);
        }
        login("13800000002", "password2");
        MainActivity main = main();
        waitFor(() -> "99+".equals(badge(main).getText().toString()));

        NotificationListActivity list = launchList();
        assertEquals(10, rows(list).size());
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // Selecting the last position, the footer, loads the next page, which brings the rows to
        // 20.
        listView.setSelection(listView.getCount() - 1);
        waitFor(() -> rows(list).size() == 20);
    }

    @Test
    public void notificationListNeedsLogin() {
        NotificationListActivity list = launch(NotificationListActivity.class, null);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity main() {
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        return launch(MainActivity.class, null);
    }

    /**
     * The unread count on the me tab, read as text.
     */
    private static TextView badge(MainActivity main) {
        return (TextView) main.findViewById(R.id.textView_main_me_notification_num);
    }

    /** Me tab, then its bell: the notification list, loaded. */
    private static NotificationListActivity openList(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.img_me_title_left).performClick();
        Intent intent = started(main);
        assertEquals(NotificationListActivity.class.getName(), intent.getComponent().getClassName());
        NotificationListActivity list = launch(NotificationListActivity.class, intent);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    /**
     * Opens the list with no intent and waits until the first page has rows.
     */
    private static NotificationListActivity launchList() {
        NotificationListActivity list = launch(NotificationListActivity.class, null);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    /**
     * Keeps only Notification items, so the footer row and other extra rows are dropped from the
     * returned list.
     */
    private static List<Notification> rows(NotificationListActivity list) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        List<Notification> out = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.getItemAtPosition(i) instanceof Notification) {
                out.add((Notification) listView.getItemAtPosition(i));
            }
        }
        return out;
    }

    /**
     * Returns the row's place among notifications and throws AssertionError naming the hash if it
     * is missing. That place equals the ListView position only while no extra rows come before the
     * notifications.
     */
    private static int index(NotificationListActivity list, String hash) {
        List<Notification> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (hash.equals(rows.get(i).getHash())) {
                return i;
            }
        }
        throw new AssertionError(hash);
    }

    /** Taps the row of the notification, then lets its mark-as-read come back. */
    private static void click(NotificationListActivity list, String hash) {
        ListView listView = (ListView) list.findViewById(R.id.listView);
        int i = index(list, hash);
        // performItemClick gets a row view built by the adapter. The wait looks the hash up again
        // because the list may reload after the mark-as-read.
        listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
        waitFor(() -> rows(list).get(index(list, hash)).isRead());
    }

    /**
     * Finds the TextView with the exact text, then climbs to the nearest ancestor with a click
     * listener. It throws if the text or the listener is missing.
     */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Checks a view before its children and returns the first TextView whose whole text matches,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Unread notifications of 小明 (user 2) on the server stand-in. */
    private static int unread() throws Exception {
        // Counts unread rows across the whole table, filtered to user 2.
        int n = 0;
        for (JsonObject row : rowsOf("notifications")) {
            if (row.get("_user").getAsInt() == 2 && !row.get("is_read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    /**
     * One stored row by table and id.
     */
    private static JsonObject row(String table, int id) throws Exception {
        return (JsonObject) store("get", table, id);
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> rowsOf(String table) throws Exception {
        return (List<JsonObject>) store("all", table);
    }
}
