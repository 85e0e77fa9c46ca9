/*
 * Collects native crashes by opening a local server socket under a per-process name, then loading
 * the native library and giving it that name, the app files directory and this object as its
 * callback. init should run before any crash arrives, since crashes are forwarded only while a
 * processor is set; start then opens the socket and loads the library. Each accepted socket
 * connection gets its own reader thread, which turns every read into a key/value message and
 * passes it to onNativeCrash. onNativeCrash builds a type 1 CrashInfo, tries to attach the Java
 * stack of the crashing thread, and hands it to the processor.
 */
package com.iflytek.crashcollect.nativecrash;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.ThreadInfo;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.base.CrashCollectInterface;
import com.iflytek.crashcollect.base.ICrashProcessor;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.settings.CrashCollectorSettings;

/**
 * native 错误处理
 * <p>
 */
public class NativeCrashHandler implements NativeCrashCallback, CrashCollectInterface {

    /**
     * crashcollector_NativeCrashHandler.
     */
    private static final String TAG = "crashcollector_NativeCrashHandler";
    /**
     * java stack.
     */
    private static final String TAG_JAVA_STACK = "java stack";
    /**
     * native stack.
     */
    private static final String TAG_NATIVE_STACK = "native stack:";

    private Context context;

    /**
     * Set once by getLocalServerName and then reused, so the server socket and the native library
     * are given the same name.
     */
    private String serverName;

    private ICrashProcessor crashProcessor;

    /**
     * Created in start before the accept thread is started; the accept loop reads it without a
     * null check.
     */
    private LocalServerSocket localServerSocket;

    /**
     * 构造函数.
     *
     * @param context Context.
     */
    public NativeCrashHandler(Context context) {
        this.context = context;
    }

    /**
     * Builds the name lazily from the package name, ".singelinstance", the process id and the
     * current time in milliseconds, so separate processes or runs get different names; later calls
     * return the cached value.
     */
    private String getLocalServerName() {
        if (TextUtils.isEmpty(serverName)) {
            serverName = context.getPackageName() + ".singelinstance" + android.os.Process.myPid() + System.currentTimeMillis();
        }
        return serverName;
    }

    /**
     * @param msg String.
     */
    private void handleCrashMsg(String msg) {
        // Splits on ':' or ';' and reads the parts as key, value pairs. Example:
        // "crash_thread_id:123;reason:SIGSEGV;content:stack" gives thread id 123, reason "SIGSEGV"
        // and stack "stack". A value holding ':' or ';' is cut there and shifts every later pair;
        // an odd last part is skipped, and unknown keys are ignored.
        String[] strings = msg.split(":|;");
        // Stays 0 when the id is missing or is not a number.
        int threadId = 0;
        String reason = null;
        String stack = null;
        for (int i = 0; i < strings.length - 1; i += 2) {
            String key = strings[i];
            String value = strings[i + 1];
            if ("crash_thread_id".equals(key)) {
                try {
                    threadId = Integer.valueOf(value);
                } catch (Throwable e) {
                    if (Logging.isDebugLogging()) {
                        Logging.e(TAG, "handleCrashMsg error", e);
                    }
                }
            } else if ("reason".equals(key)) {
                reason = value;
            } else if ("content".equals(key)) {
                stack = value;
            }
        }

        // Called even if no key matched, in which case stack and reason are null.
        onNativeCrash(stack, reason, threadId);
    }

    /**
     * @param throwable Throwable.
     */
    private void handleLoadFailed(Throwable throwable) {
        if (Logging.isDebugLogging()) {
            Logging.e(TAG, "start | NaitveCrashCollect.loadLibrary error");
        }

        // Without settings there is no flag to check, so the failure is neither stored nor
        // reported.
        if (CrashCollectorSettings.getInstance() == null) {
            return;
        } else {
            boolean loadSoFailed = CrashCollectorSettings.getInstance().getBoolean("so_load_failed", false);
            // The persisted flag makes the exception reported at most once; later load failures
            // are only logged.
            if (!loadSoFailed) {
                CrashCollectorSettings.getInstance().setSetting("so_load_failed", true);
                CrashCollector.postCatchedException(throwable);
            }
        }
    }

    /**
     * 处理本地socket服务.
     *
     * @param receiver
     */
    private void handleLocalSocketConnect(final LocalSocket receiver) {
        // One thread per connection, so several senders can be read at the same time.
        Thread localSocketTask = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (receiver == null) {
                        return;
                    }

                    int read = 0;
                    // Each read is treated as one whole message, so a message larger than the 100
                    // KB buffer or split across reads reaches handleCrashMsg in pieces. Any
                    // exception ends the loop and the thread silently.
                    while (receiver.getInputStream() != null) {
                        byte[] byteBuffer = new byte[1024 * 100];
                        receiver.getInputStream().available();
                        read = receiver.getInputStream().read(byteBuffer);
                        String result = new String(byteBuffer, 0, read);
                        if (Logging.isDebugLogging()) {
                            Logging.d(TAG, "localSocketTask.run | read length = " + read);
                        }

                        handleCrashMsg(result);
                    }
                    Thread.sleep(100);

                } catch (Throwable e) {
                }
            }
        });

        localSocketTask.start();
    }

    /**
     * 启动本地服务.
     */
    private void startLocalServerSocket() {
        final Thread serverSocketTask = new Thread(new Runnable() {

            @Override
            public void run() {
                LocalSocket receiver = null;
                try {
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "startLocalServerSocket | run");
                    }
                    // Accepts connections until an error is thrown; after that, no new connection
                    // is read.
                    while (true) {
                        receiver = localServerSocket.accept();
                        if (Logging.isDebugLogging()) {
                            Logging.d(TAG, "startLocalServerSocket | localServerSocket.accept()");
                        }

                        handleLocalSocketConnect(receiver);
                    }
                } catch (Throwable e) {
                    if (Logging.isDebugLogging()) {
                        Logging.e(TAG, "startLocalServerSocket | error", e);
                    }
                }
            }
        });

        serverSocketTask.setName("LocalServerThread");
        serverSocketTask.start();
    }

    @Override
    public void init(ICrashProcessor crashProcessor) {
        // Must be set before a crash arrives, because onNativeCrash drops crashes while this is
        // null.
        this.crashProcessor = crashProcessor;

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "init native crash collect");
        }
    }

    @Override
    public void onNativeCrash(final String stack, final String msg, final int threadId) {
        // 处理native异常
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onNativeCrash | msg = " + msg + ", threadId = " + threadId);
            Logging.d(TAG, "onNativeCrash | crashStack = " + stack);
        }

        final String threadName;
        // For thread id 123 this gives "native_thread_123".
        threadName = "native_thread_" + threadId;

        if (crashProcessor != null) {
            // Type 1 makes CrashProcessorFactory choose BaseCrashProcessor for this crash.
            CrashInfo crashInfo = new CrashInfo(1, stack, msg, threadId, threadName);
            crashInfo.exname = msg;
            ThreadInfo threadInfo = null;
            try {
                // A failure here only loses the Java stack; the native crash is still reported.
                threadInfo = ThreadHelper.getThreadByTid(threadId);
            } catch (Throwable e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "onNativeCrash | getThreadByTid error", e);
                }
            }
            if (threadInfo != null) {
                crashInfo.javaStack = threadInfo.threadStack;

                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "onNativeCrash | java stack: " + threadInfo.threadStack);
                }
            }

            crashProcessor.onCrash(crashInfo);
        }

        // Blocks the calling thread for 500 ms after the hand-off, whether or not a processor was
        // set.
        SystemClock.sleep(500);

    }

    @Override
    public void start() {
        // The socket setup and the library load sit in separate try blocks, so a socket failure
        // still lets the library load.
        try {
            localServerSocket = new LocalServerSocket(getLocalServerName());
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "start | start localServerSocket");
            }

            startLocalServerSocket();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "create LocalServerSocket error", e);
            }
        }

        try {
            String filesDir = context.getFilesDir().getAbsolutePath();
            String serverName = getLocalServerName();
            // The boolean result is not checked; only a thrown exception reaches handleLoadFailed.
            NaitveCrashCollect.loadLibrary(context, this, filesDir, serverName, 21);
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "start | loadLibrary finished");
            }
        } catch (Throwable throwable) {
            handleLoadFailed(throwable);
        }
    }

    /**
     * Does nothing, so the server socket and reader threads keep running.
     */
    @Override
    public void stop() {

    }
}
