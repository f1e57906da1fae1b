/*
 * Robolectric tests for MainActivity's home tab, where a banner of slides sits over a pager of
 * channel tabs, each showing a RecyclerView. home() stores the launched screen in a shared field,
 * which the view helpers and next() read, so it must run before any of them. Tests seed rows
 * straight into the server's tables with insert() or table(). They then tap banners, rows or icons
 * and check the intent started and the data stored for the next screen. loadMore and pull drive
 * paging and refresh with scrolls and synthetic touches.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CollectionDetailActivity;
import com.sylatia.gui.activity.DailyTipsShareActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.RankingOfAllActivity;
import com.sylatia.gui.activity.SearchActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.TopicDetailsActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.gui.adapters.FragmentAdapter;
import com.sylatia.gui.adapters.MainIndexSlidePagerAdapter;
import com.sylatia.gui.widget.EmptyArrayCheckViewPager;
import com.sylatia.util.SPUtils;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the home tab (tab 0 of MainActivity). */
public class HomeTabJobsTest extends AppTestBase {

    /**
     * This field is set by home(). Finishing the screen and calling home() again replaces it.
     */
    private MainActivity activity;

    /** Opens the main page past its first-run guide and waits for the tabs and the front feed. */
    private MainActivity home() {
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        activity = launch(MainActivity.class, null);
        // Not just the spinner row that the empty list's first layout adds.
        waitFor(() -> tabs().getTabCount() > 1 && items(0) > 1 && list(0).getAdapter().getItemViewType(items(0) - 1) != 0);
        return activity;
    }

    private TabLayout tabs() {
        return (TabLayout) activity.findViewById(R.id.tabLayout_main);
    }

    private EmptyArrayCheckViewPager banner() {
        return (EmptyArrayCheckViewPager) activity.findViewById(R.id.viewPager_main_list_slide);
    }

    private RecyclerView list(int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_main_fragment);
        Fragment f = ((FragmentAdapter) pager.getAdapter()).getRegisteredFragment(tab);
        // The pager builds a tab's fragment only once that tab is near. Until then this returns
        // null, and items() counts 0.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView();
    }

    private int items(int tab) {
        RecyclerView list = list(tab);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    private List<String> tabTitles() {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++) {
            out.add(String.valueOf(tabs().getTabAt(i).getText()));
        }
        return out;
    }

    /** Scrolls the tab's list to the position and returns the row's texts after a tap on it. */
    private List<String> tapRow(int tab, int position) {
        RecyclerView list = list(tab);
        list.scrollToPosition(position);
        // A holder appears only after the scroll has been laid out, so the test waits before
        // reading the row.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The texts are read before the click, since the tap may start another screen.
        List<String> texts = texts(row);
        row.performClick();
        return texts;
    }

    /** Scrolls to the end of the tab's list and waits until the next page is in. */
    private void loadMore(int tab, int expected) {
        RecyclerView list = list(tab);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The spinner row (view type 0) stands at the end until the page is in.
        waitFor(() -> items(tab) == expected && list.getAdapter().getItemViewType(expected - 1) != 0);
    }

    private void select(int tab) {
        tabs().getTabAt(tab).select();
        // The tab counts as ready once its list has data and at least one laid-out child, which
        // tapRow and texts need.
        waitFor(() -> items(tab) > 0 && list(tab).getChildCount() > 0);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Obtained events come from a shared pool, so each one is returned after dispatch.
        e.recycle();
    }

    /** A tap on the banner page that is showing. */
    private void tapBanner(int slide) {
        EmptyArrayCheckViewPager banner = banner();
        // The slide index is converted into the pager item position that setCurrentItem expects. A
        // down and up at the same point, with no move between them, count as a tap.
        banner.setCurrentItem(((MainIndexSlidePagerAdapter) banner.getAdapter()).getRelativePosition(slide), false);
        touch(banner, MotionEvent.ACTION_DOWN, 50, 50);
        touch(banner, MotionEvent.ACTION_UP, 50, 50);
    }

    /** A pull down on the home screen, far enough to refresh. */
    private void pull() {
        View layout = activity.findViewById(R.id.refreshLayout);
        touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 130);
        // The drag goes from y = 100 to y = 500, a 400 px pull, past the refresh threshold.
        touch(layout, MotionEvent.ACTION_MOVE, 100, 500);
        touch(layout, MotionEvent.ACTION_UP, 100, 500);
    }

    private Intent next(Class<?> screen) {
        // The next started intent is taken and its target class checked, so each call consumes one
        // start.
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The server's table (through its store), for data the test makes. */
    private static Map<Integer, JsonObject> table(String name) {
        return store("table", name);
    }

    private static void insert(String name, int id, String json) throws Exception {
        JsonObject row = new JsonParser().parse(json).getAsJsonObject();
        row.addProperty("id", id);
        // The row is keyed by its id, and a put under an existing id replaces that row.
        table(name).put(id, row);
    }

    private static String article(String title, String category, String date) {
        // Values are pasted into JSON text unescaped, so titles, categories and dates must not
        // contain quotes or backslashes.
        return "{\"title\":\"" + title + "\",\"sub_title\":\"\",\"published_at\":\"" + date + "\",\"_author\":1,"
                + "\"_tags\":[],\"_things\":[],\"_categories\":[\"" + category + "\"]}";
    }

    @Test
    public void bannerAndChannelTabs_loadedAtStartAndReloadedByPull() throws Exception {
        home();
        // The channel tabs come from the server's data, in the order the server gives them.
        assertEquals(java.util.Arrays.asList("最新", "最新文章", "手机", "手机专题", "专题"), tabTitles());
        MainIndexSlidePagerAdapter slides = (MainIndexSlidePagerAdapter) banner().getAdapter();
        assertEquals(5, slides.getActualCount());
        assertEquals("今年最值得买的手机", slides.getItem(slides.getRelativePosition(0)).getTitle());
        // The slides are also cached in shared preferences under "slides".
        assertTrue(SPUtils.getInstance(app()).getString("slides").contains("iPhone 7"));

        // A new slide and a new front item on the server; a pull on another channel refreshes
        // only that channel, back on "最新" it reloads slides, channels and the feed.
        insert("slides", 6, "{\"hash\":\"s6\",\"title\":\"新活动\",\"type\":0,\"target\":\"\",\"link\":{\"html\":\"x\"}}");
        // This front item points at article 2, which later shows up in the "最新" feed.
        insert("fronts", 4, "{\"target_type\":1,\"target_id\":2,\"published_at\":\"2016-07-01 10:00:00\"}");
        select(1);
        pull();
        // the pull's spinner is gone (the list back at the top) once the channel has refreshed
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.refreshLayout)).getChildAt(0).getTop() == 0);
        // A refresh of channel 1 must not touch the banner.
        assertEquals(5, slides.getActualCount());
        select(0);
        pull();
        waitFor(() -> slides.getActualCount() == 6);
        waitFor(() -> texts(list(0)).contains("小米 5 使用一个月"));
        // The reload must not add duplicate channel tabs.
        assertEquals(5, tabs().getTabCount());

        // Left from a later channel, the main screen built again starts on "最新": a pull there reloads it.
        select(3);
        activity.finish();
        // A fresh home() launches a new MainActivity, so the pull below acts on tab 0 even though
        // tab 3 was last selected.
        home();
        insert("slides", 7, "{\"hash\":\"s7\",\"title\":\"又一个活动\",\"type\":0,\"target\":\"\",\"link\":{\"html\":\"x\"}}");
        pull();
        waitFor(() -> ((MainIndexSlidePagerAdapter) banner().getAdapter()).getActualCount() == 7);
    }

    @Test
    public void openSlide_eachTypeGoesToItsScreen() {
        home();
        tapBanner(0);
        next(ArticleDetailsActivity.class);
        // The article slide passes its target to the details screen through the shared app data
        // and not through intent extras.
        assertEquals("1", data().getAppData().getArticleDetailsData().getSlide().getTarget());
        tapBanner(1);
        assertEquals(server.baseUrl() + "/pages/slides/2", next(WebViewActivity.class).getStringExtra("label_url"));
        tapBanner(2);
        next(ThingDetailActivity.class);
        assertEquals(1, data().getAppData().getThingDetailData().getThingId());
        tapBanner(3);
        Intent ranking = next(TopicDetailsActivity.class);
        // The ranking slide opens the topic screen with its id and title as extras.
        assertEquals(1, ranking.getIntExtra("id", 0));
        assertEquals("最受欢迎的手机", ranking.getStringExtra("title"));
        tapBanner(4);
        Intent collection = next(CollectionDetailActivity.class);
        assertEquals("1", collection.getStringExtra("collection_id"));
        assertEquals("fromCollectionList", collection.getStringExtra("collection_type"));
    }

    @Test
    public void collectionSlideWithoutIdOrHash_opensNothing() throws Exception {
        JsonObject slide = table("slides").get(5);
        // Slide 5 is the collection slide. With a target that is not a number and an empty hash,
        // it has no way to name a collection.
        slide.addProperty("target", "abc");
        slide.addProperty("hash", "");
        home();
        tapBanner(4);
        // Pending main-looper work is run first, so a delayed start would already show before
        // started() is read.
        shadowIdle();
        assertNull(started(activity));
    }

    @Test
    public void browseFrontFeed_pagedAndCachedThenOpenArticleAndCollection() throws Exception {
        for (int i = 0; i < 10; i++) {
            // The dates run from 2015-01-10 to 2015-01-19. All ten are older than the seeded
            // fronts and point at article 2.
            insert("fronts", 10 + i, "{\"target_type\":1,\"target_id\":2,\"published_at\":\"2015-01-" + (10 + i) + " 10:00:00\"}");
        }
        home();
        // Row 0 is the rankings strip and the next 10 rows are page 1 of the feed.
        assertEquals(1 + 10, items(0));
        // The first page of the feed is cached under "front_list".
        assertTrue(SPUtils.getInstance(app()).getString("front_list").contains("在家做一杯手冲咖啡"));
        // Page 2 holds the other 3 of the 13 fronts.
        loadMore(0, 1 + 13);

        // Newest first: article 3, the collection, article 1.
        assertTrue(tapRow(0, 1).contains("在家做一杯手冲咖啡"));
        next(ArticleDetailsActivity.class);
        assertEquals(3, data().getAppData().getArticleDetailsData().getArticle().getId());
        List<String> row = tapRow(0, 2);
        assertTrue(row.contains("手机专题") && row.contains("专题"));
        Intent collection = next(CollectionDetailActivity.class);
        assertEquals("1", collection.getStringExtra("collection_id"));
        // Row 13 is the oldest inserted front, dated 2015-01-10, which opens article 2.
        assertTrue(tapRow(0, 13).contains("小米 5 使用一个月"));
        next(ArticleDetailsActivity.class);
    }

    @Test
    public void rankingsStrip_opensRankingAndAll() {
        home();
        RecyclerView list = list(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((ViewGroup) list.findViewById(R.id.ll_item_ranking_enter)).getChildCount() == 2);
        ViewGroup strip = (ViewGroup) list.findViewById(R.id.ll_item_ranking_enter);
        strip.getChildAt(1).performClick();
        Intent ranking = next(TopicDetailsActivity.class);
        assertEquals(2, ranking.getIntExtra("id", 0));
        assertEquals("咖啡器具榜", ranking.getStringExtra("title"));
        list.findViewById(R.id.img_ranking_all_topic_enter).performClick();
        next(RankingOfAllActivity.class);
    }

    @Test
    public void browseChannelArticles_categoryCollectionAndAll() throws Exception {
        for (int i = 0; i < 8; i++) { // with the seed's 3 phones articles: 10 + 1
            // These are dated 2015-02-10 to 2015-02-17 and get ids 10 to 17. 手机旧文0, id 10, is the
            // oldest.
            insert("articles", 10 + i, article("手机旧文" + i, "phones", "2015-02-1" + i + " 10:00:00"));
        }
        home();
        select(2); // 手机: /categories/phones/articles
        // The 11 phones articles fill page 1 with 10.
        assertEquals(10, items(2));
        assertTrue(texts(list(2)).contains("小米 5 使用一个月"));
        loadMore(2, 11);
        assertTrue(tapRow(2, 10).contains("手机旧文0"));
        next(ArticleDetailsActivity.class);
        assertEquals(10, data().getAppData().getArticleDetailsData().getArticle().getId());
        // The channel's list is cached under its tab title.
        assertTrue(SPUtils.getInstance(app()).getString("手机").contains("手机旧文"));

        select(3); // 手机专题: /collections/1/articles
        // The collection channel holds the collection's 2 articles.
        waitFor(() -> items(3) == 2);
        assertTrue(tapRow(3, 1).contains("今年最值得买的手机"));
        next(ArticleDetailsActivity.class);
        assertEquals(1, data().getAppData().getArticleDetailsData().getArticle().getId());

        select(1); // 最新文章: /articles
        // "最新文章" lists all articles, 10 to a page, with article 3 first.
        assertEquals(10, items(1));
        assertTrue(tapRow(1, 0).contains("在家做一杯手冲咖啡"));
        next(ArticleDetailsActivity.class);
    }

    @Test
    public void browseCollectionsChannel_pagedThenOpenOne() throws Exception {
        for (int i = 0; i < 10; i++) {
            // The ten old collections give the channel 11 in all, so the oldest, id 10, lands
            // alone on page 2.
            insert("collections", 10 + i, "{\"hash\":\"h" + i + "\",\"title\":\"旧专题" + i + "\",\"subtitle\":\"\","
                    + "\"published_at\":\"2015-03-1" + i + " 10:00:00\",\"_articles\":[]}");
        }
        home();
        select(4);
        assertEquals(10, items(4));
        assertTrue(tapRow(4, 0).contains("手机专题"));
        Intent collection = next(CollectionDetailActivity.class);
        assertEquals("1", collection.getStringExtra("collection_id"));
        assertEquals("fromCollectionList", collection.getStringExtra("collection_type"));
        loadMore(4, 11);
        assertTrue(tapRow(4, 10).contains("旧专题0"));
        assertEquals("10", next(CollectionDetailActivity.class).getStringExtra("collection_id"));
    }

    @Test
    public void dailyTip_opensShareScreenWithImage() {
        home();
        activity.findViewById(R.id.img_title_left).performClick();
        // The peek leaves the intent in place, so next() can still take it.
        waitFor(() -> shadowOf().peekNextStartedActivity() != null);
        // The share screen gets the daily tip's image URL on the test server.
        assertEquals(server.baseUrl() + "/placeholder/f06292.png", next(DailyTipsShareActivity.class).getStringExtra("img_url"));
    }

    @Test
    public void dailyTip_noneYet_showsBusyToast() throws Exception {
        // With no daily tips on the server, the icon shows the busy toast and starts nothing.
        table("daily_tips").clear();
        home();
        activity.findViewById(R.id.img_title_left).performClick();
        waitFor(() -> "李斯特最近比较忙，日签稍后上传...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));
    }

    @Test
    public void searchIcon_opensSearch() {
        home();
        activity.findViewById(R.id.img_title_right).performClick();
        next(SearchActivity.class);
    }

    private org.robolectric.shadows.ShadowActivity shadowOf() {
        return org.robolectric.Shadows.shadowOf(activity);
    }

    private static void shadowIdle() {
        // Robolectric's idleFor moves the main looper's clock on 500 ms and runs the tasks that
        // fall due.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
