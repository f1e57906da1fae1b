/*
 * Logging facade whose methods discard their input. The one-argument forms pass TAG to the
 * two-argument forms, so every call through this class produces no output.
 */
package com.sylatia.util;

/**
 * 日志输出（当前为空实现，不输出任何日志）
 */
public class L {

    /**
     * Default tag used by the one-argument methods.
     */
    public static final String TAG = "sylatia";

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

}
