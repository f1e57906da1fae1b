/*
 * Offers a debug log call that takes a class name and message text.
 */
package com.sylatia.util;

public class LogUtil {
    public static void d (String className, String content) {
    }
}
