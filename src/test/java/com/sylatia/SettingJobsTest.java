/*
 * Robolectric tests of SettingActivity, reached through MainActivity's me tab. They cover showing
 * and clearing the image cache, the version check against the server's apk record, sharing the
 * app, the about screen, sending and validating feedback, and logout. main() saves a preference,
 * builds the main screen and drains the main looper. settings() taps the me tab and its settings
 * button and launches the intent that follows. clickText finds a label by its exact text and
 * clicks its nearest ancestor that has a click listener. Two tests read private fields by
 * reflection: Picasso's dispatcher, to know its loads are done, and the server's seed, to change
 * the apk version.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.sylatia.data.MetaData;
import com.sylatia.gui.activity.AboutUsActivity;
import com.sylatia.gui.activity.FeedBackActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.SettingActivity;
import com.sylatia.gui.activity.SocialShareActivity;
import com.sylatia.stub.server.StubServer;
import com.sylatia.util.SPUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's jobs, from the me tab's settings entry. */
public class SettingJobsTest extends AppTestBase {

    @Test
    public void clearImageCacheJob_showsSizeAndEmptiesPicassoCache() {
        // A 600 by 600 ARGB_8888 bitmap takes 600 × 600 × 4 = 1,440,000 bytes, which pushes the
        // cache past one megabyte.
        data().getPicassoCache().set("img", Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        assertTrue(data().getPicassoCache().size() >= 1000000);
        ActivityController<MainActivity> main = main();
        // The main page's images are in first: a load ending after the clear would fill the cache again.
        waitFor(() -> !SPUtils.getInstance(app()).getString("front_list").isEmpty() && picassoIdle());
        SettingActivity settings = settings(main.get());
        // The size is shown in whole megabytes by integer division; for example 1,440,000 /
        // 1,000,000 gives "1M".
        assertTrue(texts(settings.getWindow().getDecorView()).contains(data().getPicassoCache().size() / 1000000 + "M"));

        clickText(settings, settings.getString(R.string.text_clear_cache));
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // (a small image may come in after the clear)
        assertTrue(data().getPicassoCache().size() < 1000000);
        assertTrue(texts(settings.getWindow().getDecorView()).contains("0M"));
        assertEquals(settings.getString(R.string.text_cache_cleaned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionJob_offersTheNewerVersion() {
        SettingActivity settings = settings(main().get());
        // The dialog record is reset so the wait below can only see a dialog from this click.
        ShadowAlertDialog.reset();
        clickText(settings, settings.getString(R.string.text_check_version));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title names the newer version the server reports.
        assertEquals("发现新版本 2.9.0", shadowOf(dialog).getTitle().toString());
        confirm(dialog);
        Intent download = started(settings);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming opens the configured download page in a browser view.
        assertEquals(server.baseUrl() + "/pages/download", download.getDataString());
    }

    @Test
    public void checkVersionSaysNewestWithoutANewerVersion() throws Exception {
        // The server's private store and its seed JSON are reached by reflection.
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field seed = store.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(store)).getAsJsonObject("apk").addProperty("version_code", BuildConfig.VERSION_CODE);
        SettingActivity settings = settings(main().get());
        ShadowAlertDialog.reset();
        clickText(settings, settings.getString(R.string.text_check_version));
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With no newer version only a toast appears, and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareAppJob_sharesTheConfiguredLink() {
        SettingActivity settings = settings(main().get());
        clickText(settings, settings.getString(R.string.text_share_app));
        // The share screen's start is polled for rather than read right away.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = started(settings);
        assertEquals(SocialShareActivity.class.getName(), intent.getComponent().getClassName());
        // Type 1 is the app share, the same as the first case in the share table of
        // RankingShareJobsTest.
        assertEquals(1, intent.getIntExtra("tag_share_type", 0));

        // resetWechat sets this back after every test, so this test sets the installed state
        // itself.
        UMWXHandler.setClientInstalled(true);
        SocialShareActivity share = launch(SocialShareActivity.class, intent);
        share.findViewById(R.id.button_share_wechat).performClick();
        // Draining the main looper lets the share be recorded before the asserts run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UMSocialService.LAST_SHARE, UMSocialService.LAST_SHARE.startsWith("WEIXIN|"));
        assertTrue(UMSocialService.LAST_SHARE, UMSocialService.LAST_SHARE.contains(server.baseUrl() + "/pages/download"));
    }

    @Test
    public void aboutUsJob_showsAppAndVersion() {
        SettingActivity settings = settings(main().get());
        clickText(settings, settings.getString(R.string.text_about_us));
        AboutUsActivity about = launch(AboutUsActivity.class, started(settings));
        // The about screen shows version 2.8.1, the same version the user agent carries.
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 2.8.1"));
    }

    @Test
    public void feedbackJob_postsItToTheServer() throws Exception {
        // User 2 is logged in, which is why the stored feedback has _user 2.
        login("13800000002", "password2");
        SettingActivity settings = settings(main().get());
        clickText(settings, settings.getString(R.string.text_feedback));
        Intent intent = started(settings);
        assertEquals(1, intent.getIntExtra(FeedBackActivity.FEEDBACK_TYPE, 0));
        FeedBackActivity feedback = launch(FeedBackActivity.class, intent);
        TextView send = (TextView) feedback.findViewById(R.id.textView_title_right);
        // Send stays disabled until there is feedback text.
        assertFalse(send.isEnabled());

        ((TextView) feedback.findViewById(R.id.autoCompleteTextView_feedback)).setText("希望增加夜间模式");
        ((TextView) feedback.findViewById(R.id.autoCompleteTextView_contact)).setText("xm@example.com");
        assertTrue(send.isEnabled());
        send.performClick();
        // The screen finishes once the post has succeeded, so waiting for that means the record is
        // stored.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = lastFeedback();
        assertEquals("希望增加夜间模式", stored.get("body").getAsString());
        assertEquals("xm@example.com", stored.get("contact").getAsString());
        assertEquals(1, stored.get("type").getAsInt());
        // The stored record also carries platform 2 and the app version, 2.8.1.
        assertEquals(2, stored.get("platform").getAsInt());
        assertEquals("2.8.1", stored.get("version").getAsString());
        assertEquals(2, stored.get("_user").getAsInt());
    }

    @Test
    public void blankFeedbackCannotBeSent() throws Exception {
        // as the search screen opens it (type 2)
        FeedBackActivity feedback = launch(FeedBackActivity.class,
                new Intent().putExtra(FeedBackActivity.FEEDBACK_TYPE, FeedBackActivity.FROM_SEARCH));
        TextView body = (TextView) feedback.findViewById(R.id.autoCompleteTextView_feedback);
        TextView send = (TextView) feedback.findViewById(R.id.textView_title_right);
        // Text made only of spaces keeps send disabled, just as empty text does.
        body.setText("   ");
        assertFalse(send.isEnabled());
        body.setText("搜不到耳机");
        assertTrue(send.isEnabled());
        body.setText(" ");
        assertFalse(send.isEnabled());

        body.setText("搜不到耳机");
        send.performClick();
        waitFor(feedback::isFinishing);
        // The stored type follows the FEEDBACK_TYPE extra, here FROM_SEARCH, which is 2.
        assertEquals(2, lastFeedback().get("type").getAsInt());
    }

    @Test
    public void logoutJob_clearsTheLoginAndMeTabShowsLoggedOut() {
        login("13800000002", "password2");
        // A tracking id and a WEIXIN grant are set so the test can check that logout clears them
        // too.
        MetaData.getInstance().setTrackUserId(app(), "2");
        OauthHelper.setAuthorised(SHARE_MEDIA.WEIXIN, new String[]{"wx2001", "t"});
        ActivityController<MainActivity> main = main();
        main.get().findViewById(R.id.tab_me).performClick();
        View loggedOut = main.get().findViewById(R.id.rlayout_not_login);
        // The not-logged-in layout hides once the logged-in state has loaded.
        waitFor(() -> loggedOut.getVisibility() == View.GONE);

        SettingActivity settings = settings(main.get());
        // The main screen is paused during logout, so its resume below has to refresh the me tab.
        main.pause();
        clickText(settings, settings.getString(R.string.text_logout));
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings.isFinishing());
        assertFalse(data().getAppData().isLoggedIn());
        assertNull(data().getAppData().getCurrentUser());
        assertNull(data().getAppData().getServerAdapter().getCurrentToken());
        // The save in the background clears the saved credential's name for a moment.
        waitFor(() -> "".equals(data().getAppData().getCredential().getUsername()));
        // Logout also clears the tracking id and the WEIXIN grant.
        assertNull(MetaData.getInstance().getTrackUserId());
        assertNull(OauthHelper.getAuthorised(SHARE_MEDIA.WEIXIN));

        main.resume();
        // After resume the me tab shows the logged-out layout again.
        waitFor(() -> loggedOut.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutIsOfferedOnlyWhenLoggedIn() {
        SettingActivity settings = settings(main().get());
        // With no login, the logout label is absent from the settings window.
        assertFalse(texts(settings.getWindow().getDecorView()).contains(settings.getString(R.string.text_logout)));
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void resetWechat() {
        // This runs after each test, so the installed state set by
        // shareAppJob_sharesTheConfiguredLink does not carry over to later tests.
        UMWXHandler.setClientInstalled(null);
    }

    private static ActivityController<MainActivity> main() {
        // The preference is saved before setup, so MainActivity reads it when it is created.
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the main looper runs any work that setup posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Me tab, then its settings button. */
    private static SettingActivity settings(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.img_me_title_right).performClick();
        Intent intent = started(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SettingActivity.class, intent);
    }

    /** Picasso has no load waiting (REQUEST_SUBMIT) or running (its hunters). */
    private static boolean picassoIdle() {
        try {
            // Picasso.with gives the singleton, and its private dispatcher holds both the handler
            // and the map of running hunters.
            Object dispatcher = field(Picasso.with(app()), "dispatcher");
            return !((Handler) field(dispatcher, "handler")).hasMessages(1)
                    && ((Map<?, ?>) field(dispatcher, "hunterMap")).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would not be found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Taps the dialog's positive button (its click arrives through the main looper). */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void clickText(Activity activity, String text) {
        // The first TextView whose text equals the label is used, searched depth first.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // A label often sits inside a clickable row, so parents are climbed until one has a click
        // listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Only the exact text matches; a TextView that merely contains the label does not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static JsonObject lastFeedback() throws Exception {
        // The rows come in stored order, so the last one is the most recently posted feedback.
        List<JsonObject> rows = store("all", "feedbacks");
        return rows.get(rows.size() - 1);
    }
}
