/*
 * Converts meeting times between three text layouts and compares or subtracts them: the two-line
 * "yyyy-MM-dd\nEEE HH:mm" form, the "yyyy-MM-dd HH:mm:ss" form and a short "MM-dd EEE\nHH:mm"
 * form. The parsing formatters use the default locale and time zone, so weekday names in the input
 * must match the device language. A round trip between the forms keeps the same wall-clock time.
 * Date parse failures are caught and printed, and the method then returns a fallback described at
 * that method instead of throwing.
 */
package com.elsavia.meetingrecordmodule.util;

import android.content.Context;

import com.elsavia.meetingrecordmodule.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class DateUtils {
    /**
     * @param hour:第一个时间值，代表小时
     * @param minute：第二个时间值，代表分钟
     * @return String类型时间，格式化后的时间
     * @apiNote 功能：将小时和分钟格式化为“时:分”
     */
    public static String formatHourMinute(String hour, String minute) {
        // Non-numeric text throws NumberFormatException, which is not caught here. Hours below 10
        // get a leading zero, so "9" and "30" give "09:30".
        int h = Integer.parseInt(hour);
        int min = Integer.parseInt(minute);
        StringBuilder sb = new StringBuilder();
        if (h < 10) {
            sb.append("0");
            sb.append(h);
        } else {
            sb.append(h);
        }
        sb.append(":");
        // A zero minute is written as "00", so "14" and "0" give "14:00".
        if (min == 0) {
            sb.append("00");
        } else {
            sb.append(min);
        }
        return sb.toString();
    }

    /**
     * @param time:待判断的时间
     * @return boolean类型
     * @apiNote 功能：判断日期是否为未来时间
     */
    public static boolean isFutureTime(String time) {
        // The input must match this two-line pattern exactly, including the newline and a weekday
        // name in the default locale.
        String pattern = "yyyy-MM-dd\nEEE HH:mm";
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            c.setTime(Objects.requireNonNull(sdf.parse(time)));
        } catch (ParseException e) {
            // On a parse failure c still holds the instant from Calendar.getInstance(), which is
            // not later than the clock read below, so the method returns false.
            e.printStackTrace();
        }
        return System.currentTimeMillis() < c.getTimeInMillis();
    }

    /**
     * @param startTime:开始时间
     * @param endTime:结束时间
     * @return boolean类型（true代表结束时间大于开始时间）
     * @apiNote 功能：开始、结束时间合法性判断
     */
    public static boolean isEndAfterStart(String startTime, String endTime) {
        String pattern = "yyyy-MM-dd\nEEE HH:mm";
        long start = 0;
        long end = 0;
        // One Calendar is reused for both parses, so each value is read out before the next
        // setTime overwrites it.
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            c.setTime(Objects.requireNonNull(sdf.parse(startTime)));
            start = c.getTimeInMillis();
            c.setTime(Objects.requireNonNull(sdf.parse(endTime)));
            end = c.getTimeInMillis();
        } catch (ParseException e) {
            // If the start fails to parse, both values stay 0. If only the end fails, end stays 0.
            // Either way the result is false.
            e.printStackTrace();
        }
        // Equal times also return false, since the end must be strictly later.
        return end > start;
    }

    /**
     * @param strDate:形如“年-月-日\n星期 时:分”的日期
     * @return 详细时间（年-月-日 时:分:秒），解析失败时为空串
     * @apiNote 功能：时间格式转换
     */
    public static String toFullDateTime(String strDate) {
        // The input has no seconds field, so the output always ends in ":00": "...\nEEE 14:30"
        // becomes "... 14:30:00" on the same date.
        String timePattern = "yyyy-MM-dd\nEEE HH:mm";
        String pattern = "yyyy-MM-dd HH:mm:ss";
        String gmtStr = "";
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            c.setTime(Objects.requireNonNull(sdf.parse(strDate)));
            // Both formatters use the default time zone, so the clock time carries over unchanged.
            SimpleDateFormat gmt = new SimpleDateFormat(pattern, Locale.getDefault());
            gmtStr = gmt.format(new Date(c.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmtStr;
    }

    /**
     * @param strDateTime:形如“年-月-日 时:分:秒”的详细时间
     * @return 形如“年-月-日\n星期 时:分”的时间，解析失败时为空串
     * @apiNote 功能：时间格式转换
     */
    public static String toWeekdayDateTime(String strDateTime) {
        // This reverses toFullDateTime. Seconds are dropped and the weekday name is derived from
        // the date in the default locale, so "... 14:30:45" becomes the two-line form ending "EEE
        // 14:30".
        String gmtPattern = "yyyy-MM-dd HH:mm:ss";
        String pattern = "yyyy-MM-dd\nEEE HH:mm";
        String localStr = "";
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat gmt = new SimpleDateFormat(gmtPattern, Locale.getDefault());
            c.setTime(Objects.requireNonNull(gmt.parse(strDateTime)));
            SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            localStr = localFormat.format(new Date(c.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localStr;
    }

    /**
     * Takes the same "yyyy-MM-dd HH:mm:ss" input as toWeekdayDateTime, but drops the year and
     * seconds and puts the line break after the weekday, giving "MM-dd EEE\nHH:mm". It returns an
     * empty string when parsing fails.
     */
    public static String toShortWeekdayTime(String strDateTime) {
        String gmtPattern = "yyyy-MM-dd HH:mm:ss";
        String pattern = "MM-dd EEE\nHH:mm";
        String localStr = "";
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat gmt = new SimpleDateFormat(gmtPattern, Locale.getDefault());
            c.setTime(Objects.requireNonNull(gmt.parse(strDateTime)));
            SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            localStr = localFormat.format(new Date(c.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localStr;
    }

    /**
     * Returns the span between two "yyyy-MM-dd HH:mm:ss" times as Chinese hour and minute text,
     * dropping leftover seconds. If the start cannot be parsed, both ends stay 0 and the result is
     * "0分钟".
     */
    public static String formatDuration(String startDateTime, String endDateTime) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        long start = 0;
        long end = 0;
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // parse runs twice per value: the first call only checks for null, and a
            // ParseException from it jumps straight to the catch.
            if (sdf.parse(startDateTime) != null) {
                c.setTime(Objects.requireNonNull(sdf.parse(startDateTime)));
            }
            start = c.getTimeInMillis();
            if (sdf.parse(endDateTime) != null) {
                c.setTime(Objects.requireNonNull(sdf.parse(endDateTime)));
            }
            end = c.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long duration = end - start;
        pattern = "HH小时mm分钟";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Formatting the millisecond difference as a date in GMT+00:00 reads it as time after
        // midnight of the epoch day, so HH and mm become the span's hours and minutes. For
        // example, 90 minutes (5,400,000 ms) becomes "01小时30分钟".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT" + "+00:00"));
        String durationStr = sdf.format(duration);
        // Splitting on 小时 gives ["01", "30分钟"], and the first two characters of the second part
        // are the minutes, so hour is 1 and minute is 30.
        int hour = Integer.parseInt(durationStr.split("小时")[0]);
        int minute = Integer.parseInt(durationStr.split("小时")[1].substring(0, 2));
        // Zero parts are left out: 90 minutes gives "1小时30分钟", 60 minutes gives "1小时", and 45
        // minutes gives "45分钟".
        if (hour == 0) {
            return minute + "分钟";
        } else if (minute == 0) {
            return hour + "小时";
        } else {
            return hour + "小时" + minute + "分钟";
        }
    }

    public static String getTodayWeekday(Context context) {
        Date date = new Date();
        String dateStr = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so exactly one
        // branch appends a localized day name from the string resources.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (1 == weekday) {
            dateStr += context.getResources().getString(R.string.sunday);
        }
        if (2 == weekday) {
            dateStr += context.getResources().getString(R.string.monday);
        }
        if (3 == weekday) {
            dateStr += context.getResources().getString(R.string.tuesday);
        }
        if (4 == weekday) {
            dateStr += context.getResources().getString(R.string.wednesday);
        }
        if (5 == weekday) {
            dateStr += context.getResources().getString(R.string.thursday);
        }
        if (6 == weekday) {
            dateStr += context.getResources().getString(R.string.friday);
        }
        if (7 == weekday) {
            dateStr += context.getResources().getString(R.string.saturday);
        }
        return dateStr;
    }

    public static String getTodayDateWithWeekday(Context context) {

        // Joins today's date as "yyyy-MM-dd", one space and the weekday name from getTodayWeekday.
        // The date uses the default locale and time zone.
        return String.format("%s%s%s", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())), " ",
                getTodayWeekday(context));
    }

    public static String getCurrentDateTime() {
        // Gives the current moment, in the default time zone, in the same "yyyy-MM-dd HH:mm:ss"
        // layout that toWeekdayDateTime, toShortWeekdayTime and formatDuration parse.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }
}
