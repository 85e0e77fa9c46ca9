/*
 * Detects when the app returns to the foreground by counting activities that have been started but
 * not yet stopped, through a lifecycle callback registered on the Application. Each
 * onActivityStarted raises the count and each onActivityStopped lowers it, so the count returns to
 * zero only when every start has been matched by a stop. The count and flag are static, shared by
 * every callback that registerLifecycle adds.
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.entity.ClipKeyboardEvent;

public class ForegroundMonitor {
    /**
     * True only right after the start that takes the count from zero to one; any later start while
     * other activities are still started sets it back to false.
     */
    private static boolean inForeground = false;
    private static int startedActivityCount = 0;

    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            public void onActivityResumed(@NonNull Activity activity) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
                if (startedActivityCount == 0) {
                    inForeground = true;
                } else {
                    inForeground = false;
                }
                startedActivityCount++;
                // On the return to the foreground the transition is logged, the application
                // context is handed to a further call when MeetingState.isFirstLaunch is set, and
                // a new ClipKeyboardEvent is passed on.
                if (inForeground) {
                    AppLogger.error("lifecycle","回到前台");
                    if(MeetingState.isFirstLaunch) us.zoom.sdk.bg.XL().XO().cU(application.getApplicationContext());
                    org.greenrobot.eventbus.c_2.Rs().E(new ClipKeyboardEvent());//回到前台
                }
            }

            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Zero means no started activity remains, so the app has moved to the background.
                if (startedActivityCount == 0) {
                    inForeground = false;
                    AppLogger.error("lifecycle","进入后台");
                }
            }
        });
    }


}
