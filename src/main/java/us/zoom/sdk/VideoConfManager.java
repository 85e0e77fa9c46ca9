/*
 * Initializes with a Context, registers MeetingStatusListener objects, reads the current
 * MeetingStatus, joins or starts a meeting with an int result, and toggles video.
 */
package us.zoom.sdk;

import android.content.Context;

public interface VideoConfManager {
    void initialize(Context context);

    void notifyVideoConfInstanceDestroyed();

    void addListener(MeetingStatusListener listener);

    void removeListener(MeetingStatusListener listener);

    public MeetingStatus getMeetingStatus();

    /**
     * joinMeeting takes JoinParams and JoinOptions, while startMeeting takes the broader
     * AuthParams and MeetingOptions types.
     */
    int joinMeeting(Context context, JoinParams params, JoinOptions joinOptions);

    int startMeeting(Context context, AuthParams params, MeetingOptions options);


    void setVideoEnabled(boolean enabled);
}
