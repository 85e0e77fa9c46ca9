package com.iflytek.common.util;

import com.iflytek.common.util.log.Logging;

/** Whether the crash SDK logs for debugging (the shared log's switch). */
public class IFlyCrashLogger {
    public static boolean isDebugLogging() {
        return Logging.isDebugLogging();
    }
}
