/*
 * Robolectric tests of the article screen and the comment screens, run against the shared
 * StubServer and grouped as user jobs, then rules, then helpers. Each test either opens
 * ArticleDetailsActivity through openArticle or seeds the app's shared data (CommentData, a slide)
 * before launching a screen. It then drives taps and text entry and waits with waitFor until
 * AsyncTask results reach the views. Outcomes are checked in the views (comment rows, counters,
 * bottom-menu items, toasts, started intents) and on the server, by reading comments back through
 * the app's own comment operator with bodies. Many expected numbers come from the server's
 * fixtures, such as the three comments article 1 starts with.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sylatia.common.impl.ArticleSlideHandleImpl;
import com.sylatia.data.CommentData;
import com.sylatia.gui.activity.ArticleDetailsActivity;
import com.sylatia.gui.activity.CommentListActivity;
import com.sylatia.gui.activity.FavoriteArticleActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.gui.activity.RelatedThingsActivity;
import com.sylatia.gui.activity.SocialShareActivity;
import com.sylatia.gui.activity.ThingDetailActivity;
import com.sylatia.gui.activity.WebViewActivity;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.Slide;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.model.business.CommentArray;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reading an article, likes, comments and their actions, all comments, related things, links. */
public class ArticleJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- jobs

    @Test
    public void readArticleById_showsHtmlRelatedGridAndHotComments() {
        // openArticle has already waited for the first comment rows and the title, so those can be
        // read at once.
        ArticleDetailsActivity a = openArticle(1);
        assertTrue(texts(a.findViewById(R.id.listView_article_details)).contains("今年最值得买的手机"));
        WebView web = (WebView) a.findViewById(R.id.webView_article_text);
        // The article body is loaded into the WebView as a page URL on the server rather than as
        // inline HTML, so the test checks the last loaded URL.
        assertEquals(server.baseUrl() + "/pages/articles/1", shadowOf(web).getLastLoadedUrl());
        // Three rows and a count of three come from article 1's fixture comments.
        assertEquals(3, commentRows(a).size());
        assertEquals("评论(3)", text(a, R.id.textView_article_detail_comment_num));
        // the related grid holds articles 2 and 4 (shared tag), newest first; a tap opens one
        GridView grid = (GridView) a.findViewById(R.id.gridView_rela);
        // The related grid fills from a separate result, so it needs its own wait.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        Intent next = waitStarted(a);
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen article is handed over through the app's shared ArticleDetailsData, so its id
        // is read from there and not from the intent.
        assertEquals(2, data().getAppData().getArticleDetailsData().getArticle().getId());
    }

    @Test
    public void likeArticle_loginFirstThenLikeAndUnlikeReachFavorites() {
        // The user is logged out here, so the first tap on like must open the login screen instead
        // of liking.
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.linear_article_detail_like).performClick();
        Intent loginIntent = waitStarted(a);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        login("13800000001", "password1");
        // Login happens through the interactor. RESULT_OK is then delivered to the article screen
        // the way returning from LoginActivity would. The wait for the like row to be enabled
        // covers the screen's handling of that result.
        shadowOf(a).receiveResult(loginIntent, Activity.RESULT_OK, null);
        waitFor(() -> a.findViewById(R.id.linear_article_detail_like).isEnabled());

        // The favourites screen is opened before liking and watched afterwards. Its count going
        // from 0 to 1 and back to 0 shows the server recorded the like and the unlike.
        FavoriteArticleActivity fav = launch(FavoriteArticleActivity.class, null);
        RecyclerView favList = (RecyclerView) fav.findViewById(R.id.recyclerView);
        waitFor(() -> favList.getAdapter() != null);
        assertEquals(0, favList.getAdapter().getItemCount());

        a.findViewById(R.id.linear_article_detail_like).performClick();
        // The count goes from 2 to 3, and both the counter and the toggle change only after the
        // server answers.
        waitFor(() -> "喜欢(3)".equals(text(a, R.id.textView_article_detail_like_num)));
        assertTrue(((ToggleButton) a.findViewById(R.id.toggleButton_like)).isChecked());
        waitFor(() -> favList.getAdapter().getItemCount() == 1);

        // A second tap on the same row undoes the like, so the count returns to 2 and the toggle
        // clears.
        a.findViewById(R.id.linear_article_detail_like).performClick();
        waitFor(() -> "喜欢(2)".equals(text(a, R.id.textView_article_detail_like_num)));
        assertFalse(((ToggleButton) a.findViewById(R.id.toggleButton_like)).isChecked());
        waitFor(() -> favList.getAdapter().getItemCount() == 0);
    }

    @Test
    public void commentOnArticle_newCommentOnServerAndShown() throws Exception {
        // The user logs in before opening the article, so the write-comment tap leads straight to
        // the reply box.
        login("13800000003", "password3");
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.rela_write_comment).performClick();
        send(a, "很有用的文章");
        // The new comment is placed first among the rows, so index 0 holds it.
        waitFor(() -> commentRows(a).size() == 4);
        assertEquals("很有用的文章", commentRows(a).get(0).getBody());
        assertEquals("评论(4)", text(a, R.id.textView_article_detail_comment_num));
        // bodies reads the server's copy, which shows the comment was stored and not only shown.
        assertTrue(bodies("article", "1").contains("很有用的文章"));
    }

    @Test
    public void commentActions_upvoteReplyReportOthersAndDeleteOwn() throws Exception {
        login("13800000002", "password2");
        ArticleDetailsActivity a = openArticle(1);
        // comment 2 is 小红's: upvote, cancel, reply, report
        assertEquals(list("赞", "回复", "举报", "取消"), menuFor(a, 2));
        // Menu positions follow the item list: 0 toggles the upvote, 1 starts a reply to that
        // comment, and 2 reports it, or deletes it when the comment is the viewer's own.
        pick(a, 0);
        waitFor(() -> row(a, 2).isUpVoted() && row(a, 2).getUpvoteCount() == 1);
        // menuFor is called again before each pick to reopen the bottom menu on the same comment;
        // the items it returns are not needed here.
        menuFor(a, 2);
        pick(a, 0);
        waitFor(() -> !row(a, 2).isUpVoted() && row(a, 2).getUpvoteCount() == 0);
        menuFor(a, 2);
        pick(a, 1);
        send(a, "我也这么觉得");
        waitFor(() -> commentRows(a).size() == 4);
        // The reply is stored with the replied-to comment as its parent, here comment 2.
        assertEquals(2, commentRows(a).get(0).getParentId());
        menuFor(a, 2);
        pick(a, 2);
        // Reporting changes no rows, so the toast is the only sign that it worked.
        waitFor(() -> "已举报！".equals(ShadowToast.getTextOfLatestToast()));
        // comment 1 is 小明's own: delete instead of report
        assertEquals(list("赞", "回复", "删除", "取消"), menuFor(a, 1));
        // On the viewer's own comment, position 2 deletes. The rows drop from four (three fixtures
        // plus the earlier reply) to three.
        pick(a, 2);
        waitFor(() -> commentRows(a).size() == 3);
        assertFalse(bodies("article", "1").contains("写得很好！"));
    }

    @Test
    public void allComments_ofArticlePagedWithLoadMoreAndAddComment() throws Exception {
        login("13800000003", "password3");
        // Nine comments on top of the three fixtures make twelve, so a first page of ten leaves
        // two for load more.
        for (int i = 0; i < 9; i++) {
            postArticleComment("1", "评论" + i);
        }
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.btn_check_all_comments).performClick();
        // Robolectric does not start the next screen itself, so the intent the article screen
        // started is launched by hand.
        CommentListActivity list = launch(CommentListActivity.class, waitStarted(a));
        ListView lv = (ListView) list.findViewById(R.id.listView_comment_list);
        waitFor(() -> lv.getAdapter().getCount() == 10);
        // Selecting the last loaded row, index 9, moves to the end of the list, which makes the
        // screen load the next page: 10 + 2 = 12 rows.
        lv.setSelection(9);
        waitFor(() -> lv.getAdapter().getCount() == 12);
        list.findViewById(R.id.rela_reply_bottom).performClick();
        send(list, "列表里的新评论");
        // The thirteenth row is the comment just sent from the list's bottom bar.
        waitFor(() -> lv.getAdapter().getCount() == 13);
        assertTrue(bodies("article", "1").contains("列表里的新评论"));
    }

    @Test
    public void allComments_bottomBarAfterDroppedReplyGoesToArticle() throws Exception {
        login("13800000003", "password3");
        // With mode 1 the comment list shows article 1's comments, which start as the three
        // fixtures.
        data().getAppData().setCommentData(new CommentData("1", 1));
        CommentListActivity list = launch(CommentListActivity.class, null);
        ListView lv = (ListView) list.findViewById(R.id.listView_comment_list);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // Tapping a row opens its menu, pick 1 starts a reply to it, and the back press drops that
        // reply. The bottom bar must then comment on the article itself again.
        lv.performItemClick(null, 0, 0);
        pick(list, 1);
        list.onBackPressed();
        list.findViewById(R.id.rela_reply_bottom).performClick();
        send(list, "直接评论文章");
        waitFor(() -> lv.getAdapter().getCount() == 4);
        // Every stored copy of the new text must have parent 0, a top-level article comment, not a
        // reply to the row tapped earlier.
        for (Comment c : data().getAppData().getServerAdapter().getCommentOperator().getGeneralComment("article", "1", 1).getData().getComments()) {
            if (c.getBody().equals("直接评论文章")) assertEquals(0, c.getParentId());
        }
        assertTrue(bodies("article", "1").contains("直接评论文章"));
    }

    @Test
    public void allComments_ofThingAndRepliesOfComment() throws Exception {
        login("13800000003", "password3");
        // Mode 0 lists the comments of thing 1, which starts with one.
        data().getAppData().setCommentData(new CommentData("1", 0));
        CommentListActivity things = launch(CommentListActivity.class, null);
        ListView lv = (ListView) things.findViewById(R.id.listView_comment_list);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        things.findViewById(R.id.rela_reply_bottom).performClick();
        send(things, "我也想要");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(bodies("thing", "1").contains("我也想要"));

        // a comment's replies, as the activity feed opens them (mode 2, id only)
        data().getAppData().setCommentData(new CommentData("1", 2));
        // The replies screen reads the same shared CommentData, so it must be set before launch.
        CommentListActivity replies = launch(CommentListActivity.class, null);
        ListView rv = (ListView) replies.findViewById(R.id.listView_comment_list);
        waitFor(() -> rv.getAdapter().getCount() == 1);
        assertEquals("谢谢分享", ((Comment) rv.getAdapter().getItem(0)).getBody());
        replies.findViewById(R.id.rela_reply_bottom).performClick();
        send(replies, "回复一下");
        waitFor(() -> rv.getAdapter().getCount() == 2);
        // Replies are stored as comments on the comment, so bodies looks them up under type
        // comment and id 1.
        assertTrue(bodies("comment", "1").contains("回复一下"));
    }

    @Test
    public void relatedThings_ofArticleOpenThing() {
        ArticleDetailsActivity a = openArticle(1);
        // Article 1 has related things, so the link button is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_thing_link).getVisibility());
        a.findViewById(R.id.button_thing_link).performClick();
        RelatedThingsActivity r = launch(RelatedThingsActivity.class, waitStarted(a));
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.rv_related_things);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // by hand to a 1000 by 2000 area before asking for position 1.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent thing = waitStarted(r);
        assertEquals(ThingDetailActivity.class.getName(), thing.getComponent().getClassName());
        // Position 1 is thing 2, handed over through the shared ThingDetailData.
        assertEquals(2, data().getAppData().getThingDetailData().getThing().getId());
    }

    @Test
    public void linksInArticle_openArticleThingOrWebView() {
        ArticleDetailsActivity a = openArticle(1);
        WebView web = (WebView) a.findViewById(R.id.webView_article_text);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page is reported as finished before any link is tried, as it would be after a real
        // load.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // true means the app handles the link itself: an articles URL on the site opens the
        // article screen with the id from the path, here 3.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.shoplist.example/articles/3"));
        assertEquals(ArticleDetailsActivity.class.getName(), waitStarted(a).getComponent().getClassName());
        assertEquals(3, data().getAppData().getArticleDetailsData().getArticle().getId());
        // The https scheme and the m. host are recognised as well; a things URL opens the thing
        // screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.shoplist.example/things/3"));
        assertEquals(ThingDetailActivity.class.getName(), waitStarted(a).getComponent().getClassName());
        assertEquals(3, data().getAppData().getThingDetailData().getThing().getId());
        // A link to any other host is taken over too, but opens the app's WebViewActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/x"));
        Intent other = waitStarted(a);
        assertEquals(WebViewActivity.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void authorAndShare_openHomepageAndShareScreen() {
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.textView_author_name).performClick();
        // No wait is used here: the intent is already queued right after the click.
        Intent author = started(a);
        assertEquals(PersonalHomepageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("liszt", author.getStringExtra("key_user_name"));
        a.findViewById(R.id.linear_article_detail_share).performClick();
        Intent share = started(a);
        assertEquals(SocialShareActivity.class.getName(), share.getComponent().getClassName());
        // The share type extra is 2 for this share, and the share object carries the article's
        // title.
        assertEquals(2, share.getIntExtra(SocialShareActivity.TAG_SHARE_TYPE, 0));
        assertTrue(share.getStringExtra(SocialShareActivity.TAG_SHARE_OBJ).contains("今年最值得买的手机"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void commentLoggedOutOpensLogin_emptyAndBusyRefused() throws Exception {
        // Logged out, so sending a comment opens the login screen instead of posting.
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.rela_write_comment).performClick();
        send(a, "未登录");
        assertEquals(LoginActivity.class.getName(), waitStarted(a).getComponent().getClassName());
        login("13800000003", "password3");
        a.findViewById(R.id.rela_write_comment).performClick();
        // Empty text is refused with a toast.
        send(a, "");
        assertEquals("回复不能为空。", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rela_write_comment).performClick();
        input(a).setText("第一条");
        View sendButton = a.findViewById(R.id.textView_send);
        // The second send follows the first with no idling in between, so the first request has
        // not returned yet. It is refused with the busy toast, and only the first comment is
        // stored: four rows, and the second text never reaches the server.
        sendButton.performClick();
        a.findViewById(R.id.rela_write_comment).performClick();
        input(a).setText("第二条");
        sendButton.performClick();
        assertEquals("正在操作中，请稍后！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> commentRows(a).size() == 4);
        assertFalse(bodies("article", "1").contains("第二条"));
    }

    @Test
    public void reviewComments_goToTheReview() throws Exception {
        login("13800000003", "password3");
        // Mode 3 lists the comments of review 1.
        data().getAppData().setCommentData(new CommentData("1", 3));
        CommentListActivity list = launch(CommentListActivity.class, null);
        ListView lv = (ListView) list.findViewById(R.id.listView_comment_list);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        list.findViewById(R.id.rela_reply_bottom).performClick();
        send(list, "点评写得好");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertTrue(bodies("review", "1").contains("点评写得好"));
        // A review comment must not be posted to the thing that has the same id.
        assertFalse(bodies("thing", "1").contains("点评写得好"));
    }

    @Test
    public void relatedThingsRefresh_keepsTheArticle() {
        ArticleDetailsActivity a = openArticle(1);
        a.findViewById(R.id.button_thing_link).performClick();
        RelatedThingsActivity r = launch(RelatedThingsActivity.class, waitStarted(a));
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.rv_related_things);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // pull to refresh: the list must still be article 1's things
        data().getAppData().getRelatedThingData().setThingList(null);
        // presenterOf reaches the screen's presenter, whose refreshViews the pull-to-refresh
        // gesture calls.
        presenterOf(r).refreshViews();
        waitFor(() -> data().getAppData().getRelatedThingData().getThingList() != null);
        // Still two items, so the refresh asked for article 1's related things again.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void anonymousComment_opensMenuAndReplyNamesIt() {
        // Inserts a comment with no user straight into the store. The JSON uses lenient syntax,
        // with single quotes and unquoted keys, which JsonParser accepts.
        store("insert", "comments", new JsonParser().parse("{_target_type: 'article', _target_id: 1, body: '路过', parent_id: 0, root_id: 0}").getAsJsonObject());
        login("13800000002", "password2");
        ArticleDetailsActivity a = openArticle(1);
        waitFor(() -> commentRows(a).size() == 4);
        int anonymous = 0;
        // The anonymous row is the one with a null user; its id is assigned by the store.
        for (Comment c : commentRows(a)) if (c.getUser() == null) anonymous = c.getId();
        // An anonymous comment is not the viewer's own, so the menu offers report rather than
        // delete.
        assertEquals(list("赞", "回复", "举报", "取消"), menuFor(a, anonymous));
        pick(a, 1);
        // The reply hint names the anonymous label in place of a user's name.
        assertEquals("回复 匿名用户: ", input(a).getHint().toString());
    }

    @Test
    public void tapOnHeaderOrFooterRow_opensNothing() {
        ArticleDetailsActivity a = openArticle(1);
        ListView lv = (ListView) a.findViewById(R.id.listView_article_details);
        // The footer appears only after the comments arrive, so the test waits for it before
        // tapping.
        waitFor(() -> lv.getFooterViewsCount() > 0);
        // The last position is the footer and position 0 a header. Tapping either must neither
        // open the bottom menu nor start a screen.
        lv.performItemClick(null, lv.getCount() - 1, 0);
        lv.performItemClick(null, 0, 0);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_dialog).getVisibility());
        assertEquals(null, started(a));
    }

    @Test
    public void refreshOfSlideArticle_reloadsItsComments() throws Exception {
        // opened from a home slide, so each refresh loads the article and its comments anew
        new ArticleSlideHandleImpl().handleItem(new Gson().fromJson("{\"type\":1,\"target\":\"1\"}", Slide.class), data());
        ArticleDetailsActivity a = launch(ArticleDetailsActivity.class, null);
        waitFor(() -> commentRows(a).size() == 3);
        login("13800000003", "password3");
        // The comment is posted directly through the operator, so the screen cannot show it until
        // it reloads.
        postArticleComment("1", "刷新后可见");
        // a pull on the list calls the presenter's refreshViews
        presenterOf(a).refreshViews();
        // Four rows means refreshViews loaded the comments again, not only the article.
        waitFor(() -> commentRows(a).size() == 4);
    }

    // ---------------------------------------------------------------- helpers

    private ArticleDetailsActivity openArticle(int id) {
        // The article id travels as the ARTICLE_TAB int extra.
        Intent intent = new Intent(app(), ArticleDetailsActivity.class).putExtra(ArticleDetailsActivity.ARTICLE_TAB, id);
        ArticleDetailsActivity a = launch(ArticleDetailsActivity.class, intent);
        // The comments and the title arrive in separate results, so the wait requires both before
        // any test reads either.
        waitFor(() -> !commentRows(a).isEmpty() && ((TextView) a.findViewById(R.id.textView_article_main_title)).length() > 0);
        return a;
    }

    private static com.sylatia.presenter.PresenterBase presenterOf(Activity a) {
        try {
            // getPresenter is declared on ActivityBase, not on the concrete activity, so the
            // lookup goes through that class, and setAccessible lets it be called.
            java.lang.reflect.Method m = com.sylatia.gui.activity.ActivityBase.class.getDeclaredMethod("getPresenter");
            m.setAccessible(true);
            return (com.sylatia.presenter.PresenterBase) m.invoke(a);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent waitStarted(Activity a) {
        // peek leaves the intent queued so that started can then take it. Each call therefore
        // consumes one started intent, and repeated calls see successive starts.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> list(String... items) {
        List<String> l = new ArrayList<>();
        for (String s : items) l.add(s);
        return l;
    }

    private static List<Comment> commentRows(ArticleDetailsActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.listView_article_details);
        List<Comment> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The list mixes header, article and comment items; only Comment items are kept, in
            // list order.
            if (lv.getAdapter().getItem(i) instanceof Comment) out.add((Comment) lv.getAdapter().getItem(i));
        }
        return out;
    }

    private static Comment row(ArticleDetailsActivity a, int commentId) {
        for (Comment c : commentRows(a)) if (c.getId() == commentId) return c;
        return null;
    }

    /** Taps the comment's row and returns the bottom menu's items. */
    private static List<String> menuFor(ArticleDetailsActivity a, int commentId) {
        ListView lv = (ListView) a.findViewById(R.id.listView_article_details);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof Comment && ((Comment) item).getId() == commentId) {
                // Clicks the first row with that id. If none matches, nothing is clicked and
                // menu() then fails on the hidden dialog.
                lv.performItemClick(null, i, 0);
                break;
            }
        }
        ListView menu = menu(a);
        List<String> items = new ArrayList<>();
        // String.valueOf turns each menu item into the label that tests compare against.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) items.add(String.valueOf(menu.getAdapter().getItem(i)));
        return items;
    }

    private static ListView menu(Activity a) {
        ViewGroup dialog = (ViewGroup) a.findViewById(R.id.bottom_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // The menu is taken to be the bottom dialog's last child; the check above fails unless the
        // dialog is visible.
        return (ListView) dialog.getChildAt(dialog.getChildCount() - 1);
    }

    private static void pick(Activity a, int position) {
        menu(a).performItemClick(null, position, 0);
    }

    private static EditText input(Activity a) {
        return (EditText) a.findViewById(R.id.editText_reply);
    }

    private static void send(Activity a, String text) {
        input(a).setText(text);
        a.findViewById(R.id.textView_send).performClick();
        // Idles the main looper so that what the send click posted, such as a toast or a started
        // activity, has run before the caller checks it. A server reply may still need waitFor.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The bodies of an object's comments as the server holds them (through the app's operator). */
    private static List<String> bodies(String type, String id) throws Exception {
        // Reads only page 1, so a text beyond the first page would not be found.
        ResponseObject<CommentArray> r = data().getAppData().getServerAdapter().getCommentOperator().getGeneralComment(type, id, 1);
        List<String> out = new ArrayList<>();
        for (Comment c : r.getData().getComments()) out.add(c.getBody());
        return out;
    }

    private static void postArticleComment(String id, String body) throws Exception {
        // Posts through the app's operator directly, without any screen.
        data().getAppData().getServerAdapter().getCommentOperator().postArticleComment(id, new com.sylatia.model.business.CommentReply(body));
    }
}
