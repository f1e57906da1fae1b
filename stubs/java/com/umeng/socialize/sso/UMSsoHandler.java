// Stand-in for the Umeng social SDK: a single-sign-on handler. The stand-in OAuth opens no client
// app, so answers passed to authorizeCallBack are only recorded.
package com.umeng.socialize.sso;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UMSsoHandler {

    /** Recorded authorizeCallBack calls: "Class requestCode resultCode". */
    public static final List<String> CALLBACKS = Collections.synchronizedList(new ArrayList<String>());

    /** Request code of the activity result this handler takes. */
    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        CALLBACKS.add(getClass().getSimpleName() + " " + requestCode + " " + resultCode);
    }
}
