/*
 * Robolectric tests that drive the explore tab and the tag screens against the test server's rows,
 * read through and edited with store(). Each test can widen a table with more(), launch a screen,
 * wait for its lists to fill, and then check the names shown and the intent the last tap started.
 * Sorting goes through the popup that pickSort opens. Paging goes through a synthetic upward drag
 * in pull(), which pushAtEnd makes from the end of a list. names() reads a RecyclerView by binding
 * each adapter position into a new holder.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.ArticleOfAllActivity;
import com.sylatia.gui.activity.CategoryOfAllActivity;
import com.sylatia.gui.activity.ListDirectoryActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.SearchActivity;
import com.sylatia.gui.activity.TagDetailsActivity;
import com.sylatia.gui.activity.TagOfAllActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.fragments.CategoryFragment;
import com.sylatia.gui.widget.SuperSwipeRefreshLayout;
import com.sylatia.util.SPUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The explore tab, the tag directory, all tags, tag details and a tag's articles. */
public class ExploreJobsTest extends AppTestBase {

    @Test
    public void exploreShowsCategoriesAndHotTagsAndRefreshes() {
        // openExplore returns only once the hot-tag grid holds more than one text, so both grids
        // below are already filled.
        View explore = openExplore();
        AdapterView<?> categories = explore.findViewById(R.id.rgv_great_category);
        AdapterView<?> tags = explore.findViewById(R.id.rgv_hot_tag);
        // The last cell of each grid is the "查看更多" entry, and taps at that position below open the
        // all-categories and directory screens instead of a tag.
        assertEquals(Arrays.asList("数码", "家居", "查看更多"), texts(categories));
        assertEquals(Arrays.asList("数码", "手机", "家居", "查看更多"), texts(tags));
        // each cell's name view is wide enough for its name
        assertNamesFit(categories, R.id.tv_item_rgv_great_category, "数码", "家居");
        assertNamesFit(tags, R.id.tv_item_rgv_hot_tag, "数码", "手机", "家居", "查看更多");

        // a pull reloads and ends the spinner
        SuperSwipeRefreshLayout refresh = explore.findViewById(R.id.swipe_refresh);
        // Direction 1 drags 600 px down from the centre, past the refresh trigger, so the spinner
        // is already on when checked.
        pull(refresh, 1);
        assertTrue(refresh.isRefreshing());
        // The reload must end the spinner and leave the same four cells, so a second load does not
        // duplicate them.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(Arrays.asList("数码", "手机", "家居", "查看更多"), texts(tags));

        // The fragment's view context is MainActivity, and that activity records the intents that
        // started() reads.
        Activity main = (Activity) explore.getContext();
        click(categories, 1);
        // Category cell 1 must start the tag screen with id "3" and name "家居".
        assertTag(started(main), "3", "家居");
        click(tags, 1);
        assertTag(started(main), "2", "手机");
        click(categories, 2);
        assertEquals(CategoryOfAllActivity.class.getName(), started(main).getComponent().getClassName());
        click(tags, 3);
        assertEquals(ListDirectoryActivity.class.getName(), started(main).getComponent().getClassName());
        explore.findViewById(R.id.autoCompleteTextView_search_text).performClick();
        assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void allCategoriesFromExploreListsCategoriesAndOpensAChild() {
        View explore = openExplore();
        Activity main = (Activity) explore.getContext();
        // Cell 2 is the "查看更多" entry. Its intent is then launched for real, so the new screen gets
        // whatever extras the tap set.
        click(explore.findViewById(R.id.rgv_great_category), 2);
        CategoryOfAllActivity a = launch(CategoryOfAllActivity.class, started(main));
        ListView tabs = a.findViewById(R.id.listView_category_tablist);
        ViewGroup rows = a.findViewById(R.id.linearLayout_category_tag_list);
        // The rows fill in after loading, so they are awaited before the counts are read.
        waitFor(() -> rows.getChildCount() > 0);
        // the main categories as tabs; the first tab's children as rows
        assertEquals(2, tabs.getCount());
        assertEquals(Arrays.asList("手机"), texts(rows));
        // Only the row's title view carries the tap handler, so the click goes there and not to
        // the row.
        rows.getChildAt(0).findViewById(R.id.view_category_title).performClick();
        assertTag(started(a), "2", "手机");
    }

    @Test
    public void tagDirectoryShowsSectionsAndOpensTags() {
        // the second section without an image is titled by its text
        ((JsonObject) store("get", "directory", 2)).remove("featured_image_url");
        ListDirectoryActivity a = launch(ListDirectoryActivity.class, null);
        assertEquals("标签目录", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View root = a.findViewById(R.id.ll_list_directory_root);
        // Sections load asynchronously, so the test waits for at least five texts before reading
        // them.
        waitFor(() -> texts(root).size() >= 5);
        assertEquals(Arrays.asList("数码", "手机", "生活", "家居", "咖啡"), texts(root));
        AdapterView<?> life = ((ViewGroup) root).getChildAt(1).findViewById(R.id.rgv_section_items);
        View title = ((ViewGroup) root).getChildAt(1).findViewById(R.id.tv_section_title);
        // The text title must sit above the section's grid.
        assertTrue(title.getTop() < life.getTop());
        click(life, 1);
        assertTag(started(a), "4", "咖啡");
        // The title bar's right text opens the screen of all tags.
        a.findViewById(R.id.textView_title_right).performClick();
        assertEquals(TagOfAllActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void allTagsSortHottestThenNewestPagedAndOpenATag() {
        // eight older tags without articles or things make two pages
        more("tags", 4, 8, (t, i) -> t.addProperty("created_at", "2015-01-0" + i + " 09:00:00"));
        TagOfAllActivity a = launch(TagOfAllActivity.class, null);
        RecyclerView list = a.findViewById(R.id.rv_of_all);
        // Page 1 holds 10 tags, and the default order puts the hottest first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("手机", "数码", "家居", "咖啡"), names(list, R.id.tv_item_title_tag_of_all).subList(0, 4));
        pickSort(a, 1);
        waitFor(() -> "咖啡".equals(names(list, R.id.tv_item_title_tag_of_all).get(0)));
        // Sort row 1 orders newest first. The seeded tags come ahead of tags8, the newest copy at
        // 2015-01-08.
        assertEquals(Arrays.asList("咖啡", "家居", "手机", "数码", "tags8"), names(list, R.id.tv_item_title_tag_of_all).subList(0, 5));
        // Position 2 of the newest-first list is 手机, id "2".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTag(started(a), "2", "手机");
        // pushing up at the end loads page 2, then says there is no more
        pushAtEnd(a, list, 12);
        // Index 11 is tags1, the oldest copy, and it ends page 2.
        assertEquals("tags1", names(list, R.id.tv_item_title_tag_of_all).get(11));
        pushAtEnd(a, list, 12);
        // A third page is empty, so the count stays at 12 and the list shows the no-more toast.
        assertEquals("没有更多数据啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagDetailsShowRelatedArticlesAndSortedPagedThings() {
        // Copies 1 to 9 of thing 2 are priced 3000.00 and dated 2015-01-0i. With the two seeded
        // things that makes 11 for tag 2.
        more("things", 2, 9, (t, i) -> {
            t.addProperty("price", "3000.00");
            t.addProperty("created_at", "2015-01-0" + i + " 09:00:00");
        });
        TagDetailsActivity a = launch(TagDetailsActivity.class, TagDetailsActivity.getTagDetailsIntent(app(), "2", "手机"));
        RecyclerView grid = a.findViewById(R.id.rv_tag_details);
        // The grid holds 3 rows ahead of the things, plus the 10 things of page 1.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 + 10);
        View root = a.getWindow().getDecorView();
        List<String> shown = texts(root);
        // related tag, the two newest articles with "check all", then the things, newest first
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("数码", "小米 5 使用一个月", "今年最值得买的手机", "查看全部文章")));
        // Only the two newest articles are listed, so the third article of the tag stays hidden.
        assertFalse(shown.contains("iPhone 7 防水实测"));
        // The two seeded things are newer than every copy, so they lead.
        assertEquals(Arrays.asList("iPhone 7", "小米 5"), names(grid, R.id.tv_item_tag_details_things_content).subList(0, 2));
        ListView articles = a.findViewById(R.id.rlv_tag_details_article);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        assertEquals(ArticleDetailsActivity.class.getName(), started(a).getComponent().getClassName());
        // The article row stores the chosen article in the shared app data before the details
        // screen opens; the first row is article 2.
        assertEquals(2, data().getAppData().getArticleDetailsData().getArticle().getId());
        a.findViewById(R.id.tv_item_tag_details_check_all_article).performClick();
        Intent all = started(a);
        assertEquals(ArticleOfAllActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("2", all.getStringExtra("id"));
        ((ViewGroup) a.findViewById(R.id.ll_item_tag_details_relatedtags)).getChildAt(0).performClick();
        assertTag(started(a), "1", "数码");
        // the things title row scrolls into view; sort by price, up then down
        grid.scrollToPosition(4);
        waitFor(() -> a.findViewById(R.id.img_things_sort) != null);
        // Popup row 2 sorts by price ascending, which puts 小米 5 first. Row 3 sorts descending,
        // which puts iPhone 7 first.
        pickSort(a, R.id.img_things_sort, 2);
        waitFor(() -> "小米 5".equals(names(grid, R.id.tv_item_tag_details_things_content).get(0)));
        pickSort(a, R.id.img_things_sort, 3);
        waitFor(() -> "iPhone 7".equals(names(grid, R.id.tv_item_tag_details_things_content).get(0)));

        // Position 3 is the first thing after the three leading rows. In descending price that is
        // iPhone 7, id 1.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(ThingDetailActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(1, data().getAppData().getThingDetailData().getThing().getId());
        // the cheapest thing comes on page 2
        pushAtEnd(a, grid, 3 + 11);
        assertEquals("小米 5", names(grid, R.id.tv_item_tag_details_things_content).get(10));
    }

    @Test
    public void tagArticlesSortPagedAndOpen() {
        // Copies 1 to 8 of article 2 get hit counts 1 to 8 and dates 2015-01-0i. With tag 2's
        // three seeded articles that makes 11, or pages of 10 and 1.
        more("articles", 2, 8, (t, i) -> {
            t.addProperty("hit_count", i);
            t.addProperty("published_at", "2015-01-0" + i + " 09:00:00");
        });
        Intent intent = new Intent(app(), ArticleOfAllActivity.class).putExtra("id", "2");
        ArticleOfAllActivity a = launch(ArticleOfAllActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.rv_of_all);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("小米 5 使用一个月", "今年最值得买的手机", "iPhone 7 防水实测", "articles8"),
                names(list, R.id.textView_article_main_title).subList(0, 4));
        // The popup's row 2 puts article 4, iPhone 7 防水实测, first.
        pickSort(a, 2);
        waitFor(() -> "iPhone 7 防水实测".equals(names(list, R.id.textView_article_main_title).get(0)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ArticleDetailsActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(4, data().getAppData().getArticleDetailsData().getArticle().getId());
        pushAtEnd(a, list, 11);
        // Index 10 is articles1, the oldest copy, which loads alone on page 2.
        assertEquals("articles1", names(list, R.id.textView_article_main_title).get(10));
    }

    @Test
    public void tagArticlesOfRemovedTagShowError() {
        launch(ArticleOfAllActivity.class, new Intent(app(), ArticleOfAllActivity.class).putExtra("id", "99"));
        // Tag "99" has no articles resource. The screen reports the server's error as a toast
        // containing "资源不存在".
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("资源不存在"));
    }

    // ---------------------------------------------------------------- helpers

    private View openExplore() {
        // Storing "2.7" under main_page_first skips MainActivity's first-run guide.
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_thing).performClick();
        // A one-slot array lets the lambda below store the fragment view, since lambdas can only
        // capture effectively final locals.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryFragment) view[0] = f.getView();
            }
            // The fragment manager may not hold CategoryFragment or its view yet, so both are
            // rechecked on each poll.
            return view[0] != null && texts(view[0].findViewById(R.id.rgv_hot_tag)).size() > 1;
        });
        return view[0];
    }

    /** Puts n copies of the row into the server's table, named table + i, each changed by the edit. */
    private static void more(String table, int id, int n, java.util.function.BiConsumer<JsonObject, Integer> edit) {
        // The dates built by callers as "2015-01-0" + i stay valid only while i is one digit, so n
        // should not go above 9.
        for (int i = 1; i <= n; i++) {
            // Each copy is taken afresh from the source row, so an edit never carries over into
            // the next copy.
            JsonObject o = ((JsonObject) store("get", table, id)).deepCopy();
            // Articles are labelled by title and other tables by name. For example, table "tags"
            // with i = 3 gives name "tags3".
            o.addProperty(table.equals("articles") ? "title" : "name", table + i);
            edit.accept(o, i);
            store("insert", table, o);
        }
    }

    /** Scrolls the list to its end and pushes up to load more, until it holds the count. */
    private static void pushAtEnd(Activity a, RecyclerView list, int count) {
        // Scrolling to the last adapter position and then waiting until the list cannot scroll
        // further down ensures the upward drag starts at the true end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        // Direction -1 drags 600 px upward on the refresh layout, which asks it to load more.
        pull(a.findViewById(R.id.swipe_refresh), -1);
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    private static void click(AdapterView<?> grid, int position) {
        // getChildAt(position) assumes cell 0 is the first child, which holds for grids that show
        // all cells; the position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The cells show these names in views wide enough to hold them. */
    private static void assertNamesFit(AdapterView<?> grid, int id, String... names) {
        for (int i = 0; i < names.length; i++) {
            TextView name = grid.getChildAt(i).findViewById(id);
            assertEquals(names[i], name.getText().toString());
            // Measuring with the view's own Paint checks for clipping at the drawn font size. The
            // message carries the name and width for a failure.
            assertTrue(names[i] + " " + name.getWidth(), name.getWidth() >= name.getPaint().measureText(names[i]));
        }
    }

    private static void assertTag(Intent intent, String id, String name) {
        assertEquals(TagDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(name, intent.getStringExtra("name"));
    }

    /** The text of the view with the id in each row of the list, as the adapter draws it. */
    private static List<String> names(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new java.util.ArrayList<>();
        // Header rows of a HeaderAndFooterWrapper are skipped, so index 0 of the result is the
        // first data row.
        int first = adapter instanceof HeaderAndFooterWrapper ? ((HeaderAndFooterWrapper) adapter).getHeadersCount() : 0;
        for (int i = first; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder rather than read from the screen. Rows
            // that are not laid out are still read, and the list's own views stay as they are.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            View v = h.itemView.findViewById(id);
            // Rows whose layout lacks the id, such as a footer or a header of another type, add
            // nothing. The index of a name can therefore differ from its adapter position.
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void pickSort(Activity a, int row) {
        // Most list screens keep their sort button at img_title_right.
        pickSort(a, R.id.img_title_right, row);
    }

    /** Opens the sort popup from its button and picks the row. */
    private static void pickSort(Activity a, int button, int row) {
        a.findViewById(button).performClick();
        // The sort rows live in the newest popup window, which is found through the application's
        // shadow.
        ListView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_sort);
        // No row view is passed, so the popup's listener must act on the position alone.
        rows.performItemClick(null, row, row);
    }

    /** Drags down (1) past the refresh trigger, or up (-1) to load more. */
    private static void pull(View layout, int direction) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the layout, which needs a measured size.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px each, 10 ms apart. For direction -1 the finger reaches y - 600
            // before the ACTION_UP.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
    }
}
