// Stand-in for the native conference engine (CmmConfStatus); see the class comment.
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the switchable state of the running meeting (JNI peer CmmConfStatus): lock, chat
 * privilege, the participants' rights and live streaming. ConfMgr.handleConfCmd changes it.
 */
public class CmmConfStatus {
    private final CmmConfContext confContext;
    boolean confLocked;
    boolean allowRaiseHand = true;
    boolean allowParticipantRename = true;
    boolean avatarAllowed = true;
    boolean startVideoDisabled;
    boolean allowMessageAndFeedbackNotify = true;
    int attendeeChatPriviledge = 1;
    int attendeeVideoLayoutMode;
    boolean liveOn;
    private final long startTime = System.currentTimeMillis();

    CmmConfStatus(CmmConfContext confContext) {
        this.confContext = confContext;
    }

    public boolean isHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    public boolean isMyself(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getNodeId() == userId;
    }

    public boolean isSameUser(long userId1, long userId2) {
        return userId1 == userId2;
    }

    public boolean isMasterConfHost(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isHost();
    }

    public boolean isBOModerator() {
        return false;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    public boolean isAllowRaiseHand() {
        return allowRaiseHand;
    }

    public boolean isAvatarAllowed() {
        return avatarAllowed;
    }

    public boolean isStartVideoDisabled() {
        return startVideoDisabled;
    }

    public boolean isAllowMessageAndFeedbackNotify() {
        return allowMessageAndFeedbackNotify;
    }

    public boolean isAllowParticipantRename() {
        return allowParticipantRename;
    }

    public boolean isHostViewingShareInWebinar() {
        return false;
    }

    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }

    public boolean changeAttendeeChatPriviledge(int priviledge) {
        attendeeChatPriviledge = priviledge;
        ConfMgr.getInstance().sendConfCmd(ConfMgr.CMD_CHAT_PRIVILEGE_CHANGED, priviledge);
        return true;
    }

    public int getAttendeeVideoControlMode() {
        return 0;
    }

    public int getAttendeeVideoLayoutMode() {
        return attendeeVideoLayoutMode;
    }

    public void setLiveLayoutMode(boolean speakerMode) {
        attendeeVideoLayoutMode = speakerMode ? 1 : 0;
    }

    /**
     * Minutes since the meeting started.
     */
    public long getMeetingDuration() {
        return (System.currentTimeMillis() - startTime) / 60000L;
    }

    public int getLiveChannelsCount() {
        return 1;
    }

    @Nullable
    public String getLiveChannelsName(int index) {
        return index == 0 ? "Live" : null;
    }

    public boolean startLive(int index) {
        liveOn = index == 0;
        return liveOn;
    }

    public boolean isLiveOn() {
        return liveOn;
    }
}
