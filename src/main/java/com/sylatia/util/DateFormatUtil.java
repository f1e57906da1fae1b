/*
 * Parses and formats dates, and reads the year, month or day from the current time, a Date or a
 * string. Overloads without a format argument fall back to the shared DEFAULT_FORMAT (yyyy-MM-dd).
 * String inputs are parsed through parse, and each field is then read from a fresh Calendar in the
 * default time zone. Every public getter delegates to one of the three private get overloads.
 */
package com.sylatia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    /**
     * One formatter instance is shared by every overload that omits a format argument.
     */
    public static final SimpleDateFormat DEFAULT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");

    public static Date parse(String dateStr) {
        return parse(dateStr, DEFAULT_FORMAT);
    }

    public static Date parse(String dateStr, SimpleDateFormat format) {
        Date date = null;

        // A string that the format cannot parse makes this method return null after the stack
        // trace is printed, so no exception reaches the caller.
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String format(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * Reads the field from a new Calendar set to the current moment.
     */
    private static int get(int type) {
        return Calendar.getInstance().get(type);
    }

    private static int get(Date date, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(type);
    }

    private static int get(String date, SimpleDateFormat simpleDateFormat,
                           int type) {
        Calendar calendar = Calendar.getInstance();
        // When parsing fails, parse hands null to setTime, which throws a NullPointerException.
        calendar.setTime(parse(date, simpleDateFormat));
        return calendar.get(type);
    }

    public static int getYear() {
        return get(Calendar.YEAR);
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    public static int getYear(String date) {
        return getYear(date, DEFAULT_FORMAT);
    }

    public static int getYear(String date, SimpleDateFormat simpleDateFormat) {
        return get(date, simpleDateFormat, Calendar.YEAR);
    }

    /**
     * Month Value Long name Meaning 0-11
     */

    public static int getMonth() {
        // Calendar months start at 0, so a March date returns 2; add 1 for display.
        return get(Calendar.MONTH);
    }

    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH);
    }

    public static int getMonth(String date) {
        return getMonth(date, DEFAULT_FORMAT);
    }

    public static int getMonth(String date, SimpleDateFormat simpleDateFormat) {
        return get(date, simpleDateFormat, Calendar.MONTH);
    }


    /**
     * Day Value Long name Meaning 1-31
     */
    public static int getDay() {
        // Calendar.DATE is the day of the month, so a date on the 15th returns 15.
        return get(Calendar.DATE);
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DATE);
    }

    public static int getDay(String date) {
        return getDay(date, DEFAULT_FORMAT);
    }

    public static int getDay(String date, SimpleDateFormat simpleDateFormat) {
        return get(date, simpleDateFormat, Calendar.DATE);
    }

}
