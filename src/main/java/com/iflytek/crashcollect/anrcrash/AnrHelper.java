package com.iflytek.crashcollect.anrcrash;

import android.content.Context;

import com.iflytek.common.util.io.IOUtils;

import java.io.File;

public class AnrHelper {
    /** Drops the ANR traces copied into the cache dir. */
    public static void clearAnrCache(Context context) {
        IOUtils.deleteFileOrDir(new File(context.getCacheDir(), "anr"));
    }
}
