package com.iflytek.idata.config;

import java.util.List;
import java.util.Map;

/**
 * Settings of the iData collector: those IFlyCollector.init sets from its Config, the session and
 * user state the tasks keep, and the intervals the stored system config may override.
 */
public class CollectorConfig {
    public static String APPID = "";
    public static String CHANNEL = "";
    public static boolean DEBUG_MODE = false;
    public static String APP_VER_NAME = "";
    public static long APP_START_TIME = System.currentTimeMillis();

    /** 当前会话ID */
    public static String SID = "";
    /** 是否绑定了用户 */
    public static boolean BIND = false;
    public static String CurrentUid = "";
    /** 最近一次 onResume 的页面类名 */
    public static String PAGE_NAME = "";

    public static boolean BACKGROUND_STATIC_ENABLE = true;
    /** 系统配置检查间隔 1 天 */
    public static long CONFIG_CHECK_INTERVAL = 24 * 60 * 60 * 1000L;
    /** 退到后台超过该时长再回来即为新会话 */
    public static long RESTART_INTERVAL = 30 * 1000L;
    /** 两次批量上传的最小间隔 */
    public static long SEND_INTERVAL = 60 * 1000L;
    public static Map<String, String> HEADER_PARAMS;
    /** 需立即上传的事件ID */
    public static List<String> REALTIME_EVENT_LIST;

    /** 在线配置地址 */
    public static String CONFIG_URL = "https://log.collector.example/config";
}
