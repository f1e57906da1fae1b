/*
 * Robolectric tests for searching. SearchActivity's hot keyword tags, its button and its history
 * list each start SearchResultActivity with the keyword in KEY_SEARCH. The history stored by
 * SPUtils under SearchViewPresenterImpl.SEARCH_HISTORY is checked to be newest first, without
 * duplicates and at most ten long. The result screen's article and thing lists are found through
 * their fragments once those have views. They are then checked for opening details, loading the
 * next page, searching again and showing the empty state.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.FeedBackActivity;
import com.sylatia.gui.activity.SearchActivity;
import com.sylatia.gui.activity.SearchResultActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.fragments.ArticleSearchResultFragment;
import com.sylatia.gui.fragments.ThingSearchResultFragment;
import com.sylatia.presenter.impl.SearchViewPresenterImpl;
import com.sylatia.util.SPUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Hot keywords, the search history, article and thing results, and the empty result. */
public class SearchJobsTest extends AppTestBase {

    @Test
    public void hotKeywordsAreShownAndATapSearchesIt() {
        SearchActivity a = launch(SearchActivity.class, null);
        ViewGroup tags = a.findViewById(R.id.tagView_keyword);
        // The tags arrive after launch, so the test polls until all three are present.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals(Arrays.asList("手机", "咖啡", "iPhone"), texts(tags));
        tags.getChildAt(1).performClick();
        assertResult(started(a), "咖啡");
        // A tap on a tag also saves its keyword to the history.
        assertEquals(Arrays.asList("咖啡"), history());
    }

    @Test
    public void searchKeepsHistoryAndIgnoresEmptyText() {
        SearchActivity a = launch(SearchActivity.class, null);
        TextView text = a.findViewById(R.id.autoCompleteTextView_search_text);
        View button = a.findViewById(R.id.button_search);
        // the harmless mistake: the button with no text does nothing
        button.performClick();
        // The empty search starts nothing and leaves the history key unset, so history() returns
        // null.
        assertNull(started(a));
        assertNull(history());
        // Searches for 小米, 咖啡 and 小米 again leave the list as 小米, 咖啡: the repeated keyword moves to
        // the front rather than being stored twice.
        for (String k : new String[]{"小米", "咖啡", "小米"}) {
            text.setText(k);
            button.performClick();
            assertResult(started(a), k);
        }
        assertEquals(Arrays.asList("小米", "咖啡"), history());

        // the next visit lists the history; an item searches again, "clear" empties it
        SearchActivity again = launch(SearchActivity.class, null);
        RecyclerView list = again.findViewById(R.id.recyclerView_search_history);
        assertEquals(Arrays.asList("小米", "咖啡"), texts(list));
        list.getChildAt(1).performClick();
        // Tapping history item 1, 咖啡, both fills the field and searches.
        assertResult(started(again), "咖啡");
        assertEquals("咖啡", ((TextView) again.findViewById(R.id.autoCompleteTextView_search_text)).getText().toString());
        again.findViewById(R.id.textView_clear_history).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing empties the list and also removes the saved key.
        assertNull(history());
    }

    @Test
    public void historyKeepsTheTenNewest() {
        SearchActivity a = launch(SearchActivity.class, null);
        TextView text = a.findViewById(R.id.autoCompleteTextView_search_text);
        List<String> expected = new ArrayList<>();
        // Keywords k1 to k12 are searched in order, and expected is built newest first by
        // inserting at index 0. Its first ten entries are k12 down to k3, so k1 and k2 are
        // expected to drop out.
        for (int i = 1; i <= 12; i++) {
            text.setText("k" + i);
            a.findViewById(R.id.button_search).performClick();
            expected.add(0, "k" + i);
        }
        assertEquals(expected.subList(0, 10), history());
    }

    @Test
    public void resultsMatchTheKeywordPageAndOpenAndSearchAgain() {
        // ten more of each match, for a second page of a keyword with a space
        for (String table : new String[]{"articles", "things"}) {
            for (int i = 1; i <= 10; i++) {
                // Record 2 is copied with deepCopy and only the copy is renamed, so the object
                // returned by get stays unchanged.
                JsonObject o = ((JsonObject) store("get", table, 2)).deepCopy();
                // The 小米 5 prefix contains a space, so the new records only match if a keyword
                // with a space is matched as a whole.
                o.addProperty(table.equals("articles") ? "title" : "name", "小米 5 " + table + i);
                store("insert", table, o);
            }
        }
        SearchResultActivity a = launch(SearchResultActivity.class,
                new Intent(app(), SearchResultActivity.class).putExtra(SearchResultActivity.KEY_SEARCH, "小米 5"));
        RecyclerView articles = results(a, ArticleSearchResultFragment.class);
        RecyclerView things = results(a, ThingSearchResultFragment.class);
        // Ten copies plus the seeded match give 11 per list: a first page of 10 and a second page
        // of one, which the count of 11 below confirms.
        waitFor(() -> articles.getAdapter().getItemCount() == 10 && things.getAdapter().getItemCount() == 10);
        assertTrue(texts(articles).contains("小米 5 使用一个月"));
        assertTrue(texts(things).contains("小米 5"));

        articles.getChildAt(0).performClick();
        assertEquals(ArticleDetailsActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(2, data().getAppData().getArticleDetailsData().getArticle().getId());
        // The thing tab is selected before its row is tapped.
        a.findViewById(R.id.textView_tab_thing).performClick();
        things.getChildAt(0).performClick();
        assertEquals(ThingDetailActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals(2, data().getAppData().getThingDetailData().getThing().getId());
        // the end of each list loads its next page
        for (RecyclerView list : new RecyclerView[]{articles, things}) {
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == 11);
            // The second scroll brings the appended row into view so that texts can read it.
            list.scrollBy(0, 100000);
        }
        assertTrue(texts(articles).contains("小米 5 articles10"));
        assertTrue(texts(things).contains("小米 5 things10"));

        // searching again from this screen replaces both lists
        TextView text = a.findViewById(R.id.autoCompleteTextView_search_text);
        text.setText("咖啡");
        // Searching again replaces the contents of both lists, each of which ends up with its
        // single 咖啡 match.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(articles).contains("在家做一杯手冲咖啡") && texts(things).contains("手冲咖啡壶"));
        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals(1, things.getAdapter().getItemCount());
    }

    @Test
    public void noResultOffersFeedback() {
        SearchResultActivity a = launch(SearchResultActivity.class,
                new Intent(app(), SearchResultActivity.class).putExtra(SearchResultActivity.KEY_SEARCH, "不存在的东西"));
        RecyclerView articles = results(a, ArticleSearchResultFragment.class);
        // The list's parent also holds the empty view and the feedback link.
        View page = (View) articles.getParent();
        View empty = page.findViewById(R.id.search_result_no_item_root_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, articles.getVisibility());
        page.findViewById(R.id.textView_tell_us).performClick();
        Intent feedback = started(a);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback type 2 is FROM_SEARCH, as blankFeedbackCannotBeSent in SettingJobsTest uses it.
        assertEquals(2, feedback.getIntExtra("feedback_type", 0));
    }

    // ---------------------------------------------------------------- helpers

    private static List<String> history() {
        // This returns null while no history has been saved.
        return SPUtils.getInstance(app()).getStringArray(SearchViewPresenterImpl.SEARCH_HISTORY);
    }

    private static void assertResult(Intent intent, String keyword) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra(SearchResultActivity.KEY_SEARCH));
    }

    /** The result list of the page holding the fragment of that type. */
    private static RecyclerView results(SearchResultActivity a, Class<? extends Fragment> type) {
        // A one-element array holds the result, because the lambda can capture only effectively
        // final locals. The last matching fragment in list order wins.
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0].getView().findViewById(R.id.recyclerView);
    }
}
