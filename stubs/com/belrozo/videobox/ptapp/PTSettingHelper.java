// Stand-in for the native PT engine's settings (PTSettingHelper); see the class comment.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.util.ZMPolicyDataHelper;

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

    private static boolean neverConfirmVideoPrivacy;
    private static boolean originalSound;
    private boolean driveMode = true;
    private boolean kubiDeviceEnabled;
    private boolean neverStartVideo;

    public static boolean AlwaysMuteMicWhenJoinVoIP() {
        return alwaysMuteMic;
    }

    public static boolean NeverConfirmVideoPrivacyWhenJoinMeeting() {
        return neverConfirmVideoPrivacy;
    }

    public static void SetNeverConfirmVideoPrivacyWhenJoinMeeting(boolean never) {
        neverConfirmVideoPrivacy = never;
    }

    public static void SetHideNoVideoUserInWallView(boolean hide) {
        // the option's check (MdmPolicyHelper) and the gallery read it as policy 278, "show non-video participants"
        ZMPolicyDataHelper.getInstance().setBooleanValue(278, !hide);
    }

    /** Whether the user may use original sound: a user setting, never forced by a policy. */
    public static ZMPolicyDataHelper.BooleanQueryResult IsOriginalSoundChangable() {
        return new ZMPolicyDataHelper.BooleanQueryResult(true, originalSound, false);
    }

    public static void SetOriginalSoundChangable(boolean changeable) {
        originalSound = changeable;
    }

    public boolean isDriveModeSettingOn() {
        return driveMode;
    }

    public boolean setDriveMode(boolean on) {
        driveMode = on;
        return true;
    }

    public boolean getIsKubiDeviceEnabled() {
        return kubiDeviceEnabled;
    }

    public void saveIsKubiDeviceEnabled(boolean enabled) {
        kubiDeviceEnabled = enabled;
    }

    public void setNeverStartVideoWhenJoinMeeting(boolean never) {
        neverStartVideo = never;
    }
}
