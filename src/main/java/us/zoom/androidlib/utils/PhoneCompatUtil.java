package us.zoom.androidlib.utils;

import android.os.Build;

public final class PhoneCompatUtil {

    private PhoneCompatUtil() {
    }

    /**
     * Devices whose ringer vibrates through an incoming call while a VoIP call holds audio focus.
     */
    public static boolean shouldVibrateOnIncomingCall() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
