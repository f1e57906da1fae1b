/*
 * Shared base for the app's Robolectric tests. When the class loads, a single StubServer starts on
 * a free port, and its base URL is published as the sylatia.server system property before any test
 * runs. Before each test the server's data is reset, and after each test Picasso's static
 * singleton is cleared. Subclasses open screens with launch, let background work finish with
 * waitFor, read what a screen shows or started with texts and started, log in with login, and seed
 * or query the server's store directly with store.
 */
package com.sylatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.sylatia.interactor.callbacks.OnLoginFinishedListener;
import com.sylatia.interactor.impl.LoginInteractorImpl;
import com.sylatia.util.SylaTiaApplication;
import com.sylatia.stub.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: one server stand-in for the whole run (the app reads its address once,
 * from sylatia.server), reseeded before each test, and waits that let AsyncTasks come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server and its property exist once per JVM and every subclass shares the same
     * instance and base URL.
     */
    protected static final StubServer server = startServer();

    /**
     * A static initialiser cannot throw checked exceptions, so any start failure is wrapped in an
     * unchecked one. Class loading then fails, and every test in every subclass errors.
     */
    private static StubServer startServer() {
        try {
            // Port 0 lets the system pick a free port, so the real address is known only from
            // baseUrl after start.
            StubServer s = StubServer.start(0);
            System.setProperty("sylatia.server", s.baseUrl());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void reseed() throws Exception {
        // Because the server instance is shared, this reset keeps data written by one test, such
        // as comments, likes or captchas, out of the next.
        server.reset();
    }

    @After
    public void resetPicasso() throws Exception {
        // The application sets Picasso's singleton in onCreate, once per test.
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        // The field is private, hence setAccessible. Setting it with a null instance argument
        // clears the static field, so the next test's application onCreate finds no instance left
        // over.
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time. Each pass idles 50 ms of looper time
        // and then sleeps 10 ms of real time, which gives background AsyncTask threads real time
        // to finish and post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after idling and before the timeout test. A condition that
            // becomes true on the very last pass therefore still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with the message timed out once 10000 ms of real time have passed without the
            // condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // An interrupt becomes an unchecked exception, so the test fails instead of
                // looping on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible. The following idle
        // then runs whatever those steps posted to the main looper before the test looks at the
        // screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the following started intent, or null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is GONE or INVISIBLE adds nothing, and its children are not visited even if
        // they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews too, so their labels and
        // entered text are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so a view's own text comes before its children's and the
        // list follows layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window to target/screens/NAME.png (needs @GraphicsMode(NATIVE)). */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a window that is not yet laid out has
        // zero width or height, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The sylatia.screens system property overrides the output directory. The result of mkdirs
        // is ignored, so a directory that already exists is fine.
        File dir = new File(System.getProperty("sylatia.screens", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The window's visible texts are printed as well, so the log shows what each screenshot
        // held.
        System.out.println("[screen " + name + "] " + texts(decor));
    }

    /** Logs in through the app's own login interactor, as the login screen does. */
    protected static void login(String phone, String password) {
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        final boolean[] done = new boolean[1];
        // Only onSuccess ends the wait, and username and password errors are ignored. A failed
        // login therefore shows up as a 10 s timeout, with any printed network or error message as
        // the clue.
        new LoginInteractorImpl(data()).login(phone, password, new OnLoginFinishedListener() {
            public void onUsernameError(String error) { }
            public void onPasswordError(String error) { }
            public void onSuccess() { done[0] = true; }
            public void onNetworkError(int code, String message) { System.out.println("LOGIN net " + code + " " + message); }
            public void onError(String title, String message) { System.out.println("LOGIN err " + title + " " + message); }
        });
        waitFor(() -> done[0]);
    }

    protected static SylaTiaApplication data() {
        return (SylaTiaApplication) app();
    }

    /** Calls a method of the server stand-in's store (package-private, hence reflection): fixtures and checks. */
    @SuppressWarnings("unchecked")
    protected static <T> T store(String method, Object... args) {
        try {
            // Reads StubServer's private store field from the shared server, then invokes the
            // first declared method whose name and parameter count both match. Argument types are
            // not compared, and getDeclaredMethods has no fixed order.
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object st = f.get(server);
            for (java.lang.reflect.Method m : st.getClass().getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    // The result is cast unchecked to the caller's T, so a wrong T fails only
                    // where the caller uses the value.
                    return (T) m.invoke(st, args);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no declared method matches both the name and the argument count.
        throw new IllegalArgumentException(method);
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
