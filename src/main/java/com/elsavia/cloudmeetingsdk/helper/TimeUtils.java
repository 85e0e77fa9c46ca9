package com.elsavia.cloudmeetingsdk.helper;

import com.elsavia.cloudmeetingsdk.utils.TimeFormatter;

/**
 * Times shown in the meeting: durations as [hh:]mm:ss, instants in the device time zone.
 */
public class TimeUtils {
    /** An offset under a day as [hh:]mm:ss; a point in time as {@link #formatDateTime}. */
    public static String formatTime(long millis) {
        return millis < 24 * 3600 * 1000L ? TimeFormatter.formatDurationMmSs(millis) : formatDateTime(millis);
    }

    public static String formatSeconds(int millis) {
        return TimeFormatter.formatDurationMmSs(millis);
    }

    public static String formatDuration(long millis) {
        return TimeFormatter.formatDurationPadded(millis);
    }

    public static String formatDateTime(long time) {
        return TimeFormatter.formatWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatClock(long time) {
        return TimeFormatter.formatWithPattern(time, "HH:mm");
    }

    public static String formatElapsed(long time) {
        return formatTitleTime(time);
    }

    public static String formatTitleTime(long time) {
        return TimeFormatter.formatWithPattern(time, "yyyy-MM-dd HH:mm");
    }
}
