package com.sylatia.util;

public class StringUtils {
    public static String subString(String startStr, String wholeStr) {

        // Returns null unless both are non-null and startStr occurs; ("ab", "abcd") gives "cd".
        if (startStr != null && wholeStr != null && wholeStr.contains(startStr)) {
            return wholeStr.substring(startStr.length(), wholeStr.length());
        } else {
            return null;
        }
    }
}
