/*
 * Processor that only logs and keeps the process alive; the factory uses it for null info and for
 * types 3 and 4.
 */
package com.iflytek.crashcollect.postcrash;

import android.content.Context;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 不做任何处理的CrashProcessor
 * <p>
 */
public class NoOperationCrashProcessor extends AbsCrashProcessor {
    /**
     * TAG.
     */
    private static final String TAG = NoOperationCrashProcessor.class.getSimpleName();
	
	@Override
	public void handleCrash(Context ctx, CrashInfo crashInfo) {
		// Never calls killSelf, unlike the other processors.
		if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleCrash");
        }
	}
}
