package com.sylatia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Small values kept in SharedPreferences: one default file, or a named file for the methods
 * that take one (e.g. "article_read_status").
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "sp_utils";

    private Context context;

    private SPUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A light wrapper over the application context; the preferences themselves are shared.
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    private SharedPreferences get(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * An empty string when nothing is stored.
     */
    public String getString(String key) {
        return get(DEFAULT_NAME).getString(key, "");
    }

    public void putString(String key, String value) {
        get(DEFAULT_NAME).edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored.
     */
    public ArrayList<String> getStringArray(String key) {
        String json = get(DEFAULT_NAME).getString(key, null);
        if (json == null) {
            return null;
        }
        return GsonUtil.getGsonObject().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void putStringArray(String key, ArrayList<String> value) {
        putString(key, GsonUtil.getGsonObject().toJson(value));
    }

    public boolean clearStringArray(String key) {
        return get(DEFAULT_NAME).edit().remove(key).commit();
    }

    public boolean containKey(String name, String key) {
        return get(name).contains(key);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return get(name).getBoolean(key, defValue);
    }

    public void putBoolean(String name, String key, boolean value) {
        get(name).edit().putBoolean(key, value).apply();
    }

    public void remove(String name, String key) {
        get(name).edit().remove(key).apply();
    }
}
