/*
 * Detects ANRs by watching /data/anr/ for files closed after writing, and turns a trace that
 * belongs to this app into a type-2 CrashInfo for the ICrashProcessor. The FileObserver callback
 * runs handleTraceFileEvent, which throttles, filters by file name and needs an error state from
 * ProcessUtil. It then posts a ParseTask to the service handler 500 ms later, replacing any task
 * still pending. The task parses the file with AnrTraceParser, handleResult filters by package or
 * pid and by repeated trace time and gathers thread stacks, and onAnrCrash hands the result on.
 * lastAnrTime is shared by the throttle and the repeat check, and init must supply the processor
 * for results to be delivered.
 */
package com.iflytek.crashcollect.anrcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.ThreadInfo;
import com.iflytek.common.util.system.ThreadUtils;
import com.iflytek.crashcollect.base.CrashCollectInterface;
import com.iflytek.crashcollect.base.ICrashProcessor;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;
import com.iflytek.crashcollect.util.process.ProcessUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: ANR监控类
 */
public class AnrCrashHandler implements CrashCollectInterface {

    private static final String TAG = "crashcollector_AnrCrashHandler";
    private static final String TRACE_FILE_PATH = "/data/anr/";
    /**
     * Minimum gap in milliseconds between the current time and lastAnrTime before a new file event
     * is looked at.
     */
    private static final long INTERVAL_TIME = 15 * 1000;
    /**
     * Delay in milliseconds passed to postDelayed before a trace file is parsed.
     */
    private final int DELAY_TIME = 500;
    private FileObserver anrFileObserver;
    /**
     * -1 until the first ANR is reported; afterwards it holds traceEntity.time of the last
     * reported ANR.
     */
    private long lastAnrTime = -1;
    private Handler serviceHandler;
    private ICrashProcessor crashProcessor;
    private Context context;
    /**
     * Most recently posted task. A newer event uses it to cancel the older task if it has not run
     * yet.
     */
    private ParseTask parseTask;
    /**
     * Runs on serviceHandler's thread, parses one trace with the error state captured when the
     * event arrived, and clears parseTask when done.
     */
    public class ParseTask implements Runnable {
        private String filepath;
        private ActivityManager.ProcessErrorStateInfo processInfo;
        public ParseTask(String path, ActivityManager.ProcessErrorStateInfo processInfo) {
            filepath = path;
            this.processInfo = processInfo;
        }

        @Override
        public void run() {
            if (Logging.isDebugLogging()) {
                Logging.v(TAG, "handleFileChange | filepath = " + filepath);
            }

            try {
                if (!TextUtils.isEmpty(filepath)) {
                    handleTraceFile(filepath, processInfo);
                }
            } catch (Throwable e) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "handleFileChange error", e);
                }
            }
            // Reached even when parsing failed, because every throwable is caught above.
            parseTask = null;
        }
    }

    public AnrCrashHandler(Context context, Handler handler) {
        this.context = context;
        serviceHandler = handler;
    }

    /**
     * 找到主线程
     *
     * @param detailList
     * @return
     */
    private ThreadInfo findMainThread(List<ThreadInfo> detailList) {
        // Substring match: returns the first thread whose name contains "main", e.g. "main" or
        // "mainLoop". Returns null when none matches or the list is empty.
        ThreadInfo result = null;
        for (ThreadInfo info : detailList) {
            String threadName = info.threadName;
            if (threadName != null && threadName.contains("main")) {
                result = info;
                break;
            }
        }
        return result;
    }

    /**
     * Replaces each newline with the "!@#" marker so the text fits on one line, e.g. "a\nb"
     * becomes "a!@#b". Null or empty input gives "".
     */
    private String formatString(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        try {
            msg = msg.replace("\n", "!@#");
        } catch (Throwable t) {
            msg = "";
        }
        return msg;
    }

    /**
     * 处理结果生成CrashInfo
     *
     * @param traceEntity
     * @param processInfo
     */
    private CrashInfo handleResult (TraceEntity traceEntity, ActivityManager.ProcessErrorStateInfo processInfo) {

        if (traceEntity == null || processInfo == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "handleResult | traceEntity == null || errorStateInfo == null");
            }
            return null;
        }

        // The package to compare against is the configured gpPackageName when set, otherwise the
        // context's own package name.
        UserStrategyInfo userInfo = UserStrategy.getUserStrategyInfo();
        String myPkgName;
        if (TextUtils.isEmpty(userInfo.gpPackageName)) {
            myPkgName = context.getPackageName();
        } else {
            myPkgName = userInfo.gpPackageName;
        }
        long myPid = android.os.Process.myPid();
        long anrPid = traceEntity.getPid();
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleResult | myPkgName = " + myPkgName);
            Logging.d(TAG, "handleResult | anrPkgName = " + traceEntity.pkgname);
            Logging.d(TAG, "handleResult | mypid = " + myPid);
            Logging.d(TAG, "handleResult | anrPid = " + anrPid);
        }
        Map<String, ThreadInfo> threadMap = traceEntity.threadStacks;

        // The ANR is skipped only when the trace names a package not containing ours and its pid
        // also differs from this process. An empty trace package, a package such as
        // com.example.app:remote that contains ours, or a matching pid all let it through.
        if (!TextUtils.isEmpty(traceEntity.pkgname)
                && !traceEntity.pkgname.contains(myPkgName) && anrPid != myPid) {
            // ANR的包名和自身的包名不相同的不处理

            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "handleResult | it's not my app anr");
            }
            return null;
        }

        if (threadMap == null || threadMap.isEmpty()) {
            return null;
        }

        // A trace time equal to the last reported ANR means the same event seen again, so it is
        // dropped.
        if (lastAnrTime == traceEntity.time) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "handleResult | lastAnrTime == this anr time");
            }
            return null;
        }

        if (Logging.isDebugLogging()) {
            Logging.i(TAG,
                    "handleResult | ----------------------ANR Found---------------");
            Logging.i(TAG, "handleResult | pid = " + processInfo.pid);
            Logging.i(TAG, "handleResult | shortMsg = " + processInfo.shortMsg);
            Logging.i(TAG,
                    "handleResult | ----------------------End ANR---------------");
        }

        // The thread list and main-thread stack stored in the CrashInfo come from
        // ThreadUtils.getCurrentThreadsInfo, not from the parsed trace. The trace's threads only
        // feed the anrtraces text.
        List<ThreadInfo> threadInfos = ThreadUtils.getCurrentThreadsInfo();

        if (threadInfos == null || threadInfos.isEmpty()) {

            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "can't get all thread skip this anr");
            }

            return null;
        }

        ThreadInfo mainThread = findMainThread(threadInfos);
        // Defaults when no thread name contains "main": id 0, empty name and empty stack.
        long threadId = 0;
        String threadName = "";
        String threadStack = "";
        if (mainThread != null) {
            threadId = mainThread.threadId;
            threadName = mainThread.threadName;
            threadStack = mainThread.threadStack;
        }
        threadStack = formatString(threadStack);
        String anrmsg = processInfo.longMsg;
        anrmsg = formatString(anrmsg);
        String messageDaemon = processInfo.shortMsg;
        String anrtraces = "";
        // anrtraces stays "" when mimosaTrace returns null or empty text.
        if (!TextUtils.isEmpty(mimosaTrace(traceEntity))) {
            anrtraces = formatString(mimosaTrace(traceEntity));
        }

        // 2: ANR类型
        CrashInfo crashInfo = new CrashInfo(2, "",
                messageDaemon, threadId, threadName);
        // The short message is used both as the CrashInfo message and as exname. The long message
        // and main stack are flattened with formatString.
        crashInfo.anrmsg = anrmsg;
        crashInfo.anrthread = threadStack;
        crashInfo.anrtraces = anrtraces;
        crashInfo.threadsInfos = threadInfos;
        crashInfo.exname = messageDaemon;
        // Recorded only once a CrashInfo is built, so filtered or failed traces do not start the
        // 15 s throttle.
        lastAnrTime = traceEntity.time;
        return crashInfo;
    }

    /**
     * @param path
     * @param processInfo
     */
    private void handleTraceFile(String path, ActivityManager.ProcessErrorStateInfo processInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "handleTraceFile | path = " + path);
        }

        // A parser failure is caught and leaves traceEntity null, so nothing is reported for that
        // file.
        TraceEntity traceEntity = null;
        try {
            AnrTraceParser parser = new AnrTraceParser();
            traceEntity = parser.start(path, context);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "handleTraceFile error", e);
            }
        }

        if (processInfo != null) {
            if (traceEntity != null) {
                CrashInfo crashInfo1 = handleResult(traceEntity, processInfo);
                if (crashInfo1 != null) {
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, crashInfo1.toJson());
                    }
                    onAnrCrash(crashInfo1);
                }
            }
        }
    }

    /**
     * 处理文件改变的消息
     *
     * @param event
     * @param path
     */
    private synchronized void handleTraceFileEvent(int event, String path) {
        if (Logging.isDebugLogging()) {
            Logging.v(TAG,
                    "handleTraceFileEvent | event = " + event + ", path = " + path);
        }

        // Events arriving after stopMonitor has cleared the observer are only logged and ignored.
        if (anrFileObserver == null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "handleTraceFileEvent | anrFileObserver is null");
            }
        } else {
            if (TextUtils.isEmpty(path)) {
                if (Logging.isDebugLogging()) {
                    Logging.w(TAG, "handleTraceFileEvent | path is null");
                }
                return;
            }

            // With the initial -1 the difference is huge, so the first event passes. Math.abs
            // makes a lastAnrTime ahead of the clock count as recent too.
            if (Math.abs(System.currentTimeMillis() - lastAnrTime) < INTERVAL_TIME) {
                // 15秒内不做处理
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG,
                            "handleTraceFileEvent | should not process ANR too Fre in 15000L");
                }
                return;
            }

            // The event path is relative to the watched folder, and TRACE_FILE_PATH has no "trace"
            // in it, so the check is really on the file name, e.g. traces.txt passes.
            String filepath = TRACE_FILE_PATH + path;
            if (!filepath.contains("trace")) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "handleTraceFileEvent | not anr file " + filepath);
                }
                return;
            }

            // Without a process error state from ProcessUtil the event is dropped before any
            // parsing is scheduled.
            ActivityManager.ProcessErrorStateInfo processInfo =
                    ProcessUtil.getAnrStateInfo(context);

            if (processInfo == null) {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "handleTraceFileEvent | proc state is unvisiable!");
                }
                return;
            }

            // 延时一定时间，防止trace文件未写完
            if (serviceHandler != null) {
                // Cancelling the pending task means a burst of events within 500 ms leads to one
                // parse of the latest file. With no serviceHandler nothing is scheduled.
                if (parseTask != null) {
                    serviceHandler.removeCallbacks(parseTask);
                }
                parseTask = new ParseTask(filepath, processInfo);
                serviceHandler.postDelayed(parseTask, DELAY_TIME);
            }
        }
    }

    /**
     * Builds a text dump of all parsed trace threads with the main thread first. Each entry is
     * "name" tid=id: followed by state and stack, with "!@#" as line marker and a doubled "!@#"
     * after each thread, e.g. "main" tid=1:!@#Runnable!@#stack!@#!@#. Returns "" for a null entity
     * and null if building throws.
     */
    private String mimosaTrace(TraceEntity mEntity) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "mimosaTrace");
        }
        if (mEntity == null) {
            return "";
        }
        String result = null;
        StringBuilder sb = new StringBuilder();
        try {
            Map<String, ThreadInfo> map = mEntity.getThreadStacks();
            // The main thread is picked by map key, and that same entry is skipped in the loop
            // below by identity, so it is written only once.
            ThreadInfo mainThread = findMainThread(map);
            if (mainThread != null) {
                String state = mainThread.threadState;
                long id = mainThread.threadId;
                String stack = mainThread.threadStack;
                sb.append("\"").append("main").append("\" ").append("tid=").append(id).append(":")
                        .append("!@#").append(state).append("!@#").append(stack).append("!@#")
                        .append("!@#");
            }
            for (ThreadInfo inthread : mEntity.threadStacks.values()) {
                String inname = inthread.threadName;
                if (inthread == mainThread) {
                    continue;
                }
                String instate = inthread.threadState;
                long inid = inthread.threadId;
                String instack = inthread.threadStack;
                sb.append("\"").append(inname).append("\" ").append("tid=").append(inid)
                        .append(":").append("!@#").append(instate).append("!@#")
                        .append(instack).append("!@#").append("!@#");
            }
            result = sb.toString();
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "mimosaTrace error", e);
            }
        }

        return result;
    }

    private void onAnrCrash(CrashInfo crashInfo) {
        if (crashInfo == null) {
            return;
        }
        // Without init the processor is null, and the ANR is dropped after all filtering work is
        // done.
        if (crashProcessor == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "crashProcessor is null");
            }
            return;
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, crashInfo.toJson());
        }
        crashProcessor.onCrash(crashInfo);
    }

    private void startMonitor() {
        // Calling start again keeps the existing observer rather than adding a second one.
        if (anrFileObserver == null) {
            // CLOSE_WRITE fires when a file in the folder is closed after writing, so events
            // arrive once a writer finishes rather than on each write.
            anrFileObserver = new FileObserver(TRACE_FILE_PATH, FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String path) {
                    handleTraceFileEvent(event, path);
                }
            };
            anrFileObserver.startWatching();
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "startMonitor");
            }
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "startMonitor | anr file observer is exists");
            }
        }
    }

    private void stopMonitor() {

        if (anrFileObserver != null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "stopMonitor");
            }
            anrFileObserver.stopWatching();
            // Nulling the observer lets a later start create a fresh one and makes late events be
            // ignored.
            anrFileObserver = null;
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "stopMonitor | it has stopped!");
            }
        }
    }

    @Override
    public void init(ICrashProcessor processor) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "init");
        }
        // start does not check for a processor; without this call, detected ANRs are discarded in
        // onAnrCrash.
        crashProcessor = processor;
    }

    @Override
    public void start() {
        startMonitor();
    }

    @Override
    public void stop() {
        stopMonitor();
    }

    /**
     * 找到主线程
     *
     * @param detailMap
     * @return
     */
    private ThreadInfo findMainThread(Map<String, ThreadInfo> detailMap) {
        // Map variant: matches keys containing "main" and returns the value of the first such key
        // in the map's iteration order, or null if none matches.
        ThreadInfo result = null;
        for (String key : detailMap.keySet()) {
            String threadName = key;
            if (threadName != null && threadName.contains("main")) {
                result = detailMap.get(key);
                break;
            }
        }
        return result;
    }
}
