package c7;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times and durations as the meeting screens show them. */
public class TimeUtils2 {
    private static final long DAY = 24 * 3600 * 1000L;

    /** A duration as mm:ss, or HH:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long s = Math.max(0, millis) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** A time of day (HH:mm) for a point in time; a value under a day is a duration. */
    public static String formatTime(long millis) {
        return millis < DAY ? formatDuration(millis) : format("HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatFullDate(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
