package com.iflytek.crash.idata.crashupload.config;

/** Switches of the stats logger, set from its LogConfig. */
public class GlobalConfig {
    public static boolean HTTPS_ENABLE = true;
    public static boolean STRONG_ENCRYPT_ENABLE = false;
    public static boolean ANDROID_ID_ENABLE = true;
    public static boolean MMAP_CACHE_ENABLE = false;
}
