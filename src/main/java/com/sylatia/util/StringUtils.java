package com.sylatia.util;

public class StringUtils {
    public static String subString(String startStr, String wholeStr) {

        // Returns null unless both are non-null and wholeStr starts with startStr; ("ab", "abcd") gives "cd".
        if (startStr != null && wholeStr != null && wholeStr.startsWith(startStr)) {
            return wholeStr.substring(startStr.length(), wholeStr.length());
        } else {
            return null;
        }
    }
}
