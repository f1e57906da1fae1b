package com.sylatia.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class TShow {
    private static Toast singleToast;

    public static void shortTime(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortTime(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the toast shown by the previous call, so quick repeats do not queue up.
     */
    public static void singleShortToast(Context context, String message) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}
