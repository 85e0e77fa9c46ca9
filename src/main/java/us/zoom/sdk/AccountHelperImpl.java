/*
 * Exposes conference state and host actions to SDK callers by querying and commanding the native
 * ConfMgr singleton, and forwards native conference callbacks to registered MeetingEventListener
 * objects. Query methods read status, user and context objects and fall back to 0, false, null or
 * "" when the conference state check fails. Action methods check the state, the caller's role and
 * the target user in turn, then send a numbered conference or user command and map its boolean
 * result to an SdkError. The confUiListener registered in the constructor receives native
 * callbacks, reposts most of them to the main thread, and fans each one out to a snapshot of the
 * listener list. Six actions share lastActionTime as a 500 ms throttle, and updateRecordingStatus
 * uses lastRecordingStatus so listeners only hear about recording status changes.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.sdk.MainThreadHandler;
import com.belrozo.videobox.sdk.SdkChatHelper;
import com.belrozo.videobox.sdk.SdkHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ZMLog;

/**
 * One instance owns one bridge registration, the listener list, the lazily built sub-controllers,
 * the throttle timestamp and the last recording status; every method reads live state from ConfMgr
 * rather than caching conference data.
 */
final class AccountHelperImpl implements MeetingInfoProvider {
    /**
     * Each getter below fills its controller field on first call and returns that same object
     * afterwards. breakoutController, webinarController and pollController are read only by the
     * status-1 reset in onConfStatusChanged2, and each read is guarded by a null check.
     */
    private AudioController audioController;
    private CameraController videoController;
    private ShareController shareController;
    private ChatPermissionChecker chatController;
    private PresenterProvider participantController;
    private VideoController annotationController;
    private BreakoutController breakoutController;
    private EventSubscriber webinarController;
    private ConsumerRegistrar pollController;

    /**
     * Log tag built from the interface's simple name; used only by the warning logged for
     * conference status 2.
     */
    private final String tag = MeetingInfoProvider.class.getSimpleName();
    /**
     * Listeners that receive every dispatch; each dispatch reads them through getAll() and casts
     * each entry to MeetingEventListener, which holds because addListener accepts only that type.
     */
    private ListenerList listeners = new ListenerList();
    /**
     * One EmptyControl payload, passed unchanged to listeners by the join-confirmation callbacks,
     * the webinar-registration callback and conference status 69.
     */
    private PayloadMarker confUiData = new EmptyControl();
    // time of the last throttled user action
    private long lastActionTime = 0;
    /**
     * The value -1 means no recording status has been seen yet, so the first status read after
     * start or after a status-1 reset is reported even if it matches what was seen before.
     */
    private int lastRecordingStatus = -1;

    /**
     * Registers a listener for every callback that confUiListener fans out and for recording
     * status changes.
     */
    @Override
    public final void addListener(MeetingEventListener ar) {
        listeners.add(ar);
    }

    /**
     * Removes a listener so it receives no further dispatches from confUiListener or
     * updateRecordingStatus.
     */
    @Override
    public final void removeListener(MeetingEventListener ar) {
        listeners.remove(ar);
    }

    /**
     * Field initialisers run before a constructor body in Java, so confUiListener already holds
     * its listener object when it is registered here.
     */
    public AccountHelperImpl() {
        SdkConfUIBridge.getInstance().addListener(confUiListener);
    }

    /**
     * Builds an AudioControl on first call and hands back that same instance on later calls.
     */
    @Override
    public final AudioController getParticipantController() {
        if (null == audioController) {
            audioController = new AudioControl();
        }
        return audioController;
    }

    /**
     * Builds a CameraController2 on first call; onUserStatusChanged also uses this getter to mark
     * video as muted when status 25 arrives with customised UI.
     */
    @Override
    public final CameraController getCameraController() {
        if (null == videoController) {
            videoController = new CameraController2();
        }
        return videoController;
    }

    /**
     * Builds a ShareController2 on first call and hands back that same instance afterwards.
     */
    @Override
    public final ShareController getShareController() {
        if (null == shareController) {
            shareController = new ShareController2();
        }
        return shareController;
    }

    /**
     * Builds a ChatPrivilegeControl on first call and hands back that same instance afterwards.
     */
    @Override
    public final ChatPermissionChecker getChatPermissionChecker() {
        if (null == chatController) {
            chatController = new ChatPrivilegeControl();
        }
        return chatController;
    }

    /**
     * Builds a ShareAnnotationControl on first call and keeps it in participantController.
     */
    @Override
    public final PresenterProvider getRecordingController() {
        if (null == participantController) {
            participantController = new ShareAnnotationControl();
        }
        return participantController;
    }

    /**
     * Builds a WaitingRoomController on first call and keeps it in annotationController.
     */
    @Override
    public final VideoController getVideoController() {
        if (null == annotationController) {
            annotationController = new WaitingRoomController();
        }
        return annotationController;
    }

    /**
     * Reports only whether the conference is connected; it makes no role check and no
     * ConfStateUtil check.
     */
    @Override
    public final boolean isRecordingAllowed() {
        return ConfMgr.getInstance().isConfConnected();
    }

    /**
     * Returns false both when conference actions are not allowed and when no status object exists,
     * so callers cannot tell "unlocked" apart from "unknown".
     */
    @Override
    public final boolean isMeetingLocked() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return false;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return (confStatus == null ? false : confStatus.isConfLocked());
    }

    /**
     * Uses the flag as the wanted value of isMeetingLocked(). Only a host or co-host gets past the
     * role check, and when the state already matches no command is sent. Otherwise conference
     * command 58 is sent for true and 59 for false.
     */
    @Override
    public final SdkError setRecordingEnabled(boolean recordingEnabled) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (!me.isHost()
                && !me.isCoHost()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }
        // Example: the meeting is unlocked and the flag is false, so locked == recordingEnabled
        // and the call succeeds without contacting the native side; with the flag true, command 58
        // is sent instead.
        boolean locked = isMeetingLocked();
        if (locked == recordingEnabled) {
            return SdkError.SDKERR_SUCCESS;
        }
        // The boolean from handleConfCmd is the only failure signal, and false maps to
        // SDKERR_OTHER_ERROR.
        if (ConfMgr.getInstance().handleConfCmd(recordingEnabled ? 58 : 59)) {
            return SdkError.SDKERR_SUCCESS;
        }
        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * Uses the strict state check, but counts through getUserIds, which applies the lenient one. A
     * null list from getUserIds counts as 0.
     */
    @Override
    public final int getUserCount() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return 0;
        }
        // The count follows getUserIds filtering: at most one entry in a view-only conference, and
        // breakout-room users are excluded from the main session while breakout control status is
        // 2.
        List<Long> userIds = getUserIds();
        if (userIds != null) {
            return userIds.size();
        }
        return 0;
    }

    /**
     * Runs its checks in a fixed order: state, throttle, empty name, silent-mode target, role
     * rules, then a webinar-specific route. Each check returns early with its own error, and the
     * throttle is stamped only when a rename command is about to be sent.
     */
    @Override
    public final SdkError renameUser(String newName, long userId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        // too frequently
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        // Both null and "" count as empty for TextUtils.isEmpty, so neither reaches the native
        // rename.
        if (TextUtils.isEmpty(newName)) {
            // invalid name
            return SdkError.SDKERR_INVALID_PARAMETER;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // A breakout moderator counts as host for the permission rules below, just like a host or
        // co-host.
        boolean isHost = ConfStateUtil.isHostOrCoHost() || confStatus.isBOModerator();
        boolean isWebinar = ConfStateUtil.isWebinarConf();
        boolean isMe = isMyself(userId);

        // The target may be absent as a CmmUser, for example a webinar attendee known only to the
        // QA component, so later branches handle a null userObj.
        CmmUser userObj = ConfMgr.getInstance().getUserById(userId);
        if (userObj != null) {
            if (userObj.inSilentMode()) {
                return SdkError.SDKERR_WRONG_USEAGE;
            }
        }
        // In a breakout meeting this first marks the master conference host, but when the target
        // is found as a CmmUser the next block replaces the value with the target's own isHost
        // flag.
        boolean cannotRenameHost = false;
        if (BOUtil.isInBOMeeting()) {
            cannotRenameHost = confStatus.isMasterConfHost(userId);
        }
        // Marks co-hosts and breakout moderators; only a caller whose status object reports host
        // may rename them.
        boolean cannotRenameInbo = false;
        if (userObj != null) {
            cannotRenameHost = userObj.isHost();
            cannotRenameInbo = userObj.isCoHost() || userObj.isBOModerator();
        }
        // A user may rename themselves when participant rename is allowed or when they hold
        // host-like rights; renaming anyone else always needs host-like rights.
        if (isMe) {
            // rename self
            if (!confStatus.isAllowParticipantRename() && !isHost) {
                return SdkError.SDKERR_NO_PERMISSION;
            }
        } else {
            // Rejecting non-hosts first means the isHost test just below always holds when it is
            // reached.
            if (!isHost) {
                return SdkError.SDKERR_NO_PERMISSION;
            }
            // rename others
            if (isHost) {
                // the host can't be renamed; only the host can rename a cohost.
                if (cannotRenameHost) {
                    return SdkError.SDKERR_NO_PERMISSION;
                }
                // Example: a co-host renaming another co-host gets past the host check but fails
                // here, because confStatus.isHost() is false for a co-host caller.
                if (cannotRenameInbo) {
                    if (!confStatus.isHost()) {
                        return SdkError.SDKERR_NO_PERMISSION;
                    }
                }
            }
        }

        boolean rt = false;
        // In a webinar, a QA buddy with role 0 is renamed through its JID, while anyone else needs
        // a CmmUser and is renamed by node id.
        if (isWebinar) {
            boolean isWebinarAttendee = false;
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(userId);
            if (buddy != null) {
                // Role 0 is the only role this code treats as an attendee; any other role takes
                // the node-id route.
                isWebinarAttendee = buddy.getRole() == 0;
            } else {
                // With no QA buddy, self is handled as a non-attendee except in a view-only
                // conference, where no permission is returned. Another user with no buddy is an
                // invalid parameter.
                if (isMe) {
                    if (!ConfStateUtil.isViewOnlyConf()) {
                        isWebinarAttendee = false;
                    } else {
                        // no buddy in a view-only meeting, return no permission
                        return SdkError.SDKERR_NO_PERMISSION;
                    }
                } else {
                    // not myself and no buddy
                    return SdkError.SDKERR_INVALID_PARAMETER;
                }
            }
            // An attendee rename needs a non-empty buddy JID, because changeAttendeeNamebyJID
            // addresses the user by JID and not by node id.
            if (isWebinarAttendee) {
                // rename attendee
                if (buddy == null || TextUtils.isEmpty(buddy.getJID())) {
                    return SdkError.SDKERR_INVALID_PARAMETER;
                }
                // Stamped just before the native call, so the 500 ms window starts even if the
                // call then returns false.
                lastActionTime = System.currentTimeMillis();
                rt = ConfMgr.getInstance().changeAttendeeNamebyJID(newName, buddy.getJID());
            } else {
                // rename by node id
                if (userObj == null) {
                    return SdkError.SDKERR_INVALID_PARAMETER;
                }
                
                lastActionTime = System.currentTimeMillis();
                rt = ConfMgr.getInstance().changeUserNameByID(newName, userId);
            }
        } else {
            // Outside webinars every rename goes by node id, so the target must exist as a
            // CmmUser.
            if (userObj == null) {
                return SdkError.SDKERR_INVALID_PARAMETER;
            }
            
            lastActionTime = System.currentTimeMillis();
            rt = ConfMgr.getInstance().changeUserNameByID(newName, userId);
        }

        // Every rename route ends in one boolean, so any native failure is reported only as
        // SDKERR_OTHER_ERROR.
        if (rt) {
            return SdkError.SDKERR_SUCCESS;
        }
        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * Uses the lenient state check and returns null when it fails. Otherwise it returns a user id
     * list: in a view-only conference only this client's own id, and elsewhere the bridge's list
     * with breakout-room users removed.
     */
    @Override
    public final List<Long> getUserIds() {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return null;
        }
        List<Long> ids = new ArrayList<Long>();
        // A view-only conference exposes no roster, so the list holds only this client's own node
        // id, or is empty when getMeetingId yields 0.
        if(ConfStateUtil.isViewOnlyConf()) {
            long nodeId = getMeetingId();
            if (nodeId > 0) {
                ids.add(nodeId);
            }
            return ids;
        }
        // removeBoUsers changes this list in place, so the list must be modifiable.
        ids = SdkConfUIBridge.getInstance().getUserList();
        removeBoUsers(ids);
        return ids;
    }

    /**
     * Resolves this client's own node id: from its CmmUser when one exists, otherwise in a webinar
     * by turning its QA JID into a node id. It returns 0 when neither works or the state check
     * fails.
     */
    @Override
    public final long getMeetingId() {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return 0;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            return myself.getNodeId();
        }
        // A webinar attendee may have no CmmUser, so the QA component's JID-to-node mapping is the
        // fallback.
        if (isWebinarFormat()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                return qaComponent.getUserNodeIDByJID(qaComponent.getMyJID());
            }
        }
        return 0;
    }

    /**
     * Builds this client's UserInfo from its CmmUser, or in a webinar from its QA buddy; null when
     * neither exists or the lenient state check fails.
     */
    @Override
    public final UserInfo getSelfUserInfo() {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return null;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            return ConfStateUtil.toUserInfo(myself);
        }
        // Looks up the QA buddy by JID (getBuddyByID with getMyJID), unlike getUserInfoById, which
        // looks it up by node id.
        if (isWebinarFormat()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                ZoomQABuddy qaBuddy = qaComponent.getBuddyByID(qaComponent.getMyJID());
                if (qaBuddy != null) {
                    return ConfStateUtil.toQaBuddyInfo(qaBuddy);
                }
            }
        }
        return null;
    }

    /**
     * Uses the strict state check and always returns null in view-only conferences. It tries the
     * CmmUser for the id first and, in a webinar, falls back to the QA buddy with that node id.
     */
    @Override
    public final UserInfo getUserInfoById(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return null;
        }
        // View-only clients get no info about anyone else here, even when the id is their own.
        if (ConfStateUtil.isViewOnlyConf()) {
            return null;
        }
        CmmUser myself = ConfMgr.getInstance().getUserById(userId);
        if (myself != null) {
            return ConfStateUtil.toUserInfo(myself);
        }
        if (isWebinarFormat()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent != null) {
                ZoomQABuddy qaBuddy = qaComponent.getBuddyByNodeID(userId);
                if (qaBuddy != null) {
                    return ConfStateUtil.toQaBuddyInfo(qaBuddy);
                }
            }
        }
        return null;
    }

    /**
     * Sends user command 34 for the target after refusing self, callers who are neither host nor
     * co-host, and targets flagged isNoHostUser. It neither checks nor stamps the throttle.
     */
    @Override
    public final SdkError muteUser(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        // An unknown target has already returned WRONG_USEAGE above, so everything reaching this
        // line concerns a known user.
        if (isMyself(userId)
                || (!me.isHost() && !me.isCoHost())
                || user.isNoHostUser()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }
        if (ConfMgr.getInstance().handleUserCmd(34, userId)) {
            return SdkError.SDKERR_SUCCESS;
        }
        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * True only for the original host who, outside a breakout meeting, does not currently hold
     * host, or who, inside one, is not the breakout controller.
     */
    @Override
    public final boolean isMeetingHost() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return false;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return false;
        }
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        // A missing conference context counts as not being the original host, which makes the
        // whole result false.
        boolean orignalHost = ctx == null ? false : ctx.getOrginalHost();
        boolean isInBo = MeetingUtils.isInBreakoutMeeting();
        // Example: an original host who has handed host to someone else in the main session has
        // orignalHost true, isInBo false and isHost false, so the result is true; the same user
        // while still host gets false.
        return orignalHost
                && ((!isInBo && !me.isHost())
                || (isInBo && !BOUtil.isInBOController()));
    }

    /**
     * Allowed only when isMeetingHost() is true; it then sends user command 34 addressed to this
     * client's own node id, under the shared 500 ms throttle.
     */
    @Override
    public final SdkError startRecording() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        // isMeetingHost repeats the strict state check and the self lookup made just above, so
        // both must hold twice.
        if (isMeetingHost()) {
            // Stamped before the command, so even a failed command blocks a retry for 500 ms.
            lastActionTime = System.currentTimeMillis();
            if (ConfMgr.getInstance().handleUserCmd(34, me.getNodeId())) {
                return SdkError.SDKERR_SUCCESS;
            }
            return SdkError.SDKERR_OTHER_ERROR;
        }
        return SdkError.SDKERR_NO_PERMISSION;
    }

    /**
     * Only host-like callers may act, and self is refused. Protected targets are refused: hosts
     * and co-hosts, and in breakout meetings also the master host and breakout moderators. Webinar
     * attendees then go through expelAttendee by JID, and everyone else gets user command 32.
     */
    @Override
    public final SdkError unmuteUser(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        // Counts a breakout moderator as host-like, as renameUser does.
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        boolean isHost = ConfStateUtil.isHostOrCoHost() || confStatus.isBOModerator();
        if (!isHost) {
            return SdkError.SDKERR_NO_PERMISSION;
        }
        // Self is an invalid parameter here rather than a permission error.
        if (isMyself(userId)) {
            return SdkError.SDKERR_INVALID_PARAMETER;
        }
        
        CmmUser userObj = ConfMgr.getInstance().getUserById(userId);
        boolean cannotExpel = false;
        // In a breakout meeting the master conference host and any breakout moderator are
        // protected, in addition to the hosts and co-hosts checked just below.
        if (BOUtil.isInBOMeeting()) {
            cannotExpel = confStatus.isMasterConfHost(userId);
            if (userObj != null
                    && userObj.isBOModerator()) {
                cannotExpel |= true;
            }
        }
        
        if (userObj != null) { // host can't expel another host or cohost
            if (userObj.isHost()
                    || userObj.isCoHost()) {
                cannotExpel |= true;
            }
        }

        if (cannotExpel) {
            return SdkError.SDKERR_NO_PERMISSION;
        }

        // The QA component is fetched whether or not the conference is a webinar, but it is used
        // only on the webinar path.
        boolean rt = false;
        boolean isWebinar = ConfStateUtil.isWebinarConf();
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        // The webinar route matches renameUser: a buddy with role 0 is handled by JID, while a
        // user with no buddy but with a CmmUser falls through to the node-id command.
        if (isWebinar) {
            boolean isWebinarAttendee = false;
            ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(userId);
            if (buddy != null) {
                // A non-attendee buddy without a CmmUser still reaches the node-id branch, which
                // then returns INVALID_PARAMETER.
                isWebinarAttendee = buddy.getRole() == 0;
            } else {
                if (userObj == null) {
                    // no buddy and no userObj
                    return SdkError.SDKERR_INVALID_PARAMETER;
                } else {
                    isWebinarAttendee = false;
                }
            }

            // An attendee is addressed by buddy JID; the null check also covers the case where
            // role 0 came from a buddy found above.
            if (isWebinarAttendee) {
                if (buddy == null) {
                    return SdkError.SDKERR_INVALID_PARAMETER;
                }
                lastActionTime = System.currentTimeMillis();
                rt = ConfMgr.getInstance().expelAttendee(buddy.getJID());
            } else {
                if (userObj == null) {
                    return SdkError.SDKERR_INVALID_PARAMETER;
                }
                lastActionTime = System.currentTimeMillis();
                rt = ConfMgr.getInstance().handleUserCmd(32, userId);
            }
        } else {
            if (userObj == null) {
                return SdkError.SDKERR_INVALID_PARAMETER;
            }
            lastActionTime = System.currentTimeMillis();
            rt = ConfMgr.getInstance().handleUserCmd(32, userId);
        }

        if (rt) {
            return SdkError.SDKERR_SUCCESS;
        }
        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * Returns the target's isHost flag; false when the strict state check fails or the id is
     * unknown.
     */
    @Override
    public final boolean isUserMuted(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        // The result is the host flag of the user found by id.
        return user.isHost();
    }

    /**
     * Uses the lenient state check and asks the status object; false when either is missing, so an
     * unavailable conference makes no id "myself".
     */
    @Override
    public final boolean isMyself(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return false;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }
        return confStatus.isMyself(userId);
    }

    /**
     * Uses the lenient state check. A webinar attendee raises their own hand through the
     * raise-hand API, and everyone else sends user command 41 for their own node id when raising
     * hands is allowed.
     */
    @Override
    public final SdkError stopRecording() {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        CmmUser me = ConfMgr.getInstance().getMyself();

        if (confStatus == null || me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        // A webinar panelist or host is not an attendee, so they leave this block and take the
        // general path below.
        if (ConfStateUtil.isWebinarConf()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return SdkError.SDKERR_NO_PERMISSION;
            }
            if (qaComponent.isWebinarAttendee()) {
                ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();
                if (raiseHandAPI == null) {
                    return SdkError.SDKERR_NO_PERMISSION;
                }

                String myJid = qaComponent.getMyJID();
                // An already raised hand counts as success on this path, while the general path
                // below returns WRONG_USEAGE for the same state.
                if (raiseHandAPI.getRaisedHandStatus(myJid)) {
                    return SdkError.SDKERR_SUCCESS;
                } else {
                    lastActionTime = System.currentTimeMillis();
                    boolean rt = raiseHandAPI.raiseHand();
                    if (rt) {
                        return SdkError.SDKERR_SUCCESS;
                    }
                    return SdkError.SDKERR_OTHER_ERROR;
                }
            }
        }

        // The conference must allow raising hands before command 41 is sent.
        if (!confStatus.isAllowRaiseHand()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }
        if (me.getRaiseHandState()) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        // Stamped after the raised-hand check, so an already raised hand does not start the 500 ms
        // window.
        lastActionTime = System.currentTimeMillis();
        if (ConfMgr.getInstance().handleUserCmd(41, me.getNodeId())) {
            return SdkError.SDKERR_SUCCESS;
        }

        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * Lowers a raised hand. The caller may act on themselves, or on others when they are host,
     * co-host or breakout moderator. Webinar attendees go through the raise-hand API by JID,
     * everyone else through user command 42, and a hand that is not raised returns success without
     * sending anything.
     */
    @Override
    public final SdkError removeUser(long userId) {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }

        // Each of the three conditions is enough to act: being the target, being host or co-host,
        // or being a breakout moderator.
        if (!(confStatus.isMyself(userId))
                && !(me.isHostCoHost())
                && !me.isBOModerator()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // The target's CmmUser may be null for a webinar attendee, so attendee status is worked
        // out in two ways below.
        if (ConfStateUtil.isWebinarConf()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return SdkError.SDKERR_NO_PERMISSION;
            }
            boolean isWebinarAttendee = false;
            // With no CmmUser, attendee status comes from the QA buddy's role, where 0 means
            // attendee; a missing buddy leaves it false.
            if (user == null) {
                ZoomQABuddy buddy = qaComponent.getBuddyByNodeID(userId);
                if (buddy != null) {
                    isWebinarAttendee = buddy.getRole() == 0;
                }
            } else {
                // With a CmmUser, view-only users, whether able to talk or not, count as
                // attendees.
                isWebinarAttendee = user.isViewOnlyUser() || user.isViewOnlyUserCanTalk();
            }

            // An attendee needs both the raise-hand API and a JID mapped from the node id; either
            // one missing gives NO_PERMISSION.
            if (isWebinarAttendee) {
                ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();
                String jid = qaComponent.getUserJIDByNodeID(userId);
                if (raiseHandAPI == null || jid == null) {
                    return SdkError.SDKERR_NO_PERMISSION;
                }

                boolean isRaisingHand = raiseHandAPI.getRaisedHandStatus(jid);
                if (!isRaisingHand) {
                    return SdkError.SDKERR_SUCCESS;
                }

                lastActionTime = System.currentTimeMillis();
                boolean rt = raiseHandAPI.lowerHand(jid);
                if (rt) {
                    return SdkError.SDKERR_SUCCESS;
                }
                return SdkError.SDKERR_OTHER_ERROR;

            }

        }

        // Non-attendees, and webinar users not found as attendees, must exist as CmmUser for
        // command 42.
        if (user == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        // Lowering a hand that is not raised is treated as already done.
        if (!user.getRaiseHandState()) {
            return SdkError.SDKERR_SUCCESS;
        }
        lastActionTime = System.currentTimeMillis();
        if (ConfMgr.getInstance().handleUserCmd(42, userId)) {
            return SdkError.SDKERR_SUCCESS;
        }
        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * For a host or co-host: in a webinar it first lowers every attendee hand through the
     * raise-hand API, and then sends user command 43 with target 0.
     */
    @Override
    public final SdkError pauseRecording() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (System.currentTimeMillis() - lastActionTime <= 500) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (!me.isHost() && !me.isCoHost()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }

        // In a webinar, a failed lowerAllHand aborts before command 43 is sent, and returns
        // OTHER_ERROR.
        if (ConfStateUtil.isWebinarConf()) {
            ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
            if (qaComponent == null) {
                return SdkError.SDKERR_NO_PERMISSION;
            }

            ZoomRaiseHandInWebinar raiseHandAPI = ConfMgr.getInstance().getRaiseHandAPIObj();
            if (raiseHandAPI == null) {
                return SdkError.SDKERR_NO_PERMISSION;
            }
            // In a webinar the stamp is written twice, here and again just below; the second value
            // is the one the throttle sees.
            lastActionTime = System.currentTimeMillis();
            boolean rt = raiseHandAPI.lowerAllHand();
            if (!rt) {
                return SdkError.SDKERR_OTHER_ERROR;
            }
        }

        // Target 0 is passed as the user id, unlike the per-user commands elsewhere.
        lastActionTime = System.currentTimeMillis();
        if (ConfMgr.getInstance().handleUserCmd(43, 0)) {
            return SdkError.SDKERR_SUCCESS;
        }

        return SdkError.SDKERR_OTHER_ERROR;
    }

    /**
     * Returns whether this client is host; false under a failed strict state check or with no self
     * user.
     */
    @Override
    public final boolean isRecordingPaused() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return false;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    /**
     * Host or co-host only: mutes (user command 55) or unmutes everyone else, and sets whether
     * participants may unmute themselves (conference command 88 allows, 89 forbids).
     */
    @Override
    public final SdkError muteAll(boolean mute, boolean allowUnmute) {
        // Both the host-or-co-host check and the strict state check must pass before any command
        // is sent.
        if (!ConfStateUtil.isConfActionAllowed(true)) {
            return SdkError.SDKERR_WRONG_USEAGE;
        }
        if (!ConfStateUtil.isHostOrCoHost()) {
            return SdkError.SDKERR_NO_PERMISSION;
        }
        ConfMgr conf = ConfMgr.getInstance();
        // The allow/forbid command runs first and always, and each later command's result is ANDed
        // into ok. Every command is still attempted, and a single failure turns the result into
        // OTHER_ERROR.
        boolean ok = conf.handleConfCmd(allowUnmute ? 88 : 89);
        if (mute) {
            ok &= conf.handleUserCmd(55, 0);
        } else {
            // Unmuting goes user by user with command 54 and skips this client. The ids come from
            // getUserIds, so breakout-room users are not included and a view-only conference
            // yields at most this client's own id.
            for (Long id : getUserIds()) {
                if (!isMyself(id)) {
                    ok &= conf.handleUserCmd(54, id);
                }
            }
        }
        return ok ? SdkError.SDKERR_SUCCESS : SdkError.SDKERR_OTHER_ERROR;
    }

    @Override
    public final void leaveMeeting(boolean endMeeting) {
        // Makes no state check, so it can be called in any conference state.
        ConfMgr conf = ConfMgr.getInstance();
        CmmConfStatus confStatus = conf.getConfStatusObj();
        // The leave reason is reported before either end or leave is requested.
        ConfMgr.getInstance().notifyConfLeaveReason("1", true);
        // only the host can end the meeting for everyone
        if (confStatus != null && endMeeting && confStatus.isHost()) {
            conf.endConference();
            return;
        }
        conf.leaveConference();
    }

    /**
     * Removes, in place, the ids of users who are in a breakout meeting. This applies only when
     * breakout control status is 2 and this client is itself in the main session; ids with no
     * CmmUser are kept.
     */
    private static void removeBoUsers(List<Long> ids) {
        // Example: ids [5, 7, 9] with user 7 in a breakout meeting become [5, 9]; with any other
        // control status, or while this client is in a breakout, the list is left unchanged.
        if (BOUtil.getBOControlStatus() == 2 &&
                !BOUtil.isInBOMeeting()) {
            // Matches are collected first and removed afterwards because removing from ids while
            // iterating over it with the for-each loop would throw
            // ConcurrentModificationException.
            List<Long> boList = new ArrayList<>(ids.size());
            ConfMgr conf = ConfMgr.getInstance();
            if (conf != null) {
                for (Long userId : ids) {
                    CmmUser user = conf.getUserById(userId);
                    if (user != null) {
                        if (user.isInBOMeeting()) {
                            boList.add(userId);
                        }
                    }
                }
            }
            // removeAll also drops repeated copies of a matched id.
            if (boList.size() > 0) {
                ids.removeAll(boList);
            }
        }
    }

    /**
     * Native callbacks are reposted to the main thread with MainThreadHandler, except the
     * silent-mode notification, which runs inline. Conference state is read when each runnable
     * runs, not when the callback arrived.
     */
    private SdkConfUIBridge.ISDKConfUIListener confUiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        // Only status 12 reaches listeners here, and it delivers the end-to-end secure key that is
        // current when the runnable runs.
        @Override
        public boolean onConfStatusChanged(final int confStatus) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            if (confStatus == 12) {
                                act.onMeetingSecureKeyChanged(ConfMgr.getInstance().getE2EMeetingSecureKey());
                            }
                        }
                    }
                }
            });
            return true;
        }

        // Handles conference status codes. Status 1 first resets per-session state; one listener
        // pass then handles codes 74–78 and a second handles the other codes, along with 74 and 75
        // again.
        @Override
        public boolean onConfStatusChanged2(final int confStatus, final long pobject) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Clears the chat listener and SDK session, detaches webinar and poll
                    // subscribers, and sets lastRecordingStatus back to -1. Because this runs
                    // before listeners hear status 1, they already see the reset state.
                    if (confStatus == 1) {
                        SdkChatHelper.getInstance().setListener(null);
                        SdkHelper.setSdkSession(null);
                        // The breakout controller is cast to BORightsManager to reset it, so
                        // whatever is stored in that field must be of that type.
                        if (breakoutController != null) {
                            ((BORightsManager) breakoutController).reset();
                        }
                        if (webinarController != null) {
                            webinarController.addListener(null);
                        }
                        if (pollController != null) {
                            pollController.registerSubscriber(null);
                        }
                        lastRecordingStatus = -1;
                    }
                    // Two snapshots are taken; the second is used by the first pass, and this one
                    // by the second pass below.
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        IListener[] stateListeners = AccountHelperImpl.this.listeners.getAll();
                        for (IListener listener : stateListeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            // For 74 and 75 each listener is called here and then again in the
                            // second pass, and every listener's first call comes before any second
                            // call.
                            switch (confStatus) {
                                case 74: {
                                    act.onMeetingEnded();
                                    break;
                                }
                                case 75: {
                                    CmmConfContext context = ConfMgr.getInstance().getConfContext();
                                    if (context != null) {
                                        String url = context.getUpgradeUrl();
                                        act.onFileReceived(StreamingPermission.BY_GIFTURL, url);
                                    }
                                    break;
                                }
                                case 76: {
                                    act.onFileReceived(StreamingPermission.BY_ADMIN, "");
                                    break;
                                }
                                case 77: {
                                    act.onMeetingFailed();
                                    break;
                                }
                                case 78: {
                                    CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                                    if (status != null) {
                                        // A nonzero meeting duration counts as running, so status
                                        // 78 is reported as connected; a zero duration is reported
                                        // as ended.
                                        boolean active = status.getMeetingDuration() != 0;
                                        if (active) {
                                            act.onMeetingConnected();
                                        } else {
                                            act.onMeetingEnded();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            switch (confStatus) {
                                case 1: {
                                    act.onUserPromoted(pobject);
                                    break;
                                }
                                case 2: {
                                    // In this status, pobject carries an error code, which
                                    // getLeaveReason turns into a reason; the cast keeps only its
                                    // low 32 bits.
                                    int err = (int) pobject;
                                    int reason = MeetingUtils.getLeaveReason(err);
                                    // Reason 1 is not passed on to listeners but is still logged.
                                    // Example: a reason of 14 reaches listeners as code 5 from
                                    // handleConfFail, along with the raw error.
                                    if (reason != 1) {
                                        act.onSizeChanged(handleConfFail(reason), err);
                                    }
                                    ZMLog.warn(tag, "handleConfFail:" + pobject + " leaveReason:" + reason);
                                    break;
                                }
                                case 21: {
                                    boolean on = pobject == 1;
                                    act.onConfFeatureToggled(on);
                                    break;
                                }
                                case 28: {
                                    ConfMgr conf = ConfMgr.getInstance();
                                    CmmConfStatus status = conf.getConfStatusObj();
                                    if (status != null) {
                                        int scope;
                                        // Listeners receive enum ordinals as ints, so reordering
                                        // ChatReceiverScope or ChatPrivilegeLevel changes the
                                        // numbers they see. Privilege 1 takes its ordinal from a
                                        // different enum depending on the webinar check, and
                                        // unknown values map to No_One.
                                        switch (status.getAttendeeChatPriviledge()) {
                                            case 1:
                                                scope = ConfStateUtil.isWebinarConf() ? ChatPermissionChecker.ChatReceiverScope.All_Panelists_And_Attendees.ordinal() : ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly_And_Privately.ordinal();
                                                break;
                                            case 2:
                                                scope = ChatPermissionChecker.ChatReceiverScope.All_Panelists.ordinal();
                                                break;
                                            case 3:
                                                scope = ChatPermissionChecker.ChatPrivilegeLevel.Host_Only.ordinal();
                                                break;
                                            case 4:
                                                scope = ChatPermissionChecker.ChatPrivilegeLevel.No_One.ordinal();
                                                break;
                                            case 5:
                                                scope = ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly.ordinal();
                                                break;
                                            default:
                                                scope = ChatPermissionChecker.ChatPrivilegeLevel.No_One.ordinal();
                                                break;
                                        }
                                        // In webinars the scope goes to onShareQualityChanged, and
                                        // elsewhere to onAudioQualityChanged.
                                        if (isWebinarFormat()) {
                                            act.onShareQualityChanged(scope);
                                        } else {
                                            act.onAudioQualityChanged(scope);
                                        }
                                    }
                                    break;
                                }
                                case 39: {
                                    boolean on = pobject == 1;
                                    act.onSilentModeChanged(on);
                                    break;
                                }
                                case 69: {
                                    act.onEventRemoved(confUiData);
                                    break;
                                }
                                case 74: // fall through
                                case 75: {
                                    if (ConfStateUtil.isConfActionAllowed(true)) {
                                        // Reported only when the strict state check passes. A
                                        // pobject of 1 gives true, endConf is true only for status
                                        // 74, and a missing context gives false for the
                                        // free-meeting flag.
                                        final boolean locked = pobject == 1;
                                        ConfMgr conf = ConfMgr.getInstance();
                                        CmmConfContext context = conf.getConfContext();
                                        final boolean freeMeeting = context != null && context.canUpgradeThisFreeMeeting();
                                        final boolean endConf = confStatus == 74;
                                        act.onPermissionChanged(locked, freeMeeting, endConf);
                                    }
                                    break;
                                }
                            }
                        }
                        // Runs once per event after the listener loop, and only when the listener
                        // snapshot is non-null.
                        if (confStatus == 79) {
                            updateRecordingStatus();
                        }
                    }
                }
            });
            return true;
        }

        // Filters events before dispatch: by state, by silent mode, by non-self users in view-only
        // conferences, by unknown users, and by node id -1 except for status 63. It then maps each
        // status code to one or two listener calls.
        @Override
        public boolean onUserStatusChanged(final int userStatus, final long pobject, final int param) {

            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Uses the lenient state check, unlike onUserEvent and the join and leave
                    // handlers, which use the strict one.
                    if (!ConfStateUtil.isConfActionAllowed(false)) {
                        return;
                    }
                    if (ConfStateUtil.isInSilentMode()) {
                        return;
                    }
                    // In a view-only conference only this client's own status changes pass; if the
                    // status object is missing, the event is not filtered here.
                    if (ConfStateUtil.isViewOnlyConf()) {
                        ConfMgr conf = ConfMgr.getInstance();
                        CmmConfStatus status = conf.getConfStatusObj();
                        if (status != null
                                && !status.isMyself(pobject)) {
                            return;
                        }
                    }
                    // pobject is the user id; a user that can't be found drops the event.
                    CmmUser user = ConfMgr.getInstance().getUserById(pobject);
                    if (user == null) {
                        return;
                    }
                    long nodeId = user.getNodeId();
                    if (nodeId == -1 && userStatus != 63) {
                        return;
                    }
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    CmmUser me = ConfMgr.getInstance().getMyself();
                    // With no self user, 0 stands in for this client's node id in the status-25
                    // case.
                    long meNodeId = me == null ? 0 : me.getNodeId();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            // Codes without a case are dropped, and several codes share a listener
                            // method, such as 41 to 43 for onUserSpeakingChanged.
                            switch (userStatus) {
                                case 1: {
                                    act.onUserLeft(nodeId);
                                    break;
                                }
                                case 5: // fall through
                                case 25: {
                                    // A return inside the loop ends the whole runnable, so no
                                    // listener gets status 5 or 25 for a user in silent mode.
                                    if (user.inSilentMode()) {
                                        return;
                                    }
                                    boolean sending = user.getVideoStatusObj().getIsSending();
                                    MeetingEventListener.VideoStatus video = sending ? MeetingEventListener.VideoStatus.Video_ON : MeetingEventListener.VideoStatus.Video_OFF;
                                    // Status 25 is reported as video muted by host. With
                                    // customised UI the camera controller is also marked muted,
                                    // and the node id becomes this client's own for the rest of
                                    // the loop.
                                    if (userStatus == 25) {
                                        video = MeetingEventListener.VideoStatus.Video_Mute_ByHost;
                                        if (SdkHelper.isCustomizedUiEnabled()) {
                                            getCameraController().setVideoMuted(true);
                                        }
                                        nodeId = meNodeId; // the user is myself
                                    }
                                    act.onUserJoined(nodeId);
                                    act.onUserVideoStatusChanged(nodeId, video);
                                    break;
                                }
                                case 11: {
                                    act.onUserHandRaised(nodeId);
                                    break;
                                }
                                case 17: {
                                    act.onUserAudioChanged(nodeId);
                                    break;
                                }
                                // Status 19 reads the active video and share deck users and
                                // reports each one separately, only when it maps to a positive
                                // node id.
                                case 19: {
                                    VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
                                    if (mgr != null) {
                                        long video = mgr.getActiveDeckUserID(true);
                                        long share = mgr.getActiveDeckUserID(false);

                                        // getNodeIdByUserId returns -1 for an unknown id, which
                                        // the checks below then skip.
                                        long videoNodeId = getNodeIdByUserId(video);
                                        long shareNodeId = getNodeIdByUserId(share);
                                        if (videoNodeId > 0) {
                                            act.onUserVideoChanged(videoNodeId);
                                        }
                                        if (shareNodeId > 0) {
                                            act.onUserShareChanged(shareNodeId);
                                        }
                                    }
                                    break;
                                }
                                case 23: {
                                    act.onUserCoHostChanged(nodeId);
                                    break;
                                }
                                case 26: {
                                    act.onUserSpeaking(nodeId);
                                    break;
                                }
                                case 41: {
                                    act.onUserSpeakingChanged(nodeId, true);
                                    break;
                                }
                                case 42: // fall through
                                case 43: {
                                    act.onUserSpeakingChanged(nodeId, false);
                                    break;
                                }
                                case 46: {
                                    if (user != null) {
                                        act.onUserNameChanged(nodeId, user.getScreenName());
                                    }
                                    break;
                                }
                                case 50: {
                                    act.onUserStoppedSpeaking(nodeId);
                                    break;
                                }
                                case 57: {
                                    act.onUserStatusUpdated(nodeId);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            return true;
        }

        // Only event type 2 is handled; it is filtered like the other user events and then
        // reported as onUserAudioTypeChanged.
        @Override
        public boolean onUserEvent(final int eventType, final long userId, final long param1, final int param2) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!ConfStateUtil.isConfActionAllowed(true)) {
                        return;
                    }
                    switch (eventType) {
                        case 2: {
                            // Applies the same breakout rule as removeBoUsers to a single user:
                            // from the main session under control status 2, events about users in
                            // breakout meetings are dropped.
                            if (BOUtil.getBOControlStatus() == 2 &&
                                    !BOUtil.isInBOMeeting()) {
                                ConfMgr conf = ConfMgr.getInstance();
                                if (conf != null) {
                                    CmmUser user = conf.getUserById(userId);
                                    if (user != null) {
                                        if (user.isInBOMeeting()) {
                                            return;
                                        }
                                    }
                                }
                            }
                            CmmUser user = ConfMgr.getInstance().getUserById(userId);
                            // Dropped when this client is in silent mode or the user is; an
                            // unknown user skips the per-user check.
                            if (ConfStateUtil.isInSilentMode()
                                    || (user != null && user.inSilentMode())) {
                                return;
                            }
                            // In a view-only conference only events about this client pass.
                            if (ConfStateUtil.isViewOnlyConf()) {
                                ConfMgr conf = ConfMgr.getInstance();
                                CmmConfStatus status = conf.getConfStatusObj();
                                if (status != null
                                        && !status.isMyself(userId)) {
                                    return;
                                }
                            }
                            IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                            if (listeners != null) {
                                for (IListener listener : listeners) {
                                    MeetingEventListener act = (MeetingEventListener) listener;
                                    act.onUserAudioTypeChanged(userId);
                                }
                            }
                        }
                    }
                }
            });
            return true;
        }

        // Filters, checks and reports a batch of joined users; the list is changed in place by
        // removeBoUsers.
        @Override
        public boolean onUserJoinEvent(final List<Long> userIds) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Breakout filtering runs before the empty check, so a batch made up only of
                    // breakout-room users produces no callback.
                    removeBoUsers(userIds);
                    if (userIds.isEmpty()) {
                        return;
                    }
                    if (!ConfStateUtil.isConfActionAllowed(true)) {
                        return;
                    }
                    AccountHelperImpl.this.onUserEvent(true, userIds);
                }
            });
            return true;
        }

        // Mirrors onUserJoinEvent but reports the surviving ids as having left.
        @Override
        public boolean onUserLeftEvent(final List<Long> userIds) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    removeBoUsers(userIds);
                    if (userIds.isEmpty()) {
                        return;
                    }
                    if (!ConfStateUtil.isConfActionAllowed(true)) {
                        return;
                    }
                    AccountHelperImpl.this.onUserEvent(false, userIds);
                }
            });
            return true;
        }

        // Runs on the calling thread without posting and without a state check. Entering silent
        // mode reports the given users as leaving, and leaving it reports them as joining.
        @Override
        public void onConfSilentModeChangedNotification(final boolean inSilentMode, List<Long> users, boolean sendByMySelf) {
            if (inSilentMode) {
                AccountHelperImpl.this.onUserEvent(false, users);
            } else {
                AccountHelperImpl.this.onUserEvent(true, users);
            }

            // Only a change made by this client also reports onSilentModeChanged, after the batch
            // callback.
            if (sendByMySelf) {
                IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        MeetingEventListener act = (MeetingEventListener) listener;
                        act.onSilentModeChanged(inSilentMode);
                    }
                }
            }
        }

        // Calls listeners only when a password is needed. It passes (true, false) for a full
        // registered webinar, (true, true) for one that isn't full, and (false, true) for a
        // meeting without registration that isn't full.
        @Override
        public void onJoinConfConfirmMeetingInfo(final boolean needPassword, final boolean registerWebinar, final boolean fullMeeting) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        if (listeners != null) {
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                // With a password needed and no registration, a full meeting
                                // produces no callback.
                                if (needPassword) {
                                    if (registerWebinar) {
                                        if (fullMeeting) {
                                            act.onEventStateChanged(true, false, confUiData);
                                        } else {
                                            act.onEventStateChanged(true, true, confUiData);
                                        }
                                    } else {
                                        if (!fullMeeting) {
                                            act.onEventStateChanged(false, true, confUiData);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // Only a failed password check reaches listeners, as onEventStateChanged(true, false);
        // bAppPwd is ignored.
        @Override
        public void onJoinConfConfirmPasswordValidateResult(final boolean bSuccess, boolean bAppPwd) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        if (listeners != null) {
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                if (!bSuccess) {
                                    act.onEventStateChanged(true, false, confUiData);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Listeners hear only the case where a meeting token is needed and joining is not
        // possible, as onEventStateChanged(false, true).
        @Override
        public void onJoinConfConfirmMeetingStatus(final boolean needMeetingToken, final boolean canJoinMeeting) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        if (listeners != null) {
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                if (needMeetingToken) {
                                    if (!canJoinMeeting) {
                                        act.onEventStateChanged(false, true, confUiData);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // A registered user is reported through onMeetingStarted and an unregistered one through
        // onEventReceived with the shared payload.
        @Override
        public void onWebinarNeedRegister(final boolean bRegistered) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        if (listeners != null) {
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                if (bRegistered) {
                                    act.onMeetingStarted();
                                } else {
                                    act.onEventReceived(confUiData);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Delivers a received chat message after checking the connection, the sender thread and
        // the webinar role; a new ChatMessage is built for each listener.
        @Override
        public boolean onChatMessageReceived(final String msgId, final long senderId, final String senderName, final long threadId, final String threadName, final String msgContent, final long timeStamp) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ConfMgr conf = ConfMgr.getInstance();
                    if (conf != null
                            && conf.isConfConnected()
                            && conf.getMyself() != null) {
                        // Thread id 4 is the special thread. Its messages are dropped unless this
                        // client is in silent mode or is host or co-host.
                        boolean receiveMsgInSlientMode = threadId == 4;
                        if (receiveMsgInSlientMode
                                && !ConfStateUtil.isInSilentMode()
                                && !ConfStateUtil.isHostOrCoHost()) {
                            return;
                        }
                        // In a webinar, a client that is not host or co-host gets only messages
                        // for thread 0, thread 1 when a panelist, or a thread id equal to its own
                        // user id.
                        if (ConfStateUtil.isWebinarConf()) {
                            UserInfo userInfo = getSelfUserInfo();
                            if (userInfo == null) {
                                return;
                            }

                            UserInfo.UserRole role = userInfo.getUserRole();
                            boolean isHost = role == UserInfo.UserRole.USERROLE_HOST || role == UserInfo.UserRole.USERROLE_COHOST;
                            // Example: a panelist receiving threadId 1 passes, while an attendee
                            // receiving threadId 1 is dropped unless 1 is their own user id.
                            boolean isDirectMsg2Me = threadId == 0 || (threadId == 1 && role == UserInfo.UserRole.USERROLE_PANELIST) || threadId == userInfo.getUserId();
                            if (!isHost && !isDirectMsg2Me) {
                                return;
                            }
                        }
                        IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                        {
                            if (listeners != null) {
                                for (IListener listener : listeners) {
                                    MeetingEventListener act = (MeetingEventListener) listener;
                                    // Each listener gets its own message object, so changes one
                                    // listener makes to it are not seen by the others.
                                    ChatMessage message = new ChatMessage();
                                    boolean pinned = false;
                                    if (threadId == 0) {
                                        message.setSender(ChatMessageType.ZoomSDKChatMessageType_To_All);
                                    } else if (threadId == 1) {
                                        message.setSender(ChatMessageType.ZoomSDKChatMessageType_To_All_Panelist);
                                    } else if (threadId == 2) {
                                        message.setSender(ChatMessageType.ZoomSDKChatMessageType_To_Individual_Panelist);
                                    } else if (threadId == 4) {
                                        message.setSender(ChatMessageType.ZoomSDKChatMessageType_To_WaitingRoomUsers);
                                    } else {
                                        message.setSender(ChatMessageType.ZoomSDKChatMessageType_To_Individual);
                                    }
                                    // Thread-4 messages are stripped down to an empty id, sender
                                    // -1 and the fixed name "Host", and are always pinned.
                                    if (receiveMsgInSlientMode) {
                                        message.setMsgId("");
                                        message.setSenderId(-1);
                                        message.setSenderName("Host");
                                        message.setContent(msgContent);
                                        message.setTime(timeStamp);
                                        message.setThreadId(threadId);
                                        message.setThreadName(threadName);
                                        pinned = true;
                                    } else {
                                        message.setMsgId(msgId);
                                        message.setSenderId(senderId);
                                        message.setSenderName(senderName);
                                        message.setThreadId(threadId);
                                        message.setThreadName(threadName);
                                        message.setContent(msgContent);
                                        message.setTime(timeStamp);
                                        // The deleted flag is set for thread 0 and the edited flag
                                        // for thread 1; pinned stays false here because thread 4
                                        // took the branch above.
                                        message.setDeleted(threadId == 0);
                                        message.setEdited(threadId == 1);
                                        pinned = threadId == 4;
                                    }
                                    message.setPinned(pinned);
                                    act.onChatMessageReceived(message);
                                }
                            }
                        }
                    }
                }
            });
            return true;
        }

        // Only device type 1 is handled: status 10 maps to a feedback error and status 2 to an
        // unavailable microphone, and anything else is ignored.
        @Override
        public void onDeviceStatusChanged(int deviceType, final int status) {
            // The parameter is copied into a final local so the anonymous Runnable can capture it,
            // which the language requires before effectively-final capture.
            final int type = deviceType;
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    {
                        if (listeners != null) {
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                if (type == 1) {
                                    if (status == 10) {
                                        act.onMicrophoneError(AudioController.MicrophoneError.MobileRTCMicrophoneError_FeedbackDetected);
                                    } else if (status == 2) {
                                        act.onMicrophoneError(AudioController.MicrophoneError.MobileRTCMicrophoneError_MicUnavailable);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // Passes the raw audio source value straight to every listener.
        @Override
        public void onAudioSourceTypeChanged(int audioSource) {
            final int source = audioSource;
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            act.onAudioSourceTypeChanged(source);
                        }
                    }
                }
            });
        }

        // Only batch type 10 is handled. lParam is the user id; for this client, lParam2 values 5
        // to 8 choose a by-host audio status, and otherwise the status comes from the user's
        // current audio state.
        @Override
        public void OnBatchUserStatusChangedNotification(final int type, final long lParam, final int lParam2) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (type == 10) {
                        IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                        if (listeners != null) {
                            MeetingEventListener.AudioStatus status = MeetingEventListener.AudioStatus.Audio_None;
                            boolean isMe = isMyself(lParam);
                            // Example: this client with lParam2 of 6 gets Audio_MutedAll_ByHost
                            // without looking up its audio state; any other user, or another
                            // lParam2, falls through to that lookup.
                            if (isMe) {
                                switch (lParam2) {
                                    case 5:
                                        status = MeetingEventListener.AudioStatus.Audio_Muted_ByHost;
                                        break;
                                    case 6:
                                        status = MeetingEventListener.AudioStatus.Audio_MutedAll_ByHost;
                                        break;
                                    case 7:
                                        status = MeetingEventListener.AudioStatus.Audio_UnMuted_ByHost;
                                        break;
                                    case 8:
                                        status = MeetingEventListener.AudioStatus.Audio_UnMutedAll_ByHost;
                                        break;
                                }
                            }
                            // An audio type of 2, a missing user or a missing audio status leaves
                            // Audio_None.
                            if (status == MeetingEventListener.AudioStatus.Audio_None) {
                                CmmUser user = ConfMgr.getInstance().getUserById(lParam);
                                if (user != null) {
                                    ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
                                    if (audioStatus != null
                                            && audioStatus.getAudiotype() != 2L) {
                                        status = audioStatus.getIsMuted() ? MeetingEventListener.AudioStatus.Audio_Muted : MeetingEventListener.AudioStatus.Audio_UnMuted;
                                    }
                                }
                            }
                            // Every listener receives onUserHostChanged first, then the audio
                            // status.
                            for (IListener listener : listeners) {
                                MeetingEventListener act = (MeetingEventListener) listener;
                                act.onUserHostChanged(lParam);
                                act.onUserAudioStatusChanged(lParam, status);
                            }
                        }
                    }
                }
            });
        }

        // A webinar attendee raising a hand is reported as onUserSpeakingChanged with true.
        @Override
        public void onWebinarAttendeeRaisedHand(final long userId) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            act.onUserSpeakingChanged(userId, true);
                        }
                    }
                }
            });
        }

        // A webinar attendee lowering a hand is reported as onUserSpeakingChanged with false.
        @Override
        public void onWebinarAttendeeLowerHand(final long userId) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            act.onUserSpeakingChanged(userId, false);
                        }
                    }
                }
            });
        }

        // Only the caption text reaches listeners, through onTopicChanged; the message id and
        // timestamp are dropped.
        @Override
        public void onClosedCaptionMessageReceived(String msgId, final String msg, long ts) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    IListener[] listeners = AccountHelperImpl.this.listeners.getAll();
                    if (listeners != null) {
                        for (IListener listener : listeners) {
                            MeetingEventListener act = (MeetingEventListener) listener;
                            act.onTopicChanged(msg);
                        }
                    }
                }
            });
        }

    };

    /**
     * Returns the context's getMeetingId value; null when the lenient state check fails and ""
     * when there is no context.
     */
    @Override
    public final String getMeetingTopic() {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return null;
        }
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        if (ctx != null) {
            return ctx.getMeetingId();
        }
        return "";
    }

    /**
     * Delegates to ConfStateUtil.isWebinarConf.
     */
    public final boolean isWebinarFormat() {
        return ConfStateUtil.isWebinarConf();
    }

    // Maps a leave reason to the error code passed to listeners.
    private int handleConfFail(int reason) {
        // Listed reasons map to fixed codes and any other reason maps to 100. Example: reason 6
        // gives 4, 49 gives 22, and 8 gives 100.
        int reasonCode = 100;
        switch (reason) {
            case 6:
                reasonCode = 4;
                break;
            case 7:
                reasonCode = 15;
                break;
            case 10:
                reasonCode = 21;
                break;
            case 13:
                reasonCode = 10;
                break;
            case 14:
                reasonCode = 5;
                break;
            case 15:
                reasonCode = 6;
                break;
            case 16:
                reasonCode = 11;
                break;
            case 17:
                reasonCode = 8;
                break;
            case 18:
                reasonCode = 9;
                break;
            case 20:
                reasonCode = 13;
                break;
            case 21:
                reasonCode = 14;
                break;
            case 22:
                reasonCode = 7;
                break;
            case 23:
                reasonCode = 12;
                break;
            case 24:
                reasonCode = 16;
                break;
            case 25:
                reasonCode = 17;
                break;
            case 26:
                reasonCode = 18;
                break;
            case 27:
                reasonCode = 19;
                break;
            case 29:
                reasonCode = 20;
                break;
            case 49:
                reasonCode = 22;
                break;
        }

        return reasonCode;
    }

    /**
     * Reads the recording status from RecordMgr and notifies listeners only when it differs from
     * lastRecordingStatus; it returns quietly when there is no RecordMgr.
     */
    private void updateRecordingStatus() {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return;
        }
        final int recordingStatus = recordMgr.getCMRStatus();
        // Values 1, 0, 2 and 10 map to start, stop, pause and connecting; any other changed value
        // is still reported, with a null status.
        if (lastRecordingStatus != recordingStatus) {
            MeetingEventListener.RecordingStatus status = null;
            if (recordingStatus == 1) {
                status = MeetingEventListener.RecordingStatus.Recording_Start;
            } else if (recordingStatus == 0) {
                status = MeetingEventListener.RecordingStatus.Recording_Stop;
            } else if (recordingStatus == 2) {
                status = MeetingEventListener.RecordingStatus.Recording_Pause;
            } else if (recordingStatus == 10) {
                status = MeetingEventListener.RecordingStatus.Recording_Connecting;
            }
            IListener[] listeners = this.listeners.getAll();
            if (listeners != null) {
                for (IListener listener : listeners) {
                    MeetingEventListener act = (MeetingEventListener) listener;
                    act.onRecordingStatusChanged(status);
                }
            }
        }
        // Stored even when there are no listeners. Example: a previous value of 1 and a read of 2
        // report Recording_Pause once, and a second read of 2 reports nothing.
        lastRecordingStatus = recordingStatus;
    }

    /**
     * Sends a batch join or leave to every listener; a null or empty list is ignored.
     */
    private void onUserEvent(boolean join, List<Long> nodeIds) {
        if (nodeIds == null || nodeIds.isEmpty()) {
            return;
        }
        IListener[] listeners = this.listeners.getAll();
        // In a view-only conference the caller's list is emptied and refilled with this client's
        // own id, so the caller sees that change after the call.
        if (ConfStateUtil.isViewOnlyConf() && nodeIds != null) {
            nodeIds.clear();
            nodeIds.add(getMeetingId());
        }
        if (listeners != null) {
            for (IListener listener : listeners) {
                MeetingEventListener act = (MeetingEventListener) listener;
                if (join) {
                    act.onUsersJoinedBatch(nodeIds);
                } else {
                    act.onUsersLeftBatch(nodeIds);
                }
            }
        }
    }

    /**
     * Returns the node id for a user id, or -1 when no such user exists.
     */
    private static long getNodeIdByUserId(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null ? user.getNodeId() : -1;
    }

    private long lastEventTime = 0;
}
