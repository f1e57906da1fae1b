/*
 * Sets up Umeng social services with WeChat handlers for login and sharing, checks whether WeChat
 * is installed, and revokes stored Sina and WeChat authorization. getUMLoginService and
 * deleteSocialService both ask UMServiceFactory for the descriptor com.umeng.login.
 * getUMShareService uses a separate descriptor and adds a second WeChat handler aimed at Moments.
 */
package com.sylatia.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMUtil {
    public static boolean isWechatInstalled(Context context) {
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // The handler is used only for the client check and is not added to the SDK.
        return wxHandler.isClientInstalled();
    }

    public static UMSocialService getUMLoginService(Activity activity) {
        // Login and Share
        final UMSocialService mUMController = UMServiceFactory.getUMSocialService("com.umeng.login");

        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // Registers the WeChat handler with the Umeng social SDK before the controller is
        // returned.
        wxHandler.addToSocialSDK();

        return mUMController;
    }

    public static UMSocialService getUMShareService(Activity activity) {
        // Share Only
        final UMSocialService mUMController = UMServiceFactory.getUMSocialService("com.umeng.share");

        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();

        // Setup WeChat Moments support
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // setToCircle aims this handler at WeChat Moments, so the share service gets one handler
        // for chats and one for Moments.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        return mUMController;
    }

    public static void deleteSocialService(Activity activity) {
        // Same descriptor as getUMLoginService, so this works on the login controller rather than
        // the share one.
        final UMSocialService mUMController = UMServiceFactory.getUMSocialService("com.umeng.login");

        mUMController.deleteOauth(activity, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                // Status 200 counts as success and any other value is logged as failure; L writes
                // nothing either way.
                if (status == 200) {
                    L.d("Delete", "sina succeeded");
                } else {
                    L.d("Delete", "sina failed");
                }
            }
        });

        // Issued right after the Sina request, not from its callback, so the two may complete in
        // either order.
        mUMController.deleteOauth(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                if (status == 200) {
                    L.d("Delete", "wechat succeeded");
                } else {
                    L.d("Delete", "wechat failed");
                }
            }
        });
    }
}
