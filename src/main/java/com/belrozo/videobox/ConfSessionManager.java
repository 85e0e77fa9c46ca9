/*
 * Keeps one process-wide instance holding the application context, the SDK mode and flags passed
 * at first creation, a mainboard-ready flag, and the monitor id of the last failed call reported
 * through its ConfService. createInstance must run before getInstance returns anything but null.
 * Later createInstance calls return the first instance and ignore their arguments. killConfProcess
 * and closeConf both end in ConfMgr.leaveConference.
 */
package com.belrozo.videobox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.ZMLog;

/**
 * The PT side's handle on the conference: its service, and killing or closing it. The
 * conference runs in this process, so killing it leaves the running meeting.
 */
public final class ConfSessionManager {
    private static final String TAG = "ConfSessionManager";
    @Nullable
    private static ConfSessionManager instance;

    @NonNull
    private final Context context;
    private final boolean sdkMode;
    private final int flags;
    private boolean mainboardReady;
    private long lastFailedConfMonitorId;
    private final ConfService confService = new ConfService() {
        @Override
        public void reportError(int type, long confMonitorId) {
            ZMLog.verbose(TAG, "reportError type=%d confMonitorId=%d", type, confMonitorId);
            // Only type 1 records an id; other types are logged and dropped. A later failure
            // overwrites the earlier id, so only the most recent one is kept.
            if (type == 1) {
                lastFailedConfMonitorId = confMonitorId;
            }
        }
    };

    private ConfSessionManager(@NonNull Context context, boolean sdkMode, int flags) {
        this.context = context;
        this.sdkMode = sdkMode;
        this.flags = flags;
    }

    public static synchronized ConfSessionManager createInstance(@NonNull Context context, boolean sdkMode, int flags) {
        if (instance == null) {
            // Prefers the application context so the singleton does not hold on to an activity;
            // falls back to the passed context when that is null.
            instance = new ConfSessionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    sdkMode, flags);
        }
        return instance;
    }

    @Nullable
    public static ConfSessionManager getInstance() {
        return instance;
    }

    @NonNull
    public static Context getAppContext() {
        // Before createInstance has run, the context comes from ZmAppContext instead.
        return instance != null ? instance.context : ZmAppContext.getNonNullContext();
    }

    /**
     * The engine's mainboard is set up once per process.
     */
    public void initMainboard() {
        // Only sets the flag; nothing in this class clears it again.
        mainboardReady = true;
    }

    public boolean isMainboardReady() {
        return mainboardReady;
    }

    @NonNull
    public ConfService getConfService() {
        return confService;
    }

    public long getLastFailedConfMonitorId() {
        return lastFailedConfMonitorId;
    }

    public void killConfProcess() {
        ConfMgr.getInstance().leaveConference();
    }

    public void closeConf() {
        ConfMgr.getInstance().leaveConference();
    }
}
