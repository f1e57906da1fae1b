// Stand-in for the JPush SDK: no push service is reached. It keeps the alias, the stopped state (in
// preferences, as the service keeps it across runs) and the calls made (CALLS), and deliver() plays
// the push service's part: it broadcasts a pushed message to the app's receivers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushInterface {

    // Broadcast actions and extras of pushed messages (values of this stand-in).
    public static final String ACTION_MESSAGE_RECEIVED = "jpush.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "jpush.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "jpush.intent.NOTIFICATION_OPENED";
    /** Text of a custom message. */
    public static final String EXTRA_MESSAGE = "jpush.extra.MESSAGE";
    /** Text shown in a notification. */
    public static final String EXTRA_ALERT = "jpush.extra.ALERT";
    /** The JSON extras the sender attached. */
    public static final String EXTRA_EXTRA = "jpush.extra.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "jpush.extra.NOTIFICATION_ID";

    private static final String PREFERENCES = "jpush_stand_in";

    /** Recorded calls, e.g. "init", "setAlias 12", "clearNotificationById 3", "deliver ...". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static volatile String alias;
    private static int lastNotificationId;

    public static void setDebugMode(boolean debug) {
        CALLS.add("setDebugMode " + debug);
    }

    public static void init(Context context) {
        CALLS.add("init");
    }

    public static void onResume(Context context) {
        CALLS.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause " + context.getClass().getSimpleName());
    }

    /** Sets the alias ("" clears it) and answers success (code 0) at once. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        CALLS.add("setAlias " + newAlias);
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    private static void setStopped(Context context, boolean stopped) {
        CALLS.add(stopped ? "stopPush" : "resumePush");
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("stopped", stopped).apply();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        CALLS.add("clearNotificationById " + notificationId);
    }

    /**
     * Delivers a pushed message as the push service would: unless push is stopped, broadcasts
     * action (one of the ACTION_ constants) to the app's receivers with the text (EXTRA_MESSAGE for
     * a message, EXTRA_ALERT for a notification), the JSON extras (EXTRA_EXTRA) and, for a
     * notification, a new EXTRA_NOTIFICATION_ID. Returns false when push is stopped.
     */
    public static boolean deliver(Context context, String action, String text, String extraJson) {
        if (isPushStopped(context)) {
            CALLS.add("deliver dropped (stopped) " + action);
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_EXTRA, extraJson);
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            intent.putExtra(EXTRA_MESSAGE, text);
        } else {
            int id;
            synchronized (JPushInterface.class) {
                id = ++lastNotificationId;
            }
            intent.putExtra(EXTRA_ALERT, text);
            intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        }
        CALLS.add("deliver " + action + " " + extraJson);
        context.sendBroadcast(intent);
        return true;
    }
}
