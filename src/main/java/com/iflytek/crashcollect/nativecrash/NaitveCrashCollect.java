package com.iflytek.crashcollect.nativecrash;

import android.content.Context;

import com.iflytek.crashcollect.util.ReLinker;

/**
 * 加载NativeCrashCollect库,初始化
 * <p>
 */
public class NaitveCrashCollect {

    /**
     * Base name handed to ReLinker.loadLibrary, which resolves the platform file name from it.
     */
    private static final String CRASH_COLLECT_LIB_NAME = "NativeCrashCollect";

    /**
     *
     * @param context Context.
     * @param callback NativeCrashCallback.
     * @param filesDir String.
     * @param serverName String.
     * @param level int.
     * @return boolean.
     */
    public static boolean loadLibrary(Context context, NativeCrashCallback callback, String filesDir, String serverName, int level) {
        boolean result = ReLinker.loadLibrary(context, CRASH_COLLECT_LIB_NAME);
        // Native init runs only after a successful load. A false result skips init and is returned
        // without throwing.
        if (result) {
            nativeCrashCollectInit(context, callback, filesDir, serverName, level);
        }
        return result;
    }

    /**
     * The callback goes to native code as a plain Object, so the native side must look up its
     * methods by name.
     */
    private static native void nativeCrashCollectInit(Context context, Object callback, String filesDir, String serverName, int level);
}
