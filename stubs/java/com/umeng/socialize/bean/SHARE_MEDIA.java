// Stand-in for the Umeng social SDK: the platforms the app logs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
