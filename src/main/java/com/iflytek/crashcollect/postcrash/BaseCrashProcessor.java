/*
 * Processor that ends the app through killSelf for any non-null crash.
 */
package com.iflytek.crashcollect.postcrash;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 默认处理java crash
 * <p>
 */
public class BaseCrashProcessor extends AbsCrashProcessor {
    /**
     * crashcollector_BaseCrashProcessor.
     */
    private static final String TAG = "crashcollector_BaseCrashProcessor";

    @Override
    public void handleCrash(Context ctx,  CrashInfo crashInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleCrash");
        }

        // A null crash returns without killing the process.
        if (crashInfo == null) {
            return;
        }

        super.killSelf();
    }
}
