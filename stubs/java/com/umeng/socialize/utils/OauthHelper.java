// Stand-in for the Umeng social SDK: the social identities the stand-in OAuth hands out, and which
// platforms are authorised. No network: the identity of a platform is the one set here by a test
// (setIdentity) or by system properties umeng.oauth.weibo.uid / umeng.oauth.weibo.token (Sina) and
// umeng.oauth.wechat.uid / umeng.oauth.wechat.token (WeChat; the uid is the openid).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class OauthHelper {

    private static final Map<SHARE_MEDIA, String[]> identities = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, String[]> authorised = new EnumMap<>(SHARE_MEDIA.class);

    /** Sets (or, with a null uid, removes) the identity a platform's OAuth hands back. */
    public static synchronized void setIdentity(SHARE_MEDIA platform, String uid, String accessToken) {
        if (uid == null) {
            identities.remove(platform);
        } else {
            identities.put(platform, new String[]{uid, accessToken == null ? "" : accessToken});
        }
    }

    /** {uid, access token} the user would grant on this platform, or null when none is set. */
    public static synchronized String[] getIdentity(SHARE_MEDIA platform) {
        String[] identity = identities.get(platform);
        if (identity != null) {
            return identity;
        }
        String name = platform == SHARE_MEDIA.SINA ? "weibo" : "wechat";
        String uid = System.getProperty("umeng.oauth." + name + ".uid");
        return uid == null ? null : new String[]{uid, System.getProperty("umeng.oauth." + name + ".token", "")};
    }

    /** Records a granted authorisation (null forgets it). */
    public static synchronized void setAuthorised(SHARE_MEDIA platform, String[] identity) {
        if (identity == null) {
            authorised.remove(platform);
        } else {
            authorised.put(platform, identity);
        }
    }

    /** {uid, access token} of the current authorisation, or null. */
    public static synchronized String[] getAuthorised(SHARE_MEDIA platform) {
        return authorised.get(platform);
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return getAuthorised(platform) != null;
    }
}
