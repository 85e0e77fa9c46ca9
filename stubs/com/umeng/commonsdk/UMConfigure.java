// Stand-in for Umeng's analytics SDK entry (com.umeng.commonsdk.UMConfigure), which is not served on Maven
// Central and reports to Umeng's servers. It keeps the configuration the app hands over and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    /** Records key and channel before the user has agreed to the privacy terms; collects nothing. */
    public static void preInit(Context context, String appkey, String channelName) {
        appKey = appkey;
        channel = channelName;
    }

    /** Full start after consent. */
    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        preInit(context, appkey, channelName);
        initialized = true;
    }
}
