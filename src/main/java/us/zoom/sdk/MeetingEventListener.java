/*
 * Callback set for meeting events, all returning void. It covers per-user changes keyed by a long
 * user id (join, leave, host, audio, video, share, hand, role, name, speaking), batched joins and
 * leaves as id lists, the meeting lifecycle (started, connected, ended, failed), and recording,
 * quality and mute updates. As an IListener it is passed to MeetingInfoProvider.addListener and
 * removeListener.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface MeetingEventListener extends IListener {
    void onUserJoined(long userId);

    void onUserLeft(long userId);

    void onUserHostChanged(long userId);

    public void onUserCoHostChanged(long userId);

    void onUserAudioChanged(long userId);

    void onUserVideoChanged(long userId);

    void onUserShareChanged(long userId);

    void onUserHandRaised(long userId);

    void onUserRoleChanged(long userId);

    /**
     * Receives raw bytes with no length or format argument, so the array length is the only size
     * given.
     */
    public void onRawDataReceived(byte[] data);

    void onSizeChanged(int width, int height);

    void onChatMessageReceived(ChatMessage message);

    void onEventReceived(PayloadMarker payload);

    void onRecordingStatusChanged(RecordingStatus status);

    void onEventStateChanged(boolean enabled, boolean visible, PayloadMarker payload);

    void onFileReceived(StreamingPermission permission, String value);

    /**
     * Delivers the user id together with the new AudioStatus, unlike onUserAudioChanged, which
     * passes only the id.
     */
    void onUserAudioStatusChanged(long userId, AudioStatus status);

    void onUserVideoStatusChanged(long userId, VideoStatus status);

    void onEventRemoved(PayloadMarker payload);

    void onPermissionChanged(boolean allowed, boolean locked, boolean byHost);

    void onUserSpeakingChanged(long userId, boolean speaking);

    void onTopicChanged(String topic);

    void onUserNameChanged(long userId, String userName);

    void onShareQualityChanged(int quality);

    void onVideoQualityChanged(int quality);

    void onAudioQualityChanged(int quality);

    /**
     * Ids arrive boxed in a List<Long>, so compare them with equals rather than ==, because == on
     * Long values outside -128..127 compares object identity.
     */
    void onUsersJoinedBatch(List<Long> ids);

    void onUsersLeftBatch(List<Long> ids);

    void onMeetingStarted();

    void onMeetingEnded();

    void onMeetingConnected();

    void onMeetingFailed();

    void onUserPromoted(long id);

    void onUserDemoted(long id);

    void onUserSpeaking(long id);

    void onUserStoppedSpeaking(long id);

    void onAudioMuteChanged(boolean muted);

    void onVideoMuteChanged(boolean muted);

    /**
     * The error type is nested in AudioController and is named by its full path here.
     */
    void onMicrophoneError(us.zoom.sdk.AudioController.MicrophoneError error);

    void onUserAudioTypeChanged(long userId);

    void onUserStatusUpdated(long userId);

    void onAudioSourceTypeChanged(int audioSource);

    void onSilentModeChanged(boolean inSilentMode);

    void onConfFeatureToggled(boolean on);

    void onMeetingSecureKeyChanged(String key);

    /**
     * Recording states passed to onRecordingStatusChanged.
     */
    public static enum RecordingStatus {
        Recording_Start,
        Recording_Stop,
        Recording_Pause,
        Recording_Connecting;

    }

    public static enum VideoStatus {
        Video_ON,
        Video_OFF,
        Video_Mute_ByHost;

    }

    /**
     * Audio states passed with a user id to onUserAudioStatusChanged; they separate a user's own
     * changes from host mutes of one user or of everyone.
     */
    public static enum AudioStatus {
        Audio_None,
        Audio_Muted,
        Audio_UnMuted,
        Audio_Muted_ByHost,
        Audio_UnMuted_ByHost,
        Audio_MutedAll_ByHost,
        Audio_UnMutedAll_ByHost;

    }
}
