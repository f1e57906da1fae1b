package com.sylatia.util;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Screen measures for fragments and adapters (gui.util.CommonUtils serves activities).
 */
public class CommonUtils {

    /**
     * Read from the system dimension, so it is known before the window is laid out.
     */
    public static int getStatusBarHeight(Fragment fragment) {
        Context context = fragment.getActivity();
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
