/*
 * Base class for crash processors that adds a shared way to end the process, either through an
 * injected handler or by killing its own pid.
 */
package com.iflytek.crashcollect.postcrash;

import com.iflytek.common.util.log.Logging;

/**
 * CrashProcessor的基类
 * <p>
 */
public abstract class AbsCrashProcessor implements CrashProcessor {
    /**
     * crashcollector_AbsCrashProcessor.
     */
    private static final String TAG = "crashcollector_AbsCrashProcessor";

    private IKillProcessHandler mKillProcessHandler;

    /**
     * 处理应用退出.
     */
    public void killSelf() {
        // Read once into a local so that the null check and the call use the same handler.
        IKillProcessHandler killProcessHandler = mKillProcessHandler;
        try {
            if (killProcessHandler != null) {
                killProcessHandler.killProcess();
            } else {
                // The 50 ms pause happens only on the fallback path, before the process kills
                // itself.
                Thread.sleep(50);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "onCrash | error", e);
            }
        }
    }

    @Override
    public void setKillProcessHandler( IKillProcessHandler killProcessHandler) {
        // May be null, in which case killSelf falls back to killing the own pid.
        mKillProcessHandler = killProcessHandler;
    }
}
