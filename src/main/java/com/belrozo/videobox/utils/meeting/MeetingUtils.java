package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;

/**
 * Questions about the running meeting that many screens ask, answered from the engine's state.
 */
public final class MeetingUtils {

    private MeetingUtils() {
    }

    /**
     * Silent mode: the user waits in the waiting room.
     */
    public static boolean isInSilentMode() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.inSilentMode();
    }

    public static boolean checkStatus(int status) {
        return ConfMgr.getInstance().getConfStatus() == status;
    }

    public static boolean isInWebinar() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar();
    }

    public static boolean isWebinarMeeting() {
        return isInWebinar();
    }

    public static boolean isDisableRecording() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null || ctx.isRecordDisabled();
    }

    public static boolean isInBreakoutMeeting() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    public static boolean isMyself(long userId) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.getNodeId() == userId;
    }

    /**
     * Host and co-host manage the meeting's security.
     */
    public static boolean canManageSecurity() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    public static boolean isParticipantRenameAllowed() {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return confStatus != null && confStatus.isAllowParticipantRename();
    }

    /**
     * A restricted (view-only or breakout) session hides the options that change the meeting.
     */
    public static boolean isRestrictedSession() {
        return ConfMgr.getInstance().isViewOnlyMeeting() || isInBreakoutMeeting();
    }

    /**
     * "Show my video in gallery" needs my video to be possible in this meeting.
     */
    public static boolean isShowMyVideoSupported() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.isVideoOn() && !ctx.isAudioOnlyMeeting();
    }

    @NonNull
    public static String getMeetingTopic() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        String topic = ctx == null ? null : ctx.getMeetingTopic();
        return topic == null ? "" : topic;
    }

    /**
     * Switches my audio between the speaker and the other route (earpiece or headset).
     */
    public static void switchAudioSource(@NonNull Context context) {
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            return;
        }
        boolean speakerOn = AudioStatusManager.getInstance().getAudioSourceType() == 0;
        audioSessionMgr.setPreferedLoudSpeakerStatus(speakerOn ? 0 : 1);
        AudioStatusManager.getInstance().updateAudioRoute();
    }

    /**
     * Disconnects my computer audio; true when it was connected.
     */
    public static boolean stopMyAudio(@Nullable AudioSessionMgr audioSessionMgr) {
        return audioSessionMgr != null && audioSessionMgr.stopAudio();
    }

    /**
     * The leave reason the SDK reports for an engine error code: 0 for none, the code otherwise.
     */
    public static int getLeaveReason(int errorCode) {
        return errorCode < 0 ? 0 : errorCode;
    }

    /**
     * Leaves the meeting and closes the meeting screen.
     */
    public static void leaveMeeting(@Nullable Activity activity) {
        ConfMgr.getInstance().leaveConference();
        if (activity != null) {
            activity.finish();
        }
    }
}
