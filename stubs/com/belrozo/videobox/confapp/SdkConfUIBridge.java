// Stand-in for the native conference engine's SDK callback bridge (SdkConfUIBridge); see the class comment.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native conference engine's SDK callback bridge (SdkConfUIBridge): the
 * listeners registered here hear every conference, user and join-confirm event of the
 * stand-in meeting. ConfMgr raises the events through the fire methods.
 */
public class SdkConfUIBridge {

    public interface ISDKConfUIListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long value);

        boolean onUserStatusChanged(int status, long userId, int param);

        boolean onUserEvent(int eventType, long userId, long param1, int param2);

        boolean onUserJoinEvent(List<Long> userIds);

        boolean onUserLeftEvent(List<Long> userIds);

        boolean onWaitingRoomUserJoinEvent(long userId);

        boolean onWaitingRoomUserLeftEvent(long userId);

        boolean onChatMessageReceived(String msgId, long senderId, String senderName, long threadId, String threadName, String msgContent, long timeStamp);

        void onConfSilentModeChangedNotification(boolean inSilentMode, List<Long> users, boolean sendByMySelf);

        void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean registerWebinar, boolean fullMeeting);

        void onJoinConfConfirmPasswordValidateResult(boolean success, boolean appPwd);

        void onJoinConfConfirmMeetingStatus(boolean needMeetingToken, boolean canJoinMeeting);

        void onWebinarNeedRegister(boolean registered);

        void onDeviceStatusChanged(int deviceType, int status);

        void onAudioSourceTypeChanged(int audioSource);

        void OnBatchUserStatusChangedNotification(int type, long lParam, int lParam2);

        void onWebinarAttendeeRaisedHand(long userId);

        void onWebinarAttendeeLowerHand(long userId);

        void onClosedCaptionMessageReceived(String msgId, String msg, long ts);

        void onAnnotateStartedUp(boolean started, long value);

        void onAnnotateShutDown();

        void onCustomizedUISubscribeFailNotification(int type, int errorCode, long userId);

        void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencrypted);

        void onUserDeleteQuestions(List<String> questionIDList);

        void onUserDeleteAnswers(List<String> answerIDList);
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged(int status) {
            return false;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long value) {
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int param) {
            return false;
        }

        @Override
        public boolean onUserEvent(int eventType, long userId, long param1, int param2) {
            return false;
        }

        @Override
        public boolean onUserJoinEvent(List<Long> userIds) {
            return false;
        }

        @Override
        public boolean onUserLeftEvent(List<Long> userIds) {
            return false;
        }

        @Override
        public boolean onWaitingRoomUserJoinEvent(long userId) {
            return false;
        }

        @Override
        public boolean onWaitingRoomUserLeftEvent(long userId) {
            return false;
        }

        @Override
        public boolean onChatMessageReceived(String msgId, long senderId, String senderName, long threadId, String threadName, String msgContent, long timeStamp) {
            return false;
        }

        @Override
        public void onConfSilentModeChangedNotification(boolean inSilentMode, List<Long> users, boolean sendByMySelf) {
        }

        @Override
        public void onJoinConfConfirmMeetingInfo(boolean needPassword, boolean registerWebinar, boolean fullMeeting) {
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean appPwd) {
        }

        @Override
        public void onJoinConfConfirmMeetingStatus(boolean needMeetingToken, boolean canJoinMeeting) {
        }

        @Override
        public void onWebinarNeedRegister(boolean registered) {
        }

        @Override
        public void onDeviceStatusChanged(int deviceType, int status) {
        }

        @Override
        public void onAudioSourceTypeChanged(int audioSource) {
        }

        @Override
        public void OnBatchUserStatusChangedNotification(int type, long lParam, int lParam2) {
        }

        @Override
        public void onWebinarAttendeeRaisedHand(long userId) {
        }

        @Override
        public void onWebinarAttendeeLowerHand(long userId) {
        }

        @Override
        public void onClosedCaptionMessageReceived(String msgId, String msg, long ts) {
        }

        @Override
        public void onAnnotateStartedUp(boolean started, long value) {
        }

        @Override
        public void onAnnotateShutDown() {
        }

        @Override
        public void onCustomizedUISubscribeFailNotification(int type, int errorCode, long userId) {
        }

        @Override
        public void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencrypted) {
        }

        @Override
        public void onUserDeleteQuestions(List<String> questionIDList) {
        }

        @Override
        public void onUserDeleteAnswers(List<String> answerIDList) {
        }
    }

    private static final SdkConfUIBridge instance = new SdkConfUIBridge();

    private final CopyOnWriteArrayList<ISDKConfUIListener> listeners = new CopyOnWriteArrayList<>();

    public static SdkConfUIBridge getInstance() {
        return instance;
    }

    public void addListener(ISDKConfUIListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ISDKConfUIListener l) {
        listeners.remove(l);
    }

    /** Node ids of everyone in the meeting, the local user first. */
    public List<Long> getUserList() {
        CmmUserList users = ConfMgr.getInstance().getUserList();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < users.getUserCount(); i++) {
            ids.add(users.getUserAt(i).getNodeId());
        }
        return ids;
    }

    /** The Java layer reports a new audio route; listeners hear it. */
    public void onAudioSourceTypeChanged(int audioSource) {
        for (ISDKConfUIListener l : listeners) {
            l.onAudioSourceTypeChanged(audioSource);
        }
    }

    void fireConfStatusChanged(int status) {
        for (ISDKConfUIListener l : listeners) {
            l.onConfStatusChanged(status);
        }
    }

    void fireConfStatusChanged2(int status, long value) {
        for (ISDKConfUIListener l : listeners) {
            l.onConfStatusChanged2(status, value);
        }
    }

    void fireUserStatusChanged(int status, long userId, int param) {
        for (ISDKConfUIListener l : listeners) {
            l.onUserStatusChanged(status, userId, param);
        }
    }

    void fireBatchUserStatus(int type, long userId, int param) {
        for (ISDKConfUIListener l : listeners) {
            l.OnBatchUserStatusChangedNotification(type, userId, param);
        }
    }

    void fireAnnotateStatus(com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent started) {
        for (ISDKConfUIListener l : listeners) {
            if (started != null) {
                l.onAnnotateStartedUp(started.isMySelfAnnotation(), started.getViewHandle());
            } else {
                l.onAnnotateShutDown();
            }
        }
    }

    void fireChatMessage(String msgId, long senderId, String senderName, long threadId, String threadName, String content, long time) {
        for (ISDKConfUIListener l : listeners) {
            l.onChatMessageReceived(msgId, senderId, senderName, threadId, threadName, content, time);
        }
    }

    void fireUserJoin(List<Long> ids) {
        for (ISDKConfUIListener l : listeners) {
            l.onUserJoinEvent(ids);
        }
    }

    void fireUserLeft(List<Long> ids) {
        for (ISDKConfUIListener l : listeners) {
            l.onUserLeftEvent(ids);
        }
    }
}
