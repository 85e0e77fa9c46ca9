/*
 * Static helpers shared by the controllers. The state predicates gate every action, and the
 * converters copy a native user or a Q&A buddy into a fresh UserInfo. isConfActionAllowed builds
 * on the other predicates, and isViewOnlyConf builds on isWebinarConf, so each call reads the
 * conference manager singleton again.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.mainboard.Mainboard;

final class ConfStateUtil {
  public static boolean isInSilentMode() {
    CmmConfContext confRequiredContext = ConfMgr.getInstance().getConfContext();
    if (confRequiredContext != null && confRequiredContext.inSilentMode()) {
      return true;
    }
    return false;
  }

  /**
   * Checks run in order and stop at the first failure: the conference app must exist, the
   * conference must be connected, silent mode must be off, and with rejectViewOnly true a
   * view-only webinar is refused. Example: for a connected, non-silent, view-only webinar, false
   * gives true and true gives false.
   */
  public static boolean isConfActionAllowed(boolean rejectViewOnly) {
    Mainboard impl = Mainboard.getMainboard();
    if (!(impl != null && impl.isSDKConfAppCreated())) {
      return false;
    }

    ConfMgr confinstance = ConfMgr.getInstance();
    if (!confinstance.isConfConnected()) {
      return false;
    }

    if (isInSilentMode()) {
      return false;
    }

    if (rejectViewOnly && isViewOnlyConf()) {
      return false;
    }

    return true;
  }

  public static boolean isWebinarConf() {
    CmmConfContext confRequiredContext = ConfMgr.getInstance().getConfContext();
    if (confRequiredContext != null) {
      return confRequiredContext.isWebinar();
    }
    return false;
  }

  public static boolean isHostOrCoHost() {
    CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
    return confRequiredMyself != null && (confRequiredMyself.isHost() || confRequiredMyself.isCoHost());
  }

  /**
   * A view-only meeting counts only inside a webinar; without a conference context isWebinarConf
   * is false, so this is false too.
   */
  public static boolean isViewOnlyConf() {
    return isWebinarConf() && ConfMgr.getInstance().isViewOnlyMeeting();
  }

  public static UserInfo toUserInfo(CmmUser user) {
    // user must not be null, since it is dereferenced right away.
    UserInfo cloneObj = new UserInfo();
    cloneObj.setUserId(user.getNodeId());
    cloneObj.setUserName(user.getScreenName());
    cloneObj.setMutedByHost(user.inSilentMode());
    cloneObj.setRaisedHand(user.getRaiseHandState());
    cloneObj.setAvatarPath(user.getSmallPicPath());
    cloneObj.setVideoOn(user.isH323User());
    cloneObj.setAudioOn(user.isPureCallInUser());
    cloneObj.setParticipantId(user.getParticipantID());

    UserInfo.UserRole role;
    // The role is checked in this order: host, then co-host, then panelist for a webinar user with
    // neither view-only flag, else attendee. A breakout moderator inside a breakout meeting
    // overrides any of these.
    if (user.isHost()) {
      role = UserInfo.UserRole.USERROLE_HOST;
    } else if (user.isCoHost()) {
      role = UserInfo.UserRole.USERROLE_COHOST;
    } else if (isWebinarConf() && !user.isViewOnlyUser() && !user.isViewOnlyUserCanTalk()) {
      role = UserInfo.UserRole.USERROLE_PANELIST;
    } else {
      role = UserInfo.UserRole.USERROLE_ATTENDEE;
    }

    BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
    if (boMgr != null && boMgr.isInBOMeeting() && user.isBOModerator()) {
      role = UserInfo.UserRole.USERROLE_BREAKOUTROOM_MODERATOR;
    }
    cloneObj.setRole(role);

    // Video and audio states keep their defaults when the native status objects are missing.
    ConfAppProtos.CmmVideoStatus videoStatusObj = user.getVideoStatusObj();
    if (videoStatusObj != null) {
      cloneObj.getVideoState().setSending(videoStatusObj.getIsSending());
      cloneObj.getVideoState().setVideoQuality(videoStatusObj.getVideoQuality());
    }

    ConfAppProtos.CmmAudioStatus audioStatusObj = user.getAudioStatusObj();
    if (audioStatusObj != null) {
      cloneObj.getAudioState().setMuted(audioStatusObj.getIsMuted());
      cloneObj.getAudioState().setTalking(audioStatusObj.getIsTalking());
      cloneObj.getAudioState().setAudioType(audioStatusObj.getAudiotype());
    }
    // canTalk is set only for view-only users, whether or not they may talk; for other users the
    // extra state keeps its default.
    if (user.isViewOnlyUser() || user.isViewOnlyUserCanTalk()) {
      cloneObj.getExtraState().setCanTalk(user.isViewOnlyUserCanTalk());
    }
    return cloneObj;
  }

  public static UserInfo toQaBuddyInfo(ZoomQABuddy qaBuddy) {
    UserInfo cloneObj = new UserInfo();
    cloneObj.setUserId(qaBuddy.getNodeID());
    cloneObj.setUserName(qaBuddy.getName());
    cloneObj.setRaisedHand(qaBuddy.getRaiseHandStatus());

    // Q&A roles 0, 1 and 2 map to attendee, panelist and host; any other value becomes
    // USERROLE_NONE.
    int role = qaBuddy.getRole();
    UserInfo.UserRole mappedRole;
    switch (role) {
      case 0:
        mappedRole = UserInfo.UserRole.USERROLE_ATTENDEE;
        break;
      case 1:
        mappedRole = UserInfo.UserRole.USERROLE_PANELIST;
        break;
      case 2:
        mappedRole = UserInfo.UserRole.USERROLE_HOST;
        break;
      default:
        mappedRole = UserInfo.UserRole.USERROLE_NONE;
        break;
    }

    cloneObj.setRole(mappedRole);
    cloneObj.getExtraState().setCanTalk(qaBuddy.isAttendeeCanTalk());
    return cloneObj;
  }

}
