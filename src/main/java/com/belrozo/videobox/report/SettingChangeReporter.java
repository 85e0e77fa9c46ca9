/*
 * Turns each security-setting change into one verbose log line through a single private helper,
 * with each public method supplying its own fixed key.
 */
package com.belrozo.videobox.report;

import us.zoom.androidlib.util.ZMLog;

/**
 * Reports the host's changes of the meeting's security settings to the meeting log.
 */
public final class SettingChangeReporter {
    private static final String TAG = "SettingChangeReporter";

    private SettingChangeReporter() {
    }

    private static void report(String setting, boolean on) {
        // For example, reportWaitingRoom(true) logs "security setting waiting_room -> true".
        ZMLog.verbose(TAG, "security setting %s -> %b", setting, on);
    }

    public static void reportLockMeeting(boolean on) {
        report("lock_meeting", on);
    }

    public static void reportWaitingRoom(boolean on) {
        report("waiting_room", on);
    }

    public static void reportShareScreen(boolean on) {
        report("share_screen", on);
    }

    public static void reportPanelistVideo(boolean on) {
        // The key here is start_video, not one derived from the method name.
        report("start_video", on);
    }

    public static void reportRename(boolean on) {
        report("rename", on);
    }

    public static void reportRaiseHand(boolean on) {
        report("raise_hand", on);
    }
}
