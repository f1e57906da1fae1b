package com.sylatia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtil {
    /**
     * Rejects only null or empty input; any other text, including letters, counts as valid.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        if(phoneNumber == null || phoneNumber.length() == 0) {
            return false;
        }

        return true;
    }

    public static boolean isPasswordValid(String passWord) {
        return true;
    }

    /**
     * countryCode must not be null, since it is trimmed. "+86" with "12345" gives "12345"; "+1"
     * gives "+112345".
     */
    public static String combinePhoneNumber(String countryCode, String phoneNumber) {
        // The rules are like this:
        // 1. If the country code is +86, then the phone number is regarded as mainland china, vice versa.
        if(countryCode.trim().equals("+86")) {
            return phoneNumber;
        } else {
            return countryCode + phoneNumber;
        }
    }

    /**
     *
     * 按给定格式格式化时间
     *
     * @param format
     *            日期格式，例：yyyy-MM-dd
     * @param date
     *            要格式化的时间
     * @return 格式化后的时间字符串
     */
    public static final String getTimeTag(String format, Date date) {
        // A new formatter per call, so concurrent callers share no state; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);// 设置日期格式
        String df = formatter.format(date);
        return df;
    }
}
