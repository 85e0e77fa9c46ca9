/*
 * Static entry point for a crash-collection SDK. Most setters forward configuration into
 * UserStrategy, and a few also write to CollectorConfig or CrashUploader. init builds the one
 * CrashHandler on the looper from ThreadHolder, and stop tears it down. The static crashHandler
 * field is the shared state that decides behaviour. The ANR, Java and native monitor switches are
 * ignored once it exists, so they must be called before init. setUid, setProcessName and
 * setOomMimosaModel also reach the live handler when there is one. flush and postCatchedException
 * do nothing without a handler, so they only take effect between init and stop.
 */
package com.iflytek.crashcollect;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;
import com.iflytek.crashcollect.collectcontrol.CrashHandler;
import com.iflytek.crashcollect.collectcontrol.ForegroundStateHolder;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.CrashUploader;
import com.iflytek.crashcollect.settings.CrashCollectorSettings;
import com.iflytek.crashcollect.thread.ThreadHolder;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: CrashCollectorSDK入口类，负责各项配置的设置
 */
public class CrashCollector {
    private final static String TAG = "crashcollector_CrashCollector";
    /**
     * Non-null only between a successful init and stop. Its presence is the "already initialised"
     * flag checked by init and by the setters that must run before init.
     */
    private static CrashHandler crashHandler = null;
    /**
     * Set by init and not cleared by stop, so getContext still returns it after stop. It is null
     * before the first successful init.
     */
    private static Context sContext;

    /**
     * Matches dotted identifiers of two or more segments, each made of letters optionally followed
     * by digits, e.g. com.example.app or a1.b2. A bare word without a dot does not match.
     */
    private static final String PACKAGE_NAME_REGEX = "([a-zA-Z]+[0-9]*([.][a-zA-Z]+[0-9]*)+)";

    public static void addCallStack(String tag, String desc) {
        UserStrategy.addOpLog(tag, desc);
    }

    public static void addCrashSetup(String key, String val, String desc) {
        UserStrategy.addCrashSetup(key, val, desc);
    }

    @Override
    public void finalize() throws Throwable {
    }
    /**
     * @param context
     * @return true: the context is hook    false: the context is normal
     */
    public static boolean checkIsHookContext(Context context) {
        // Counts package-name-shaped substrings in the files directory path. A path like
        // /data/user/0/com.example.app/files yields exactly one, since data, user, 0 and files
        // have no dot. A path holding two such names, or none, is reported as hooked.
        boolean isHook = false;
        try {
            String path = context.getFilesDir().getAbsolutePath();

            Pattern pattern = Pattern.compile(PACKAGE_NAME_REGEX);
            Matcher matcher = pattern.matcher(path);
            int packageNum = 0;
            while (matcher.find()) {
                ++packageNum;
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "find package: " + matcher.group());
                }
            }

            if (packageNum != 1) {
                isHook = true;
            }

        } catch (Throwable e) {
            // Any throwable, including one from a null context or files directory, is swallowed
            // and the method reports false, so this check never makes init throw by itself.
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, e.getMessage(), e);
            }
        }
        return isHook;
    }

    /**
     * 主动上传
     */
    public static void flush() {
        // Without a handler (before init or after stop) flush only warns; nothing is queued for
        // later.
        if (crashHandler == null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "flush | crashHandler is null! Please set before init!!");
            }
            return;
        }

        crashHandler.flush();
    }

    /**
     * Returns the context stored by the last successful init, or null if init never succeeded.
     */
    public static Context getContext() {
    	return sContext;
    }

    /**
     * CrashSdk的初始化方法
     *
     * @param context
     * @param appId
     * @param callback
     */
    public static synchronized void init(Context context, String appId, CrashCallback callback) {
        // A null context or empty appId makes init a silent no-op; no static state is touched.
        if (context == null || TextUtils.isEmpty(appId)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "init | context or appid is null");
            }
            return;
        }

        // A second init while a handler exists is ignored, even with a different appId or
        // callback; stop must run first to initialise again.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "init | crashHandler has created!");
            }
            return;
        }

        if (checkIsHookContext(context)) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "Plugin Context maybe lead to abnormal CrashSdk work");
            }

            // A suspicious context only logs in release builds. With debug logging on, init throws
            // here before any state is set.
            if (Logging.isDebugLogging()) {
                throw new RuntimeException("Plugin Context maybe lead to abnormal CrashSdk work");
            }
        }

        // The app id reaches UserStrategy and the persisted settings before the handler is built.
        sContext = context;
        ForegroundStateHolder.register(context);
        UserStrategy.setAppId(appId);
        setSetting(context, "app_id", appId);
        // The handler and XLog are both given the looper returned by ThreadHolder.
        Looper crashRunninagLooper = ThreadHolder.getCrashRunningLooper();
        crashHandler = new CrashHandler(context, crashRunninagLooper);
        XLog.setHandleLogLooper(crashRunninagLooper);
        crashHandler.init();
        // The callback is stored only after crashHandler.init has run; the two-argument init
        // passes null here.
        UserStrategy.setCrashCallBack(callback);
    }

    /**
     * CrashSdk的初始化方法
     *
     * @param context
     * @param appId
     */
    public static synchronized void init(Context context, String appId) {
        // Same as the three-argument init with a null callback.
        init(context, appId, null);
    }

    /**
     * Java层异常捕捉口子
     *
     * @param t
     */
    public static void postCatchedException(Throwable t) {
        // Silently dropped before init or after stop.
        if (crashHandler != null) {
            crashHandler.postCatchedException(t);
        }
    }

    /**
     * 用户注册自己的统计口子，通过ActivityLifecycleCallbacks回调处理前后台切换问题
     *
     * @param context
     */
    public static void registerActivityLifecycleCallbacks(Context context) {
        // init already does this registration; this lets callers register the lifecycle callbacks
        // on their own.
        ForegroundStateHolder.register(context);
    }

    /**
     * 设置apkVersion
     *
     * @param appApkVersionName
     */
    public static void setAppVersion(String appApkVersionName) {
        UserStrategy.setAppVersion(appApkVersionName);
        // Also written to the static CollectorConfig.APP_VER_NAME, so the version is visible
        // outside UserStrategy.
        CollectorConfig.APP_VER_NAME = appApkVersionName;
    }

    /**
     * 设置apk包名
     *
     * @param appPackageName
     */
    public static void setAppPackageName(String appPackageName) {
        UserStrategy.setAppPackageName(appPackageName);
    }

    public static void setBugListener (BugListener listener) {
        UserStrategy.setBugListener(listener);
    }

    public static void setChannelId(String channelId) {
        UserStrategy.setChannelId(channelId);
    }

    public static void setEnableAnrCrashMonitor(boolean enableAnrCrashMonitor) {
        // Only takes effect before init; afterwards the call warns and leaves UserStrategy
        // unchanged.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableAnrCrashMonitor | crash handler had inited!"
                        + "Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableAnrCrashMonitor(enableAnrCrashMonitor);
    }

    public static void setEnableUpload(boolean enableUpload, CrashUpLoadRequest request) {
        // The flag and the request are set independently of each other and of init state.
        UserStrategy.setEnableUpload(enableUpload);
        CrashUploader.setCrashUpLoadRequest(request);
    }

    public static void setEnableCrashNotification(boolean enableCrashNotification) {
        UserStrategy.setEnableCrashNotification(enableCrashNotification);
    }

    public static void setEnableExceptionMonitor(boolean enableExceptionMonitor) {
        UserStrategy.setEnableExceptionMonitor(enableExceptionMonitor);
    }

    /**
     * 设置是否启动java异常监控，需要在CrashCollector初始化之前进行调用
     *
     * @param enableJavaCrashMonitor
     */
    public static void setEnableJavaCrashMonitor(boolean enableJavaCrashMonitor) {

        // Same before-init rule as the ANR switch: once a handler exists the value is not stored.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited!"
                        + " Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableJavaCrashMonitor(enableJavaCrashMonitor);
    }

    /**
     * 设置是否启动native异常监控，需要在CrashCollector初始化之前进行调用
     *
     * @param enableNativeCrashMonitor
     */
    public static void setEnableNativeCrashMonitor(boolean enableNativeCrashMonitor) {

        // Native monitoring follows the same before-init rule; later calls are ignored.
        if (crashHandler != null) {
            if (Logging.isDebugLogging()) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited!"
                        + " Please set before init!!");
            }
            return;
        }
        UserStrategy.setEnableNativeCrashMonitor(enableNativeCrashMonitor);
    }

    public static void setEnableOptimizeUpload(boolean enableOptimizeUpload) {
        UserStrategy.setEnableOptimizeUpload(enableOptimizeUpload);
    }

    /**
     * 设置Android应用市场包名
     *
     * @param gpPackageName
     */
    public static void setGpPackageName(String gpPackageName) {
        UserStrategy.setGpPackageName(gpPackageName);
    }

    public static void setMaxOptimizeUploadBugCount(int maxOptimizeUploadBugCount) {
        UserStrategy.setMaxOptimizeUploadBugCount(maxOptimizeUploadBugCount);
    }

    public static void setOomMimosaModel(int mimosaMode, boolean enableProShrink) {
        UserStrategy.setMimosaMode(mimosaMode);
        UserStrategy.setProcessEnableShrinkHaw(enableProShrink);
        // Mode and shrink flag are always stored. Only when a handler exists and shrinking is
        // enabled is the live handler told to watch; passing false makes no call to the handler.
        if (crashHandler != null && enableProShrink) {
            crashHandler.enableWatchOomShrinkProcess();
        }
    }

    /**
     * 设置进程名
     *
     * @param countProc
     */
    public static void setProcessName(String countProc) {
        // Empty names are ignored. A valid name always goes to UserStrategy, and also to the
        // running handler when present.
        if (TextUtils.isEmpty(countProc)) {
            return;
        }
        UserStrategy.setProcessName(countProc);
        if (crashHandler != null) {
            crashHandler.setProcessName(countProc);
        }
    }

    /**
     * 记录配置到crash jar内部
     *
     * @param key
     * @param value
     */
    private static void setSetting(Context context, String key, String value) {
        // Creates the settings singleton on first use, then writes only when the stored value
        // differs. E.g. stored "abc" with value "abc" skips the write, while stored "" or "abd" is
        // overwritten.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        CrashCollectorSettings collectorSettings = CrashCollectorSettings.getInstance();
        if (collectorSettings == null) {
            CrashCollectorSettings.createInstance(context);
            collectorSettings = CrashCollectorSettings.getInstance();
        }
        String val = collectorSettings.getString(key);
        if (TextUtils.isEmpty(val) || !val.equals(value)) {
            collectorSettings.setSetting(key, value);
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "setSetting | " + key + " : " + value);
        }
    }

    public static void setUid(String uid) {
        // An empty uid is ignored. Before init the uid goes to UserStrategy; after init it goes
        // only to the handler.
        if (TextUtils.isEmpty(uid)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "setUid | uid is null");
            }
            return;
        }

        if (crashHandler == null) {
            UserStrategy.setUid(uid);
        } else {
            crashHandler.setUid(uid);
        }
    }

    public static void setUploadTypeByMobile(int networkType) {
        UserStrategy.setUploadTypeByMobile(networkType);
    }

    public static void setUploadTypeByWifi(int networkType) {
        UserStrategy.setUploadTypeByWifi(networkType);
    }

    public static void setUsedApp(String appName) {
        UserStrategy.setUsedApp(appName);
    }

    public static void putUserData(String key, String value) {
        UserStrategy.putUserData(key, value);
    }

    public static synchronized void stop() {
        if (crashHandler == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "stop | crashHandler is null, return;");
            }
            return;
        }

        // The handler is stopped before ForegroundStateHolder is unregistered. Clearing
        // crashHandler lets init run again and re-enables the before-init setters; sContext is
        // kept.
        crashHandler.stop();
        crashHandler = null;
        ForegroundStateHolder.unregister();
    }

    /**
     * Java层异常捕捉口子
     *
     * @param name
     * @param msg
     * @param stackTrace
     */
    public static void postCatchedException(String name, String msg, String stackTrace) {
        // Like the Throwable overload, this is dropped silently when no handler exists.
        if (crashHandler != null) {
            crashHandler.postCatchedException(name, msg, stackTrace);
        }
    }
}
