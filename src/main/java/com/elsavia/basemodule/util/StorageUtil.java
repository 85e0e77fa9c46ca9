package com.elsavia.basemodule.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage root, for the app's share and transcription folders (AppConfig).
 */
public class StorageUtil {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root ending in a separator, e.g. "/storage/emulated/0/".
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
