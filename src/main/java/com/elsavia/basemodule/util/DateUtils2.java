package com.elsavia.basemodule.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /**
     * Input is epoch milliseconds as decimal text; non-numeric text throws NumberFormatException.
     * Default locale and time zone.
     */
    public static String formatYear(String cuttingTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        long lcc = Long.valueOf(cuttingTime);
        String time = sdf.format(new Date(lcc));
        return time;
    }

    public static String formatDateTime(String cuttingTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long lcc = Long.valueOf(cuttingTime);
        String time = sdf.format(new Date(lcc));
        return time;
    }

    public static String formatHours(long time) {
        String times = null;
        Log.d("DateUtils", "time:" + time);
        try {
            // Input is in seconds. Whole hours print without decimals (7200 → "2"). Others get one
            // decimal (5400 → "1.5"), and a trailing ".0" is cut (3601 → "1.0" → "1").
            if (time % (60 * 60) == 0) {
                times = String.valueOf(time / (60 * 60));
            } else {
                //只精确到小数点后一位
                times = String.format("%.1f", time / (60 * 60 * 1.0));
                Log.d("DateUtils", "times1:" + times);
                if (times.endsWith(".0")) {
                    times = times.substring(0, times.indexOf(".0"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DateUtils", "times:" + times);
        return times;
    }

    /**
     * 解析时间
     */
    public static long parseDateTime(String dateTime) {
        // Expects "yyyy-MM-dd HH:mm:ss". A parse failure or null input returns 0.
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long time = 0;
        try {
            time = dateFormatTime.parse(dateTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
