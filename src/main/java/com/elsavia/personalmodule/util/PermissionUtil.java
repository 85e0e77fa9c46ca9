package com.elsavia.personalmodule.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks.
 */
public class PermissionUtil {
    /**
     * The permissions of the list that are not granted yet, in the given order.
     */
    public static List<String> findDeniedPermissions(String[] permissions, Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
