/*
 * Formats and parses times with SimpleDateFormat in the default locale and time zone, and compares
 * calendar days. The day methods go through dayStart, which moves a time back to local midnight,
 * so their comparisons ignore the time of day.
 */
package com.iflytek.common.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static Locale getAvailableLocale() {
        return Locale.getDefault();
    }

    public static String getSimpleDateFormatTime(long millis) {
        return getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String getSimpleDateFormatTime(String pattern, long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, getAvailableLocale()).format(new Date(millis));
    }

    /** A time text in the pattern back to millis, 0 if it does not parse. */
    public static long getSimpleDateFormatTime(String pattern, String time) {
        try {
            // A null or unparsable time ends in the catch, so 0 means either failure or the epoch.
            return new SimpleDateFormat(pattern, getAvailableLocale()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSimpleDateMillisFormatTime() {
        return getSimpleDateMillisFormatTime(System.currentTimeMillis());
    }

    public static String getSimpleDateMillisFormatTime(long millis) {
        return getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    /** Whole calendar days from the day of a to the day of b. */
    public static int getDayInterval(long a, long b) {
        // Rounding absorbs 23- and 25-hour days around clock changes. For example, 23:00 on one
        // day to 01:00 the next gives 1, and b before a gives a negative count.
        return (int) Math.round((dayStart(b) - dayStart(a)) / (24 * 60 * 60 * 1000.0));
    }

    public static boolean isOneDay(long a, long b) {
        return dayStart(a) == dayStart(b);
    }

    /** Whether the time is today. */
    public static boolean isOneDay(long millis) {
        return isOneDay(millis, System.currentTimeMillis());
    }

    /**
     * Uses the default time zone, so the same instant can fall on different days on different
     * devices.
     */
    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
