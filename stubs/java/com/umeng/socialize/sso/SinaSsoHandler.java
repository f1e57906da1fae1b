// Stand-in for the Umeng social SDK: the Sina Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 7001;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
