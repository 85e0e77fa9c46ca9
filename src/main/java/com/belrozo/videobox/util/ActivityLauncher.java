/*
 * Starts activities from a fragment or a context. A missing target becomes a logged error and a
 * false result instead of an exception.
 */
package com.belrozo.videobox.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.util.ZMLog;

public final class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    private ActivityLauncher() {
    }

    /**
     * Starts the activity; a missing target is logged instead of thrown.
     */
    public static boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // Only ActivityNotFoundException is caught; any other exception from the start still
        // reaches the caller.
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            ZMLog.error(TAG, e, "startActivityForResult failed");
            return false;
        }
    }

    /**
     * Same contract as the fragment version: true once the start call returns, false when no
     * activity matches the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ZMLog.error(TAG, e, "startActivity failed");
            return false;
        }
    }
}
