/*
 * True only when this app holds the named permission at call time; any other state is false.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.content.pm.PackageManager;

public class RequestPermissionUtil {
    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
