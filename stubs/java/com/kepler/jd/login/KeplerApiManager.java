// Stand-in for the JD Kepler SDK: no JD service is reached. Starting it always succeeds, and its web
// view service opens a page by handing the page's URL to whatever app views it (ACTION_VIEW).
// Opened pages are kept in OPENED.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeplerApiManager {

    public static final List<String> OPENED = Collections.synchronizedList(new ArrayList<String>());

    private static final KeplerApiManager instance = new KeplerApiManager();
    private volatile Context context;

    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        instance.context = application;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return instance;
    }

    /** Opens a page given as JSON with a "url" field (or as a plain URL); needs asyncInitSdk first. */
    public void openWebViewPage(String page) {
        String url = page;
        try {
            url = new JSONObject(page).getString("url");
        } catch (JSONException e) {
            // not JSON: the page is the URL itself
        }
        OPENED.add(url);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
