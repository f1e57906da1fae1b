/*
 * Collects device, app and tracking values once and serves them through getters. getInstance gives
 * the single shared object. Until init runs, the device fields hold empty strings, the track ids
 * are unset and getNetworkType reports "none", so init must run first, with the application. init
 * reads the build constants, the display metrics and the telephony operator, and loads or creates
 * the ids in a private SharedPreferences file. setTrackUserId and clearTrackUserId change the
 * track user id after init and update memory and preferences together.
 */
package com.sylatia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sylatia.BuildConfig;
import com.sylatia.util.SylaTiaApplication;

import java.util.UUID;

/**
 * Device and app values sent with every request as the qd-* headers. The track device id is made
 * once and kept; the track user id is kept while a user is logged in.
 */
public class MetaData {
    /**
     * Name of the preferences file that keeps both track ids across launches.
     */
    private static final String PREFERENCE_NAME = "meta_data";
    private static final String KEY_DEVICE_ID = "track_device_id";
    private static final String KEY_USER_ID = "track_user_id";

    /**
     * Created lazily; getInstance is synchronized so two threads cannot create two instances.
     */
    private static MetaData instance;

    /**
     * Kept so getNetworkType can query connectivity later; null before init.
     */
    private Context context;
    /**
     * Empty defaults keep these getters from returning null before init.
     */
    private String manuFacturer = "";
    private String model = "";
    private String os = "Android";
    private String osVersion = "";
    private String screenWidth = "";
    private String screenHeight = "";
    private String carrier = "";
    private String appId = BuildConfig.APPLICATION_ID;
    private String appVersion = BuildConfig.VERSION_NAME;
    private String appChannel = BuildConfig.UMENG_CHANNEL;
    private String trackDeviceId = "";
    private String trackUserId;

    public static synchronized MetaData getInstance() {
        if (instance == null) {
            instance = new MetaData();
        }
        return instance;
    }

    public void init(SylaTiaApplication application) {
        // The application context is stored rather than an activity's, so no screen stays
        // referenced here.
        context = application.getApplicationContext();
        manuFacturer = header(Build.MANUFACTURER);
        model = header(Build.MODEL);
        osVersion = header(Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = String.valueOf(metrics.widthPixels);
        screenHeight = String.valueOf(metrics.heightPixels);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The numeric operator code (MCC+MNC); operator names may not be ASCII, which headers need.
        carrier = telephony == null ? "" : header(telephony.getNetworkOperator());
        // A version name set on SylaTiaApplication overrides the build's version name.
        if (SylaTiaApplication.versionName != null) {
            appVersion = header(SylaTiaApplication.versionName);
        }
        SharedPreferences preferences = getPreferences(context);
        trackDeviceId = preferences.getString(KEY_DEVICE_ID, null);
        // On first launch a random UUID is made and stored; apply writes it in the background, and
        // later launches read the same id.
        if (trackDeviceId == null) {
            trackDeviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, trackDeviceId).apply();
        }
        // Null when no user id was stored.
        trackUserId = preferences.getString(KEY_USER_ID, null);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * OkHttp takes only printable ASCII in header values.
     */
    private static String header(String value) {
        // Each character outside space through tilde becomes "?", so "Café" yields "Caf?"; null
        // yields an empty string.
        return value == null ? "" : value.replaceAll("[^\\x20-\\x7e]", "?");
    }

    public void setTrackUserId(Context context, String userId) {
        trackUserId = userId;
        getPreferences(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public void clearTrackUserId(Context context) {
        trackUserId = null;
        getPreferences(context).edit().remove(KEY_USER_ID).apply();
    }

    public String getManuFacturer() {
        return manuFacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getCarrier() {
        return carrier;
    }

    /**
     * The current connection: "wifi", the mobile subtype (e.g. "lte"), or "none".
     */
    public String getNetworkType() {
        // Before init there is no context to ask.
        if (context == null) {
            return "none";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A mobile connection reports its subtype, so "LTE" becomes "lte"; when the subtype is
        // empty the type name is used instead, so "MOBILE" becomes "mobile".
        String subtype = header(info.getSubtypeName()).toLowerCase();
        return subtype.length() == 0 ? header(info.getTypeName()).toLowerCase() : subtype;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getTrackDeviceId() {
        return trackDeviceId;
    }

    public String getTrackUserId() {
        return trackUserId;
    }

    @Override
    public String toString() {
        return "MetaData{" + manuFacturer + ", " + model + ", " + os + " " + osVersion + ", " + screenWidth + "x"
                + screenHeight + ", carrier " + carrier + ", " + appId + " " + appVersion + " (" + appChannel
                + "), device " + trackDeviceId + ", user " + trackUserId + "}";
    }
}
