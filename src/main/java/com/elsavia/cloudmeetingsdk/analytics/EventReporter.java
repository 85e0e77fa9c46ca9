/*
 * Sends analytics events through IFlyCollector, but only while isEnabled() holds, that is while
 * MeetingState.deviceType matches the create or join code; otherwise every method returns without
 * sending. Each event carries a fixed duration of 3000 and a string map of attributes, and the
 * simple and channel variants build their map and route through the two-argument trackEvent, which
 * also logs the event id and map.
 */
package com.elsavia.cloudmeetingsdk.analytics;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.ChannelConfig;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.iflytek.idata.IFlyCollector;

import java.util.HashMap;

public class EventReporter {
    public static void trackEvent(String eventId) {
        if (!isEnabled()) {
            return;
        }
        HashMap<String, String> udMap = new HashMap<>();
        // Sends with an empty attribute map and, unlike the two-argument overload, writes no log
        // line.
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(eventId).setDuration(3000).setUdMap(udMap));
    }

    public static void trackEvent(String eventId, HashMap<String, String> udMap) {
        if (!isEnabled()) {
            return;
        }
        IFlyCollector.onEvent(new IFlyCollector.EventInfo(eventId).setDuration(3000).setUdMap(udMap));
        AppLogger.info("~~~~~~~  IDataUtils   发送",  "*****" + eventId + ":::" + udMap.toString());
    }

    public static void trackSimpleEvent(String eventId) {
        if (!isEnabled()) {
            return;
        }
        trackEvent(eventId, new HashMap<>());
    }

    public static void trackChannelEvent(String eventId) {
        if (!isEnabled()) {
            return;
        }
        HashMap<String, String> udMap = new HashMap<>(1);
        udMap.put("channelId", ChannelConfig.channelId);
        trackEvent(eventId, udMap);
    }

    /**
     * Has no check of its own; the enabled check inside trackEvent applies.
     */
    public static void trackEventForward(String eventId, HashMap<String, String> attrs) {
        trackEvent(eventId, attrs);
    }

    /**
     * True only when deviceType is non-empty and equals createTypeCode or joinTypeCode.
     */
    public static boolean isEnabled() {
        if (TextUtils.isEmpty(MeetingState.deviceType)) {
            return false;
        }
        return MeetingState.deviceType.equals(MeetingState.createTypeCode)
                || MeetingState.deviceType.equals(MeetingState.joinTypeCode);
    }
}
