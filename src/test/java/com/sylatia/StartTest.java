package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.StartingPageActivity;
import com.sylatia.util.SylaTiaApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher gets the client token and opens the main page with the home feed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void startOpensMainPageWithFeed() throws Exception {
        StartingPageActivity start = launch(StartingPageActivity.class, null);
        screenshot(start, "1-starting-page");
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertTrue(((SylaTiaApplication) app()).getAppData().getServerAdapter().isTokenValid());
        Intent main = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The front feed of the home tab shows the seed's articles.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("在家做一杯手冲咖啡"));
        screenshot(activity, "2-main");
    }
}
