/*
 * Static facade that must be set up once with a Config before onEvent and updateCustomConfig do
 * anything; until then both return at once. init copies the app id and channel into both shared
 * config classes and starts DataProcessor. Depending on the Config it also hooks activity
 * lifecycles, crash capture and block detection. User binding only sets static fields that the
 * tasks later copy into entities, and it works even before init.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.collector.common.Collector;
import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.crash.idata.block.BlockDetecter;
import com.iflytek.crash.idata.block.BlockMonitor;
import com.iflytek.crash.idata.crashupload.CrashProcessor;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.entity.EventEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The iData analytics entry point the app calls (init from LoginConfig, user binding from
 * UserSession, events from StatsReporter and EventReporter). It hands everything to DataProcessor,
 * whose tasks cache it and send it in batches.
 */
public class IFlyCollector {
    /**
     * A non-null value marks the collector as initialised. It is never reset, so a later init with
     * other settings is ignored.
     */
    private static Config config;

    public static void setDebugMode(boolean debug) {
        CollectorConfig.DEBUG_MODE = debug;
    }

    /**
     * Synchronized so two threads can't both pass the null check and initialise twice.
     */
    public static synchronized void init(Context context, Config c) {
        if (config != null) return;
        config = c;
        // Both config classes get the same app id and channel, so the iData tasks and the shared
        // Collector agree.
        CollectorConfig.APPID = CollectConfig.APPID = c.appId;
        CollectorConfig.CHANNEL = CollectConfig.CHANNEL = c.channel;
        Collector.setCacheSize(c.maxCacheSize);
        DataProcessor.getDataProcessor().init(context);
        // Callbacks are registered only when the application context really is an Application;
        // otherwise pages are not tracked automatically.
        if (c.autoPage && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new PageCallbacks());
        }
        if (c.catchUncaughtException) {
            // The native flag is set before initCrash runs, and it takes effect only when
            // catchUncaughtException is true.
            CrashCollector.setEnableNativeCrashMonitor(c.catchNativeCrash);
            new CrashProcessor(context.getApplicationContext()).initCrash();
        }
        if (c.catchBlock) {
            // The threshold is set before the detector starts, so the detector uses it from its
            // first check.
            BlockMonitor.getInstance(context.getApplicationContext()).setBlockTime(c.blockThreshold);
            BlockDetecter.start(context.getApplicationContext());
        }
    }

    public static void updateCustomConfig(OnlineConfigListener listener) {
        if (config != null) DataProcessor.getDataProcessor().updateProcess(listener);
    }

    public static void onEvent(EventInfo eventInfo) {
        if (config == null) return;
        // EventInfo is copied into a new EventEntity. The udMap reference is shared, not copied,
        // so later changes to the caller's map can show up in the event.
        EventEntity entity = new EventEntity(eventInfo.id);
        entity.durationLong = eventInfo.duration;
        entity.udMap = eventInfo.udMap;
        DataProcessor.getDataProcessor().eventProcess(entity, "custom");
    }

    public static void bindUser(String uid, HashMap<String, String> extra) {
        // A null uid leaves BIND false, so getUserId returns null and the tasks add no uid.
        CollectorConfig.CurrentUid = uid;
        CollectorConfig.BIND = uid != null;
    }

    public static void unBindUser() {
        // CurrentUid is reset to an empty string rather than null, and the tasks' isEmpty checks
        // treat that as no user.
        CollectorConfig.CurrentUid = "";
        CollectorConfig.BIND = false;
    }

    /**
     * Returns null instead of the stored id while no user is bound.
     */
    public static String getUserId() {
        return CollectorConfig.BIND ? CollectorConfig.CurrentUid : null;
    }

    /** autoPage: each activity in front is a page and a resume of the session. */
    private static class PageCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Pages are named by the activity's simple class name, so two activities with the same
            // simple name in different packages count as the same page.
            DataProcessor.getDataProcessor().resumeProcess(activity);
            DataProcessor.getDataProcessor().pageBegin(activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DataProcessor.getDataProcessor().pageEnd(activity.getClass().getSimpleName());
            // This mirrors the resume order: the page ends first, then the session is paused.
            DataProcessor.getDataProcessor().pauseProcess(activity);
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    /**
     * Fields are read only inside init, so changing them afterwards has no effect.
     */
    public static class Config {
        public String appId;
        public String channel;
        /**
         * All flags default to false, so a bare Config turns on no page tracking, crash capture or
         * block monitoring.
         */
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

    /**
     * Setters return this so they can be chained, as in new EventInfo("id").setDuration(500).
     */
    public static class EventInfo {
        public final String id;
        public long duration;
        public Map<String, String> udMap;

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
