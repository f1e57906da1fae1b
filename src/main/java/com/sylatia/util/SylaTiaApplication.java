/*
 * Application class that sets up third-party services at start-up and keeps the app's AppData in
 * memory, persisted as JSON in SharedPreferences. onCreate records the version name and
 * initializes metadata and JPush. It then loads saved data and sets up Picasso, Umeng, a default
 * crash handler, hot-patching, the JD SDK and Crashlytics. Through the DataManager methods,
 * loadData reads appData and registers the current user's push alias via setUser. saveData writes
 * appData on a background thread, and clearData replaces it with an empty AppData and writes that
 * at once. Each write stores a copy with the credential's username and password cleared.
 */
package com.sylatia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.sylatia.data.AppData;
import com.sylatia.data.DataManager;
import com.sylatia.data.MetaData;
import com.sylatia.model.business.User;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.taobao.hotfix.HotFixManager;
import com.taobao.hotfix.NewPatchListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.umeng.update.UmengUpdateAgent;

import io.fabric.sdk.android.Fabric;

import java.util.Set;

public class SylaTiaApplication extends MultiDexApplication implements DataManager{
    /**
     * Static and set in onCreate from getVersion, so it is null before that point.
     */
    public static String versionName;
    public static boolean alibabaInitFlag = false;
    
    /**
     * In-memory data shared by getAppData, saveData and clearData; it is never null once loadData
     * has run.
     */
    AppData appData;
    LruCache picassoCache;
    /**
     * Becomes true at the end of loadData and is never reset in this class.
     */
    boolean isDataLoaded = false;

    public final static String SHARED_PREFERENCE_NAME = "saved_instance";

    private final static String JD_APP_KEY = "YOUR_JD_APP_KEY";
    private final static String JD_SECRET = "YOUR_JD_SECRET";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes from them can be loaded during
        // start-up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Read first because the hot-patch initialization below passes it on.
        versionName = getVersion();

        // read metadata
        setMetaData();

        boolean debugMode = false;
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(this);

        // Load saved data from local preference.
        loadData();

        // Init the Picasso image cache
        Picasso.Builder builder = new Picasso.Builder(this);
        // Kept in picassoCache so that getPicassoCache hands callers the same cache the singleton
        // uses.
        picassoCache = new LruCache(this);
        builder.memoryCache(picassoCache);
        // Picasso accepts this only once, before any other singleton exists; a second call throws.
        Picasso.setSingletonInstance(builder.build());

        // Umeng init
        Log.LOG = false;
        UmengUpdateAgent.setChannel("myapp");
        MobclickAgent.openActivityDurationTrack(false);

        // Wraps any earlier default handler; this one prints the error, reports it to
        // MobclickAgent and then passes it on to the earlier handler.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                MobclickAgent.reportError(SylaTiaApplication.this,
                        ex);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        });

        // hotfixAppId and mNewPatchListener are field initializers, which run when the object is
        // constructed, so they are already set here even though they are declared below.
        HotFixManager hotFixManager = HotFixManager.getInstance().initialize(this,
                versionName,
                hotfixAppId, mNewPatchListener);

        hotFixManager.queryNewHotPatch();

        // JD initialization.
        KeplerApiManager.asyncInitSdk(this,
                JD_APP_KEY,
                JD_SECRET,
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        // Both outcomes are only logged through L, which writes nothing.
                        L.i("KeplerSDK init success.");
                    }

                    @Override
                    public void onFailure() {
                        L.i("KeplerSDK init failure.");
                    }
                });

        // disabled(false) keeps crash reporting switched on.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();

        // Set up Crashlytics
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(core)
                .build();

        Fabric.with(this, crashlyticsKit);
        Fabric.with(this, new Answers());
    }

    private String hotfixAppId = "YOUR_HOTFIX_APP_ID";

    NewPatchListener mNewPatchListener = new NewPatchListener() {
        @Override
        public void handlePatch(int i) {
            // The patch number is ignored; the user is only asked to restart the app.
            TShow.shortTime(getApplicationContext(), "请重启应用更新补丁");
        }
    };

    private void setMetaData() {
        MetaData md = MetaData.getInstance();
        md.init(this);
        L.d(md.toString());
    }

    public String getVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this text becomes versionName and is passed to the hot-patch manager.
            return "get versionName failed!";
        }
    }

    @Override
    public LruCache getPicassoCache() {
        return picassoCache;
    }

    @Override
    public void loadData() {
        // Order matters: appData must be read before setUser uses its current user, and
        // isDataLoaded flips only after both steps.
        readDataFromSharedPreference();

        // Logs the whole appData through L, which writes nothing.
        L.d("ReadData", GsonUtil.getGsonObject().toJson(appData));

        setUser(appData.getCurrentUser());

        isDataLoaded = true;
    }

    @Override
    public void saveData() {
        // The write runs off the calling thread; the credential is left out of a copy of appData,
        // so the shared appData is not changed.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                L.d("SaveData", "Saving...");
                // Runs on a worker thread and reads appData at that moment, so changes made after
                // saveData returns may still be included.
                writeDataToSharedPreference();
                return null;
            }
        }.execute();
    }

    @Override
    public void clearData() {

        // Recreate an empty app data.
        appData = new AppData();

        // Writes synchronously on the calling thread, unlike saveData.
        writeDataToSharedPreference();
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public AppData getAppData() {
        return appData;
    }

    @Override
    public void setUser(User user) {
        // When user login, set the JPush alias.
        if (user != null) {
            // Set the JPush alias according to User Id.
            JPushInterface.setAlias(this, user.getId() + "", new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    switch (responseCode) {
                        // Only code 0 is handled; other results are dropped without a message.
                        case 0:
                            L.d("JPushAlias:", alias + "");

                            if (tags != null && tags.size() > 0) {
                                // Only the first tag is logged.
                                L.d("JPushTag:", tags.toArray()[0] + "");
                            }
                            break;
                    }
                }
            });
        } else {
            // Remove the JPush alias when logout.
            JPushInterface.setAlias(this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    switch (responseCode) {
                        case 0:
                            break;
                        // Any non-zero result when clearing the alias shows a toast.
                        default:
                            Toast.makeText(SylaTiaApplication.this, "Tag cancel failed!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    /*
     * Data Saving Utils
     *
     * Use Gson for Serialization
     * Use SharedPreference to save data to Cache.
     */
    protected final SharedPreferences getMySharedPreference() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void writeDataToSharedPreference() {
        SharedPreferences sharedPreferences = getMySharedPreference();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Do not save credential.
        AppData data = GsonUtil.getGsonObject().fromJson(GsonUtil.getGsonObject().toJson(appData), AppData.class);

        // The copy's credential must be non-null, or this line throws.
        data.getCredential().setPassword(null);
        data.getCredential().setUsername(null);

        // Stored under the key appData, which is the key readDataFromSharedPreference reads.
        editor.putString("appData", GsonUtil.getGsonObject().toJson(data));

        // commit writes synchronously.
        editor.commit();
    }

    private void readDataFromSharedPreference() {
        SharedPreferences sharedPreferences = getMySharedPreference();

        // Uses android.util.Log directly, so unlike L this prints the stored JSON.
        android.util.Log.d("TAG", "sharedPreferences.getString(\"appData\", \"\"):  " + sharedPreferences.getString("appData", ""));

        appData = GsonUtil.getGsonObject().fromJson(sharedPreferences.getString("appData", ""), AppData.class);

        // When nothing is stored, Gson returns null, and a new AppData takes its place.
        if (appData == null) {
            appData = new AppData();
        }
    }
}
