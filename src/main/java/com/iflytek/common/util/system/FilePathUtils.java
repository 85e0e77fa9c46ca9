package com.iflytek.common.util.system;

import android.content.Context;

public class FilePathUtils {
    /** The app's private data dir (parent of files/). */
    public static String getPrivateFileDir(Context context) {
        return context.getFilesDir().getParent();
    }
}
