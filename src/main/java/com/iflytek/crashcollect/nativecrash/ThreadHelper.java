/*
 * Maps a native thread id to Java thread info by asking ThreadJni for a thread name, parsing it,
 * and looking the name up with ThreadUtils.
 */
package com.iflytek.crashcollect.nativecrash;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.ThreadInfo;
import com.iflytek.common.util.system.ThreadUtils;

public class ThreadHelper {
    private static final String TAG = "crashcollector_ThreadHelper";

    /**
     * 获取线程信息.
     * @param tid
     * @return ThreadInfo.
     */
    public static ThreadInfo getThreadByTid(int tid) {
        String threadName = ThreadJni.getThreadName(tid);
        // Empty names and names starting with "Failed" are treated as lookup failures.
        if (TextUtils.isEmpty(threadName) || threadName.startsWith("Failed")) {
            return null;
        }

        int threadTid;
        String thisThreadName;
        try {
            // Expects "<name> <number>": "main 1" gives id 1 and name "main". Without a space, the
            // whole string is parsed as the number, and either that parse or the substring below
            // throws, which returns null.
            String strThreadId = threadName.substring(threadName.lastIndexOf(" ") + 1); // thread squence id
            threadTid = Integer.valueOf(strThreadId);
            thisThreadName = threadName.substring(0, threadName.lastIndexOf(" "));
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "getThreadById | error", e);
            }
            return null;
        }

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "getThreadByTid | tid = " + tid + ", threadId = " + threadTid + ", threadName = "
                    + thisThreadName);
        }

        // The parsed number is only logged; the lookup goes by name alone.
        return ThreadUtils.getThreadInfo(thisThreadName);
    }
}
