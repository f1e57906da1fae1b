// Stand-in for the Umeng update SDK: no update check is made; the channel is kept.
package com.umeng.update;

public class UmengUpdateAgent {

    public static String channel;

    public static void setChannel(String name) {
        channel = name;
    }
}
