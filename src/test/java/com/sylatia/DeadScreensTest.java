/*
 * Robolectric tests that open screens and fragments directly, without going through another
 * screen. Where a screen reads its input from the app's shared data rather than from an intent,
 * that data is seeded first. Each test then waits until the screen shows text from the
 * StubServer's fixtures, or drives the screen's one action (sending an opinion, verifying a code,
 * cropping) and checks the result code, toast or started activity. Fragments are hosted by adding
 * them to the content view of a launched CategoryOfAllActivity.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import com.sylatia.data.CategoryThingListData;
import com.sylatia.data.RegisterPageData;
import com.sylatia.data.WikiData;
import com.sylatia.gui.activity.AuthorPageActivity;
import com.sylatia.gui.activity.CategoryOfAllActivity;
import com.sylatia.gui.activity.CategoryThingActivity;
import com.sylatia.gui.activity.CropImageActivity;
import com.sylatia.gui.activity.MyOpinionActivity;
import com.sylatia.gui.activity.RegisterPage2Activity;
import com.sylatia.gui.activity.TopicOfAllActivity;
import com.sylatia.gui.activity.WikiPageActivity;
import com.sylatia.gui.fragments.MainCategoryFragment;
import com.sylatia.gui.fragments.MainListFragment;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.util.GsonUtil;
import com.sylatia.wxapi.WXEntryActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing in the app starts: each opens and does its own job when started with what it reads. */
public class DeadScreensTest extends AppTestBase {

    private static CategoryBase phones() {
        // Builds the category from JSON with only name and slug filled; the screens below load
        // their data for it from the server.
        return GsonUtil.getGsonObject().fromJson("{\"name\":\"手机\",\"slug\":\"phones\"}", CategoryBase.class);
    }

    private static boolean shows(Activity activity, String text) {
        // Searches every visible text in the whole window; text in hidden views does not count.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void authorPageListsTheAuthorsArticles() {
        // The author page reads its author from shared data, held as an Article with only the
        // author object set.
        data().getAppData().setAuthorPageData(GsonUtil.getGsonObject().fromJson(
                "{\"author\":{\"username\":\"liszt\",\"nickname\":\"李斯特\"}}", Article.class));
        AuthorPageActivity activity = launch(AuthorPageActivity.class, null);
        waitFor(() -> shows(activity, "在家做一杯手冲咖啡"));
    }

    @Test
    public void topicOfAllListsRankings() {
        TopicOfAllActivity activity = launch(TopicOfAllActivity.class, null);
        waitFor(() -> shows(activity, "最受欢迎的手机"));
    }

    @Test
    public void categoryThingListsThingsOfTheCategory() {
        CategoryThingListData listData = new CategoryThingListData();
        listData.setCategory(phones());
        data().getAppData().setCategoryThingListData(listData);
        CategoryThingActivity activity = launch(CategoryThingActivity.class, null);
        // The thing name shown must come from the server's list for this category.
        waitFor(() -> shows(activity, "小米 5"));
    }

    @Test
    public void wikiPageShowsTheCategoryWiki() {
        data().getAppData().setWikiData(new WikiData(phones()));
        WikiPageActivity activity = launch(WikiPageActivity.class, null);
        waitFor(() -> shows(activity, "手机"));
        activity.findViewById(R.id.textView_my_opinion_button).performClick();
        // The opinion button starts MyOpinionActivity at once, so no wait is needed.
        assertEquals(MyOpinionActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void myOpinionIsSentForTheCategory() {
        login("13800000002", "password2");
        data().getAppData().setWikiData(new WikiData(phones()));
        MyOpinionActivity activity = launch(MyOpinionActivity.class, null);
        ((TextView) activity.findViewById(R.id.autoCompleteTextView_opinion)).setText("屏幕再大一点");
        // The send action is a menu item, clicked through the shadow. After a successful send the
        // screen finishes, which is what the wait watches; the toast is checked afterwards.
        shadowOf(activity).clickMenuItem(R.id.send);
        waitFor(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerPage2SendsTheCodeAndVerifiesIt() {
        RegisterPageData pageData = new RegisterPageData();
        pageData.setPhoneNumber("13900000009");
        data().getAppData().setRegisterPageData(pageData);
        RegisterPage2Activity activity = launch(RegisterPage2Activity.class, null);
        // The screen asks the server for a code as soon as it opens. The test waits until the
        // server has recorded one for that number, then types it in.
        waitFor(() -> server.lastCaptcha("13900000009") != null);
        ((TextView) activity.findViewById(R.id.AutoCompleteTextView_verification_code)).setText(server.lastCaptcha("13900000009"));
        activity.findViewById(R.id.button_next).performClick();
        // Any started activity counts as passing verification.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void cropImageShowsThePickedImageAndReturnsTheCropOrCancels() throws Exception {
        File file = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG written to the app cache gives the crop screen a real file URI to
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = CropImageActivity.getIntent(app(), CropImageActivity.ASPECT_RATIO_TYPE_BACKGROUND, Uri.fromFile(file));
        CropImageActivity ok = launch(CropImageActivity.class, pick);
        waitFor(() -> ((ImageView) ok.findViewById(R.id.crop_view)).getDrawable() != null);
        ok.findViewById(R.id.textView_button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        // OK finishes with RESULT_OK and a result intent whose data is a URI.
        assertNotNull(shadowOf(ok).getResultIntent().getData());

        // A second instance with the same intent checks the cancel path on its own.
        CropImageActivity activity = launch(CropImageActivity.class, pick);
        activity.findViewById(R.id.textView_button_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatEntryOpensAndCloses() {
        // Built without an intent; the screen finishes during setup.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    private static Activity host(Fragment fragment) {
        CategoryOfAllActivity activity = launch(CategoryOfAllActivity.class, null);
        // commitNow runs the transaction at once, so the fragment's views exist and its loading
        // has begun before the test waits.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void oldHomeListShowsSlidesAndArticles() {
        Activity activity = host(new MainListFragment());
        // The text comes from the server's fixture articles, shown once the fragment's request
        // returns.
        waitFor(() -> shows(activity, "在家做一杯手冲咖啡"));
    }

    @Test
    public void oldCategoryPageShowsTheFirstCategorysChildren() {
        Activity activity = host(new MainCategoryFragment());
        waitFor(() -> shows(activity, "手机"));
    }
}
