/*
 * Paths and sizes of the data partition and the primary external storage; all sizes are in bytes.
 */
package com.iflytek.common.util.system;

import android.os.Environment;

public class SdCardUtils {
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static long getInneralSpaceTotal() {
        return Environment.getDataDirectory().getTotalSpace();
    }

    public static long getInneralSpaceAvailable() {
        // Usable space is what this app may write, which can be less than the free space.
        return Environment.getDataDirectory().getUsableSpace();
    }

    public static long getSdcardSpaceTotal() {
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    public static long getSdcardSpaceAvailable() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
