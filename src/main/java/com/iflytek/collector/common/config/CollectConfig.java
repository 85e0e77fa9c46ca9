/*
 * Holds process-wide mutable settings as public static fields: channel and app identifiers, device
 * identifiers, location, header parameters, upload endpoint, cache limits and a test-mode flag.
 * Only TEST_MODE is volatile, so writes to the other fields are not guaranteed to be visible to
 * other threads.
 */
package com.iflytek.collector.common.config;

import java.util.Map;

public class CollectConfig {
    public static String CHANNEL = "";
    public static String APPID = "";
    public static String APP_ID_SOURCE = "daas";
    public static String VALUE_AAID;
    public static String VALUE_OAID;
    public static String VALUE_IMEI;
    public static String VALUE_IMSI;
    public static String VALUE_VAID;
    public static String VALUE_DUID;
    public static String VALUE_NET_MAC = "";
    public static String LOCATION_LNG;  // 经度
    public static String LOCATION_LAT;  // 纬度
    public static Map<String, String> HEAD_PARAMS;

    public static String DEST_URL = "https://log.collector.example/log";

    public static int CACHE_FILE_COUNT = 10;
    /**
     * This evaluates to 20480, set at class load.
     */
    public static long CACHE_FILE_SIZE = 10 * 2048;

    // 测试模式，默认关闭
    public static volatile boolean TEST_MODE = false;

}
