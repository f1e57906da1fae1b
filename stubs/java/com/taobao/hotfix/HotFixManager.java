// Stand-in for the Taobao hot-fix SDK: no patch server is asked and no patch is ever found, so the
// listener is never called. The queries made are counted.
package com.taobao.hotfix;

import android.content.Context;

public class HotFixManager {

    private static final HotFixManager instance = new HotFixManager();

    public volatile String appVersion;
    public volatile int queries;

    public static HotFixManager getInstance() {
        return instance;
    }

    public HotFixManager initialize(Context context, String appVersion, String appId, NewPatchListener listener) {
        this.appVersion = appVersion;
        return this;
    }

    public void queryNewHotPatch() {
        queries++;
    }
}
