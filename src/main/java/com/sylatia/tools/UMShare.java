/*
 * Shares either text with an optional image, or a bare bitmap, to a WeChat chat or to WeChat
 * Moments through the Umeng social service. The text entry points fold title, content and link
 * into one string. The bitmap entry points first write the bitmap to a cache file and pass that
 * file's URI as the image. Every route ends in share, which stops with a toast when WeChat is
 * absent, fills the service with text and image, and reports the result as a toast.
 */
package com.sylatia.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sylatia.util.FilePickUtils;
import com.sylatia.util.TShow;
import com.sylatia.util.UMUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Shares to a WeChat session or to WeChat Moments through the Umeng share service.
 */
public class UMShare {

    public static void shareWechat(Activity activity, String title, String content, String targetURL, String imageUrl) {
        share(activity, SHARE_MEDIA.WEIXIN, joinText(title, content, targetURL), imageUrl);
    }

    public static void shareMoments(Activity activity, String title, String content, String targetURL, String imageUrl) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, joinText(title, content, targetURL), imageUrl);
    }

    public static void shareWechat(Activity activity, Bitmap image) {
        shareImage(activity, SHARE_MEDIA.WEIXIN, image);
    }

    public static void shareMoments(Activity activity, Bitmap image) {
        shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, image);
    }

    /**
     * Keeps only non-null, non-empty parts in title, content, link order, putting a newline only
     * between kept parts. For example, title "A", a null content and link "u" give "A\nu", and
     * three empty parts give "".
     */
    private static String joinText(String title, String content, String targetURL) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, targetURL}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }

    /**
     * The image is shared from a file in the app cache.
     */
    private static void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap image) {
        // The catch also covers exceptions thrown synchronously by share, so a failed save or
        // share start ends in the failure toast instead of a crash.
        try {
            String path = FilePickUtils.saveBitMap(activity, image);
            // The text is empty, so the share carries only the image from the file URI.
            share(activity, platform, "", Uri.fromFile(new File(path)).toString());
        } catch (Exception e) {
            e.printStackTrace();
            TShow.shortTime(activity, "分享失败");
        }
    }

    private static void share(final Activity activity, SHARE_MEDIA platform, String text, String imageUrl) {
        // The check runs before the service is touched, so without WeChat nothing is set on it.
        if (!UMUtil.isWechatInstalled(activity)) {
            TShow.shortTime(activity, "请先安装微信");
            return;
        }
        UMSocialService service = UMUtil.getUMShareService(activity);
        service.setShareContent(text);
        // A null or empty image URL leaves the share as text only.
        if (imageUrl != null && imageUrl.length() > 0) {
            service.setShareMedia(new UMImage(activity, imageUrl));
        }
        service.directShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 counts as success.
                TShow.shortTime(activity, eCode == 200 ? "分享成功" : "分享失败");
            }
        });
    }
}
