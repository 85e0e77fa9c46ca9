/*
 * Builds an app-private directory path for a name. It uses the external files directory when
 * external storage is mounted, and otherwise the same name under internal storage.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.os.Environment;

public class StorageUtils {

    /**
     * @param name 目录名，外部存储可用时返回外部文件目录下的路径，
     *              否则返回内部文件路径
     */
    public static String getStorageDir(Context context,String name) {
        if (StorageUtils.isExternalStorageMounted()) {
            // getExternalFilesDir creates the directory, while getFileStreamPath only builds a
            // path.
            return context.getExternalFilesDir( name).getAbsolutePath();
        } else {
            return context.getFileStreamPath(name).getAbsolutePath();
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }
}
