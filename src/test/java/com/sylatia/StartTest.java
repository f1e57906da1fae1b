package com.sylatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.sylatia.gui.activity.MainActivity;
import com.sylatia.gui.activity.StartingPageActivity;
import com.sylatia.util.SylaTiaApplication;
import java.time.Duration;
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
        // The banner shows a slide's image in place of its placeholder shape.
        ViewGroup banner = activity.findViewById(R.id.viewPager_main_list_slide);
        waitFor(() -> {
            for (int i = 0; i < banner.getChildCount(); i++) {
                Drawable image = ((ImageView) banner.getChildAt(i).findViewById(R.id.imageView_slide)).getDrawable();
                if (image != null && !(image instanceof GradientDrawable)) return true;
            }
            return false;
        });
        // A first frame starts Glide's cross-fade; a second later it has ended.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(activity, "2-main");
    }
}
