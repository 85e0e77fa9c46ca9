package us.zoom.compat.overlay;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

/**
 * Tracks the "draw over other apps" permission request around the system settings screen: on
 * systems where Settings.canDrawOverlays answers late, the user's return from the settings
 * counts as the answer.
 */
public final class OverlayPermissionHelper {
    private static final OverlayPermissionHelper instance = new OverlayPermissionHelper();
    private boolean requested;
    private boolean granted;

    private OverlayPermissionHelper() {
    }

    public static OverlayPermissionHelper getInstance() {
        return instance;
    }

    /**
     * Android 8.0 (O) reports the new permission only after a while.
     */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    public void onRequestOverlay(@Nullable Activity activity) {
        requested = true;
        granted = false;
    }

    public void onOverlayResult(@Nullable Activity activity) {
        granted = requested && (isSupported() || (activity != null && Settings.canDrawOverlays(activity)));
        requested = false;
    }

    public boolean canShowOverlay() {
        return granted;
    }
}
