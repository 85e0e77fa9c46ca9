/*
 * Collects memory figures in megabytes and keeps them in shared IXConstant fields. System total
 * and available memory come from ActivityManager. App memory is total PSS, read by one of two
 * paths chosen by API level. assignMemoryInfo fills memory_sys_total, memory_sys_avail and
 * memory_app. logPrint writes those stored values at most once per LOG_PRINTING_INTERVAL, so it
 * reports whatever the latest assignMemoryInfo call stored.
 */
package com.iflytek.xrtcsdk.basic.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;
import com.iflytek.xrtcsdk.basic.log.IXLog;

public class IXMemoryUtil {
    public static final String TAG = "IXMemoryUtil";

    /**
     * Shared throttle timestamp on the elapsedRealtime clock, updated only by logPrint.
     */
    public static long lastPrintingTime = 0;
    public static final long LOG_PRINTING_INTERVAL = 10 * 1000;

    public static void assignMemoryInfo() {
        long[] totalMemorySize = getTotalMemorySize(IXCoolVideoSDK.getContext());
        // 获取系统内存  index 0 系统运行内存, 1 系统剩余内存
        if (totalMemorySize.length > 1) {
            IXConstant.memory_sys_total = totalMemorySize[0];
            IXConstant.memory_sys_avail = totalMemorySize[1];
        }

        // 获取当前应用的内存大小
        IXConstant.memory_app = getAppMemorySize(IXCoolVideoSDK.getContext());
    }

    /**
     * 获取当前app 使用内存的大小 M
     */
    public static long getAppMemorySize(final Context context) {
        long appMemoryUsage = 0;
        // Below API 23 this asks ActivityManager for this process's PSS; from 23 on it reads
        // Debug.getMemoryInfo directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            appMemoryUsage = getAppMemorySizeLessThanM(context);
        } else {
            appMemoryUsage = getAppMemorySizeThanM();
        }
        return appMemoryUsage;
    }

    /**
     * @return 当前应用内存使用
     */
    public static long getAppMemorySizeLessThanM(final Context context) {
        long appMemoryUsage = 0;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            int pid = android.os.Process.myPid();
            Debug.MemoryInfo[] myMemoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
            if (myMemoryInfos != null && myMemoryInfos.length > 0) {
                // getTotalPss is in kilobytes, and integer division truncates: 307200 KB becomes
                // 300 MB.
                appMemoryUsage = myMemoryInfos[0].getTotalPss();
                // to MB
                appMemoryUsage /= 1024;
            }
        }
        return appMemoryUsage;
    }

    /**
     * @return 当前应用内存使用 Build.VERSION_CODES.M
     */
    public static long getAppMemorySizeThanM() {
        long appMemoryUsage = 0;

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Below API 23 the value stays 0 even though memory info was read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appMemoryUsage = memoryInfo.getTotalPss();
            // to MB
            appMemoryUsage /= 1024;
        }
        return appMemoryUsage;
    }

    /**
     * @return long[] 获取系统内存大小、 当前可用内存大小   MB
     */
    public static long[] getTotalMemorySize(Context context) {
        if (null == context) {
            return new long[]{0, 0};
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            //内存大小
            long totalMB = memoryInfo.totalMem / 1024 / 1024;
            //返回当前系统的可用内存
            long availMB = memoryInfo.availMem / 1024 / 1024;
            return new long[]{totalMB, availMB};
        }
        return new long[]{0, 0};
    }

    public static void logPrint() {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a print at 25000 ms stores 25000. A call at 30000 is skipped because the gap is
        // 5000, and a call at 35000 prints again.
        if (currentTime - lastPrintingTime >= LOG_PRINTING_INTERVAL) {
            lastPrintingTime = currentTime;
            IXLog.i(TAG, "IXMemory " +
                    " sysTotal: " +
                    IXConstant.memory_sys_total + " sysAvail: " +
                    IXConstant.memory_sys_avail + " app: " +
                    IXConstant.memory_app);
        }
    }
}
