package com.iflytek.crashcollect.util;

import android.content.Context;

public class ReLinker {
    /** Loads lib<name>.so; false if the library cannot be had. */
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
