// Stand-in for the native conference engine (CmmUser); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for a participant of the running meeting (JNI peer CmmUser).
 */
public class CmmUser {
    private final long nodeId;
    private String screenName;
    private boolean isHost;
    private boolean isCoHost;
    private boolean raisedHand;
    private boolean inSilentMode;
    // audio: 0 computer audio, 1 telephone, 2 none
    private long audioType = 2L;
    private boolean audioMuted = true;
    private boolean talking;
    private boolean videoSending;
    private boolean shareSending;

    CmmUser(long nodeId, String screenName, boolean isHost) {
        this.nodeId = nodeId;
        this.screenName = screenName;
        this.isHost = isHost;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    void setScreenName(String name) {
        screenName = name;
    }

    public String getUserGUID() {
        return "guid-" + nodeId;
    }

    public String getParticipantID() {
        return String.valueOf(nodeId);
    }

    public String getSmallPicPath() {
        return null;
    }

    public boolean isHost() {
        return isHost;
    }

    void setHost(boolean host) {
        isHost = host;
    }

    public boolean isCoHost() {
        return isCoHost;
    }

    void setCoHost(boolean coHost) {
        isCoHost = coHost;
    }

    public boolean isHostCoHost() {
        return isHost || isCoHost;
    }

    public boolean isBOModerator() {
        return false;
    }

    public boolean isInBOMeeting() {
        return false;
    }

    public boolean isNoHostUser() {
        return false;
    }

    public boolean isH323User() {
        return false;
    }

    public boolean isPureCallInUser() {
        return false;
    }

    public boolean isViewOnlyUser() {
        return false;
    }

    public boolean isViewOnlyUserCanTalk() {
        return false;
    }

    public boolean inSilentMode() {
        return inSilentMode;
    }

    void setInSilentMode(boolean silent) {
        inSilentMode = silent;
    }

    public boolean getRaiseHandState() {
        return raisedHand;
    }

    void setRaiseHandState(boolean raised) {
        raisedHand = raised;
    }

    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        return new ConfAppProtos.CmmAudioStatus(audioType, audioMuted, talking);
    }

    void setAudio(long type, boolean muted) {
        audioType = type;
        audioMuted = muted;
    }

    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return new ConfAppProtos.CmmVideoStatus(videoSending, true, true, videoSending ? 2 : 0);
    }

    void setVideoSending(boolean sending) {
        videoSending = sending;
    }

    public ConfAppProtos.CmmShareStatus getShareStatusObj() {
        return new ConfAppProtos.CmmShareStatus(shareSending);
    }

    void setShareSending(boolean sending) {
        shareSending = sending;
    }

    public boolean videoCanMuteByHost() {
        return videoSending;
    }

    public boolean videoCanUnmuteByHost() {
        return !videoSending;
    }
}
