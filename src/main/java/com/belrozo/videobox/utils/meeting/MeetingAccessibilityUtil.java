/*
 * Passes the nullable view and text unchanged to AccessibilityUtil.announceForAccessibility.
 */
package com.belrozo.videobox.utils.meeting;

import android.view.View;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.AccessibilityUtil;

/**
 * Screen-reader announcements of the meeting settings.
 */
public final class MeetingAccessibilityUtil {

    private MeetingAccessibilityUtil() {
    }

    public static void announce(@Nullable View view, @Nullable String text) {
        AccessibilityUtil.announceForAccessibility(view, text);
    }
}
