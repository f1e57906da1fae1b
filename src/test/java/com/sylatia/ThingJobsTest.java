/*
 * Robolectric tests drive the thing screen and the screens it opens (reviews, review details,
 * writing a review, buy links) against a local HTTP server, then check both the shown text and the
 * server's JSON after each action. Helpers open the thing screen either with a loaded Thing or
 * with only its id. Other helpers walk the visible view tree to find and tap views by id or text,
 * answer started activities with results, and read counts back from the server. Broadcast checks
 * register a local receiver before the action, so the order of broadcasts can be compared. Most
 * checks poll with waitFor because loading is asynchronous and its results arrive on the main
 * looper.
 */
package com.sylatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kepler.jd.login.KeplerApiManager;
import com.sylatia.data.ThingDetailData;
import com.sylatia.gui.activity.*;
import com.sylatia.interactor.callbacks.OnThingLoadedListener;
import com.sylatia.interactor.impl.LoadThingInteractorImpl;
import com.sylatia.model.business.Thing;
import com.sylatia.util.SPUtils;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A thing, its reviews and its buy links. */
@Config(qualifiers = "w400dp-h3000dp")
public class ThingJobsTest extends AppTestBase {

    /** Opens the thing screen as the lists do: the thing (from GET /things/{id}) in ThingDetailData. */
    private ThingDetailActivity openThing(int id) {
        // Both openers store the same preference value before launch, so the screen starts from
        // the same stored state whichever way it is opened.
        SPUtils.getInstance(app()).putString("thing_detail_first", "2.5");
        // The one-element array lets the anonymous listener hand the loaded Thing back, since an
        // inner class can only capture effectively final locals.
        final Thing[] got = new Thing[1];
        // Only onSuccess records anything. A network or server error leaves got[0] null, so the
        // wait below is never satisfied rather than failing with the error.
        new LoadThingInteractorImpl(data()).loadThing(id, new OnThingLoadedListener() {
            public void onSuccess(Thing thing) { got[0] = thing; }
            public void onNetworkError(int code, String message) { }
            public void onError(String title, String message) { }
        });
        waitFor(() -> got[0] != null);
        // The screen is launched with no intent, so the thing to show has to be placed in the
        // shared app data first.
        data().getAppData().setThingDetailData(new ThingDetailData(got[0]));
        return show(id);
    }

    /** Opens the thing screen with only the id, as a home banner or a notification does. */
    private ThingDetailActivity openThingById(int id) {
        SPUtils.getInstance(app()).putString("thing_detail_first", "2.5");
        // Only the id goes into ThingDetailData here, so the screen has to fetch the thing itself
        // before anything shows.
        data().getAppData().setThingDetailData(new ThingDetailData(id));
        return show(id);
    }

    /** Waits for the thing's reviews (thing 1 or 3). */
    private ThingDetailActivity show(int id) {
        ThingDetailActivity a = launch(ThingDetailActivity.class, null);
        // Id 1 waits for R2 and any other id waits for R4, so this helper fits only things 1 and
        // 3.
        waitFor(() -> all(a).contains(id == 1 ? R2 : R4));
        return a;
    }

    /**
     * R1 and R2 are the two seeded reviews of thing 1, and R4 is the seeded review of thing 3. The
     * tests wait for and tap review rows by these texts.
     */
    private static final String R1 = "用了半年，很流畅，拍照好。", R2 = "好用，就是贵。", R4 = "出水很稳，新手友好。";

    private static void asLiszt() {
        // This is the first seeded account, whose user name the have test passes to
        // HadThingActivity.
        login("13800000001", "password1");
    }

    /** The intent of the screen the given one started next, checked for its class. */
    private static Intent next(Activity from, Class<?> type) {
        // Fails with a message when nothing was started, and on a class mismatch, before any
        // extras are read.
        Intent next = started(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void stars(Activity a, int n) {
        ((RatingBar) a.findViewById(R.id.ratingbar)).setRating(n);
    }

    /** Starts the screen the given one starts next, with that intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The new screen is launched with the very intent that was started, so it receives the
        // same extras it would get in the app.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return launch(type, next(from, type));
    }

    private static String all(Activity a) {
        // Texts are joined with "|" so that neighbouring texts can be matched as one sequence, as
        // the ratings check "5星|50%|4星|50%|3星|0%" does.
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    private static void views(View v, int id, String text, List<View> out) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden children of
        // a visible parent are never matched.
        if (v.getVisibility() != View.VISIBLE) return;
        // An id of 0 disables matching by id, and a null text disables matching by text. Text must
        // equal the view's text exactly, not merely contain it.
        if ((id != 0 && v.getId() == id) || (text != null && v instanceof TextView && ((TextView) v).getText().toString().equals(text))) out.add(v);
        if (v instanceof ViewGroup) {
            // The walk is depth-first and visits a parent before its children, so out lists
            // matches in on-screen tree order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, text, out);
        }
    }

    private static List<View> find(Activity a, int id, String text) {
        List<View> out = new ArrayList<>();
        views(a.getWindow().getDecorView(), id, text, out);
        return out;
    }

    private static List<View> byId(Activity a, int id) {
        return find(a, id, null);
    }

    /** Taps the view showing the text (or the nearest parent that listens). */
    private static void tap(Activity a, String text) {
        // When several views show the text, the first one in tree order is tapped.
        List<View> out = find(a, 0, text);
        assertFalse("no view shows " + text + " in " + all(a), out.isEmpty());
        tap(out.get(0));
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the main-looper tasks queued by the click so that its immediate effects can be
        // checked.
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the bottom pop-up menu. */
    private static void menu(Activity a, String item) {
        // The menu's entries sit in the ListView that is the first child of the bottom dialog's
        // view. Entries are matched with equals against the adapter items, so those items must be
        // the label strings.
        ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.bottom_dialog)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // A null view and id 0 are enough here, since the lookup goes by position.
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // Reaching this line means no entry matched.
        throw new AssertionError("no menu entry " + item);
    }

    /** What the server stand-in holds, read anonymously. */
    private static JsonObject get(String path) {
        // The request carries no login, so only publicly readable data is returned. The result is
        // the "data" member of the JSON reply.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            // Any I/O or parse failure becomes unchecked, so callers need not declare exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static int count(String path, String key) {
        // For example, count("/things/1", "like_count") reads data.like_count from GET /things/1
        // as an int.
        return get(path).get(key).getAsInt();
    }

    private static List<String> broadcasts() {
        final List<String> got = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        // Each short name becomes an action prefixed with "action_". The list records action names
        // in arrival order, which is why the tests compare it as a string.
        for (String s : "like_thing cancel_like_thing had_thing cancel_had_thing create_new_review update_review delete_own_review".split(" ")) {
            f.addAction("action_" + s);
        }
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got.add(i.getAction()); }
        }, f);
        return got;
    }

    /** Answers the image picker with a file of our own (from the stand-in's placeholder images). */
    private static void pickImage(WriteReviewsActivity w) throws Exception {
        // The last image cell is the one tapped to open the picker.
        List<View> cells = byId(w, R.id.imgbtn_img);
        tap(cells.get(cells.size() - 1));
        Intent pick = next(w, ImagePickActivity.class);
        // The nanoTime suffix keeps the files of repeated picks from overwriting each other.
        File f = new File(w.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (InputStream in = new URL(server.baseUrl() + "/placeholder/90caf9.png").openStream()) {
            Files.write(f.toPath(), in.readAllBytes());
        }
        // Delivers the picker's answer as if ImagePickActivity had returned the file's path under
        // "image_path".
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_path", f.getAbsolutePath()));
        idle();
    }

    @Test
    public void viewThingShowsDetailsHotReviewsArticlesAndDescription() {
        ThingDetailActivity a = openThing(1);
        waitFor(() -> all(a).contains("今年最值得买的手机"));
        String s = all(a);
        // The seeded ratings of thing 1 are five and four stars, so the average shown is (5 + 4) /
        // 2 = 4.5 from 2 raters.
        assertTrue(s, s.contains("iPhone 7") && s.contains("4.5分 (2人评分)") && s.contains("系统流畅") && s.contains("喜欢(1)")
                && s.contains("拥有(2)") && s.contains("全部点评(2)") && s.contains("评论(1)"));
        // R1 has to come before R2 in the thing screen's review list.
        assertTrue(s, s.indexOf("用了半年") < s.indexOf("好用，就是贵") && s.contains("今年最值得买的手机"));
        tap(a, "物品介绍");
        Intent desc = next(a, ThingDescribeActivity.class);
        // The description page's URL is built from the server base and the thing id.
        assertEquals(server.baseUrl() + "/pages/things/1", desc.getStringExtra("desc"));
        launch(ThingDescribeActivity.class, desc);
    }

    @Test
    public void likeAndUnlikeThing() {
        asLiszt();
        List<String> sent = broadcasts();
        ThingDetailActivity a = openThing(1);
        // While logged in, tapping the label toggles the like in place. The count goes from 1 to 2
        // both on screen and on the server.
        tap(a, "喜欢(1)");
        waitFor(() -> all(a).contains("喜欢(2)"));
        assertTrue(((ToggleButton) a.findViewById(R.id.toggleButton_like)).isChecked());
        assertEquals(2, count("/things/1", "like_count"));
        tap(a, "喜欢(2)");
        waitFor(() -> all(a).contains("喜欢(1)"));
        assertEquals(1, count("/things/1", "like_count"));
        // The exact string proves one broadcast per toggle, in this order.
        assertEquals("[action_like_thing, action_cancel_like_thing]", sent.toString());
    }

    @Test
    public void haveAndUnhaveThingOpensWriteReviews() {
        asLiszt();
        List<String> sent = broadcasts();
        // The user's "had" list is opened first so it is already live when the thing is marked as
        // owned.
        HadThingActivity had = launch(HadThingActivity.class, new Intent(app(), HadThingActivity.class).putExtra("key_user_name", "liszt"));
        waitFor(() -> all(had).contains("手冲咖啡壶"));
        ThingDetailActivity a = openThing(1);
        tap(a, "拥有(2)");
        waitFor(() -> all(a).contains("拥有(3)"));
        // Marking a thing as owned opens the write screen with had_status true and reviewed_status
        // false.
        Intent write = next(a, WriteReviewsActivity.class);
        assertTrue(write.getBooleanExtra("had_status", false));
        assertFalse(write.getBooleanExtra("reviewed_status", true));
        assertEquals(3, count("/things/1", "having_count"));
        waitFor(() -> all(had).contains("iPhone 7"));
        tap(a, "拥有(3)");
        waitFor(() -> all(a).contains("拥有(2)"));
        assertEquals("[action_had_thing, action_cancel_had_thing]", sent.toString());
        // After unmarking, the open list drops the thing without being reopened.
        waitFor(() -> !all(had).contains("iPhone 7"));
    }

    @Test
    public void likeThingNeedsLogin() {
        ThingDetailActivity a = openThing(1);
        // Without a login, both the like tap and the have tap open LoginActivity, and the server
        // count stays at 1.
        tap(a, "喜欢(1)");
        next(a, LoginActivity.class);
        tap(a, "拥有(2)");
        next(a, LoginActivity.class);
        assertEquals(1, count("/things/1", "like_count"));
    }

    @Test
    public void allReviewsNewestAndHottestWithRatingsAndLikeAReview() {
        asLiszt();
        // Ten older reviews (five and four stars, as the seed's two) make a second page of each tab.
        for (int n = 1; n <= 10; n++) {
            // The rating 4 + n % 2 gives five stars for odd n and four for even n, so five of
            // each. With the seed's two, that makes six of each out of 12, shown as 50% and 50%,
            // and the average stays 4.5.
            store("insert", "reviews", new JsonParser().parse("{_user: 3, _thing: 1, rating_value: " + (4 + n % 2)
                    + ", body: '旧点评" + n + "', _images: [], created_at: '2016-05-" + (10 + n) + " 12:00:00'}"));
        }
        ThingDetailActivity t = openThingById(1);
        // The label counts the 2 seeded plus the 10 inserted reviews.
        tap(t, "全部点评(12)");
        AllUserReviewActivity a = follow(t, AllUserReviewActivity.class);
        waitFor(() -> all(a).contains("5星|50%|4星|50%|3星|0%"));
        String s = all(a);
        // The default tab lists R2 before R1, and the hottest tab below reverses that order.
        assertTrue(s, s.contains("4.5|12人评分") && s.indexOf("好用，就是贵") < s.indexOf("用了半年"));
        tap(a, "最热");
        waitFor(() -> all(a).indexOf("用了半年") < all(a).indexOf("好用，就是贵"));
        // In the hottest order the second like icon belongs to review 2. Its count becomes 1,
        // which matches the server's like_count.
        tap(byId(a, R.id.img_reviews_item_like).get(1));
        waitFor(() -> "1".equals(((TextView) byId(a, R.id.tv_reviews_item_like_num).get(1)).getText().toString()));
        assertEquals(1, count("/reviews/2", "like_count"));
        tap(a, R2);
        next(a, ReviewDetailsActivity.class);
        // Tapping a row stores its review in the app data before opening the details screen.
        assertEquals(2, data().getAppData().getReviews().getId());
        // Each tab loads its next page at the list's end: the two oldest reviews.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (String tab : new String[]{"最热", "最新"}) {
            tap(a, tab);
            list.scrollBy(0, -100000); // from the other tab's end: up, then down to this one's
            list.scrollBy(0, 100000);
            // The count reaching 12 shows that the second page of this tab has arrived.
            waitFor(() -> list.getAdapter().getItemCount() == 12);
            // Scrolling again brings the newly added rows into view, so the text search can find
            // them.
            list.scrollBy(0, 100000);
            assertTrue(all(a), all(a).contains("旧点评2"));
        }
    }

    @Test
    public void reviewDetailsLikersCommentsLikeCommentAndReport() {
        asLiszt();
        ThingDetailActivity t = openThing(1);
        tap(t, R1);
        ReviewDetailsActivity r = follow(t, ReviewDetailsActivity.class);
        // Review 1 opens with 2 likes, and the first tap lowers the count to 1, so the logged-in
        // user had already liked it.
        waitFor(() -> all(r).contains("很详细的点评") && all(r).contains("点赞数2"));
        assertTrue(all(r), all(r).contains("点赞(2)") && all(r).contains("评论(1)"));
        tap(r, "点赞(2)");
        waitFor(() -> all(r).contains("点赞(1)") && all(r).contains("点赞数1"));
        assertEquals(1, count("/reviews/1", "like_count"));
        tap(r, "点赞(1)");
        waitFor(() -> all(r).contains("点赞(2)") && all(r).contains("点赞数2"));
        tap(r, "评论(1)");
        type(r, R.id.editText_reply, "拍照确实好");
        // The comment is sent with textView_send after its text is typed.
        tap(r.findViewById(R.id.textView_send));
        waitFor(() -> all(r).contains("拍照确实好") && all(r).contains("评论(2)"));
        assertEquals(2, count("/reviews/1", "comment_count"));
        tap(r, "点赞数2");
        LikerListActivity likers = follow(r, LikerListActivity.class);
        waitFor(() -> all(likers).contains("小红") && all(likers).contains("李斯特"));
        // The first avatar in the likers list opens that user's homepage.
        tap(byId(likers, R.id.img_user_header).get(0));
        next(likers, PersonalHomepageActivity.class);
        // The title bar's right image opens the bottom menu, which offers reporting here.
        tap(r.findViewById(R.id.img_title_right));
        menu(r, "举报");
        waitFor(() -> ShadowToast.showedToast("举报成功"));
    }

    @Test
    public void reviewDetailsPostThenDeleteOnlyComment() {
        asLiszt();
        ThingDetailActivity t = openThing(1);
        tap(t, R2);
        ReviewDetailsActivity r = follow(t, ReviewDetailsActivity.class);
        // Review 2 starts with no comments, so the empty view is shown.
        waitFor(() -> r.findViewById(R.id.empty_view).isShown());
        tap(r.findViewById(R.id.llayout_bottom_comment));
        type(r, R.id.editText_reply, "价格会降的");
        tap(r.findViewById(R.id.textView_send));
        waitFor(() -> all(r).contains("价格会降的"));
        assertEquals("评论(1)", text(r, R.id.tv_bottom_comment));
        // Tapping the user's own comment opens the bottom menu with a delete entry.
        tap(r, "价格会降的");
        menu(r, "删除");
        waitFor(() -> !all(r).contains("价格会降的"));
        assertEquals(0, count("/reviews/2", "comment_count"));
        // With zero comments, the bottom label shows no count at all.
        assertEquals("评论", text(r, R.id.tv_bottom_comment));
        assertTrue(r.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void reviewOpenedByIdThatIsGoneShowsError() {
        // With no review object in the app data, the screen has to load review 99 by id. The
        // server has no such review and answers with an error, which is shown as a toast.
        data().getAppData().setReviews(null);
        data().getAppData().setReviewId(99);
        launch(ReviewDetailsActivity.class, null);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("资源不存在"));
    }

    @Test
    public void ownReviewEditAndDelete() {
        asLiszt();
        List<String> sent = broadcasts();
        // The user's own review list is opened first so that the later deletion can be seen in it.
        OwnReviewActivity mine = launch(OwnReviewActivity.class, null);
        waitFor(() -> all(mine).contains(R4));
        ThingDetailActivity t = openThing(3);
        tap(t, "我的评分");
        ReviewDetailsActivity r = follow(t, ReviewDetailsActivity.class);
        waitFor(() -> all(r).contains("出水很稳"));
        tap(r.findViewById(R.id.img_title_right));
        menu(r, "编辑");
        WriteReviewsActivity w = follow(r, WriteReviewsActivity.class);
        assertTrue(w.getIntent().getBooleanExtra("reviewed_status", false) && w.getIntent().getBooleanExtra("had_status", false));
        assertEquals(R4, text(w, R.id.edit_write_review_content));
        assertEquals(5, (int) ((RatingBar) w.findViewById(R.id.ratingbar)).getRating());
        // The details screen stays reachable while the write screen is open, so its menu is used
        // again to delete.
        tap(r.findViewById(R.id.img_title_right));
        menu(r, "删除");
        waitFor(r::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertTrue(sent.contains("action_delete_own_review"));
        // Both earlier screens drop the review without being reopened.
        waitFor(() -> !all(t).contains("我的评分") && !all(t).contains("出水很稳"));
        waitFor(() -> !all(mine).contains("出水很稳"));
        assertEquals(0, count("/things/3", "review_count"));
    }

    @Test
    public void writeReviewWithImagesAndHadBox() throws Exception {
        asLiszt();
        List<String> sent = broadcasts();
        ThingDetailActivity t = openThing(1);
        tap(t, "写点评");
        WriteReviewsActivity w = follow(t, WriteReviewsActivity.class);
        // On a new review, the "had" box starts out checked.
        assertTrue(((CheckBox) w.findViewById(R.id.cb_write_review_checked)).isChecked());
        stars(w, 4);
        type(w, R.id.edit_write_review_content, "屏幕细腻");
        pickImage(w);
        pickImage(w);
        tap(w.findViewById(R.id.textView_title_right));
        waitFor(w::isFinishing);
        // The new review is read back as id 5.
        JsonObject rv = get("/reviews/5");
        assertEquals(4, rv.get("rating_value").getAsInt());
        assertEquals("屏幕细腻", rv.get("body").getAsString());
        assertEquals(2, rv.getAsJsonArray("images").size());
        assertEquals("[action_create_new_review]", sent.toString());
        // The checked box also marks thing 1 as owned, which raises having_count to 3.
        waitFor(() -> count("/things/1", "having_count") == 3);
        waitFor(() -> all(t).contains("屏幕细腻") && all(t).contains("我的评分") && all(t).contains("全部点评(3)"));
    }

    @Test
    public void editReviewWithImagesAddsNewImage() throws Exception {
        login("13800000002", "password2");
        ThingDetailActivity t = openThing(1);
        tap(t, "写点评");
        WriteReviewsActivity w = follow(t, WriteReviewsActivity.class);
        // The second account's review of thing 1 already has two images, plus the cell that opens
        // the picker, making 3 cells.
        assertEquals(3, byId(w, R.id.imgbtn_img).size());
        pickImage(w);
        tap(w.findViewById(R.id.textView_title_right));
        waitFor(w::isFinishing);
        JsonArray imgs = get("/reviews/1").getAsJsonArray("images");
        assertEquals(3, imgs.size());
        // The existing images keep the first two positions, and the newly uploaded image comes
        // after them.
        assertEquals(1, imgs.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(2, imgs.get(1).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void editReviewSendsPutAndUnchecksHad() {
        asLiszt();
        List<String> sent = broadcasts();
        ThingDetailActivity t = openThing(3);
        tap(t, "写点评");
        WriteReviewsActivity w = follow(t, WriteReviewsActivity.class);
        assertTrue(w.getIntent().getBooleanExtra("reviewed_status", false));
        stars(w, 3);
        type(w, R.id.edit_write_review_content, "壶嘴有点滴水");
        ((CheckBox) w.findViewById(R.id.cb_write_review_checked)).setChecked(false);
        tap(w.findViewById(R.id.textView_title_right));
        waitFor(w::isFinishing);
        assertEquals(3, count("/reviews/4", "rating_value"));
        assertEquals("[action_update_review]", sent.toString());
        waitFor(() -> count("/things/3", "having_count") == 0);
        waitFor(() -> all(t).contains("壶嘴有点滴水"));
    }

    @Test
    public void reviewOfNewThingFromRankingEndsInResult() {
        asLiszt();
        // newThing together with rankingId opens the screen for a thing named by the user within
        // ranking 1. There the "had" box is hidden.
        Intent in = new Intent(app(), WriteReviewsActivity.class).putExtra("newThing", true).putExtra("rankingId", 1)
                .putExtra("had_status", false).putExtra("reviewed_status", false);
        WriteReviewsActivity w = launch(WriteReviewsActivity.class, in);
        assertEquals(View.GONE, w.findViewById(R.id.cb_write_review_checked).getVisibility());
        type(w, R.id.edit_thing_name, "摩卡壶");
        stars(w, 5);
        tap(w.findViewById(R.id.textView_title_right));
        follow(w, ReviewResultActivity.class);
        // After the submit, the ranking's things include the new name.
        assertTrue(get("/rankings/1/things").toString().contains("摩卡壶"));
    }

    @Test
    public void writeReviewShowsRefusedSubmitAndUpload() throws Exception {
        asLiszt();
        Intent in = new Intent(app(), WriteReviewsActivity.class).putExtra("newThing", true).putExtra("rankingId", 1)
                .putExtra("had_status", false).putExtra("reviewed_status", false);
        WriteReviewsActivity w = launch(WriteReviewsActivity.class, in);
        stars(w, 5);
        tap(w.findViewById(R.id.textView_title_right));
        // Submitting with stars but no thing name is refused with a toast.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请填写物品名称"));
        type(w, R.id.edit_thing_name, "摩卡壶");
        List<View> cells = byId(w, R.id.imgbtn_img);
        tap(cells.get(cells.size() - 1));
        Intent pick = next(w, ImagePickActivity.class);
        File empty = File.createTempFile("empty", ".png");
        // An empty file is returned as the picked image. Its upload is refused, and the screen
        // stays open.
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_path", empty.getAbsolutePath()));
        idle();
        tap(w.findViewById(R.id.textView_title_right));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请选择图片"));
        assertFalse(w.isFinishing());
    }

    @Test
    public void writeReviewChecksStarsBodyAndImages() throws Exception {
        asLiszt();
        ThingDetailActivity t = openThing(1);
        tap(t, "写点评");
        WriteReviewsActivity w = follow(t, WriteReviewsActivity.class);
        View commit = w.findViewById(R.id.textView_title_right);
        EditText body = w.findViewById(R.id.edit_write_review_content);
        // 600 characters are typed, but the field keeps only 500, and the counter shows "500/500".
        body.setText(new String(new char[600]).replace('\0', '好'));
        assertEquals(500, body.getText().length());
        assertEquals("500/500", text(w, R.id.tv_write_review_text_count));
        commit.performClick();
        stars(w, 2);
        // Setting the rating back to 0 disables the commit button, so a review needs at least one
        // star.
        stars(w, 0);
        assertFalse(commit.isEnabled());
        commit.performClick();
        for (int i = 0; i < 4; i++) pickImage(w);
        List<View> cells = byId(w, R.id.imgbtn_img);
        // Four picked images give four cells in total, so no picker cell remains once four images
        // are chosen.
        assertEquals(4, cells.size());
        // The pause and idle give any pending submit time to run. The screen is still open and the
        // server still counts 2 reviews, so nothing was posted.
        Thread.sleep(300);
        idle();
        assertFalse(w.isFinishing());
        assertEquals(2, count("/things/1", "review_count"));
    }

    @Test
    public void reviewImagesFullScreenWithDownload() {
        ThingDetailActivity t = openThing(1);
        // Tapping the second review image opens the overlay at "2/2".
        tap(byId(t, R.id.img_item).get(1));
        assertEquals(View.VISIBLE, t.findViewById(R.id.rl_thing_details_overlay).getVisibility());
        assertEquals("2/2", text(t, R.id.tv_thing_details_overlay_num));
        tap(t.findViewById(R.id.img_thing_details_overlay_download_btn));
        assertTrue(ShadowToast.showedToast("开始下载..."));
        // The download writes exactly one file into the app's external pictures directory.
        waitFor(() -> { File[] f = t.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles(); return f != null && f.length == 1; });
        // Back closes the overlay first and leaves the activity running.
        t.onBackPressed();
        assertEquals(View.GONE, t.findViewById(R.id.rl_thing_details_overlay).getVisibility());
        assertFalse(t.isFinishing());
    }

    @Test
    public void buyLinksOpenJdOrWebView() {
        ThingDetailActivity t = openThing(1);
        tap(t, "购买链接");
        BuyLinkActivity b = follow(t, BuyLinkActivity.class);
        waitFor(() -> all(b).contains("京东") && all(b).contains("Apple Store"));
        tap(b, "京东");
        // The shop link is handed to KeplerApiManager, whose OPENED collection records it. The
        // other link opens WebViewActivity with the URL in label_url.
        assertTrue(KeplerApiManager.OPENED.contains("https://item.jd.com/3133817.html"));
        tap(b, "Apple Store");
        assertEquals("https://www.apple.com/cn/shop/buy-iphone/iphone-7", next(b, WebViewActivity.class).getStringExtra("label_url"));
    }

    @Test
    public void thingWithoutBuyLinksShowsDialog() {
        ThingDetailActivity t = openThing(3);
        // Thing 3 has a reference price but no buy links, so tapping the buy label starts nothing
        // and shows a dialog instead.
        assertTrue(all(t).contains("参考价格199.00"));
        tap(t, "购买链接");
        assertNull(started(t));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).toString().contains("没有官方线上购买渠道"));
    }

    @Test
    public void thingCommentsShareAndReviewerHomepage() {
        ThingDetailActivity t = openThing(1);
        tap(t, "评论(1)");
        next(t, CommentListActivity.class);
        // The comment list's subject goes into the app data with the thing id as a string.
        assertEquals("1", data().getAppData().getCommentData().getId());
        tap(t, "分享");
        // The share screen is opened with type 3 for a thing.
        assertEquals(3, next(t, SocialShareActivity.class).getIntExtra("tag_share_type", 0));
        tap(byId(t, R.id.img_reviews_item_avatar).get(0));
        // The first review avatar opens the homepage of that review's author, passed by user name.
        assertEquals("xiaoming", next(t, PersonalHomepageActivity.class).getStringExtra("key_user_name"));
    }
}
