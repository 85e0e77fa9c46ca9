/*
 * Static helpers around AccessibilityManager that do nothing when the view or context is null.
 * Announcements and focus events are sent only while accessibility is enabled.
 * isSpokenFeedbackEnabled also requires at least one enabled service that gives spoken feedback.
 */
package us.zoom.androidlib.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Nullable;

/**
 * Talks to the accessibility services (screen readers).
 */
public final class AccessibilityUtil {

    private AccessibilityUtil() {
    }

    @Nullable
    private static AccessibilityManager manager(@Nullable Context context) {
        // A null context gives a null manager, which every caller here treats as accessibility
        // off.
        return context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static boolean isAccessibilityEnabled(@Nullable Context context) {
        AccessibilityManager am = manager(context);
        return am != null && am.isEnabled();
    }

    /**
     * A screen reader (spoken feedback) is on.
     */
    public static boolean isSpokenFeedbackEnabled(@Nullable Context context) {
        AccessibilityManager am = manager(context);
        // isEnabled is true when any accessibility service is on, so the list filtered to
        // spoken-feedback services must also be non-empty.
        return am != null && am.isEnabled()
                && !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    public static void announce(@Nullable View view, @Nullable CharSequence text) {
        announceForAccessibility(view, text);
    }

    public static void announceForAccessibility(@Nullable View view, @Nullable CharSequence text) {
        // A null text is skipped rather than announced.
        if (view != null && text != null && isAccessibilityEnabled(view.getContext())) {
            view.announceForAccessibility(text);
        }
    }

    public static void announceForAccessibility(@Nullable View view, int resId) {
        if (view != null) {
            // The string is resolved with the view's own context, and an unknown resId makes
            // getString throw.
            announceForAccessibility(view, view.getContext().getString(resId));
        }
    }

    public static void sendAccessibilityFocusEvent(@Nullable View view) {
        if (view != null && isAccessibilityEnabled(view.getContext())) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public static void setContentDescription(@Nullable View view, @Nullable CharSequence description) {
        if (view != null) {
            // Unlike the other helpers this runs even when accessibility is off, and a null
            // description clears the existing one.
            view.setContentDescription(description);
        }
    }
}
