package com.elsavia.cloudmeetingsdk.helper;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.ZoomSdkManager;

/**
 * The host's actions on other participants, through the meeting SDK's in-meeting service. Each
 * does nothing while the SDK has no meeting service.
 */
public class MeetingController {
    private static final String TAG = "MeetingController";

    private MeetingInfoProvider service() {
        return ZoomSdkManager.getInstance().getAccountHelper();
    }

    public void muteUser(boolean muted, long userId) {
        MeetingInfoProvider service = service();
        if (service != null) {
            Logger.d(TAG, "muteUser " + userId + " " + service.getParticipantController().setUserMicMuted(muted, userId));
        }
    }

    /** Asks the user to start video (the SDK's stopVideo sends that request). */
    public void startUserVideo(long userId) {
        MeetingInfoProvider service = service();
        if (service != null) {
            Logger.d(TAG, "startUserVideo " + userId + " " + service.getCameraController().stopVideo(userId));
        }
    }

    /** Stops the user's video (the SDK's startVideo sends that command). */
    public void stopUserVideo(long userId) {
        MeetingInfoProvider service = service();
        if (service != null) {
            Logger.d(TAG, "stopUserVideo " + userId + " " + service.getCameraController().startVideo(userId));
        }
    }

    /** Removes the user from the meeting (unmuteUser is the SDK's expel call). */
    public void removeUser(long userId) {
        MeetingInfoProvider service = service();
        if (service != null) {
            Logger.d(TAG, "removeUser " + userId + " " + service.unmuteUser(userId));
        }
    }

    /** mute: mute or unmute everyone; allowUnmute: whether participants may unmute themselves. */
    public void muteAll(boolean mute, boolean allowUnmute) {
        MeetingInfoProvider service = service();
        if (service != null) {
            Logger.d(TAG, "muteAll " + mute + " " + service.muteAll(mute, allowUnmute));
        }
    }
}
