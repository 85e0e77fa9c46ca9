/*
 * Catches uncaught Java exceptions by installing itself as the default handler and turning each
 * exception into a CrashInfo for the processor given to init. start installs the handler and keeps
 * the one it replaced; stop puts that one back. uncaughtException records and reports the crash
 * but does not end the process. killSelf must be called afterwards to pass the same thread and
 * throwable on to the replaced handler. throwCrash sends a throwable through the same path.
 */
package com.iflytek.crashcollect.javacrash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.base.CrashCollectInterface;
import com.iflytek.crashcollect.base.ICrashProcessor;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler, CrashCollectInterface {

    private static final String TAG = "crashcollector_JavaCrashHandler";
    private Context context;
    private ICrashProcessor crashProcessor;
    private Thread mCrashThread;
    private Throwable mThrowable;
    private Thread.UncaughtExceptionHandler lastUncaughtExceptionHandler;

    public JavaCrashHandler(Context context) {
        this.context = context;
    }

    private void initExceptionHandler() {
        Thread.UncaughtExceptionHandler curHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing class names rather than identity stops any instance of this class from
        // wrapping another one. Repeated start calls therefore neither chain handlers nor
        // overwrite the saved previous handler.
        if (curHandler == null || !curHandler.getClass().getName().equals(getClass().getName())) {
            Thread.setDefaultUncaughtExceptionHandler(this);
            lastUncaughtExceptionHandler = curHandler;
        }
    }

    @Override
    public void init(ICrashProcessor crashProcessor) {
        this.crashProcessor = crashProcessor;
    }

    public boolean killSelf() {
        // Returns false when no handler was replaced or no crash has been recorded yet, e.g. when
        // called before any uncaughtException.
        if (lastUncaughtExceptionHandler != null && mCrashThread != null && mThrowable != null) {
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "give throwable back to original UncaughtExceptionHandler");
            }
            lastUncaughtExceptionHandler.uncaughtException(mCrashThread, mThrowable);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        initExceptionHandler();
    }

    @Override
    public void stop() {
        //清除java层的捕获器
        Thread.UncaughtExceptionHandler curHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Restores only while a handler of this class is still installed, so a handler that other
        // code set later is left in place.
        if (curHandler != null && curHandler.getClass().getName().equals(getClass().getName())) {
            Thread.setDefaultUncaughtExceptionHandler(lastUncaughtExceptionHandler);
        }
    }

    public void throwCrash(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        uncaughtException(Thread.currentThread(), throwable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (null == throwable) {
            return;
        }

        // Kept so that killSelf can forward this exact crash.
        mCrashThread = thread;
        mThrowable = throwable;

        String remoteActivity = throwable.getMessage();
        long tid = thread != null ? thread.getId() : Thread.currentThread().getId();
        String stacktrace = Log.getStackTraceString(throwable);
        //将stacktrace中的:替换为空格
        if (!TextUtils.isEmpty(stacktrace)) {
            // Every colon in the trace becomes a space, e.g. the one after the exception class
            // name on the first line.
            stacktrace = stacktrace.replace(':', ' ');
        }

        // With no processor set by init, the crash is still recorded for killSelf but not
        // reported.
        if (crashProcessor != null) {
            CrashInfo crashInfo = new CrashInfo(0, stacktrace, remoteActivity, tid, thread == null ? "null" : thread.getName());
            crashInfo.exname = throwable.getClass().getName();
            crashProcessor.onCrash(crashInfo);
        }
    }

}
