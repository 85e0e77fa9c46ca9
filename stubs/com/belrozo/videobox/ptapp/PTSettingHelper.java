package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native PT engine's settings (PTSettingHelper): meeting preferences of the
 * signed-in user.
 */
public class PTSettingHelper {

    private static boolean alwaysMuteMic;

    public static boolean SetAlwaysMuteMicWhenJoinVoIP(boolean mute) {
        alwaysMuteMic = mute;
        return true;
    }

    public boolean getAlwaysMuteMicWhenJoinVoIP() {
        return alwaysMuteMic;
    }
}
