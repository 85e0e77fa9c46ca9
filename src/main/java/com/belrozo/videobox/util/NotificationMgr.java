package com.belrozo.videobox.util;

/**
 * Meeting notifications. A phone call taking the line is handled by the audio route itself
 * (AudioStatusManager), so no notification takes it over.
 */
public final class NotificationMgr {

    private NotificationMgr() {
    }

    public static boolean isCallOffHookHandled() {
        return false;
    }
}
