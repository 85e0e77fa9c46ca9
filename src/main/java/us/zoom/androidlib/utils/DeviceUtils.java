package us.zoom.androidlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belrozo.videobox.ZmAppContext;

import us.zoom.androidlib.util.DeviceModelRank;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Screen share needs MediaProjection (API 21) and a screen to capture.
     */
    public static boolean isScreenShareSupported(Context context) {
        return context != null && OsUtil.isAtLeastL()
                && context.getResources().getDisplayMetrics().widthPixels > 0;
    }

    /**
     * When the meeting audio goes over the phone line instead of VoIP, the audio mode and speaker
     * are handed back to the system.
     */
    public static void handleNonVoipAudio() {
        Context context = ZmAppContext.getGlobalContext();
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(false);
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int convertInt(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * Tablets: smallest width of 600dp and up.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayHeight(context);
    }

    /** Large and extra-large screens (the layout size class). */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Bottom sheet on phones: the dialog spans the width at the bottom of the screen. */
    public static void adjustDialogLayout(Dialog dialog, boolean adjust) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (adjust && window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** The screen has a cutout (notch) that covers part of the status bar area (API 29+). */
    public static boolean hasDisplayCutout(Context context) {
        if (context == null || !OsUtil.isAtLeastQ()) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null && wm.getDefaultDisplay().getCutout() != null;
    }

    /** Ranks the device by its processor cores: 8 or more high, 4 or more medium, else low. */
    public static DeviceModelRank getDeviceModelRank() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? DeviceModelRank.High : cores >= 4 ? DeviceModelRank.Medium : DeviceModelRank.Low;
    }
}
