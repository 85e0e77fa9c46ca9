package com.iflytek.idata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The iData analytics entry point the app calls (init from LoginConfig, user binding from
 * UserSession, events from StatsReporter and EventReporter). Events are kept in order with the
 * bound user; nothing is sent before init.
 */
public class IFlyCollector {
    private static final String TAG = "IFlyCollector";
    private static boolean debugMode;
    private static Config config;
    private static String userId;
    private static final List<EventInfo> events = new ArrayList<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, Config c) {
        config = c;
    }

    public static void updateCustomConfig(OnlineConfigListener listener) {
    }

    public static synchronized void onEvent(EventInfo eventInfo) {
        if (config == null) return;
        eventInfo.userId = userId;
        events.add(eventInfo);
        if (debugMode) Log.d(TAG, "event " + eventInfo.id + " " + eventInfo.udMap);
    }

    public static synchronized List<EventInfo> getEvents() {
        return new ArrayList<>(events);
    }

    public static void bindUser(String uid, HashMap<String, String> extra) {
        userId = uid;
    }

    public static void unBindUser() {
        userId = null;
    }

    public static String getUserId() {
        return userId;
    }

    public static class Config {
        public String appId;
        public String channel;
        public boolean autoPage, catchBlock, catchUncaughtException, catchNativeCrash;
        public long blockThreshold;
        public int maxCacheSize;

        public void setAppId(String appId) { this.appId = appId; }

        public void setAutoPage(boolean autoPage) { this.autoPage = autoPage; }

        public void setChannel(String channel) { this.channel = channel; }

        public void setCatchBlock(boolean catchBlock) { this.catchBlock = catchBlock; }

        public void setBlockThreshold(long blockThreshold) { this.blockThreshold = blockThreshold; }

        public void setCatchUncaughtException(boolean b) { this.catchUncaughtException = b; }

        public void setCatchNativeCrash(boolean b) { this.catchNativeCrash = b; }

        public void setMaxCacheSize(int maxCacheSize) { this.maxCacheSize = maxCacheSize; }
    }

    public static class EventInfo {
        public final String id;
        public long duration;
        public Map<String, String> udMap;
        public String userId;

        public EventInfo(String id) {
            this.id = id;
        }

        public EventInfo setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public EventInfo setUdMap(Map<String, String> udMap) {
            this.udMap = udMap;
            return this;
        }
    }
}
