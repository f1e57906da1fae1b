// Stand-in for the Umeng social SDK: the WeChat handler. Whether the WeChat client is installed is a
// setting: setClientInstalled, else the system property umeng.wechat.installed ("true"), else no.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMWXHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 7002;

    /** Handlers added to the SDK, in order. */
    public static final List<UMWXHandler> ADDED = Collections.synchronizedList(new ArrayList<UMWXHandler>());

    private static Boolean clientInstalled;

    public final String appId;
    /** Shares to WeChat Moments instead of a chat. */
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    public static void setClientInstalled(Boolean installed) {
        clientInstalled = installed;
    }

    public boolean isClientInstalled() {
        Boolean installed = clientInstalled;
        return installed != null ? installed : Boolean.parseBoolean(System.getProperty("umeng.wechat.installed"));
    }

    public void setToCircle(boolean circle) {
        toCircle = circle;
    }

    public void addToSocialSDK() {
        ADDED.add(this);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
