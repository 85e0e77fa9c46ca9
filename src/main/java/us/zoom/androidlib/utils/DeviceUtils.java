package us.zoom.androidlib.utils;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.ZmAppContext;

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
}
