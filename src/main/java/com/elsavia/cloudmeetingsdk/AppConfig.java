/*
 * Holds a token and a channel ID as mutable static strings, empty until assigned.
 */
package com.elsavia.cloudmeetingsdk;

public class AppConfig {
    public static  String  token="";
    public static  String channelId="";
}
