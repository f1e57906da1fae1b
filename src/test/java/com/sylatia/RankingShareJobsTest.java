/*
 * Robolectric tests for several screens and flows: the list of all rankings, one ranking's three
 * tabs, a collection's articles, the web page screen and the share screens, all run against the
 * test server. Each test launches an activity, waits for loaded text to show, taps views and then
 * checks the intent the activity started. Some tests instead check static records kept by the
 * share, push and auth classes. resetOutsideSdks clears those records and the configuration before
 * each test, so a share, grant or push call from one test cannot leak into the next. The helpers
 * find tab lists and rows by their text and read server objects with the app's own Gson, so
 * expected values are parsed the same way the app parses them.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import com.google.gson.JsonParser;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.DailyTipsShareActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.RankingOfAllActivity;
import com.sylatia.gui.activity.ReviewDetailsActivity;
import com.sylatia.gui.activity.SinaShareActivity;
import com.sylatia.gui.activity.SocialShareActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.activity.WriteReviewsActivity;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.model.meta.ConfigurationUtil;
import com.sylatia.util.GsonUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import cn.jpush.android.api.JPushInterface;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Rankings, a collection, web pages and the share screens. */
public class RankingShareJobsTest extends AppTestBase {

    @Before
    public void resetOutsideSdks() {
        // With no configuration cached, the ranking screen has to fetch one, and
        // allRankingsJobShowsGroupsAndOpensRanking waits for that fetch.
        ConfigurationUtil.getInstance().setConfiguration(null);
        // Several tests assert this is null after a refused share, so a value left by an earlier
        // test would break them.
        UMSocialService.LAST_SHARE = null;
        // shareWithoutWechatAsksToInstallIt sets this to false, so each test starts again with the
        // client reported as installed.
        UMWXHandler.setClientInstalled(true);
        // With no SINA identity the authorize step has nothing to grant, and
        // sinaShareWithoutGrantClosesUnshared relies on that;
        // sinaShareJobAuthorizesThenPostsEditedText sets its own identity.
        OauthHelper.setIdentity(SHARE_MEDIA.SINA, null, null);
        OauthHelper.setAuthorised(SHARE_MEDIA.SINA, null);
        // The collection tests look for particular calls in this list, so calls from earlier tests
        // must not remain.
        JPushInterface.CALLS.clear();
    }

    /** The next test's application sets Picasso's singleton again, so it must be cleared after each test. */
    @Test
    public void allRankingsJobShowsGroupsAndOpensRanking() {
        // The group titles arrive after launch, so the test polls for them instead of reading them
        // at once.
        RankingOfAllActivity activity = launch(RankingOfAllActivity.class, null);
        waitFor(() -> texts(root(activity)).contains("生活"));
        assertTrue(texts(root(activity)).contains("数码"));
        // the header image comes from the configuration, fetched when none is cached
        waitFor(() -> ConfigurationUtil.getInstance().getConfiguration() != null);
        assertTrue(ConfigurationUtil.getInstance().getConfiguration().getRankingFeaturedImageUrl().endsWith("fbc02d.png"));
        // row picks the recycler child whose texts include the group title, and cell 0 of its
        // inner GridView is that group's first ranking.
        GridView grid = (GridView) row(activity.findViewById(R.id.recyclerView), "数码").findViewById(R.id.gridview);
        grid.getChildAt(0).performClick();
        Intent next = started(activity);
        assertEquals(TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped cell opens ranking 1, the same id and title that topic(1) builds for the
        // ranking tests below.
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("最受欢迎的手机", next.getStringExtra("title"));
    }

    @Test
    public void rankingJobShowsSortedTabsFiltersAndOpensReviews() {
        // User 2 is logged in, so each row's review column shows this user's state, such as the
        // reviewed mark on iPhone 7.
        login("13800000002", "password2");
        // Ten more phones of the ranking, with no reviews, make a second page of each tab.
        for (int n = 1; n <= 10; n++) {
            // _rankings ties each new phone to ranking 1. With the two seeded phones seen below
            // that makes 12, so a first page of 10 leaves two for a second page, and 12 rows plus
            // the footer give the 13 counted below.
            store("insert", "things", new JsonParser().parse("{name: '手机" + n + "', brand: {name: '小米'}, price: '999.00', _rankings: [1]}"));
        }
        TopicDetailsActivity activity = launch(TopicDetailsActivity.class, topic(1));
        // The lists come in the same container order as tabIds: review count, rating, brand.
        List<RecyclerView> tabs = lists(activity);
        int[] tabIds = {R.id.tv_review_tab, R.id.tv_rating_tab, R.id.tv_brand_tab};
        // Visiting the tabs from index 2 down to 0 leaves the review-count tab selected when the
        // search starts.
        for (int i = 2; i >= 0; i--) {
            RecyclerView tab = tabs.get(i);
            activity.findViewById(tabIds[i]).performClick();
            waitFor(() -> texts(tab).contains("小米 5"));
            assertTrue(texts(tab).contains("iPhone 7"));
            // Only the brand tab has a fixed first row. Brands sort ascending, so Apple comes
            // before 小米, and get(0) is the first text of the first row.
            if (i == 2) {
                // brand tab: brand names ascending, Apple first
                assertEquals("Apple", texts(tab.getChildAt(0)).get(0));
            }
        }
        AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.search_edit_input);
        // The IME options can carry flags beyond the action, so only the action bits are compared.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, search.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        search.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_text_search_cancel).getVisibility());
        search.setText("小米");
        // The search filters every tab. Each tab is selected in turn and polled until it holds 小米
        // 5 and no longer holds iPhone 7.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 2; i >= 0; i--) {
            RecyclerView tab = tabs.get(i);
            activity.findViewById(tabIds[i]).performClick();
            waitFor(() -> texts(tab).contains("小米 5") && !texts(tab).contains("iPhone 7"));
        }
        // Cancel removes the filter and empties the field, so the review tab lists iPhone 7 again.
        activity.findViewById(R.id.tv_text_search_cancel).performClick();
        waitFor(() -> texts(tabs.get(0)).contains("iPhone 7"));
        assertEquals("", search.getText().toString());

        // not reviewed yet: "review" opens the review editor
        row(tabs.get(0), "小米 5").findViewById(R.id.ll_review).performClick();
        Intent write = started(activity);
        assertEquals(WriteReviewsActivity.class.getName(), write.getComponent().getClassName());
        // The thing to review is read back from app data; id 2 is the 小米 5 row that was tapped.
        assertEquals(2, data().getAppData().getCurrentReviewThing().getId());
        // reviewed: opens one's own review once loaded
        View reviewed = row(tabs.get(0), "iPhone 7");
        assertTrue(texts(reviewed).contains("已点评"));
        reviewed.findViewById(R.id.ll_review).performClick();
        // One's own review is opened only after it loads, so the test polls for a started activity
        // before reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ReviewDetailsActivity.class.getName(), started(activity).getComponent().getClassName());
        // The loaded review, id 1, is kept in app data.
        assertEquals(1, data().getAppData().getReviews().getId());
        // each tab loads its next page at the list's end: the last two phones
        for (int i = 0; i < 3; i++) {
            RecyclerView tab = tabs.get(i);
            activity.findViewById(tabIds[i]).performClick();
            // Scrolling far past the end reaches the end of the list, and that is what starts the
            // load of the next page.
            tab.scrollBy(0, 100000);
            waitFor(() -> tab.getAdapter().getItemCount() == 13); // and the footer
            // texts reads the list's current child views, so the appended rows must be scrolled
            // into view before they can be checked.
            tab.scrollBy(0, 100000);
            assertTrue(texts(tab).toString(), texts(tab).contains("手机10"));
        }
        // the footer (at the list's end) opens a review of a new thing for this ranking
        activity.findViewById(R.id.tv_btn_review_other_thing).performClick();
        // The footer's intent marks a new thing for ranking 1 rather than naming an existing
        // thing.
        Intent other = started(activity);
        assertTrue(other.getBooleanExtra("newThing", false));
        assertEquals(1, other.getIntExtra("rankingId", 0));
    }

    @Test
    public void rankingReviewNeedsLogin() {
        TopicDetailsActivity activity = launch(TopicDetailsActivity.class, topic(1));
        RecyclerView tab = lists(activity).get(0);
        waitFor(() -> texts(tab).contains("小米 5"));
        row(tab, "小米 5").findViewById(R.id.ll_review).performClick();
        // Logged out, the review control starts LoginActivity instead of the review editor.
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void collectionJobShowsArticlesOpensOneAndShares() {
        // This intent carries a collection_type, which the next test leaves out, and a collection
        // id given as a string.
        Intent intent = new Intent(app(), CollectionDetailActivity.class)
                .putExtra("collection_type", "fromCollectionList").putExtra("collection_id", "c0ffee01");
        CollectionDetailActivity activity = launch(CollectionDetailActivity.class, intent);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_collection_detail);
        waitFor(() -> texts(list).contains("小米 5 使用一个月"));
        assertTrue(texts(list).contains("手机专题"));
        // opened from the list, so no push notification is cleared
        assertFalse(JPushInterface.CALLS.toString().contains("clearNotificationById"));
        row(list, "小米 5 使用一个月").performClick();
        assertEquals(ArticleDetailsActivity.class.getName(), started(activity).getComponent().getClassName());
        // The article to open is handed over through app data; id 2 is the row that was tapped.
        assertEquals(2, data().getAppData().getArticleDetailsData().getArticle().getId());
        // The menu item is passed straight to onOptionsItemSelected, with no menu inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = started(activity);
        assertEquals(SocialShareActivity.class.getName(), share.getComponent().getClassName());
        // Type 5 is the collection case, matching the entry for Collection in
        // shareJobSendsAppArticleThingCollectionAndReview.
        assertEquals(5, share.getIntExtra(SocialShareActivity.TAG_SHARE_TYPE, 0));
    }

    @Test
    public void collectionFromPushClearsItsNotification() {
        // There is no collection_type, but there is notification id 7. The push call list is then
        // expected to hold exactly "clearNotificationById 7".
        Intent intent = new Intent(app(), CollectionDetailActivity.class)
                .putExtra("collection_id", "1").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        launch(CollectionDetailActivity.class, intent);
        assertTrue(JPushInterface.CALLS.contains("clearNotificationById 7"));
    }

    @Test
    public void collectionWithoutIdShowsErrorAndCloses() {
        CollectionDetailActivity activity = launch(CollectionDetailActivity.class,
                new Intent(app(), CollectionDetailActivity.class).putExtra("collection_type", "fromCollectionList"));
        // Without collection_id the activity shows an error toast and finishes straight away.
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageJobShowsTitleAndSendsTokenToAuthUrls() {
        WebViewActivity plain = launch(WebViewActivity.class,
                WebViewActivity.getIntentByURL(app(), server.baseUrl() + "/pages/agreement", "用户协议"));
        // The title passed to getIntentByURL is shown somewhere in the window, which is why the
        // whole decor view is searched.
        assertTrue(texts(root(plain)).contains("用户协议"));
        WebView view = (WebView) plain.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/pages/agreement", shadowOf(view).getLastLoadedUrl());
        // Pages load with a user agent that carries the app's name and version, 2.8.1, the same
        // version the about screen shows.
        assertTrue(view.getSettings().getUserAgentString().contains("SylaTia/2.8.1"));

        login("13800000001", "password1");
        // The configuration is fetched anonymously and set before launch, as the next test also
        // does for the member page.
        ConfigurationUtil.getInstance().setConfiguration(fetch("/config", Configuration.class));
        WebViewActivity member = launch(WebViewActivity.class,
                WebViewActivity.getIntentByURL(app(), server.baseUrl() + "/pages/member", null));
        WebView memberView = (WebView) member.findViewById(R.id.webView);
        String token = data().getAppData().getServerAdapter().getCurrentToken().getAccessToken();
        // The access token of the logged-in session is sent as a Bearer Authorization header in
        // the extra headers of the last load.
        assertEquals("Bearer " + token, shadowOf(memberView).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void authUrlOpensLoginWhenLoggedOutAndEmptyUrlCloses() {
        ConfigurationUtil.getInstance().setConfiguration(fetch("/config", Configuration.class));
        WebViewActivity member = launch(WebViewActivity.class,
                WebViewActivity.getIntentByURL(app(), server.baseUrl() + "/pages/member", null));
        // Logged out, the same member URL sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(member).getComponent().getClassName());
        // An intent with no URL makes the activity finish at once.
        assertTrue(launch(WebViewActivity.class, new Intent(app(), WebViewActivity.class)).isFinishing());
    }

    @Test
    public void shareJobSendsAppArticleThingCollectionAndReview() {
        // Any launched activity can act as the caller that getIntent needs.
        Activity caller = launch(RankingOfAllActivity.class, null);
        // Each case holds a share type, the object for that type as the server returns it, and the
        // link every share path must carry.
        Object[][] cases = {
                {1, fetch("/config", Configuration.class), server.baseUrl() + "/pages/download"},
                {2, fetch("/articles/1", Article.class), server.baseUrl() + "/pages/articles/1"},
                {3, fetch("/things/1", Thing.class), server.baseUrl() + "/pages/things/1"},
                {5, fetch("/collections/1", com.sylatia.model.business.Collection.class), server.baseUrl() + "/pages/collections/1"},
                {6, fetch("/reviews/1?include=thing", Reviews.class), server.baseUrl() + "/pages/reviews/1"}};
        // Every pass launches a new share sheet, because a tap on the backdrop at the end of the
        // pass finishes the current one.
        for (Object[] c : cases) {
            SocialShareActivity share = launch(SocialShareActivity.class, SocialShareActivity.getIntent(caller, (Integer) c[0], c[1]));
            String link = (String) c[2];
            share.findViewById(R.id.button_share_wechat).performClick();
            // LAST_SHARE begins with the media name and a bar; the value is also the failure
            // message, so it shows what was actually shared.
            assertTrue(UMSocialService.LAST_SHARE, UMSocialService.LAST_SHARE.startsWith("WEIXIN|") && UMSocialService.LAST_SHARE.contains(link));
            share.findViewById(R.id.button_share_moment).performClick();
            assertTrue(UMSocialService.LAST_SHARE.startsWith("WEIXIN_CIRCLE|"));
            share.findViewById(R.id.button_share_webo).performClick();
            Intent weibo = started(share);
            assertEquals(SinaShareActivity.class.getName(), weibo.getComponent().getClassName());
            // The SINA path does not share directly: it opens SinaShareActivity with text that
            // contains the link.
            assertTrue(weibo.getStringExtra(SinaShareActivity.TAB_CONTENT).contains(link));
            share.findViewById(R.id.button_share_browser).performClick();
            Intent browser = started(share);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(link, browser.getDataString());
            share.findViewById(R.id.button_share_link).performClick();
            ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts exactly the link on the system clipboard.
            assertEquals(link, clip.getText().toString());
            // a tap on the backdrop closes the sheet
            share.findViewById(R.id.linearLayout_share).performClick();
            assertTrue(share.isFinishing());
        }
    }

    @Test
    public void shareWithoutWechatAsksToInstallIt() {
        UMWXHandler.setClientInstalled(false);
        Activity caller = launch(RankingOfAllActivity.class, null);
        SocialShareActivity share = launch(SocialShareActivity.class,
                SocialShareActivity.getIntent(caller, 2, fetch("/articles/1", Article.class)));
        share.findViewById(R.id.button_share_wechat).performClick();
        // When the client is reported missing, the share sheet shows a toast and records no share.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(UMSocialService.LAST_SHARE);
        // A share sheet launched with no type or object finishes straight away.
        assertTrue(launch(SocialShareActivity.class, new Intent(app(), SocialShareActivity.class)).isFinishing());
    }

    @Test
    public void sinaShareJobAuthorizesThenPostsEditedText() {
        // The identity is set before launch, so authorizing on confirm succeeds.
        OauthHelper.setIdentity(SHARE_MEDIA.SINA, "wb1001", "tok");
        SinaShareActivity activity = launch(SinaShareActivity.class, sina("好物 " + server.baseUrl() + "/pages/things/1"));
        AutoCompleteTextView text = (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView);
        assertTrue(text.getText().toString().startsWith("好物 "));
        text.setText("我的点评");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
        // The edited text replaces the prefilled text, so LAST_SHARE reads SINA, then the edited
        // text.
        assertTrue(UMSocialService.LAST_SHARE, UMSocialService.LAST_SHARE.startsWith("SINA|我的点评|"));
        // After the share, the media counts as authenticated.
        assertTrue(OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sinaShareWithoutGrantClosesUnshared() {
        SinaShareActivity activity = launch(SinaShareActivity.class, sina("好物"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
        // With no identity the grant fails, a toast is shown, nothing is shared and the screen
        // closes.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertNull(UMSocialService.LAST_SHARE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyTipJobSharesImageAndDownloadsIt() {
        String url = server.baseUrl() + "/placeholder/f06292.png";
        Activity caller = launch(RankingOfAllActivity.class, null);
        // intent starts the tip screen from the caller, and started(caller) reads back the intent
        // so the test can launch it.
        DailyTipsShareActivity.intent(caller, url);
        DailyTipsShareActivity activity = launch(DailyTipsShareActivity.class, started(caller));
        activity.findViewById(R.id.img_btn_wechat).performClick();
        // The share is recorded some time after the click, so the test polls for it.
        waitFor(() -> UMSocialService.LAST_SHARE != null);
        assertTrue(UMSocialService.LAST_SHARE, UMSocialService.LAST_SHARE.startsWith("WEIXIN|"));
        // Clearing the record lets the next wait detect the moments share itself.
        UMSocialService.LAST_SHARE = null;
        activity.findViewById(R.id.img_btn_moments).performClick();
        waitFor(() -> UMSocialService.LAST_SHARE != null);
        assertTrue(UMSocialService.LAST_SHARE.startsWith("WEIXIN_CIRCLE|"));
        activity.findViewById(R.id.img_btn_download).performClick();
        // String.valueOf handles a null toast text while no toast has been shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
    }

    // ---------------------------------------------------------------- helpers

    private static Intent topic(int id) {
        // The id and title match the ranking that the all-rankings grid opens.
        return new Intent(app(), TopicDetailsActivity.class).putExtra("id", id).putExtra("title", "最受欢迎的手机");
    }

    private static Intent sina(String content) {
        // A bare Activity, built and set up, is enough as the caller for getIntent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        return SinaShareActivity.getIntent(caller, server.baseUrl() + "/placeholder/78909c.png", content, "thing");
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, title bar included.
        return activity.getWindow().getDecorView();
    }

    /** The three tab lists of a ranking: review count, rating, brand. */
    private static List<RecyclerView> lists(TopicDetailsActivity activity) {
        // Each child of the container holds one tab's RecyclerView, taken in child order.
        List<RecyclerView> out = new ArrayList<>();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            out.add((RecyclerView) container.getChildAt(i).findViewById(R.id.recyclerView));
        }
        return out;
    }

    /** The child of the list whose texts contain the text. */
    private static View row(View list, String text) {
        // Only the children currently attached are searched, and the first match is returned.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        // The failure message lists the list's texts, to show which rows were present.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** An object as the server sends it (anonymous GET), read with the app's Gson. */
    private static <T> T fetch(String path, Class<T> type) {
        // The URL is opened with no token, so this is the anonymous view, read as UTF-8.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            // The response wraps the object in a data member, and only that member is parsed into
            // the type.
            return GsonUtil.getGsonObject().fromJson(new JsonParser().parse(in).getAsJsonObject().get("data"), type);
        } catch (Exception e) {
            // Every failure is rethrown unchecked, so fetch can be used inline, including in array
            // initializers.
            throw new IllegalStateException(e);
        }
    }
}
