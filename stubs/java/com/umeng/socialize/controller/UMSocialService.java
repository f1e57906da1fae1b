// Stand-in for the Umeng social SDK: the social service. Nothing goes over a network. OAuth grants
// the identity OauthHelper holds for the platform (cancel when there is none), platform info returns
// it once granted, deleteOauth forgets the grant, and a share is kept in LAST_SHARE and reported as
// done. Listeners are answered at once, on the calling thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    public static final int STATUS_OK = 200;
    /** Status of platform info asked for without a granted authorisation. */
    public static final int STATUS_NOT_AUTHORISED = -101;

    /** The last share made by any service: "PLATFORM|content|image url". */
    public static volatile String LAST_SHARE;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        String[] identity = OauthHelper.getIdentity(platform);
        if (identity == null) {
            listener.onCancel(platform);
            return;
        }
        OauthHelper.setAuthorised(platform, identity);
        Bundle value = new Bundle();
        value.putString("uid", identity[0]);
        value.putString("openid", identity[0]);
        value.putString("access_token", identity[1]);
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String[] identity = OauthHelper.getAuthorised(platform);
        if (identity == null) {
            listener.onComplete(STATUS_NOT_AUTHORISED, null);
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("uid", identity[0]);
        info.put("access_token", identity[1]);
        listener.onComplete(STATUS_OK, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        OauthHelper.setAuthorised(platform, null);
        listener.onComplete(STATUS_OK, entity);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        LAST_SHARE = platform + "|" + shareContent + "|" + shareMedia;
        listener.onComplete(platform, STATUS_OK, entity);
    }
}
