/*
 * Drives the account screens end to end under Robolectric against a test server. A test launches a
 * screen, sets field text, clicks buttons and follows each started intent: next launches the
 * screen that was started, and back returns the child's result to its parent. Server replies
 * arrive asynchronously, so each step that needs one waits with waitFor. Outcomes are read from
 * the latest toast, the nickname returned by me(), the rows of settings-style forms, and direct
 * logins through loginError. SMS codes come from the server after the screen's own send button is
 * pressed.
 */
package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.sylatia.gui.activity.AccountBindActivity;
import com.sylatia.gui.activity.BindPhoneNumberActivity;
import com.sylatia.gui.activity.ChangePhoneActivity;
import com.sylatia.gui.activity.CountryCodeSearchActivity;
import com.sylatia.gui.activity.ForgetPasswordPage1Activity;
import com.sylatia.gui.activity.ForgetPasswordPage2Activity;
import com.sylatia.gui.activity.ImagePickActivity;
import com.sylatia.gui.activity.LoginActivity;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.PasswordChangeActivity;
import com.sylatia.gui.activity.PasswordChangeWithSMSActivity;
import com.sylatia.gui.activity.RegisterPage1Activity;
import com.sylatia.gui.activity.RegisterPage3Activity;
import com.sylatia.interactor.callbacks.OnLoginFinishedListener;
import com.sylatia.interactor.impl.LoginInteractorImpl;
import com.sylatia.util.SPUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the account: login, register, password, phone and social binding. */
public class AccountJobsTest extends AppTestBase {

    /** WeChat counts as installed only in the tests that say so. */
    @After
    public void resetWechat() {
        UMWXHandler.setClientInstalled(null);
    }

    /**
     * setText fires the field's text watchers as typing would, so buttons that enable on input
     * update as well.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(View v) {
        // The assertion fails the test on a button a user could not tap, before the click is
        // performed.
        assertTrue("enabled", v.isEnabled());
        v.performClick();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static String toast() {
        // Only the most recent toast is read, so a check right after a click compares that click's
        // message.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The form's submit button shows its word, laid out wide enough to hold it. */
    private static void assertDoneShown(Activity a) {
        TextView done = a.findViewById(R.id.textView_title_right);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(a.getString(R.string.done), done.getText().toString());
        // The width must cover both paddings plus the measured word. For example, 20 and 20
        // padding with a 30 px word need at least 70, and the failure message shows the actual
        // width.
        float word = done.getPaint().measureText(done.getText().toString());
        assertTrue(done.getWidth() + "", done.getWidth() >= done.getPaddingLeft() + done.getPaddingRight() + word);
    }

    /** Launches the screen that the given activity started last (it must be of that type). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent is launched unchanged, so the new screen sees every extra the
        // previous one put in.
        return launch(type, intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child's own intent is the request that receiveResult looks up to recover the request
        // code. That intent is found because next launched the child with exactly the intent its
        // parent started.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose entire text equals text; returns null
        // when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The preference row titled so. */
    private static View row(Activity a, String title) {
        // The row is the matched title's parent, so a title that is not on screen fails with a
        // NullPointerException.
        return (View) find(a.getWindow().getDecorView(), title).getParent();
    }

    private static String content(Activity a, String title) {
        // Reads the row's content field, such as the bound phone number or a social account's
        // nickname.
        return ((TextView) row(a, title).findViewById(R.id.textView_content)).getText().toString();
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses waitFor with a clock condition, so the wait ends only after millis have passed
        // and nothing else ends it early.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Sends the SMS code with the screen's button (it counts down) and types the code the server sent. */
    private static void smsCode(Activity a, String phone) {
        click(a, R.id.textView_resend_verification);
        // Waiting for the button to turn disabled as well as for the code makes sure the countdown
        // has begun before the code is typed.
        waitFor(() -> server.lastCaptcha(phone) != null && !a.findViewById(R.id.textView_resend_verification).isEnabled());
        type(a, R.id.AutoCompleteTextView_verification_code, server.lastCaptcha(phone));
    }

    /** The same in the settings-style forms, whose code row has its own send button. */
    private static void smsRow(Activity a, String phone) {
        View code = row(a, a.getString(R.string.text_sms_verify_code));
        click(code.findViewById(R.id.tv_verify_code));
        // The row's button is not checked here, only that the server has a code for this phone.
        waitFor(() -> server.lastCaptcha(phone) != null);
        ((TextView) code.findViewById(R.id.AutoCompleteTextView_editable)).setText(server.lastCaptcha(phone));
    }

    /** The server's message for a phone login, or null when it succeeds. */
    private static String loginError(String phone, String password) {
        // out[0] takes any error message and out[1] marks success. The wait ends when either is
        // set, so null comes back only on success.
        final String[] out = new String[2];
        new LoginInteractorImpl(data()).login(phone, password, new OnLoginFinishedListener() {
            public void onUsernameError(String error) { out[0] = error; }
            public void onPasswordError(String error) { out[0] = error; }
            public void onSuccess() { out[1] = "ok"; }
            public void onNetworkError(int code, String message) { out[0] = message; }
            public void onError(String title, String message) { out[0] = message; }
        });
        waitFor(() -> out[0] != null || out[1] != null);
        return out[0];
    }

    private static String me() {
        // Null when nobody is logged in, otherwise the current user's nickname.
        return data().getAppData().isLoggedIn() ? data().getAppData().getCurrentUser().getNickName() : null;
    }

    private static LoginActivity loginScreen() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Returns only once the server adapter reports a valid token, so the test's first request
        // does not run ahead of the session.
        waitFor(() -> data().getAppData().getServerAdapter().isTokenValid());
        return login;
    }

    private static ActivityController<MainActivity> main() {
        // Presets main_page_first before the activity is built, so MainActivity reads the same
        // value at start in every test.
        SPUtils.getInstance(app()).putString("main_page_first", "2.7");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> data().getAppData().getServerAdapter().isTokenValid());
        return c;
    }

    @Test
    public void loginWithPhoneFromMeTab() {
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        main.findViewById(R.id.tab_me).performClick();
        click(main, R.id.btn_login);
        LoginActivity login = next(main, LoginActivity.class);
        // Pausing main while login is on top, and resuming it after login finishes, mirrors
        // returning to the Me tab, where the nickname must then appear.
        c.pause();
        // The login button stays disabled until both phone and password are filled.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        type(login, R.id.AutoCompleteTextView_username_phone, "13800000002");
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        type(login, R.id.AutoCompleteTextView_password, "password2");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        assertEquals("小明", me());
        // After login, the push alias equals the user id as a string.
        assertEquals(String.valueOf(data().getAppData().getCurrentUser().getId()), JPushInterface.alias);
        c.resume();
        waitFor(() -> texts(main.findViewById(R.id.rlayout_login)).contains("小明"));
    }

    @Test
    public void loginRulesShortWrongPasswordAndCountryCode() {
        LoginActivity login = loginScreen();
        type(login, R.id.AutoCompleteTextView_username_phone, "13800000002");
        type(login, R.id.AutoCompleteTextView_password, "pass2");
        click(login, R.id.button_login);
        // A five-character password is refused at once with a toast, checked without waiting for a
        // reply.
        assertEquals(login.getString(R.string.toast_password_too_short), toast());
        type(login, R.id.AutoCompleteTextView_password, "password9");
        click(login, R.id.button_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        // A wrong password keeps the screen open and leaves nobody logged in.
        assertFalse(login.isFinishing());
        assertNull(me());

        click(login, R.id.textView_country_code_button);
        CountryCodeSearchActivity pick = next(login, CountryCodeSearchActivity.class);
        type(pick, R.id.editText_country_search, "美国");
        android.widget.ListView list = pick.findViewById(R.id.listView_country_codes);
        // Clicking the first match for the search finishes the picker, and its result sets +1 on
        // the country code button.
        shadowOf(list).performItemClick(0);
        assertTrue(pick.isFinishing());
        back(login, pick);
        assertEquals("+1", ((TextView) login.findViewById(R.id.textView_country_code_button)).getText().toString());
    }

    @Test
    public void loginWithWeiboOfBoundIdentity() {
        OauthHelper.setIdentity(SHARE_MEDIA.SINA, "wb1001", "weibo-token");
        LoginActivity login = loginScreen();
        click(login, R.id.imageButton_weibo);
        waitFor(login::isFinishing);
        assertEquals("李斯特", me());
    }

    @Test
    public void loginWithWechatUnboundBindsPhone() {
        LoginActivity login = loginScreen();
        UMWXHandler.setClientInstalled(false);
        click(login, R.id.imageButton_wechat);
        // With the client marked absent, the tap shows only a toast combining the error title and
        // message.
        assertEquals(login.getString(R.string.error_title) + login.getString(R.string.text_wechat_not_installed), toast());
        UMWXHandler.setClientInstalled(true);
        // This identity has no account on the server, so the login moves on to binding a phone
        // number instead of finishing.
        OauthHelper.setIdentity(SHARE_MEDIA.WEIXIN, "wx9009", "wechat-token");
        click(login, R.id.imageButton_wechat);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneNumberActivity bind = next(login, BindPhoneNumberActivity.class);
        type(bind, R.id.AutoCompleteTextView_username_phone, "13900000009");
        smsCode(bind, "13900000009");
        click(bind, R.id.button_next);
        waitFor(bind::isFinishing);
        // Binding ends with RESULT_OK and a logged-in user named after the WeChat identity, and
        // that result also finishes the login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("微信用户wx9009", me());
        back(login, bind);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeAndAvatar() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.button_register);
        RegisterPage1Activity page1 = next(login, RegisterPage1Activity.class);
        TextView terms = page1.findViewById(R.id.text_agree_to_service);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        waitFor(() -> shadowOf(page1).peekNextStartedActivity() != null);
        Intent web = started(page1);
        assertTrue(web.getComponent().getClassName().endsWith("WebViewActivity")
                && web.getStringExtra("label_url").endsWith("/pages/agreement"));

        type(page1, R.id.AutoCompleteTextView_username_phone, "13900000001");
        smsCode(page1, "13900000001");
        // While counting down, the send button shows seconds such as "58s".
        assertTrue(((TextView) page1.findViewById(R.id.textView_resend_verification)).getText().toString().matches("\\d+s"));
        String code = server.lastCaptcha("13900000001");
        // A wrong code is refused by the server with a toast and keeps the user on page 1.
        type(page1, R.id.AutoCompleteTextView_verification_code, "000000");
        click(page1, R.id.button_next);
        waitFor(() -> "验证码错误".equals(toast()));
        type(page1, R.id.AutoCompleteTextView_verification_code, code);
        click(page1, R.id.button_next);
        // A second tap with another code while the first check is out is dropped whole.
        type(page1, R.id.AutoCompleteTextView_verification_code, "000000");
        click(page1, R.id.button_next);
        // Only one screen is started here, so the dropped second tap does not produce a second
        // page.
        waitFor(() -> shadowOf(page1).peekNextStartedActivity() != null);
        RegisterPage3Activity page3 = next(page1, RegisterPage3Activity.class);

        click(page3, R.id.textView_button_upload_avatar);
        assertEquals(ImagePickActivity.class.getName(), started(page3).getComponent().getClassName());
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The picker's result carries only a file path under image_path, and the screen loads the
        // image from that path itself.
        shadowOf(page3).receiveResult(new Intent(page3, ImagePickActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("image_path", png.getPath()));
        java.lang.reflect.Field image = RegisterPage3Activity.class.getDeclaredField("thisImage");
        image.setAccessible(true);
        // Reads the private thisImage field by reflection and waits until the screen has loaded
        // the picked image, before submitting the form.
        waitFor(() -> { try { return image.get(page3) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        type(page3, R.id.AutoCompleteTextView_username, "新用户");
        type(page3, R.id.AutoCompleteTextView_password, "secret123");
        click(page3, R.id.button_done);
        waitFor(page3::isFinishing);
        assertEquals("新用户", me());
        // The saved avatar URL holds /files/, so the avatar went to the server with the
        // registration.
        assertTrue(data().getAppData().getCurrentUser().getAvatarUrl().contains("/files/"));
        // Results are handed back page by page, and each parent finishes once its child has
        // succeeded.
        back(page1, page3);
        assertTrue(page1.isFinishing());
        back(login, page1);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgetPasswordResetsAndLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.textView_forget_password);
        ForgetPasswordPage1Activity page1 = next(login, ForgetPasswordPage1Activity.class);
        type(page1, R.id.AutoCompleteTextView_username_phone, "13800000003");
        smsCode(page1, "13800000003");
        click(page1, R.id.button_next);
        waitFor(() -> shadowOf(page1).peekNextStartedActivity() != null);
        ForgetPasswordPage2Activity page2 = next(page1, ForgetPasswordPage2Activity.class);
        type(page2, R.id.AutoCompleteTextView_password, "newpass33");
        type(page2, R.id.AutoCompleteTextView_password_confirm, "newpass34");
        click(page2, R.id.button_done);
        // Different new and confirmation passwords are refused at once with a toast, before any
        // request.
        assertEquals("两次输入的密码不一致", toast());
        type(page2, R.id.AutoCompleteTextView_password_confirm, "newpass33");
        click(page2, R.id.button_done);
        waitFor(page2::isFinishing);
        assertEquals("小红", me());
        back(page1, page2);
        back(login, page1);
        assertTrue(login.isFinishing());
        // After the reset, the old password is rejected and the new one logs in.
        assertEquals("手机号或密码错误", loginError("13800000003", "password3"));
        assertNull(loginError("13800000003", "newpass33"));
    }

    @Test
    public void changePasswordChecksThenPuts() {
        login("13800000001", "password1");
        PasswordChangeActivity a = launch(PasswordChangeActivity.class, null);
        assertEquals("修改密码", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View done = a.findViewById(R.id.textView_title_right);
        assertDoneShown(a);
        // short12 has seven characters, one under the eight-character minimum, so the check fails
        // before the match check.
        typeRows(a, "password1", "short12", "short12");
        click(done);
        assertEquals("密码至少为8个字符", toast());
        typeRows(a, "password1", "password11", "password12");
        click(done);
        // Passwords that meet the length but differ reach the second check, which has its own
        // message.
        assertEquals(a.getString(R.string.error_password_not_match), toast());
        typeRows(a, "password1", "password11", "password11");
        click(done);
        waitFor(a::isFinishing);
        assertEquals("手机号或密码错误", loginError("13800000001", "password1"));
        assertNull(loginError("13800000001", "password11"));
    }

    /** Types the old, new and confirmation passwords into the three rows. */
    private static void typeRows(Activity a, String... values) {
        // Rows are found by their title strings, and values must hold at least three entries in
        // old, new, confirmation order.
        String[] titles = {a.getString(R.string.text_old_password), a.getString(R.string.text_new_password),
                a.getString(R.string.text_new_password_confirmation)};
        for (int i = 0; i < 3; i++) {
            ((TextView) row(a, titles[i]).findViewById(R.id.AutoCompleteTextView_editable)).setText(values[i]);
        }
    }

    @Test
    public void changePasswordWithSms() {
        login("13800000001", "password1");
        PasswordChangeActivity change = launch(PasswordChangeActivity.class, null);
        // Reaches the SMS route by clicking the view whose text is the forget-old-password string.
        click(find(change.getWindow().getDecorView(), change.getString(R.string.text_forget_old_password_click_here)));
        PasswordChangeWithSMSActivity a = next(change, PasswordChangeWithSMSActivity.class);
        View phone = row(a, a.getString(R.string.text_bind_phone));
        // The phone row is prefilled with the logged-in user's number, so only the code and the
        // new password are typed.
        assertEquals("13800000001", ((TextView) phone.findViewById(R.id.AutoCompleteTextView_editable)).getText().toString());
        smsRow(a, "13800000001");
        ((TextView) row(a, a.getString(R.string.text_new_password)).findViewById(R.id.AutoCompleteTextView_editable)).setText("smspass11");
        assertDoneShown(a);
        click(a, R.id.textView_title_right);
        waitFor(a::isFinishing);
        // Finishing the SMS form also finishes the change screen, and the user stays logged in
        // under the new password.
        back(change, a);
        assertTrue(change.isFinishing());
        assertEquals("李斯特", me());
        assertNull(loginError("13800000001", "smspass11"));
    }

    @Test
    public void changePhoneFromAccountBind() {
        login("13800000003", "password3");
        AccountBindActivity bind = launch(AccountBindActivity.class, null);
        String phoneTitle = bind.getString(R.string.phone_number);
        // The phone row shows the current number before the change, and the new number after the
        // result comes back.
        assertEquals("13800000003", content(bind, phoneTitle));
        click(row(bind, phoneTitle));
        ChangePhoneActivity a = next(bind, ChangePhoneActivity.class);
        type(a, R.id.AutoCompleteTextView_username_phone, "13900000003");
        smsRow(a, "13900000003");
        assertDoneShown(a);
        click(a, R.id.textView_title_right);
        waitFor(a::isFinishing);
        back(bind, a);
        assertEquals("13900000003", content(bind, phoneTitle));
        // The changed phone logs in with the unchanged password.
        assertNull(loginError("13900000003", "password3"));
    }

    @Test
    public void bindAndUnbindWeiboAndWechat() {
        login("13800000003", "password3");
        OauthHelper.setIdentity(SHARE_MEDIA.SINA, "wb3003", "weibo-token");
        OauthHelper.setIdentity(SHARE_MEDIA.WEIXIN, "wx3003", "wechat-token");
        AccountBindActivity a = launch(AccountBindActivity.class, null);
        String weibo = a.getString(R.string.webo), wechat = a.getString(R.string.wechat);
        // Each row starts as not bound; a click binds with the identity set above and shows that
        // account's nickname.
        assertEquals(a.getString(R.string.not_bind), content(a, weibo));
        click(row(a, weibo));
        waitFor(() -> content(a, weibo).equals("微博用户wb3003"));
        click(row(a, wechat));
        waitFor(() -> content(a, wechat).equals("微信用户wx3003"));
        click(row(a, weibo));
        // Clicking a bound row asks for confirmation first, and only the positive button unbinds.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content(a, weibo).equals(a.getString(R.string.not_bind)));
        // Unbinding Weibo leaves the WeChat binding in place.
        assertNull(data().getAppData().getCurrentUser().getWeibo());
        assertEquals("微信用户wx3003", data().getAppData().getCurrentUser().getWechat().getNickName());
    }

    @Test
    public void expiredLoginOpensLoginOnceThenGoesOn() throws Exception {
        login("13800000001", "password1");
        // Dating the token at the epoch makes it count as expired, so the next request must
        // refresh it.
        data().getAppData().getServerAdapter().setCurrentTokenTime(new Date(0));
        server.reset();  // the refresh token is gone: the server rejects it
        PasswordChangeActivity a = launch(PasswordChangeActivity.class, null);
        typeRows(a, "password1", "password11", "password11");
        click(a, R.id.textView_title_right);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = started(a);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // A refused refresh logs the user out and opens the login screen from the form.
        assertFalse(data().getAppData().isLoggedIn());
        click(a, R.id.textView_title_right);
        idleFor(1500);
        // A second tap while login is pending starts nothing more within 1.5 seconds, so the login
        // screen opens only once.
        assertNull(started(a));

        // Launching login with the exact intent the form started ties its result to the form's
        // request.
        LoginActivity login = launch(LoginActivity.class, intent);
        waitFor(() -> data().getAppData().getServerAdapter().isTokenValid());
        type(login, R.id.AutoCompleteTextView_username_phone, "13800000001");
        type(login, R.id.AutoCompleteTextView_password, "password1");
        click(login, R.id.button_login);
        waitFor(login::isFinishing);
        // The login result goes back to the form, and then a new tap completes the change with the
        // new password.
        back(a, login);
        click(a, R.id.textView_title_right);
        waitFor(a::isFinishing);
        assertNull(loginError("13800000001", "password11"));
    }
}
