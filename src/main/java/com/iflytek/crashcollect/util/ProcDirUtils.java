package com.iflytek.crashcollect.util;

import android.os.Environment;

public class ProcDirUtils {
    /** 0 no external storage, 1 emulated (part of internal storage), 2 removable. */
    public static int getSdcardType() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        return Environment.isExternalStorageEmulated() ? 1 : 2;
    }
}
