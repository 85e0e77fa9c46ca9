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
        ZMLog.i(TAG, "trackEvent %d", eventId);
    }
}
