/*
 * Watchdog for app-not-responding states, run on its own "log" HandlerThread. startMonitor posts
 * mLogRunnable with a delay of TIME_BLOCK, and removeMonitor cancels it while it is still pending,
 * with mStatus tracking none, pending or running. If the runnable fires, it polls ActivityManager
 * for a NOT_RESPONDING entry for this process. On a match it builds a report from that entry and
 * every thread's stack and sends it through DataProcessor as "block", then stops reporting for
 * this instance.
 */
package com.iflytek.crash.idata.block;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.DataProcessor;
import com.iflytek.idata.util.Logging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * anr检测
 */
public class BlockMonitor {
    private static final String TAG = "Collector";
    /**
     * Delay in ms before a posted watchdog runs; it is static, so it is shared, and only
     * setBlockTime changes it.
     */
    private static long TIME_BLOCK = 5000;
    private Handler mIoHandler; // 上报log的线程
    private HandlerThread mLogThread = new HandlerThread("log"); // 上报用线程
    /**
     * Only set to true and never reset here, so one instance reports at most one block.
     */
    private boolean mAppNotResponding; // anr的记录标志。在一次or多次anr中，只记录一次

    private Context mContext;


    private static final int HAS_NO_CALLBACK = 0; // 没有等待中或执行的消息
    private static final int HAS_PENDING_CALLBACK = 1; // 包含等待中的消息
    private static final int HAS_RUNNING_CALLBACK = 2; // 包含执行的消息（看门狗是去检测getProcessesInErrorState是否存在的）
    /**
     * Volatile because the frame thread reads it while the log thread writes it.
     */
    private volatile int mStatus;

    private static BlockMonitor sInstance;

    /**
     * The thread must be started before getLooper() is called, or the Handler has no looper to
     * bind to.
     */
    private BlockMonitor(Context context) {
        mContext = context;
        mLogThread.start();
        mIoHandler = new Handler(mLogThread.getLooper());
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static BlockMonitor getInstance(Context context){
        if (sInstance == null){
            sInstance = new BlockMonitor(context);
        }
        return sInstance;
    }

    /**
     * Polls up to 20 times, sleeping 500 ms after each miss, so it blocks the log thread for about
     * 10 s before returning null.
     */
    private ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo(){
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = android.os.Process.myPid();
        for (long i=0; i < 20; ++i) {
            List<ActivityManager.ProcessErrorStateInfo> procs = am.getProcessesInErrorState();
            if (procs != null && procs.size() > 0){
                for (ActivityManager.ProcessErrorStateInfo proc : procs) {
                    // Only an entry with this process's pid and the NOT_RESPONDING condition
                    // counts; crash entries and other processes are skipped.
                    if (myPid == proc.pid && proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        return proc;
                    }
                }
            }
            SystemClock.sleep(500);
        }
        return null;
    }

    private Runnable mLogRunnable = new Runnable() { // 上报log的线程

        @Override
        public void run() {

            // While running, startMonitor will not post again and removeMonitor will not try to
            // remove it, so the long poll cannot be doubled.
            mStatus = HAS_RUNNING_CALLBACK;
            try {
                if (mAppNotResponding) {
                    Logging.e(TAG, "already in block status");
                    mStatus = HAS_NO_CALLBACK;
                    return;
                }

                ActivityManager.ProcessErrorStateInfo processErrStateInfo = getProcessErrorStateInfo();
                if (processErrStateInfo != null) {

                    StringBuilder sb = new StringBuilder();
                    String longMsg = processErrStateInfo.longMsg;
                    // When longMsg is blank, a header is built from the package name, tag (or
                    // "unknown"), shortMsg, pid and uid instead.
                    if (longMsg == null || longMsg.trim().length() == 0) {
                        Context curContext = DataProcessor.getDataProcessor().getContext();
                        if (curContext != null) {
                            sb.append("ANR in " + curContext.getPackageName() + "("
                                    + (processErrStateInfo.tag == null ? "unknown" : processErrStateInfo.tag) + ")"
                                    + '\n');
                        }
                        if (!TextUtils.isEmpty(processErrStateInfo.shortMsg)) {
                            sb.append("Cause: " + processErrStateInfo.shortMsg);
                            sb.append("pid: " + processErrStateInfo.pid + "\n");
                            sb.append("uid:" + processErrStateInfo.uid + "\n");
                        }
                    } else {
                        sb.append(processErrStateInfo.longMsg + "\n");
                    }
                    // Each thread's stack text is capped at about 1000 characters.
                    Map<String, String> allThreadStackTrace = getAllThreadStackTrace(1000);
                    if (allThreadStackTrace != null && allThreadStackTrace.size() > 0) {
                        Set<String> trStrs = allThreadStackTrace.keySet();
                        for (String threadLabel : trStrs) {
                            String trStack = allThreadStackTrace.get(threadLabel);
                            if (!TextUtils.isEmpty(trStack)) {
                                sb.append(threadLabel + "\n" + trStack + "\n");
                            }
                        }
                    }

                    // The flag is set only after the report is sent; if sending throws, the catch
                    // leaves it false and a later block can report again.
                    DataProcessor.getDataProcessor().errorProcess("block", null, sb.toString());

                    mAppNotResponding = true;
                }
            } catch (Throwable t) {
                Logging.e(TAG, "check anr error" + t);
            }
            // Reset on every path except the early return, which resets on its own, so the next
            // slow frame can arm again.
            mStatus = HAS_NO_CALLBACK;
        }
    };


    /**
     * Returns null when no threads are reported. Threads with no frames are skipped, and each key
     * is "name(id)". The limit is checked before each frame is appended, so the text can pass the
     * limit by one frame plus the cut marker; with a limit of 1000 and 980 characters so far, one
     * more frame is added, and the marker follows at the next check.
     */
    private static Map<String, String> getAllThreadStackTrace(int stackLimit) {
        Map<String, String> result = new HashMap<>(12);
        Map<Thread, StackTraceElement[]> maps = Thread.getAllStackTraces();
        if (maps.size() == 0) {
            return null;
        }
        long curThreaId = Thread.currentThread().getId();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> threadEntry : maps.entrySet()) {
            // The builder is reused across threads, so it must be cleared before each one.
            sb.setLength(0);
            if(threadEntry.getValue()==null||threadEntry.getValue().length==0){
                continue;
            }
            for (StackTraceElement ste : threadEntry.getValue()) {
                if (stackLimit > 0 && sb.length() >= stackLimit) {
                    sb.append("\n[Stack over limit size :" + stackLimit + " , has been cutted !]");
                    break;
                }
                sb.append(ste.toString());
                sb.append("\n");
            }
            result.put(threadEntry.getKey().getName() +"(" + threadEntry.getKey().getId() + ")", sb.toString());
        }
        return result;

    }

    /**
     * 在没有anr的时候，防止死掉的看门狗将看门狗线程堵塞，先停止之前的看门狗，后启动新的看门狗。
     */
    public void removeMonitor() {
        try {
            // Only a pending runnable is removed; one already running is left to finish.
            if (mStatus == HAS_PENDING_CALLBACK) {
                mIoHandler.removeCallbacks(mLogRunnable);
                mStatus = HAS_NO_CALLBACK;
            }
        } catch (Throwable e) {
            Logging.w(TAG, "remove monitor error " + e);
        }
    }

    public void setBlockTime(long time) {
        // The range is inclusive: 5000 and 20000 are accepted, while 3000 is rejected and the old
        // value is kept.
        if (time >= 5000 && time <= 20000) {
            TIME_BLOCK = time;
        } else {
            Logging.e(TAG, "block time is invalid");
        }
    }


    public void startMonitor() {
        try {
            // Arms only from the idle state, so repeated slow frames do not stack runnables. With
            // a 40 ms gap it posts for TIME_BLOCK; the next frame cancels it, so it runs only when
            // no frame arrives for the whole delay.
            if (mStatus == HAS_NO_CALLBACK) {
                mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
                mStatus = HAS_PENDING_CALLBACK;
            }
        } catch (Throwable e) {
            Logging.w(TAG, "start monitor error " + e);
        }
    }
}
