package com.belrozo.videobox;

/**
 * Whether the app is in the foreground (an activity of it is started).
 */
public final class AppStateMonitor {
    private static final AppStateMonitor instance = new AppStateMonitor();

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public boolean isAppInForeground() {
        ZmAppContext app = ZmAppContext.getInstance();
        return app != null && app.isAppInForeground();
    }
}
