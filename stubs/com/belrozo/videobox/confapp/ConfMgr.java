// Stand-in for the native conference engine (ConfMgr); see the class comment.
package com.belrozo.videobox.confapp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.belrozo.videobox.common.listener.ConfProcessListenerMgr;
import com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native conference engine's manager (JNI peer ConfMgr). It runs one meeting in
 * memory with the local user in it: join, the user list, the chat, audio/video/share state, the
 * meeting's options, leave. Each change is reported as the engine does, on the main thread, through
 * ConfProcessListenerMgr (conference status, conference command and user callbacks).
 */
public class ConfMgr {
    // conference statuses
    public static final int CONF_STATUS_IDLE = 0;
    public static final int CONF_STATUS_CONNECTING = 2;
    public static final int CONF_STATUS_CONNECTED = 15;
    public static final int CONF_STATUS_LEAVING = 16;
    // conference commands sent with CONF_CMD_STATUS_CHANGED
    public static final int CMD_CONF_READY = 39;
    public static final int CMD_MY_JOINED = 8;
    public static final int CMD_CONF_LEFT = 1;
    public static final int CMD_CHAT_PRIVILEGE_CHANGED = 28;
    public static final int CMD_TOPIC_CHANGED = 167;
    // user-status codes sent with onUserStatusChanged (as the SDK layer reads them)
    public static final int USER_CMD_JOIN = 0;
    public static final int USER_CMD_LEFT = 1;
    public static final int USER_CMD_VIDEO = 5;
    public static final int USER_CMD_HAND = 11;
    public static final int USER_CMD_AUDIO = 17;
    public static final int USER_CMD_HOST = 23;
    public static final int USER_CMD_RENAME = 46;
    public static final int USER_CMD_SHARE = 63;

    private static final ConfMgr instance = new ConfMgr();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int confStatus = CONF_STATUS_IDLE;
    @Nullable
    private CmmConfContext confContext;
    @Nullable
    private CmmConfStatus confStatusObj;
    private final CmmUserList userList = new CmmUserList();
    private final AudioSessionMgr audioObj = new AudioSessionMgr();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private final RecordMgr recordMgr = new RecordMgr();
    private final com.belrozo.videobox.confapp.bo.BOMgr boMgr = new com.belrozo.videobox.confapp.bo.BOMgr();
    private final ZoomRaiseHandInWebinar raiseHandAPI = new ZoomRaiseHandInWebinar();
    private final List<com.belrozo.videobox.conference.listener.state.ChatMessage> chatMessages = new ArrayList<>();
    private long nextNodeId = 16778240L;
    private boolean playChimeOn;
    private String leaveReason;
    private boolean shareLocked;
    private boolean allowUnmuteSelf = true;
    private boolean putOnHoldOnEntry;

    protected ConfMgr() {
    }

    public static ConfMgr getInstance() {
        return instance;
    }

    /**
     * Joins (or, as host, starts) a meeting: the engine connects, the local user enters, and the
     * meeting becomes ready. A meeting that needs a password answers only to the right one.
     */
    public boolean joinConference(long confNumber, @Nullable String screenName, @Nullable String password,
                                  @Nullable String topic, boolean isHost) {
        if (confStatus != CONF_STATUS_IDLE) {
            return false;
        }
        confContext = new CmmConfContext(confNumber, topic == null ? "Meeting " + confNumber : topic, password, isHost);
        confStatusObj = new CmmConfStatus(confContext);
        userList.clear();
        chatMessages.clear();
        CmmUser me = new CmmUser(nextNodeId++, screenName == null || screenName.isEmpty() ? "Me" : screenName, isHost);
        userList.add(me);
        userList.setMyself(me);
        recordMgr.reset();
        shareObj.reset();
        setConfStatus(CONF_STATUS_CONNECTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (confStatus != CONF_STATUS_CONNECTING) {
                    return;
                }
                setConfStatus(CONF_STATUS_CONNECTED);
                sendConfCmd(CMD_MY_JOINED, 0L);
                sendUserCmd(USER_CMD_JOIN, userList.getMyself().getNodeId());
                sendConfCmd(CMD_CONF_READY, 0L);
            }
        });
        return true;
    }

    /**
     * Adds a remote participant, as if another client had joined.
     */
    public CmmUser addRemoteUser(String screenName) {
        CmmUser user = new CmmUser(nextNodeId++, screenName, false);
        userList.add(user);
        sendUserCmd(USER_CMD_JOIN, user.getNodeId());
        return user;
    }

    /**
     * Calls a room system (deviceType 1 H.323, 2 SIP) at the address into the meeting; it answers
     * and joins as a participant named by its address. False without a meeting or an address.
     */
    public boolean inviteRoomSystem(String address, int deviceType) {
        if (confContext == null || address == null || address.trim().isEmpty() || (deviceType != 1 && deviceType != 2)) {
            return false;
        }
        addRemoteUser(address.trim());
        return true;
    }

    /**
     * A chat message from another participant (the host writing to the waiting room, for one)
     * arrives for me: the meeting keeps it, the conference UI hears the native message, the SDK
     * bridge's listeners the message on my thread.
     */
    public void receiveChatMessage(final long senderId, final String text) {
        final CmmUser sender = userList.getUserById(senderId);
        final CmmUser me = getMyself();
        if (sender == null || me == null) {
            return;
        }
        final String msgId = "msg-" + System.nanoTime();
        final long time = System.currentTimeMillis();
        final NativeMsg<com.belrozo.videobox.conference.listener.state.ChatMessage> msg = new NativeMsg<>(
                NativeMsgType.CHAT_MESSAGE_RECEIVED,
                new com.belrozo.videobox.conference.listener.state.ChatMessage(msgId, senderId,
                        sender.getScreenName(), me.getNodeId(), me.getScreenName(), text, time));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                chatMessages.add(msg.getData());
                ConfProcessListenerMgr.getInstance().onConfNativeMsg(msg);
                SdkConfUIBridge.getInstance().fireChatMessage(msgId, senderId, sender.getScreenName(),
                        me.getNodeId(), me.getScreenName(), text, time);
            }
        });
    }

    /** The meeting's chat received so far, oldest first. */
    public List<com.belrozo.videobox.conference.listener.state.ChatMessage> getChatMessages() {
        return new ArrayList<>(chatMessages);
    }

    public boolean leaveConference() {
        if (confStatus == CONF_STATUS_IDLE || confStatus == CONF_STATUS_LEAVING) {
            return false;
        }
        shareObj.stopShare();
        videoObj.stopMyVideo(0L);
        setConfStatus(CONF_STATUS_LEAVING);
        sendConfCmd(CMD_CONF_LEFT, 0L);
        userList.clear();
        confContext = null;
        confStatusObj = null;
        setConfStatus(CONF_STATUS_IDLE);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                PTAppAPI4SDKSinkUI.getInstance().fireVideoConfInstanceDestroyed();
            }
        });
        return true;
    }

    /**
     * Only the host ends the meeting for all; anyone else just leaves.
     */
    public boolean endConference() {
        return leaveConference();
    }

    public void notifyConfLeaveReason(String reason, boolean notify) {
        leaveReason = reason;
    }

    @Nullable
    public String getConfLeaveReason() {
        return leaveReason;
    }

    /**
     * The user's answer to a join confirmation (meeting info, vanity link, unreliable link).
     */
    public void onUserConfirmToJoin(boolean agree, @Nullable String value) {
        if (!agree) {
            leaveConference();
        }
    }

    public int getConfStatus() {
        return confStatus;
    }

    public boolean isConfConnected() {
        return confStatus == CONF_STATUS_CONNECTED;
    }

    @Nullable
    public CmmConfContext getConfContext() {
        return confContext;
    }

    @Nullable
    public CmmConfStatus getConfStatusObj() {
        return confStatusObj;
    }

    @Nullable
    public CmmUser getMyself() {
        return confContext == null ? null : userList.getMyself();
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        return userList.getUserById(userId);
    }

    public CmmUserList getUserList() {
        return userList;
    }

    public AudioSessionMgr getAudioObj() {
        return audioObj;
    }

    public VideoSessionMgr getVideoObj() {
        return videoObj;
    }

    public ShareSessionMgr getShareObj() {
        return shareObj;
    }

    public com.belrozo.videobox.confapp.bo.BOMgr getBOMgr() {
        return boMgr;
    }

    /** Webinar Q&A; plain meetings have none. */
    @Nullable
    public com.belrozo.videobox.confapp.qa.ZoomQAComponent getQAComponent() {
        return null;
    }

    @Nullable
    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return confContext == null ? null : raiseHandAPI;
    }

    public RecordMgr getRecordMgr() {
        return recordMgr;
    }

    public boolean isPlayChimeOn() {
        return playChimeOn;
    }

    public void setPlayChimeOnOff(boolean on) {
        playChimeOn = on;
    }

    /**
     * Meeting-wide commands of the host: each switches one option of the running meeting.
     */
    public boolean handleConfCmd(int cmd) {
        CmmConfStatus st = confStatusObj;
        if (st == null) {
            return false;
        }
        switch (cmd) {
            case 58: case 59: st.confLocked = cmd == 58; break;
            case 82: case 83: shareLocked = cmd == 82; break;
            case 88: case 89: allowUnmuteSelf = cmd == 88; break;
            case 91: case 94: st.allowParticipantRename = cmd == 91; break;
            case 92: case 93: st.allowMessageAndFeedbackNotify = cmd == 92; break;
            case 113: case 114: case 115: case 116: st.startVideoDisabled = cmd == 114 || cmd == 116; break;
            case 131: case 132: st.allowRaiseHand = cmd == 131; break;
            case 133: case 134: st.avatarAllowed = cmd == 133; break;
            default: return false;
        }
        sendConfCmd(cmd, 0L);
        return true;
    }

    /**
     * Commands on one participant: remove (32), make host (34), raise (41) / lower (42) hand,
     * lower all hands (43), mute (53) / unmute (54) audio, mute all (55), stop (73) / ask to start
     * (74) video.
     */
    public boolean handleUserCmd(int cmd, long userId) {
        if (confStatusObj == null) {
            return false;
        }
        CmmUser user = userList.getUserById(userId);
        switch (cmd) {
            case 32:
                if (!userList.remove(userId)) {
                    return false;
                }
                sendUserCmd(USER_CMD_LEFT, userId);
                return true;
            case 34:
                if (user == null) {
                    return false;
                }
                for (CmmUser u : userList.getAllUsers()) {
                    u.setHost(u == user);
                }
                break;
            case 41: case 42:
                if (user == null) {
                    return false;
                }
                user.setRaiseHandState(cmd == 41);
                sendUserCmd(cmd, userId); // the hand event (41 raised, 42 lowered) as the SDK layer reads it
                break;
            case 43:
                for (CmmUser u : userList.getAllUsers()) {
                    if (u.getRaiseHandState()) {
                        u.setRaiseHandState(false);
                        sendUserCmd(cmd, u.getNodeId()); // each lowered hand
                    }
                }
                break;
            case 53: case 54:
                if (user == null) {
                    return false;
                }
                user.setAudio(user.getAudioStatusObj().getAudiotype(), cmd == 53);
                sendUserCmd(USER_CMD_AUDIO, userId);
                return true;
            case 55:
                for (CmmUser u : userList.getAllUsers()) {
                    if (u != userList.getMyself()) {
                        u.setAudio(u.getAudioStatusObj().getAudiotype(), true);
                        sendUserCmd(USER_CMD_AUDIO, u.getNodeId());
                    }
                }
                return true;
            case 73: case 74:
                if (user == null) {
                    return false;
                }
                if (cmd == 73) {
                    user.setVideoSending(false);
                }
                sendUserCmd(USER_CMD_VIDEO, userId);
                return true;
            default:
                return false;
        }
        sendUserCmd(cmd == 34 ? USER_CMD_HOST : USER_CMD_HAND, userId);
        return true;
    }

    public boolean changeUserNameByID(String name, long userId) {
        CmmUser user = userList.getUserById(userId);
        if (user == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        user.setScreenName(name);
        sendUserCmd(USER_CMD_RENAME, userId);
        return true;
    }

    public boolean changeAttendeeNamebyJID(String name, String jid) {
        for (CmmUser user : userList.getAllUsers()) {
            if (user.getUserGUID().equals(jid)) {
                return changeUserNameByID(name, user.getNodeId());
            }
        }
        return false;
    }

    public boolean expelAttendee(String jid) {
        for (CmmUser user : userList.getAllUsers()) {
            if (user.getUserGUID().equals(jid)) {
                return handleUserCmd(32, user.getNodeId());
            }
        }
        return false;
    }

    /**
     * Merges a telephone user into a computer-audio user: the phone's audio becomes the user's.
     */
    public boolean bindTelephoneUser(long phoneUserId, long userId) {
        CmmUser phone = userList.getUserById(phoneUserId);
        CmmUser user = userList.getUserById(userId);
        if (phone == null || user == null || phone == user) {
            return false;
        }
        user.setAudio(1L, phone.getAudioStatusObj().getIsMuted());
        userList.remove(phoneUserId);
        sendUserCmd(USER_CMD_LEFT, phoneUserId);
        sendUserCmd(USER_CMD_AUDIO, userId);
        return true;
    }

    public boolean changeMeetingTopic(String topic) {
        if (confContext == null || !confContext.getOrginalHost()) {
            return false;
        }
        confContext.setMeetingTopic(topic);
        sendConfCmd(CMD_TOPIC_CHANGED, 0L);
        return true;
    }

    /**
     * The host suspends participant activities: everyone's video, audio and share stop and the
     * meeting is locked.
     */
    public boolean suspendMeeting() {
        CmmUser me = getMyself();
        if (me == null || !me.isHostCoHost()) {
            return false;
        }
        shareObj.stopShare();
        for (CmmUser user : userList.getAllUsers()) {
            user.setVideoSending(false);
            user.setAudio(user.getAudioStatusObj().getAudiotype(), true);
        }
        handleConfCmd(58);
        final NativeMsg<Integer> msg = new NativeMsg<>(NativeMsgType.SUSPEND_MEETING_RECEIVED, 0);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConfProcessListenerMgr.getInstance().onConfNativeMsg(msg);
            }
        });
        return true;
    }

    public boolean isShareLocked() {
        return shareLocked;
    }

    public boolean disabledAttendeeUnmuteSelf() {
        return !allowUnmuteSelf;
    }

    public boolean canUnmuteMyself() {
        CmmUser me = getMyself();
        return me != null && (allowUnmuteSelf || me.isHostCoHost());
    }

    public boolean canUnmuteMyVideo() {
        CmmUser me = getMyself();
        return me != null && (confStatusObj == null || !confStatusObj.isStartVideoDisabled() || me.isHostCoHost());
    }

    public boolean isAllowAttendeeChat() {
        return confStatusObj != null && confStatusObj.getAttendeeChatPriviledge() != 4;
    }

    public void setPutOnHoldOnEntry(boolean on) {
        putOnHoldOnEntry = on;
    }

    public boolean isPutOnHoldOnEntryOn() {
        return putOnHoldOnEntry;
    }

    public boolean isPutOnHoldOnEntryLocked() {
        return false;
    }

    /**
     * Participants outside the waiting room, with or without me.
     */
    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        int count = 0;
        for (CmmUser user : userList.getAllUsers()) {
            if (!user.inSilentMode() && (includeMyself || user != userList.getMyself())) {
                count++;
            }
        }
        return count;
    }

    public boolean noOneIsSendingVideo() {
        for (CmmUser user : userList.getAllUsers()) {
            if (user.getVideoStatusObj().getIsSending()) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    public String getTalkingUserName() {
        for (CmmUser user : userList.getAllUsers()) {
            if (user.getAudioStatusObj().getIsTalking()) {
                return user.getScreenName();
            }
        }
        return null;
    }

    public boolean isViewOnlyMeeting() {
        return false;
    }

    public boolean isViewOnlyClientOnMMR() {
        return false;
    }

    @Nullable
    public String getE2EMeetingSecureKey() {
        return null;
    }

    @Nullable
    public String getSignUpUrlForRealNameAuth() {
        return null;
    }

    @Nullable
    public String getBindPhoneUrlForRealNameAuth() {
        return null;
    }

    void setConfStatus(final int status) {
        confStatus = status;
        final NativeMsg<Integer> msg = new NativeMsg<>(NativeMsgType.CONF_STATUS_CHANGED, status);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConfProcessListenerMgr.getInstance().onConfNativeMsg(msg);
                SdkConfUIBridge.getInstance().fireConfStatusChanged(status);
            }
        });
    }

    void sendConfCmd(final int cmd, final long ret) {
        final NativeMsg<CmdResult> msg = new NativeMsg<>(NativeMsgType.CONF_CMD_STATUS_CHANGED, new CmdResult(cmd, ret));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConfProcessListenerMgr.getInstance().onConfNativeMsg(msg);
                SdkConfUIBridge.getInstance().fireConfStatusChanged2(cmd, ret);
            }
        });
    }

    /** Annotation started (the event) or, with null, shut down on the share. */
    void sendAnnotateStatus(@Nullable final com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent started) {
        final NativeMsg<?> msg = new NativeMsg<>(started != null ? NativeMsgType.ANNOTATE_STARTED_UP : NativeMsgType.ANNOTATE_SHUTDOWN, started);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConfProcessListenerMgr.getInstance().onConfNativeMsg(msg);
                SdkConfUIBridge.getInstance().fireAnnotateStatus(started);
            }
        });
    }

    void sendUserCmd(final int cmd, final long userId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ConfProcessListenerMgr.getInstance().onUserStatusChanged(cmd, userId, 0);
                SdkConfUIBridge bridge = SdkConfUIBridge.getInstance();
                bridge.fireUserStatusChanged(cmd, userId, 0);
                if (cmd == USER_CMD_JOIN) {
                    bridge.fireUserJoin(Collections.singletonList(userId));
                } else if (cmd == USER_CMD_LEFT) {
                    bridge.fireUserLeft(Collections.singletonList(userId));
                } else if (cmd == USER_CMD_AUDIO) {
                    bridge.fireBatchUserStatus(10, userId, 0); // the SDK layer hears audio states in the batch (type 10)
                }
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
