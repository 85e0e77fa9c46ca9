/*
 * Turns millisecond values into timestamps for file names and into duration strings, either in
 * Chinese units or as colon-separated clock text. Each call builds its own SimpleDateFormat, so
 * threads never share a formatter.
 */
package com.elsavia.cloudmeetingsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * The pattern ends in an underscore, so more text can be appended directly to the result.
     */
    public static String formatFileTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatMinuteStamp(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatShortDateTime(long millis) {
        return new SimpleDateFormat("MMdd-HHmm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Sub-second remainders are truncated, and units whose value is zero are left out: 3,725,000
     * ms gives 1小时2分5秒 and 3,605,000 ms gives 1小时5秒.
     */
    public static String formatDurationChinese(int millis) {
        int totalSeconds = millis / 1000;
        if (totalSeconds > 59) {
            int totalMinutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (totalMinutes > 59) {
                int hours = totalMinutes / 60;
                int minutes = totalMinutes % 60;
                if (minutes == 0 && seconds == 0) {
                    return String.format("%d小时", new Object[]{hours});
                } else if (minutes == 0) {
                    return String.format("%d小时%d秒", new Object[]{hours, seconds});
                } else if (seconds == 0) {
                    return String.format("%d小时%d分钟", hours, minutes);
                } else {
                    return String.format("%d小时%d分%d秒", hours, minutes, seconds);
                }
            } else if (seconds != 0) {
                return String.format("%d分%d秒", totalMinutes, seconds);
            } else {
                return String.format("%d分钟", totalMinutes);
            }
        } else {
            // Anything under 60,000 ms lands here, so 59,999 ms gives 59秒.
            return String.format("%d秒", new Object[]{Integer.valueOf(totalSeconds)});
        }
    }

    public static String formatWithPattern(Long timestamp, String pattern) {
        String result = "";
        try {
            // An invalid pattern, or a null timestamp whose unboxing fails inside the try, returns
            // an empty string.
            result = new SimpleDateFormat(pattern).format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDurationMmSs(long millis) {
        // Rounding to the nearest whole second first makes 59,500 ms show as 01:00; without it the
        // seconds value would come out as 60.
        millis = Math.round(millis / 1000.0) * 1000;
        long totalMinutes = millis / 60000;
        long seconds = Math.round((millis % 60000) / 1000.0f);
        long hours = (long) Math.floor(totalMinutes / 60.0);
        String timeString = "";

        if (hours >= 1 && hours < 10) {
            timeString = timeString + "0";
        }

        // The hour part appears only from one hour upward, so 3,725,000 ms gives 01:02:05 and
        // 65,000 ms gives 01:05.
        if (hours >= 1) {
            timeString = timeString + hours + ":";
        }

        if (totalMinutes % 60 < 10) {
            timeString = timeString + "0";
        }

        timeString = timeString + totalMinutes % 60 + ":";
        if (seconds < 10) {
            timeString = timeString + "0";
        }

        return timeString + seconds;
    }

    public static String formatDurationPadded(long millis) {
        long totalMinutes = millis / 60000;
        long seconds = Math.round((millis % 60000) / 1000.0f);
        long hours = (long) Math.floor(totalMinutes / 60.0);
        String timeString = "";

        if (hours >= 1 && hours < 10) {
            timeString = timeString + "0";
        } else if (hours == 0) {
            timeString = "";
            timeString = timeString + "00:";
        }

        if (hours >= 1) {
            timeString = timeString + hours + ":";
        }

        if (totalMinutes % 60 < 10) {
            timeString = timeString + "0";
        }

        timeString = timeString + totalMinutes % 60 + ":";
        if (seconds < 10) {
            timeString = timeString + "0";
        }

        return timeString + seconds;
    }
}
