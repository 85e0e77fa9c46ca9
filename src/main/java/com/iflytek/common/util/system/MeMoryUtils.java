/*
 * Reports memory sizes: total RAM from /proc/meminfo, available RAM from ActivityManager, and a
 * formatter for sizes.
 */
package com.iflytek.common.util.system;

import android.app.ActivityManager;
import android.content.Context;

public class MeMoryUtils {
    /** Total RAM in MB (from /proc/meminfo). */
    public static long getTotalRam() {
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            String line = r.readLine();
            // Only the first line, which holds total memory in kB, is read; stripping the
            // non-digits leaves the number, so 3900000 kB gives 3900000 / 1024 = 3808 MB.
            return line == null ? 0 : Long.parseLong(line.replaceAll("\\D", "")) / 1024;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Available RAM in MB. */
    public static long getLeftRam(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        // availMem is in bytes, so dividing by 1048576 gives whole MB, rounded down.
        return mi.availMem / (1024 * 1024);
    }

    /** A size in KB as text with its unit. */
    public static String getFormatSize(long kb) {
        if (kb < 1024) return kb + "KB";
        // 1536 KB gives 1.50MB, and the decimal mark follows the default locale.
        if (kb < 1024 * 1024) return String.format("%.2fMB", kb / 1024.0);
        return String.format("%.2fGB", kb / (1024.0 * 1024));
    }
}
