/*
 * Drives the me tab and the user pages through Robolectric. Each test logs in or stays logged out,
 * opens MainActivity on the me tab with meTab, clicks views and checks which activity the click
 * starts. Started activities are never shown on their own: next and opens pop the recorded intent,
 * and launch is called on it by hand. List checks go through count and row, which idle the main
 * looper so that view holders exist. Lookups by text use clickable and find, a depth-first search
 * of the view tree. The store calls (get, insert, relate, has) seed or read the data that the
 * screens load.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.AttentionListActivity;
import com.sylatia.gui.activity.CommentListActivity;
import com.sylatia.gui.activity.FavoriteArticleActivity;
import com.sylatia.gui.activity.FavoriteThingActivity;
import com.sylatia.gui.activity.FollowerListActivity;
import com.sylatia.gui.activity.FriendDynamicActivity;
import com.sylatia.gui.activity.HadThingActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.OwnReviewActivity;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.gui.activity.PersonalModifyActivity;
import com.sylatia.gui.activity.ProfileActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.SettingActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.util.SPUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the me tab and the user pages, against the server stand-in. */
public class MeJobsTest extends AppTestBase {

    /**
     * While logged out, every gated entry and four rows of the personal menu must start
     * LoginActivity, and settings must open without a login. After user 2 logs in, the header, the
     * counts and the unread badge must show that user's data.
     */
    @Test
    public void meTabJob_gatesWhenLoggedOutThenShowsProfileCountsAndBadge() {
        MainActivity main = meTab();
        // Waiting for the logged-out name first makes every gated click below run against the
        // logged-out state rather than during loading.
        waitFor(() -> "未登录".equals(text(main, R.id.textView_author_name)));
        int[] gated = {R.id.img_me_title_left, R.id.llayout_favorite_thing, R.id.llayout_favorite_article,
                R.id.llayout_own_thing, R.id.llayout_own_review, R.id.llayout_attention, R.id.llayout_fans};
        // opens consumes the intent each click starts, so each pass checks only the intent from
        // its own click.
        for (int id : gated) {
            main.findViewById(id).performClick();
            opens(main, LoginActivity.class);
        }
        for (String entry : new String[]{"好友动态", "个人资料", "账号绑定", "修改密码"}) {
            clickable(main.findViewById(R.id.llayout_personal), entry).performClick();
            opens(main, LoginActivity.class);
        }
        // Settings is the one title entry that is not gated, so it opens SettingActivity directly.
        main.findViewById(R.id.img_me_title_right).performClick();
        opens(main, SettingActivity.class);

        login("13800000002", "password2");
        MainActivity me = meTab();
        View header = me.findViewById(R.id.rlayout_login);
        waitFor(() -> header.getVisibility() == View.VISIBLE && texts(header).contains("小明"));
        assertTrue(texts(header).containsAll(Arrays.asList("爱折腾", "北京")));
        // Expected order: following 2, followers 1, then liked articles and own reviews, which are
        // shown in parentheses.
        int[] counts = {R.id.text_attention_num, R.id.text_fans_num, R.id.tv_favorite_article, R.id.tv_own_review};
        List<String> shown = new ArrayList<>();
        for (int id : counts) shown.add(text(me, id));
        assertEquals(Arrays.asList("2", "1", "(2)", "(1)"), shown);
        // The badge turns visible only after the unread count loads, so its text is read after
        // waiting for that.
        waitFor(() -> me.findViewById(R.id.textView_main_me_notification_num).getVisibility() == View.VISIBLE);
        assertEquals("3", text(me, R.id.textView_main_me_notification_num));
        me.findViewById(R.id.llayout_favorite_article).performClick();
        opens(me, FavoriteArticleActivity.class);
    }

    /**
     * Liked and had lists page, reload on their broadcasts and open their rows. The user's
     * liked-things list can also be shown for another user by name.
     */
    @Test
    public void likedAndHadListsJob_pagedRefreshedAndOpen() throws Exception {
        login("13800000002", "password2");
        MainActivity main = meTab();
        // Ten more liked articles make two pages.
        for (int n = 0; n < 10; n++) {
            // copy removes the id, so the copied article goes in as a new row; relate then marks
            // it as liked by user 2.
            JsonObject a = store("insert", "articles", copy("articles", 3));
            relate(2, "like", "article", a.get("id").getAsInt(), true);
        }
        main.findViewById(R.id.llayout_favorite_article).performClick();
        FavoriteArticleActivity articles = launch(FavoriteArticleActivity.class, next(main));
        RecyclerView list = articles.findViewById(R.id.recyclerView);
        // The first page holds 10 rows. Scrolling far past the end loads the next page, and 2
        // earlier likes plus 10 new ones make 12.
        waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 12);
        // Liking article 3 makes 13 likes. The broadcast reloads the list from page one, so the
        // count drops back to 10 until the next scroll shows all 13.
        relate(2, "like", "article", 3, true);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("action_like_article"));
        waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 13);
        row(list, 0).performClick();
        opens(articles, ArticleDetailsActivity.class);

        main.findViewById(R.id.llayout_favorite_thing).performClick();
        FavoriteThingActivity things = launch(FavoriteThingActivity.class, next(main));
        RecyclerView thingList = things.findViewById(R.id.recyclerView);
        waitFor(() -> count(thingList) == 1);
        row(thingList, 0).performClick();
        opens(things, ThingDetailActivity.class);

        main.findViewById(R.id.llayout_own_thing).performClick();
        HadThingActivity had = launch(HadThingActivity.class, next(main));
        RecyclerView hadList = had.findViewById(R.id.recyclerView);
        waitFor(() -> count(hadList) == 1 && texts(hadList).contains("iPhone 7"));
        // Clearing the have relation and sending the cancel broadcast makes the had list reload,
        // empty.
        relate(2, "have", "thing", 1, false);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("action_cancel_had_thing"));
        waitFor(() -> count(hadList) == 0);

        // getIntent with a user name shows that user's liked things instead of the logged-in
        // user's.
        FavoriteThingActivity hers = launch(FavoriteThingActivity.class, FavoriteThingActivity.getIntent(main, "xiaohong"));
        RecyclerView herList = hers.findViewById(R.id.recyclerView);
        waitFor(() -> count(herList) == 1 && texts(herList).contains("手冲咖啡壶"));
    }

    /**
     * Own reviews list the review, open the review or its thing, and reload on the update
     * broadcast.
     */
    @Test
    public void ownReviewsJob_listsOpensReviewAndThingAndRefreshes() throws Exception {
        login("13800000002", "password2");
        MainActivity main = meTab();
        main.findViewById(R.id.llayout_own_review).performClick();
        OwnReviewActivity reviews = launch(OwnReviewActivity.class, next(main));
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 1 && texts(list).contains("用了半年，很流畅，拍照好。"));
        row(list, 0).performClick();
        opens(reviews, ReviewDetailsActivity.class);
        // The row click leaves the review in the shared app data, where the details screen reads
        // it.
        assertEquals(1, data().getAppData().getReviews().getId());
        row(list, 0).findViewById(R.id.rl_item_reviews_thing).performClick();
        opens(reviews, ThingDetailActivity.class);
        assertEquals("iPhone 7", data().getAppData().getThingDetailData().getThing().getName());

        // A copy of review 1 pointed at thing 2 gives user 2 a second review. The update broadcast
        // then reloads the list to 2 rows.
        JsonObject review = copy("reviews", 1);
        review.addProperty("_thing", 2);
        store("insert", "reviews", review);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("action_update_review"));
        waitFor(() -> count(list) == 2);
    }

    /**
     * Each of the five feed entries opens its own target from its footer, and the row body and the
     * avatar route on from there.
     */
    @Test
    public void friendFeedJob_eachKindOpensItsTarget() {
        login("13800000002", "password2");
        MainActivity main = meTab();
        clickable(main.findViewById(R.id.llayout_personal), "好友动态").performClick();
        FriendDynamicActivity feed = launch(FriendDynamicActivity.class, next(main));
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 5);
        List<String> opened = new ArrayList<>();
        // next consumes each footer's intent in turn, and replaceAll keeps only the simple class
        // name for the comparison.
        for (int i = 0; i < 5; i++) {
            View footer = row(list, i).findViewById(R.id.item_dynamic_footer);
            footer.performClick();
            opened.add(cls(next(feed)).replaceAll(".*\\.", ""));
        }
        // Newest first: review, had thing, review, liked article, comment on an article.
        assertEquals(Arrays.asList("ThingDetailActivity", "ThingDetailActivity", "ThingDetailActivity",
                "ArticleDetailsActivity", "ArticleDetailsActivity"), opened);
        // A review row's body opens review details and stores review id 4. The comment row opens
        // the comment list, and an avatar opens that user's homepage by user name.
        row(list, 0).performClick();
        opens(feed, ReviewDetailsActivity.class);
        assertEquals(4, data().getAppData().getReviewId());
        row(list, 4).performClick();
        opens(feed, CommentListActivity.class);
        row(list, 1).findViewById(R.id.item_dynamic_header_avatar).performClick();
        assertEquals("xiaohong", opens(feed, PersonalHomepageActivity.class).getStringExtra("key_user_name"));
    }

    /**
     * Logged in as user 3, the homepage shows the viewed author's counts and four tabs, toggles
     * follow twice, and works the followers list and each tab.
     */
    @Test
    public void homepageJob_profileFollowTabsAndLists() throws Exception {
        login("13800000003", "password3");
        PersonalHomepageActivity home = launch(PersonalHomepageActivity.class,
                PersonalHomepageActivity.getIntent(app(), "liszt"));
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("李斯特"));
        assertEquals("0", text(home, R.id.text_attention_num));
        assertEquals("1", text(home, R.id.text_fans_num));
        // An author: articles, activities, reviews, more.
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tablayout)).getTabCount());
        // The first click follows and the status switches to the followed string. The second click
        // below unfollows again with no confirmation.
        home.findViewById(R.id.llayout_title_right).performClick();
        waitFor(() -> (Boolean) store("has", 3, "follow", "user", 1));
        waitFor(() -> text(home, R.id.text_attention_status).equals(home.getString(R.string.text_attention_yet)));
        // the status's white text is not drawn on a white fill
        GradientDrawable badge = (GradientDrawable) home.findViewById(R.id.llayout_title_right).getBackground();
        assertNotEquals(((TextView) home.findViewById(R.id.text_attention_status)).getCurrentTextColor(),
                badge.getColor().getDefaultColor());
        home.findViewById(R.id.llayout_title_right).performClick();
        waitFor(() -> !(Boolean) store("has", 3, "follow", "user", 1));

        home.findViewById(R.id.llayout_fans).performClick();
        // opens checks the class and hands the same intent to launch.
        FollowerListActivity followers = launch(FollowerListActivity.class, opens(home, FollowerListActivity.class));
        RecyclerView followerList = followers.findViewById(R.id.recyclerView);
        waitFor(() -> count(followerList) == 1 && texts(followerList).contains("小明"));
        row(followerList, 0).performClick();
        assertEquals("xiaoming", next(followers).getStringExtra("key_user_name"));

        // Tabs: 4 articles; 2 activities; 1 review with a body (liked here); more, with the user's lists.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter();
        View[] tab = new View[4];
        // Each tab fragment comes from the pager adapter's getItem, and its view is then searched
        // for its list.
        for (int i = 0; i < 4; i++) tab[i] = pages.getItem(i).getView();
        waitFor(() -> count(listIn(tab[0])) == 4 && count(listIn(tab[1])) == 2 && count(listIn(tab[2])) == 1);
        assertTrue(texts(tab[2]).contains("出水很稳，新手友好。"));
        // Liking the single review from its row stores a like by user 3 on review 4.
        row(listIn(tab[2]), 0).findViewById(R.id.img_reviews_item_like).performClick();
        waitFor(() -> (Boolean) store("has", 3, "like", "review", 4));
        // The liked-things entry in the last tab opens FavoriteThingActivity for the viewed user,
        // not for the logged-in one.
        clickable(tab[3], home.getString(R.string.like_thing)).performClick();
        assertEquals("liszt", opens(home, FavoriteThingActivity.class).getStringExtra("key_user_name"));
    }

    /**
     * The author's homepage loads with no login, and the follow button stays visible.
     */
    @Test
    public void homepageOfAuthorOpensWhenLoggedOut() {
        PersonalHomepageActivity home = launch(PersonalHomepageActivity.class,
                PersonalHomepageActivity.getIntent(app(), "liszt"));
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("李斯特"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llayout_title_right).getVisibility());
    }

    /**
     * Following list: unfollowing an already followed user needs the bottom menu, and following
     * again does not; the followers list then opens a follower's homepage.
     */
    @Test
    public void followListsJob_followAndUnfollowAfterConfirmation() throws Exception {
        login("13800000002", "password2");
        MainActivity main = meTab();
        main.findViewById(R.id.llayout_attention).performClick();
        AttentionListActivity followings = launch(AttentionListActivity.class, next(main));
        RecyclerView list = followings.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 2);
        // Row order is not fixed, so the target row is picked by its text.
        int xh = texts(row(list, 0)).contains("小红") ? 0 : 1;
        // The click only opens a menu, so the follow relation still holds right after it.
        row(list, xh).findViewById(R.id.llayout_attention_bg).performClick();
        assertTrue((Boolean) store("has", 2, "follow", "user", 3));
        // The menu list is the first child of the bottom dialog, and item 0 is the unfollow entry.
        ListView menu = (ListView) ((ViewGroup) followings.findViewById(R.id.bottom_dialog)).getChildAt(0);
        assertEquals("取消关注", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        waitFor(() -> !(Boolean) store("has", 2, "follow", "user", 3));
        // Once unfollowed, the row shows the follow label. Clicking it again follows at once, with
        // no menu.
        waitFor(() -> texts(row(list, xh)).contains(followings.getString(R.string.text_attention_other)));
        row(list, xh).findViewById(R.id.llayout_attention_bg).performClick();
        waitFor(() -> (Boolean) store("has", 2, "follow", "user", 3));

        main.findViewById(R.id.llayout_fans).performClick();
        FollowerListActivity followers = launch(FollowerListActivity.class, next(main));
        RecyclerView fans = followers.findViewById(R.id.recyclerView);
        waitFor(() -> count(fans) == 1 && texts(fans).contains("小红"));
        row(fans, 0).performClick();
        assertEquals("xiaohong", next(followers).getStringExtra("key_user_name"));
    }

    /**
     * Profile edits: avatar and background go through an image pick for result, the signature goes
     * through PersonalModifyActivity, and birthday and gender go through dialogs. Each change is
     * checked on user 2's stored row.
     */
    @Test
    public void profileJob_uploadsImagesAndEditsFields() throws Exception {
        login("13800000002", "password2");
        MainActivity main = meTab();
        clickable(main.findViewById(R.id.llayout_personal), "个人资料").performClick();
        ProfileActivity profile = launch(ProfileActivity.class, next(main));
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("爱折腾"));

        profile.findViewById(R.id.imageView_author_avatar).performClick();
        // The avatar click starts ImagePickActivity for a result. receiveResult returns a file
        // path, and the upload must replace the placeholder URL.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.sylatia.gui.activity.ImagePickActivity", cls(pick));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_path", image()));
        waitFor(() -> !String.valueOf(user(2).get("avatar_url")).contains("placeholder"));
        profile.findViewById(R.id.textView_change_background_button).performClick();
        pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_path", image()));
        waitFor(() -> !String.valueOf(user(2).get("background_image_url")).contains("placeholder"));

        // Signature through PersonalModifyActivity.
        clickable(profile.findViewById(R.id.scrollView), "爱折腾").performClick();
        Intent modify = shadowOf(profile).getNextStartedActivityForResult().intent;
        PersonalModifyActivity edit = launch(PersonalModifyActivity.class, modify);
        ((TextView) edit.findViewById(R.id.edit_personal_modify)).setText("  喝茶 ");
        edit.findViewById(R.id.text_title_right).performClick();
        waitFor(edit::isFinishing);
        assertEquals("喝茶", user(2).get("tagline").getAsString());
        // The edit screen's result intent is handed back to the profile, which then shows the new
        // text.
        shadowOf(profile).receiveResult(modify, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(texts(profile.getWindow().getDecorView()).contains("喝茶"));

        // Birthday through the date picker.
        clickable(profile.findViewById(R.id.scrollView), "1992-07-01").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 1 gives February and the shown date starts
        // 1993-02-03.
        picker.updateDate(1993, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(profile.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("1993-02-03")));
        assertTrue(user(2).get("birthday").getAsString().startsWith("1993-02-03"));

        // Gender through the dialog.
        clickable(profile.findViewById(R.id.scrollView), "男").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 stores gender 2. The tagline check that follows shows the gender save left the
        // earlier tagline unchanged.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> user(2).get("gender").getAsInt() == 2);
        assertEquals("喝茶", user(2).get("tagline").getAsString());
    }

    /**
     * For nickname editing (type 1), save is disabled while the text is empty or unchanged.
     * Whitespace-only text enables it, but saving is refused with a toast, the screen stays open
     * and the server keeps the old nickname.
     */
    @Test
    public void modifyRefusesEmptyOrUnchangedText() throws Exception {
        login("13800000002", "password2");
        Intent intent = new Intent(app(), PersonalModifyActivity.class)
                .putExtra("modify_type", 1).putExtra("old_word", "小明");
        PersonalModifyActivity edit = launch(PersonalModifyActivity.class, intent);
        TextView save = edit.findViewById(R.id.text_title_right);
        TextView input = edit.findViewById(R.id.edit_personal_modify);
        assertFalse(save.isEnabled());
        input.setText("");
        assertFalse(save.isEnabled());
        input.setText("小明");
        assertFalse(save.isEnabled());
        input.setText("   ");
        save.performClick();
        // The toast is posted to the main looper, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("小明", user(2).get("nickname").getAsString());
    }

    /**
     * Sets the main_page_first preference before launch, then selects the me tab. The returned
     * activity is the one whose started intents later helpers read.
     */
    private MainActivity meTab() {
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_me).performClick();
        return main;
    }

    /**
     * Waits until a started intent is recorded, then pops it. Each call consumes one intent, so
     * every click that starts an activity needs its own call.
     */
    private static Intent next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Pops the next intent, checks it targets the given class, and returns it for launch or for
     * reading extras.
     */
    private static Intent opens(Activity from, Class<?> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), cls(intent));
        return intent;
    }

    /**
     * Needs an intent with a component set; the intents checked here name their activity class.
     */
    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts 0 while no adapter is attached, so waits on the count also work before the list is
     * set up.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolling and idling run the layout that binds the row. Without them
     * findViewHolderForAdapterPosition returns null, and reading itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The innermost clickable view holding the given text. */
    private static View clickable(View root, String text) {
        return find(root, v -> v.hasOnClickListeners() && texts(v).contains(text));
    }

    /**
     * Returns the first RecyclerView in depth-first child order, or null.
     */
    private static RecyclerView listIn(View root) {
        return find(root, v -> v instanceof RecyclerView);
    }

    /**
     * Children are searched before their parent and the first match wins, so the deepest match in
     * the earliest branch is returned, or null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Predicate<View> test) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return test.test(root) ? (T) root : null;
    }

    /**
     * Writes a few bytes to a new temp file and returns its absolute path, which the pick result
     * passes as image_path.
     */
    private static String image() throws Exception {
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return f.getAbsolutePath();
    }

    /**
     * deepCopy keeps the stored row untouched when the id is removed. The copy, without an id, is
     * ready to be inserted as a new row.
     */
    private static JsonObject copy(String table, int id) {
        JsonObject o = ((JsonObject) store("get", table, id)).deepCopy();
        o.remove("id");
        return o;
    }

    /**
     * Reads a user row by id, for checking saved profile fields.
     */
    private static JsonObject user(int id) {
        return store("get", "users", id);
    }

    /**
     * Sets or clears, as on says, the relation verb of the user toward the item of the given type
     * and id.
     */
    private static void relate(int user, String verb, String type, int id, boolean on) {
        store("relate", user, verb, type, id, on);
    }
}
