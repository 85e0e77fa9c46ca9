package com.belrozo.videobox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.ZMLog;

/**
 * The application context of the meeting layer. ZoomSdkManager attaches it once; every screen and
 * helper reaches the context, the foreground state and the SDK flags through it.
 */
public final class ZmAppContext extends ContextWrapper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ZmAppContext";
    @Nullable
    private static ZmAppContext instance;

    private boolean sdkMode;
    private boolean customizedUiActive;
    private boolean waitingForReady;
    private int startedActivities;
    private int logLevel;
    private int languageId;

    private ZmAppContext(@NonNull Context base) {
        super(base);
    }

    /**
     * Keeps the application context; a second call with the same application keeps the first one.
     */
    public static synchronized void attachContext(@NonNull Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && instance.getBaseContext() == app) {
            return;
        }
        instance = new ZmAppContext(app);
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * SDK set-up: the layer runs inside a host app from now on.
     */
    public static void setup(@NonNull Context context, boolean enableLogFile, int logLevel, int languageId, boolean enableLogCompression) {
        attachContext(context);
        instance.sdkMode = true;
        instance.logLevel = logLevel;
        instance.languageId = languageId;
        ZMLog.verbose(TAG, "setup logFile=%b logLevel=%d language=%d", enableLogFile, logLevel, languageId);
    }

    public static ZmAppContext getInstance() {
        return instance;
    }

    public static ZmAppContext myself() {
        return instance;
    }

    @NonNull
    public static Context getNonNullContext() {
        if (instance == null) {
            throw new IllegalStateException("ZmAppContext is not attached");
        }
        return instance;
    }

    @Nullable
    public static Context getContextOrNull() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getGlobalContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getMainContext() {
        return instance;
    }

    /**
     * Video tiles over a shared screen are offered (the meeting setting may still hide them).
     */
    public boolean isShareTileEnabled() {
        return true;
    }

    public boolean isSdkMode() {
        return sdkMode;
    }

    public void setCustomizedUiActive(boolean active) {
        customizedUiActive = active;
    }

    public boolean isCustomizedUiActive() {
        return customizedUiActive;
    }

    public void setWaitingForReady(boolean waiting) {
        waitingForReady = waiting;
    }

    /**
     * Ready once the SDK is set up; a URL action handed to the engine may then be followed up.
     */
    public boolean isReady() {
        return sdkMode || !waitingForReady;
    }

    public boolean isScreenCaptureReady() {
        return getBaseContext() != null;
    }

    /**
     * One process holds both sides here, so the conference "process" runs while the engine is
     * connected to a meeting.
     */
    public boolean isConfProcessRunning() {
        return ConfMgr.getInstance().isConfConnected();
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
