package com.belrozo.videobox.common.process;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.message.NativeMsg;

/**
 * A listener of the conference process: the engine's callbacks, and the moves of the process
 * between foreground and background (stop my video when the last screen stops, resume it when
 * one starts again). Every hook does nothing by default.
 */
public abstract class ConfProcessListenerBase {
    private int startedActivities;

    public <T> boolean onConfNativeMsg(@NonNull NativeMsg<T> msg) {
        return false;
    }

    public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        return false;
    }

    public boolean onUserEvent(int eventType, long userId, long addrId, int groupId) {
        return false;
    }

    /**
     * The first started activity brings the process to the foreground.
     */
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            checkAndResumeMyVideo(activity);
        }
    }

    public void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            checkAndStopMyVideo();
        }
    }

    public void checkAndStopMyVideo() {
    }

    public void checkAndResumeMyVideo(@NonNull Activity activity) {
    }
}
