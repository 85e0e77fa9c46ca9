package com.elsavia.cloudmeetingsdk.wechat;

public class WeChatConfig {
    public static String appId = "";
    public static String appSecret = "";
}
