// Stand-in for the native conference engine (CmmConfContext); see the class comment.
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's description of the running meeting (JNI peer CmmConfContext): its
 * number, topic and the options the meeting was scheduled with.
 */
public class CmmConfContext {
    private final long confNumber;
    private String meetingTopic;
    @Nullable
    private final String password;
    private final boolean startedByMe;
    private boolean inSilentMode;
    private int interpretationLanguage = -1;
    private us.zoom.androidlib.util.ParamsList appContextParams = new us.zoom.androidlib.util.ParamsList();
    boolean allowParticipantRenameEnabled = true;

    CmmConfContext(long confNumber, String meetingTopic, @Nullable String password, boolean startedByMe) {
        this.confNumber = confNumber;
        this.meetingTopic = meetingTopic;
        this.password = password;
        this.startedByMe = startedByMe;
    }

    public long getConfNumber() {
        return confNumber;
    }

    public String getMeetingId() {
        return String.valueOf(confNumber);
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    void setMeetingTopic(String topic) {
        meetingTopic = topic;
    }

    @Nullable
    public String getMeetingPassword() {
        return password;
    }

    /**
     * True when this client started (hosts) the meeting.
     */
    public boolean getOrginalHost() {
        return startedByMe;
    }

    /**
     * Per-meeting values the UI keeps in the engine (driving mode on/off and the like).
     */
    public us.zoom.androidlib.util.ParamsList getAppContextParams() {
        return appContextParams;
    }

    public void setAppContextParams(us.zoom.androidlib.util.ParamsList params) {
        appContextParams = params;
    }

    public long getConfOption() {
        return 0L;
    }

    public boolean getOldMuteMyselfFlag(long confOption) {
        return true;
    }

    public boolean inSilentMode() {
        return inSilentMode;
    }

    void setInSilentMode(boolean silent) {
        inSilentMode = silent;
    }

    public boolean isWebinar() {
        return false;
    }

    public boolean isAudioOnlyMeeting() {
        return false;
    }

    public boolean isShareOnlyMeeting() {
        return false;
    }

    public boolean isVideoOn() {
        return true;
    }

    public boolean isChatOff() {
        return false;
    }

    public boolean isRecordDisabled() {
        return false;
    }

    public boolean isScreenShareDisabled() {
        return false;
    }

    public boolean isShareDesktopDisabled() {
        return false;
    }

    public boolean isShareSettingTypeLocked() {
        return false;
    }

    public boolean isAttendeeAnnotationLocked() {
        return false;
    }

    public boolean isShowUserAvatarDisabled() {
        return false;
    }

    public boolean isSuspendMeetingEnabled() {
        return startedByMe;
    }

    public boolean isMessageAndFeedbackNotifyEnabled() {
        return true;
    }

    public boolean isAllowParticipantRenameEnabled() {
        return allowParticipantRenameEnabled;
    }

    public boolean isAllowParticipantRenameLocked() {
        return false;
    }

    public boolean isInVideoCompanionMode() {
        return false;
    }

    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return true;
    }

    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    @Nullable
    public String getUpgradeUrl() {
        return null;
    }

    @Nullable
    public String getRecordingManagementURL() {
        return null;
    }

    public int getBOJoinReason() {
        return 0;
    }

    @Nullable
    public CustomizeInfo getJoinMeetingConfirmInfo() {
        return new CustomizeInfo(meetingTopic, getMeetingId());
    }

    public List<String> getMultiVanityURLs() {
        return new ArrayList<>();
    }

    public String[] getInterpretationLanguages() {
        return new String[0];
    }

    public int getInterpretationLanguage() {
        return interpretationLanguage;
    }

    public void setInterpretationLanguage(int index) {
        interpretationLanguage = index;
    }
}
