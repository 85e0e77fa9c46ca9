/*
 * Builds crash identifiers, classifies crash records by their type code, and samples the memory of
 * the current app's processes. generateBugid joins the app id, crash type and the first two stack
 * entries into a key and hashes it, so crashes at the same place share an id. sampleMemory first
 * calls getProcessByUid with the caller's own uid to collect process ids, then asks
 * ActivityManager for their memory. Errors in both lookups are caught and logged only when debug
 * logging is on.
 */
package com.iflytek.crashcollect.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.security.Md5Utils;
import com.iflytek.crashcollect.base.AppItem;
import com.iflytek.crashcollect.base.MemoryItem;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashUtils {
    private static final String TAG = "crashcollector_CrashUtils";

    /**
     * 生成bugid
     */
    public static String generateBugid(CrashInfo crashInfo, String[] stack) {
        // stack must hold at least two entries: index 0 is used as the file and index 1 as the
        // method. For appId "ABC", type 1, method "run" and file "Main.java" the key is
        // "abc_android_1_run_Main.java" before it is hashed with Md5Utils.md5Encode.
        String appId = crashInfo.appId;
        String methodName = stack[1];
        String file = stack[0];
        int type = crashInfo.type;
        // Only the app id is lowercased, so ids differing only in case give the same bug id, while
        // method and file keep their case.
        String string = appId.toLowerCase() + "_android_" + type + "_" + methodName + "_" + file;
        String destString = Md5Utils.md5Encode(string);
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "originBugId:" + string + "--->" + "===============" + destString);
        }
        return destString;
    }

    /**
     * 根据uid获取对应的进程
     */
    public static List<AppItem> getProcessByUid(Context context,  int uid) {
        try {
            List<AppItem> list = new ArrayList<AppItem>();
            ActivityManager actvityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
            // A null process list makes this loop throw, and the catch turns that into an empty
            // list as it does for any other error, so callers get an empty list rather than null.
            for(RunningAppProcessInfo procInfo : procInfos){
                if (procInfo.uid == uid) {
                    AppItem ai = new AppItem();
                    ai.pid = procInfo.pid;
                    ai.uid = uid;
                    ai.processName = procInfo.processName;
                    list.add(ai);
                }
    		}
            return list;
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "getProcessByUid error", e);
            }
            return Collections.emptyList();
        }
    }

    public static double getScaleValue(double primitive, int scale) {
        // The exact value of the double is rounded half up, so 0.125 at scale 2 gives 0.13.
        return new BigDecimal(primitive).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isAnr(CrashInfo crashInfo) {
        return crashInfo.type == CrashInfo.ANR_CRASH;
    }

    public static boolean isCriticalMethod(String method) {
        // A null method name counts as not critical instead of throwing.
        boolean isContainiflytek = method!=null && method.contains("com.iflytek");
        return isContainiflytek;
    }

    public static boolean isJavaCrash(CrashInfo crashInfo) {
        int type = crashInfo.type;
        // Caught exceptions and errors are grouped with uncaught Java crashes.
        return type == CrashInfo.JAVA_CRASH || type == CrashInfo.CATCH_EXCEPTION || type == CrashInfo.ERROR;
    }

    public static boolean isNativeCrash(CrashInfo crashInfo) {
        return crashInfo.type == CrashInfo.NAVITE_CRASH;
    }

    /**
     * 做内存采样
     */
    public static List<MemoryItem> sampleMemory(Context context) {
        try {
            // Only processes sharing this app's uid are sampled. The method returns null, not an
            // empty list, when none are found, when ActivityManager returns no memory info, or on
            // any error.
            List<AppItem> itemsList = getProcessByUid(context, android.os.Process.myUid());
            if (itemsList == null || itemsList.isEmpty()) {
                return null;
            }
            int[] pidList = new int[itemsList.size()];
            for (int i=0; i<itemsList.size(); i++) {
                pidList[i] = itemsList.get(i).pid;
            }
            ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] procArray = mAm.getProcessMemoryInfo(pidList);
            if (procArray == null || procArray.length == 0) {
                return null;
            }
            List<MemoryItem> memoryList = new ArrayList<MemoryItem>();
            // pidList was filled in itemsList order, so index i pairs each memory entry with the
            // same pid and process name.
            for (int i = 0; i < pidList.length; ++i) {
                // getTotalPss reports the process's total proportional set size in kilobytes.
                int memory = procArray[i].getTotalPss();
                MemoryItem item = new MemoryItem();
                item.memoryUsed = memory;
                item.pid = itemsList.get(i).pid;
                item.processName = itemsList.get(i).processName;
                memoryList.add(item);
            }
            return memoryList;
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "sampleMemory error while memory sampling: " + e.getMessage(), e);
            }
            return null;
        }
    }
}
