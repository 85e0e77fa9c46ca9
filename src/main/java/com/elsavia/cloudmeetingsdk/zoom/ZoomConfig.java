/*
 * Zoom domain and token defaults, replaced from the server's init response before SDK
 * initialization.
 */
package com.elsavia.cloudmeetingsdk.zoom;

public class ZoomConfig {
    public static String zoomDomain = "zoom.com.cn";
    //服务端下发的Zoom SDK token
    public static String zoomToken="";
}
