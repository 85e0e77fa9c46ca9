/*
 * Builds a random 32-hex-character trace id, and a manufacturer_model_osVersion device string from
 * Build fields.
 */
package com.elsavia.basemodule.util;

import android.os.Build;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 记录终端相关信息
 */
public class DeviceUtils {

    public static String getTraceId() {

        return generateTraceId();
    }

    private static String generateTraceId() {

        Random r = new Random();
        long timestamp = System.currentTimeMillis() / 1000;
        // The timestamp's low 32 bits fill bits 24 to 55, 24 random bits sit below them, and bit
        // 56 is always set, so the hex string is always 15 digits beginning with 1.
        String time8 = Long.toHexString((timestamp & 0xffffffffL) << 24 | 0x100000000000000L | (r.nextInt() & 0xFFFFFF));
        String time2 = Long.toHexString(r.nextLong());
        time2 = padTo16(time8) + padTo16(time2);

        // After padding, time8 becomes a 16-character string that always starts with "01". Those
        // two characters are replaced with "02", so the trace id stays 32 characters long.
        String trace = "02" + time2.substring(2, time2.length());

        return trace;
    }

    private static String padTo16(String s) {
        if (s.length() == 16) return s;
        s = StringUtils.leftPad(s, 16, '0');
        return s;
    }


    /**
     * Joins manufacturer, model and OS release with underscores. For example, a device could give
     * "Google_Pixel 7_14".
     */
    public static String getDeviceInfo() {
        String info = "";
        info += getDeviceManufacturer();
        info += "_" + getDeviceModel();
        info += "_" + getOsVersion();
        return info;
    }


    //    手机品牌
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    //    手机型号
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //    系统版本
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
