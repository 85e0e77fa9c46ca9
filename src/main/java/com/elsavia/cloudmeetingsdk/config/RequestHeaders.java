/*
 * Holds request header values as public static strings shared program-wide; each is null until
 * something assigns it.
 */
package com.elsavia.cloudmeetingsdk.config;

public class RequestHeaders {
    /**
     * 渠道标识
     */
    public static String channelId;
    /**
     * 版本(app)
     */
    public static String versionName;
    /**
     * 版本(端)
     */
    public static String XBizVer;
    /**
     * 应用来源
     */
    public static String XClientAgent;
    /**
     * 设备网络
     */
    public static String XClientNetWork;

    public static String xSessionId;


}
