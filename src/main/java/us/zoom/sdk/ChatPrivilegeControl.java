/*
 * Sets the attendee chat privilege of the current meeting. Once the allowed-action, non-webinar,
 * host-or-co-host and status-object checks all pass, the requested level is mapped to a native
 * code and applied, and true is returned.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

final class ChatPrivilegeControl implements ChatPermissionChecker {
  private final int maxChatLength;
  private long pendingId = 0L;

  ChatPrivilegeControl() {
    maxChatLength = 100;
  }

  @Override
  public final boolean isAllowed(ChatPermissionChecker.ChatPrivilegeLevel privilegeLevel) {
    if (!ConfStateUtil.isConfActionAllowed(false)) {
      return false;
    }

    // Webinars are refused outright, before any role check.
    if (ConfStateUtil.isWebinarConf()) {
      return false;
    }

    CmmUser confRequiredMyself = ConfMgr.getInstance().getMyself();
    if (confRequiredMyself == null) {
      return false;
    }

    if (!confRequiredMyself.isHostCoHost()) {
      return false;
    }

    CmmConfStatus confRequiredStatus = ConfMgr.getInstance().getConfStatusObj();
    if (confRequiredStatus == null) {
      return false;
    }

    // native attendee chat privilege codes
    if (privilegeLevel == ChatPermissionChecker.ChatPrivilegeLevel.No_One) {
      confRequiredStatus.changeAttendeeChatPriviledge(4);
    } else if (privilegeLevel == ChatPermissionChecker.ChatPrivilegeLevel.Host_Only) {
      confRequiredStatus.changeAttendeeChatPriviledge(3);
    } else if (privilegeLevel == ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly) {
      confRequiredStatus.changeAttendeeChatPriviledge(5);
    } else if (privilegeLevel == ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly_And_Privately) {
      confRequiredStatus.changeAttendeeChatPriviledge(1);
    }

    // True means every check passed, whether or not the level matched a branch; a level that
    // matches none, null included, leaves the privilege unchanged.
    return true;
  }
}
