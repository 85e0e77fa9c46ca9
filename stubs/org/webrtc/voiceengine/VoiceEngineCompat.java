// Stand-in for the voice engine's device checks (VoiceEngineCompat); see the class comment.
package org.webrtc.voiceengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.belrozo.videobox.ZmAppContext;

/**
 * Stand-in for the voice engine's device checks (VoiceEngineCompat): telephony from the package
 * manager, Bluetooth SCO unless blacklisted, the audio mode from AudioManager, and the microphone
 * status (0 usable, negative when another app holds it: the stand-in records nothing, so 0).
 */
public class VoiceEngineCompat {

    private static boolean scoBlacklisted;

    public static boolean isFeatureTelephonySupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isBluetoothScoSupported() {
        return !scoBlacklisted;
    }

    public static void blacklistBluetoothSco(boolean blacklist) {
        scoBlacklisted = blacklist;
    }

    public static int getAudioMode() {
        Context context = ZmAppContext.getGlobalContext();
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? AudioManager.MODE_NORMAL : am.getMode();
    }

    public static int getMicrophoneStatus() {
        return 0;
    }
}
