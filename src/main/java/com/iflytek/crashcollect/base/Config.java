/*
 * Holds a package-name prefix and a fixed list of native library name fragments, and tests library
 * names against that list.
 */
package com.iflytek.crashcollect.base;

import android.text.TextUtils;

public class Config {
    public static final String JAVA_CRASH_PRE = "com.iflytek";

    public static final String[] IFLY_SO = {
            "libAitalk",
            "libsmartaiwrite",
            "libmsc",
            "libNativeCrashCollect"//native崩溃捕获
    };

    public static String[] getIflytekNativeLibs() {
        return IFLY_SO;
    }

    /**
     * true, 包含自有的so库名
     * false, 不包含自有的so库名
     */
    public static boolean isNonSystemLibs(String SoName) {
        if (TextUtils.isEmpty(SoName)) {
            return false;
        }

        boolean isIflHookLib = false;
        // Substring test, so libmsc.so or any path containing libmsc matches; a null or empty name
        // has already returned false.
        for (String name : IFLY_SO) {
            isIflHookLib = SoName.contains(name);
            if (isIflHookLib) {
                break;
            }
        }

        return isIflHookLib;
    }

}
