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
}
