/*
 * Static checks and actions for SDK mode, built on the application context singleton. A URL action
 * marks the app as waiting for readiness and is forwarded to the main board; runWhenReady then
 * polls the ready flag on a shared handler. It clears the waiting flag if readiness never comes in
 * time. The session handler is a plain static slot that callers set and read.
 */
package com.belrozo.videobox.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.List;

import us.zoom.androidlib.utils.StringUtil;
import us.zoom.sdk.IntentHandler;

/**
 * SDK helpers: customized UI check, foreground state and URL actions.
 */
public class SdkHelper {
    private static final String TAG = "g";

    private static IntentHandler sSdkSession;
    /**
     * Created with the looper of the thread that first loads this class; all polling runs there.
     */
    private static Handler mHandler = new Handler();

    public static boolean isCustomizedUiEnabled() {
        if (ZmAppContext.getInstance() == null)
            return false;
        // All three must hold: SDK mode, customized UI enabled in the app, and the stored
        // preference, which defaults to false.
        return ZmAppContext.getInstance().isSdkMode() && PTApp.getInstance().isSdkEnableCustomizedUI()
                && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
    }

    public static boolean isAppInForeground() {
        if (ZmAppContext.getInstance() == null)
            return false;
        ActivityManager am = (ActivityManager) ZmAppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo == null)
                continue;
            // Only the process named after the package counts; the first match decides and later
            // entries are not checked.
            if (processInfo.processName.equals(ZmAppContext.getInstance().getPackageName()))
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    public static boolean handleUrlAction(String urlAction) {
        if (StringUtil.isEmptyOrNull(urlAction)) {
            // Empty or null input returns true at once without touching the ready flags.
            return true;
        }
        ZmAppContext.getInstance().setWaitingForReady(true);
        Mainboard.getMainboard().notifyUrlAction(urlAction);
        runWhenReady(new Runnable() {
            @Override
            public final void run() {
            }
        }, 2000);
        return true;
    }

    public static void postEmptyTask() {
        runWhenReady(new Runnable() {
            @Override
            public final void run() {
            }
        }, 2000);
    }

    // polls every 20 ms until ready, giving up once the delay is used up
    private static void runWhenReady(final Runnable task, final long delay) {
        if (ZmAppContext.getInstance().isReady()) {
            task.run();
            return;
        } else if (delay > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    runWhenReady(task, delay - 20);
                }
            }, 20);
        } else {
            // On timeout only the waiting flag is cleared; the task is not run.
            ZmAppContext.getInstance().setWaitingForReady(false);
        }
    }

    public static void setSdkSession(IntentHandler sdkSession) {
        sSdkSession = sdkSession;
    }

    public static IntentHandler getSdkSession() {
        return sSdkSession;
    }
}
