// Stand-in for the Umeng analytics SDK: nothing is sent anywhere; each call is recorded in CALLS
// so a run can be followed.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Recorded calls, e.g. "onResume LoginActivity", "onPageStart x", "reportError ...". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void openActivityDurationTrack(boolean track) {
        CALLS.add("openActivityDurationTrack " + track);
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        CALLS.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        CALLS.add("onPageEnd " + page);
    }

    public static void reportError(Context context, Throwable error) {
        CALLS.add("reportError " + error);
    }
}
