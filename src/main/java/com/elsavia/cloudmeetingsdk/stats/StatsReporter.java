/*
 * Sends analytics events to IFlyCollector, each with a fixed 3000 ms duration and a string map,
 * and only when isReportEnabled passes. The variants differ in how they build the map. All but
 * reportEvent go through reportEventWithData, which checks the gate again and logs the event.
 */
package com.elsavia.cloudmeetingsdk.stats;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.AppConfig;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.IFlyCollector.EventInfo;

import java.util.HashMap;

public class StatsReporter {
    /**
     * 简单事件统计
     */
    public static void reportEvent(String id) {
        if (!isReportEnabled()) return;
        HashMap<String, String> map = new HashMap<>();
        EventInfo eventInfo = new EventInfo(id)
                .setDuration(3000L)
                .setUdMap(map);
        IFlyCollector.onEvent(eventInfo);
    }

    /**
     * 带参数的事件统计
     */
    public static void reportEventWithData(String id, HashMap<String, String> map) {
        if (!isReportEnabled()) return;
        EventInfo eventInfo = new EventInfo(id)
                .setDuration(3000L)
                .setUdMap(map);
        IFlyCollector.onEvent(eventInfo);
        // map.toString is called here, so callers must not pass a null map.
        Logger.i("~~~~~~~  IDataUtils   发送", "*****" + id + ":::" + map.toString());
    }

    /**
     * 简单事件统计（无参数）
     */
    public static void reportEventSimple(String id) {
        if (!isReportEnabled()) return;
        reportEventWithData(id, new HashMap<>());
    }

    /**
     * 事件统计（带应用信息）
     */
    public static void reportEventWithAppInfo(String id) {
        if (!isReportEnabled()) return;
        HashMap<String, String> map = new HashMap<>(1);
        map.put("channelId", AppConfig.channelId);
        map.put("versionCode", AppConfig.token);
        reportEventWithData(id, map);
    }

    /**
     * 转发带参数的事件统计
     */
    public static void reportEventDelegate(String id, HashMap<String, String> map) {
        // Has no gate of its own, but the check inside reportEventWithData still applies.
        reportEventWithData(id, map);
    }


    /**
     * Reporting needs a non-empty SdkConfig.deviceType, which ZoomInitHelper sets from init
     * parameters, and ApiUrls.useAppApi set to true.
     */
    public static boolean isReportEnabled() {
        if (TextUtils.isEmpty(SdkConfig.deviceType)) {
            return false;
        }
        return ApiUrls.useAppApi;
    }

}
