/*
 * Implements the audio controller on top of the conference manager singleton. Every method first
 * passes ConfStateUtil.isConfActionAllowed, then fetches the current user, audio session or
 * conference context, and returns false or an error code as soon as one is missing. The user's own
 * mic is changed through the audio session. Actions on other users or on the whole meeting are
 * sent as numbered user and conference commands. Feedback suppression can only change while
 * isFeedbackActive reports true.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.zoom.androidlib.util.HeadsetUtil;

final class AudioControl implements AudioController {
  @Override
  public final boolean isMicMuted() {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return false;
    }

    // In a view-only webinar, a user without talk permission gets false before canUnmuteMyself is
    // consulted.
    if (ConfStateUtil.isViewOnlyConf()) {
      CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
      if (confRequiredMyself == null) {
        return false;
      }

      if (!confRequiredMyself.isViewOnlyUserCanTalk()) {
        return false;
      }
    }

    ConfMgr confinstance = ConfMgr.getInstance();
    return confinstance.canUnmuteMyself();
  }

  @Override
  public final SdkError setMicMuted(boolean mute) {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }
    ConfMgr confinstance = ConfMgr.getInstance();
    AudioSessionMgr audioSession = confinstance.getAudioObj();
    if (audioSession == null) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    // Without a conference context the method returns SDKERR_OTHER_ERROR even when an audio
    // session exists, because the context supplies the option bits used to restore the old mute
    // flag.
    CmmConfContext confRequiredContext = ConfMgr.getInstance().getConfContext();
    if (confRequiredContext != null) {
      long confOption = confRequiredContext.getConfOption();
      // The mute flag is written before stopAudio is tried, so a failed stop must roll it back to
      // the value derived from confOption; otherwise the flag would report a mute that never
      // happened.
      if (mute) {
        audioSession.setMutebySelfFlag(mute);
        if (!audioSession.stopAudio()) {
          // recovery internal status
          audioSession.setMutebySelfFlag(confRequiredContext.getOldMuteMyselfFlag(confOption));
          return SdkError.SDKERR_OTHER_ERROR;
        }
      } else {
        // Unmuting needs canUnmuteMyself, and in a view-only webinar it also needs talk
        // permission; only then is the flag changed and audio started, with the same rollback if
        // starting fails.
        if (confinstance.canUnmuteMyself()) {
          if (ConfStateUtil.isViewOnlyConf()) {
            CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
            if (confRequiredMyself == null) {
              return SdkError.SDKERR_WRONG_USEAGE;
            }

            if (!confRequiredMyself.isViewOnlyUserCanTalk()) {
              return SdkError.SDKERR_NO_PERMISSION;
            }
          }

          audioSession.setMutebySelfFlag(mute);
          if (!audioSession.startAudio()) {
            // recovery internal status
            audioSession.setMutebySelfFlag(confRequiredContext.getOldMuteMyselfFlag(confOption));
            return SdkError.SDKERR_OTHER_ERROR;
          }
        } else {
          return SdkError.SDKERR_NO_PERMISSION;
        }
      }
      return SdkError.SDKERR_SUCCESS;
    }
    return SdkError.SDKERR_OTHER_ERROR;
  }

  @Override
  public final boolean isAudioConnected() {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return false;
    }
    ConfMgr confinstance = ConfMgr.getInstance();
    AudioSessionMgr audioSession = confinstance.getAudioObj();
    if (audioSession == null) {
      return false;
    }
    CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
    if (confRequiredMyself == null) {
      return false;
    }

    ConfAppProtos.CmmAudioStatus audioStatus = confRequiredMyself.getAudioStatusObj();
    if (audioStatus == null) {
      return false;
    }

    // Connected means any audio type other than 2; a user with no audio status object counts as
    // not connected.
    return 2 != audioStatus.getAudiotype();
  }

  @Override
  public final boolean isFeedbackActive() {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return false;
    }
    ConfMgr confinstance = ConfMgr.getInstance();
    if (!confinstance.isConfConnected()) {
      return false;
    }

    if (ConfLeaveChecker.getInstance().isLeaveComplete()) {
      return false;
    }

    CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
    if (confRequiredMyself == null) {
      return false;
    }

    ConfAppProtos.CmmAudioStatus audioStatus = confRequiredMyself.getAudioStatusObj();
    if (audioStatus == null) {
      return false;
    }

    long audiotypebut = audioStatus.getAudiotype();
    int micStatus = VoiceEngineCompat.getMicrophoneStatus();
    // micModeOk is 1 when micStatus is 0, or when micStatus is negative and the call is off hook;
    // otherwise it is 0. Examples: status 0 gives 1, status -1 off hook gives 1, status -1 on hook
    // gives 0, status 3 gives 0.
    int micModeOk = micStatus != 0
        && (micStatus >= 0 || !AudioStatusManager.getInstance().isCallOffHook()) ? 0 : 1;
    boolean hasTelephonyFeature = VoiceEngineCompat.isFeatureTelephonySupported(ZmAppContext.myself());
    boolean hasHeadset = HeadsetUtil.getInstance().isBluetoothHeadsetOn()
        || HeadsetUtil.getInstance().isWiredHeadsetOn();
    // All three must hold: micModeOk is 1, telephony or a Bluetooth or wired headset is present,
    // and the audio type is 0 or the call is off hook. Example: status 0 with a wired headset and
    // type 0 gives true.
    return micModeOk != 0 && (hasTelephonyFeature || hasHeadset) && (audiotypebut == 0
        || AudioStatusManager.getInstance().isCallOffHook());
  }

  @Override
  public final SdkError setMicFeedbackSuppression(boolean enable) {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }
    ConfMgr confinstance = ConfMgr.getInstance();
    AudioSessionMgr audioSession = confinstance.getAudioObj();
    if (audioSession == null) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    // This call repeats the allowed-action check, and any false result refuses the change as wrong
    // usage.
    boolean isFeedbackActive = isFeedbackActive();

    if (!isFeedbackActive) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    if (!enable) {
      HeadsetUtil headsetUtil = HeadsetUtil.getInstance();
      if (headsetUtil.isBluetoothScoAudioOn() && VoiceEngineCompat.isBluetoothScoSupported()) {
        return SdkError.SDKERR_WRONG_USEAGE;
      }
    }
    // enable maps to loudspeaker preference 1 and disable to 0; updateAudioRoute then recomputes
    // the route with the new preference.
    audioSession.setPreferedLoudSpeakerStatus(enable ? 1 : 0);
    AudioStatusManager.getInstance().updateAudioRoute();
    return SdkError.SDKERR_SUCCESS;
  }

  @Override
  public final SdkError setUserMicMuted(boolean mute, long userId) {
    if (!ConfStateUtil.isConfActionAllowed(true)) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    ConfMgr confinstance = ConfMgr.getInstance();
    CmmUser confRequiredUser = confinstance.getUserById(userId);

    // The target must exist in the meeting, and the caller must be host or co-host; a missing self
    // counts as no permission.
    if (confRequiredUser == null) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    CmmUser myself = confinstance.getMyself();
    if (myself == null || !(myself.isHost() || myself.isCoHost())) {
      return SdkError.SDKERR_NO_PERMISSION;
    }

    // native user commands: 53 mutes, 54 unmutes the given user
    if (mute) {
      return confinstance.handleUserCmd(53, userId) ? SdkError.SDKERR_SUCCESS
          : SdkError.SDKERR_OTHER_ERROR;
    } else {
      return confinstance.handleUserCmd(54, userId) ? SdkError.SDKERR_SUCCESS
          : SdkError.SDKERR_OTHER_ERROR;
    }
  }

  @Override
  public final SdkError setMicAvailable(boolean available) {
    if (!ConfStateUtil.isConfActionAllowed(true)) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    ConfMgr confinstance = ConfMgr.getInstance();
    CmmUser myself = confinstance.getMyself();

    // The missing-context check comes before the permission check, so that case yields
    // SDKERR_WRONG_USEAGE, not SDKERR_NO_PERMISSION.
    CmmConfContext confRequiredContext = ConfMgr.getInstance().getConfContext();
    if (confRequiredContext == null) {
      return SdkError.SDKERR_WRONG_USEAGE;
    }

    // Breakout-room moderators are accepted here too, unlike setUserMicMuted, which accepts only
    // host and co-host.
    if (myself == null || !(myself.isHost() || myself.isCoHost()|| myself.isBOModerator())) {
      return SdkError.SDKERR_NO_PERMISSION;
    }

    // Command 55 goes to user 0 first, and its result does not affect the return value; only
    // conference command 88 or 89 decides success.
    confinstance.handleUserCmd(55, 0L);

    boolean ret = available ? confinstance.handleConfCmd(88)
        : confinstance.handleConfCmd(89);

    return ret ? SdkError.SDKERR_SUCCESS : SdkError.SDKERR_OTHER_ERROR;
  }
}
