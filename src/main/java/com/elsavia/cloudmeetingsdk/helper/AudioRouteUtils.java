package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.media.AudioManager;

public class AudioRouteUtils {
    /** Whether sound currently goes to the loudspeaker. */
    public static boolean isSpeakerOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isSpeakerphoneOn();
    }
}
