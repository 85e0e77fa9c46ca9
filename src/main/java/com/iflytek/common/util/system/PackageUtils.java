/*
 * Finds the current process's name in up to three steps and returns the first that works.
 */
package com.iflytek.common.util.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class PackageUtils {
    /** This process's name. */
    public static String getProcessNameImmediate(Context context) {
        // A null here falls through to matching this pid among the running processes.
        String name = Application.getProcessName();
        if (name != null) return name;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        // Last resort when no running entry matches; the main process is normally named after the
        // package.
        return context.getPackageName();
    }
}
