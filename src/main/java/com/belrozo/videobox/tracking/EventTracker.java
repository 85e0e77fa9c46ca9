/*
 * Turns each usage event into one verbose log line; nothing is stored or sent.
 */
package com.belrozo.videobox.tracking;

import us.zoom.androidlib.util.ZMLog;

/**
 * Usage events of the meeting screens, by event id. They are logged; no analytics service is
 * attached.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackEvent(int eventId) {
        // Event ids are logged as given, with no range check.
        ZMLog.verbose(TAG, "trackEvent %d", eventId);
    }

    public static void trackAttendeeAnnotation(boolean allowed) {
        ZMLog.verbose(TAG, "trackAttendeeAnnotation %b", allowed);
    }

    public static void trackShowAnnotatorName(boolean show) {
        ZMLog.verbose(TAG, "trackShowAnnotatorName %b", show);
    }

    public static void trackSceneShown(Object scene) {
        // Only the scene's simple class name is logged, and a null scene logs null instead of
        // throwing.
        ZMLog.verbose(TAG, "trackSceneShown %s", scene == null ? null : scene.getClass().getSimpleName());
    }

    public static void trackDrivingModeEntered() {
        ZMLog.verbose(TAG, "trackDrivingModeEntered");
    }

    public static void trackDrivingModeAudioToggled(boolean muted) {
        ZMLog.verbose(TAG, "trackDrivingModeAudioToggled %b", muted);
    }
}
