package com.sylatia.data;

import com.sylatia.model.business.User;
import com.squareup.picasso.LruCache;

/**
 * Access to the app-wide state. The Application (util.SylaTiaApplication) implements it, so any
 * Context can reach it through getApplicationContext().
 */
public interface DataManager {
    AppData getAppData();

    /**
     * The memory cache Picasso was built with, so the settings screen can show and clear it.
     */
    LruCache getPicassoCache();

    /**
     * Reads the saved AppData back from local storage.
     */
    void loadData();

    /**
     * Writes AppData to local storage, without the username and password.
     */
    void saveData();

    /**
     * Replaces AppData with an empty one and stores that.
     */
    void clearData();

    boolean isDataLoaded();

    /**
     * Applies the user to the services bound to it (the push alias); null means logged out.
     */
    void setUser(User user);
}
