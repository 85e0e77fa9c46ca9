package us.zoom.sdk;

import java.util.List;

/**
 * Queries and controls the current meeting: host and lock state, topic, users by id, recording
 * start, pause and stop, muting, renaming and removal. It also hands out the share, audio, camera,
 * chat-permission, recording and video controllers and manages MeetingEventListener registrations.
 */
public interface MeetingInfoProvider {
    boolean isMeetingHost();

    String getMeetingTopic();

    boolean isRecordingAllowed();

    int getUserCount();

    void addListener(MeetingEventListener listener);

    ShareController getShareController();

    AudioController getParticipantController();

    CameraController getCameraController();

    ChatPermissionChecker getChatPermissionChecker();

    public SdkError startRecording();

    public SdkError stopRecording();


    PresenterProvider getRecordingController();

    VideoController getVideoController();

    long getMeetingId();

    public UserInfo getSelfUserInfo();

    void removeListener(MeetingEventListener listener);

    UserInfo getUserInfoById(long userId);

    SdkError muteUser(long userId);

    SdkError unmuteUser(long userId);

    boolean isUserMuted(long userId);

    SdkError removeUser(long userId);

    SdkError pauseRecording();

    SdkError setRecordingEnabled(boolean enabled);

    boolean isMeetingLocked();

    boolean isMyself(long userId);

    boolean isRecordingPaused();

    /**
     * Takes the new name first and the user id second, the reverse of the other per-user calls.
     */
    SdkError renameUser(String newName, long userId);

    List<Long> getUserIds();

    void leaveMeeting(boolean endMeeting);

    SdkError muteAll(boolean mute, boolean allowUnmute);
}
