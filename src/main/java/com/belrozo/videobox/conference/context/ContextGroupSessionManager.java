/*
 * Routes conference events to per-activity sessions through one process-wide instance.
 * onActivityCreate gives each ZMActivity its own ContextGroupSession. That session is kept in a
 * concurrent map and in an ordered list whose end is the front activity. The other lifecycle
 * callbacks look the session up and forward to it, and onActivityDestroy drops it. Native messages
 * are turned into UI commands through the static eventMap and sent to every live session by
 * processUICommand. User events go to a shared ConfUserEventRelay, which onConfNativeMsg starts
 * and stops on certain status codes.
 */
package com.belrozo.videobox.conference.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.dispatch.ActivityListener;
import com.belrozo.videobox.conference.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandListener;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

public final class ContextGroupSessionManager {
    /**
     * Created eagerly during class initialization, so getInstance needs no locking and always
     * returns this same object.
     */
    private static ContextGroupSessionManager instance = new ContextGroupSessionManager();
    @NonNull
    private ConfUserEventRelay defaultSession = new ConfUserEventRelay();
    @NonNull
    private ConcurrentHashMap<ZMActivity, ContextGroupSession> sessionsByActivity = new ConcurrentHashMap<>();
    @NonNull
    private final UICommandDispatcher rootSession = new UICommandDispatcher(null, null);
    /**
     * activity栈，栈顶为最前的界面，栈底为最靠后的界面
     */
    @NonNull
    private List<ZMActivity> activityStack = new ArrayList<>();
    /**
     * Maps each native message type to the UI command type that sessions understand. Most keep the
     * same name, but the BROADCAST_ entries drop the prefix, so BROADCAST_SIP_CALL_EVENT becomes
     * SIP_CALL_EVENT. The map is filled only in the static block below. Any type missing from it
     * makes onConfNativeMsg throw.
     */
    private static final HashMap<NativeMsgType, UICmdType> eventMap = new HashMap<>();

    static {
        eventMap.put(NativeMsgType.JB_CONFIRM_MEETING_INFO, UICmdType.JB_CONFIRM_MEETING_INFO);
        eventMap.put(NativeMsgType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT, UICmdType.JB_CONFIRM_PASSWORD_VALIDATE_RESULT);
        eventMap.put(NativeMsgType.JB_CONFIRM_MEETING_STATUS, UICmdType.JB_CONFIRM_MEETING_STATUS);
        eventMap.put(NativeMsgType.JB_CONFIRM_MULTI_VANITY_URLS, UICmdType.JB_CONFIRM_MULTI_VANITY_URLS);
        eventMap.put(NativeMsgType.JB_CONFIRM_UNRELIABLE_VANITY_URL, UICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL);
        eventMap.put(NativeMsgType.JB_CONFIRM_VERIFY_MEETING_INFO, UICmdType.JB_CONFIRM_VERIFY_MEETING_INFO);
        eventMap.put(NativeMsgType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT, UICmdType.JB_CONFIRM_VERIFY_MEETING_INFO_RESULT);
        eventMap.put(NativeMsgType.JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT, UICmdType.JB_CONFIRM_VERIFY_MY_GUEST_ROLE_RESULT);
        eventMap.put(NativeMsgType.JB_WEBINAR_NEED_REGISTER, UICmdType.JB_WEBINAR_NEED_REGISTER);
        eventMap.put(NativeMsgType.JB_REQUEST_REAL_NAME_AUTH_SMS, UICmdType.JB_REQUEST_REAL_NAME_AUTH_SMS);
        eventMap.put(NativeMsgType.CHAT_MESSAGE_RECEIVED, UICmdType.CHAT_MESSAGE_RECEIVED);
        eventMap.put(NativeMsgType.CHAT_MESSAGE_DELETED, UICmdType.CHAT_MESSAGE_DELETED);
        eventMap.put(NativeMsgType.CC_MESSAGE_RECEIVED, UICmdType.CC_MESSAGE_RECEIVED);
        eventMap.put(NativeMsgType.CC_REALTIME_MESSAGE_RECEIVED, UICmdType.CC_REALTIME_MESSAGE_RECEIVED);
        eventMap.put(NativeMsgType.CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED, UICmdType.CC_LIVE_TRANSCRIPTION_MESSAGE_RECEIVED);
        eventMap.put(NativeMsgType.PT_ASK_TO_LEAVE, UICmdType.PT_ASK_TO_LEAVE);
        eventMap.put(NativeMsgType.PT_INVITE_ROOM_SYSTEM_RESULT, UICmdType.PT_INVITE_ROOM_SYSTEM_RESULT);
        eventMap.put(NativeMsgType.PT_INVITATION_SENT, UICmdType.PT_INVITATION_SENT);
        eventMap.put(NativeMsgType.ANNOTATE_STARTED_UP, UICmdType.ANNOTATE_STARTED_UP);
        eventMap.put(NativeMsgType.ANNOTATE_SHUTDOWN, UICmdType.ANNOTATE_SHUTDOWN);
        eventMap.put(NativeMsgType.ANNOTATE_ON_ATTENDEE_START_DRAW, UICmdType.ANNOTATE_ON_ATTENDEE_START_DRAW);
        eventMap.put(NativeMsgType.ANNOTATE_WB_PAGE_CHANGED, UICmdType.ANNOTATE_WB_PAGE_CHANGED);
        eventMap.put(NativeMsgType.BROADCAST_ROOM_SYSTEM_CALL_STATUS, UICmdType.ROOM_SYSTEM_CALL_STATUS);
        eventMap.put(NativeMsgType.BROADCAST_NEW_INCOMING_CALL_CANCELED, UICmdType.NEW_INCOMING_CALL_CANCELED);
        eventMap.put(NativeMsgType.BROADCAST_LOGIN_RESULT_EVENT, UICmdType.LOGIN_RESULT_EVENT);
        eventMap.put(NativeMsgType.BROADCAST_SIP_CALL_EVENT, UICmdType.SIP_CALL_EVENT);
        eventMap.put(NativeMsgType.BROADCAST_PT_COMMON_EVENT, UICmdType.PT_COMMON_EVENT);
        eventMap.put(NativeMsgType.LAUNCH_CONF_PARAM_READY, UICmdType.LAUNCH_CONF_PARAM_READY);
        eventMap.put(NativeMsgType.JUMP_TO_EXTERNAL_URL, UICmdType.JUMP_TO_EXTERNAL_URL);
        eventMap.put(NativeMsgType.CONF_STATUS_CHANGED, UICmdType.CONF_STATUS_CHANGED);
        eventMap.put(NativeMsgType.CONF_CMD_STATUS_CHANGED, UICmdType.CONF_CMD_STATUS_CHANGED);
        eventMap.put(NativeMsgType.CALL_TIME_OUT, UICmdType.CALL_TIME_OUT);
        eventMap.put(NativeMsgType.DEVICE_STATUS_CHANGED, UICmdType.DEVICE_STATUS_CHANGED);
        eventMap.put(NativeMsgType.MY_AUDIO_SOURCE_TYPE_CHANGED, UICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED);
        eventMap.put(NativeMsgType.UPGRADE_THIS_FREE_MEETING, UICmdType.UPGRADE_THIS_FREE_MEETING);
        eventMap.put(NativeMsgType.CHECK_CMR_PRIVILEGE, UICmdType.CHECK_CMR_PRIVILEGE);
        eventMap.put(NativeMsgType.HOST_BIND_TEL_NOTIFICATION, UICmdType.HOST_BIND_TEL_NOTIFICATION);
        eventMap.put(NativeMsgType.LEAVING_SILENT_MODE_STATUS_CHANGED, UICmdType.LEAVING_SILENT_MODE_STATUS_CHANGED);
        eventMap.put(NativeMsgType.SUSPEND_MEETING_RECEIVED, UICmdType.SUSPEND_MEETING_RECEIVED);
        eventMap.put(NativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED, UICmdType.MY_VIDEO_DEVICE_RUN_STARTED);
        eventMap.put(NativeMsgType.VIDEO_FECC_CMD, UICmdType.VIDEO_FECC_CMD);
        eventMap.put(NativeMsgType.NEW_EMOJI_REACTION_RECEIVED, UICmdType.NEW_EMOJI_REACTION_RECEIVED);
    }

    /**
     * Private so the static field is the only instance.
     */
    private ContextGroupSessionManager() {

    }

    public static ContextGroupSessionManager getInstance() {
        return instance;
    }

    /**
     * Order matters here. With no sessions it returns false at once. Otherwise the shared relay is
     * asked first, and if it claims the command the per-activity sessions are never told. Only
     * when the relay declines does every session get the call, and the result is true if at least
     * one of them handled it.
     */
    public final boolean onUserStatusChanged(final int cmd, final long userId, final int userAction) {
        ZMLog.warn("ZmContextGroupSessionMgr", "start onUserStatusChanged cmd =%d userId=%d userAction=%d mContextGroupSessions=%s", cmd, userId, userAction, sessionsByActivity.toString());
        if (sessionsByActivity.isEmpty()) {
            return false;
        }
        if (defaultSession.checkUserCmd(cmd, userId)) {
            return true;
        }
        Collection<ContextGroupSession> controllers = sessionsByActivity.values();
        if (controllers.isEmpty()) {
            return false;
        }
        // These three command codes also make an extra NEW_EMOJI_REACTION_RECEIVED command
        // carrying userId. It is broadcast to all sessions before the normal per-session dispatch
        // below.
        if (cmd == 45 || cmd == 41 || cmd == 42) {
            UICmd uiCmd = new UICmd(UICmdType.NEW_EMOJI_REACTION_RECEIVED, userId);
            processUICommand(uiCmd);
        }
        boolean bHandled = false;
        // The loop does not stop at the first handler: every session sees the change even after
        // another returned true.
        for (ContextGroupSession controller : controllers) {
            if (controller.onUserStatusChanged(cmd, userId, userAction)) {
                bHandled = true;
            }
        }
        return bHandled;
    }

    /**
     * Only the shared relay processes user events; sessions are not consulted. Events that arrive
     * before any activity is registered are dropped and reported as unhandled.
     */
    public final boolean onUserEvent(int eventType, long userId, long reserved0, int reserved1) {
        ZMLog.warn("ZmContextGroupSessionMgr", "onUserEvent, eventType=%d, userId=%d, " +
                "uuid=%d, flag=%d mContextGroupSessions=%s", eventType, userId, reserved0, reserved1, sessionsByActivity.toString());
        if (sessionsByActivity.isEmpty()) {
            return false;
        }
        return defaultSession.dispatchUserEvent(eventType, userId, reserved0, reserved1);
    }

    /**
     * Works in two steps. First, some status messages start or stop the shared relay. Then every
     * message is translated through eventMap and broadcast. Example: CONF_CMD_STATUS_CHANGED whose
     * data is a CmdResult with cmd 8 starts the relay, then goes out as
     * UICmdType.CONF_CMD_STATUS_CHANGED. Any other cmd value leaves the relay alone but is still
     * broadcast.
     */
    public final <T> boolean onConfNativeMsg(@NonNull final NativeMsg<T> nativeMsg) {
        T data = nativeMsg.getData();
        if (nativeMsg.getType() == NativeMsgType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof CmdResult) {
                switch (((CmdResult) data).getCmd()) {
                    case 8:
                        defaultSession.start();
                        break;
                    case 1:
                        defaultSession.stop();
                        break;
                }
            }
        } else if (nativeMsg.getType() == NativeMsgType.CONF_STATUS_CHANGED) {
            // An Integer status of 14 or 15 starts the relay. Non-Integer data and other values
            // cause no relay change.
            if (data instanceof Integer) {
                switch (((Integer) data)) {
                    case 15:
                    case 14:
                        defaultSession.start();
                        break;
                }
            }
        }
        T d = nativeMsg.getData();
        UICmdType type = eventMap.get(nativeMsg.getType());
        // An unmapped type throws NullPointerException, but only after any relay start or stop
        // above has already taken effect.
        if (type == null) {
            ZMLog.debug("ZmContextGroupSessionMgr", "onConfNativeMsg");
            throw new NullPointerException("onConfNativeMsg");
        }
        UICmd uiCmd = new UICmd(type, d);
        return processUICommand(uiCmd);
    }

    /**
     * 活动创建时候回调
     */
    public final void onActivityCreate(@NonNull final ZMActivity context, @NonNull ConfViewMode viewModeType) {
        ZMLog.error(getClass().getName(), "onActivityCreate context=" + context);
        // Creating again for an activity that already has a session tears the old one down first,
        // so each activity maps to exactly one session.
        ContextGroupSession contextOld = this.sessionsByActivity.remove(context);
        if (contextOld != null) {
            contextOld.onActivityDestroy(context);
        }
        // Removing before adding moves a re-created activity to the front without leaving a
        // duplicate entry in the stack.
        this.activityStack.remove(context);
        this.activityStack.add(context);
        ContextGroupSession contextGroupSession = new ContextGroupSession(rootSession);
        // The session is registered before its own onActivityCreate runs, so lookups through this
        // manager made during that call already find it.
        this.sessionsByActivity.put(context, contextGroupSession);
        contextGroupSession.onActivityCreate(context, viewModeType);
    }

    public final void onActivityStart(@NonNull ZMActivity context) {
        ZMLog.error(getClass().getName(), "onActivityStart context=" + context);
        // Each lifecycle forwarder below follows this shape. An activity with no session is only
        // logged at debug level, and the callback is skipped without an exception.
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onActivityStart(context);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityStart exception");
        }
    }

    public final void onActivityResume(@NonNull ZMActivity context) {
        ZMLog.error(getClass().getName(), "onActivityResume context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onActivityResume(context);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityResume exception");
        }
    }


    public final void onActivityPause(@NonNull ZMActivity context) {
        ZMLog.error(getClass().getName(), "onActivityPause context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onActivityPause(context);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityPause exception");
        }
    }

    public final void onSaveInstance(@NonNull ZMActivity context, @Nullable Bundle bundle) {
        ZMLog.error(getClass().getName(), "onSaveInstance context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onSaveInstance(context, bundle);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onSaveInstance exception");
        }
    }

    public final void onRestoreInstance(@NonNull ZMActivity context, @Nullable Bundle bundle) {
        ZMLog.error(getClass().getName(), "onRestoreInstance context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onRestoreInstance(context, bundle);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onRestoreInstance exception");
        }
    }

    public final boolean onActivityResult(@NonNull ZMActivity context, int requestCode, int responseCode, @Nullable Intent data) {
        ZMLog.error(getClass().getName(), "onActivityResult context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            // Returns the session's own result, and false when the activity has no session.
            return contextGroupSession.onActivityResult(context, requestCode, responseCode, data);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityResult exception");
        }
        return false;
    }

    public final void onActivityStop(@NonNull ZMActivity context) {
        ZMLog.error(getClass().getName(), "onActivityStop context=" + context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            contextGroupSession.onActivityStop(context);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityStop exception");
        }
    }

    public final void onActivityDestroy(@NonNull ZMActivity context) {
        ZMLog.error(getClass().getName(), "onActivityDestroy context=" + context);
        // The activity leaves both the stack and the map before the session's teardown runs, so
        // broadcasts issued during onActivityDestroy no longer reach it.
        this.activityStack.remove(context);
        ContextGroupSession contextGroupSession = this.sessionsByActivity.remove(context);
        if (contextGroupSession != null) {
            contextGroupSession.onActivityDestroy(context);
        } else {
            ZMLog.debug("ZmContextGroupSessionMgr", "onActivityDestroy exception");
        }
    }

    /**
     * 将activity移到最前
     */
    public final void onActivityMoveToFront(@NonNull Activity context) {
        ZMLog.error("ZmContextGroupSessionMgr", "onActivityMoveToFront activity=" + context.toString());
        // Activities that are not ZMActivity are ignored, since only those are ever put on the
        // stack.
        if (context instanceof ZMActivity) {
            ZMActivity activity = (ZMActivity) context;

            // Nothing to do when the stack is empty or the activity is already the last, frontmost
            // entry.
            if (this.activityStack.isEmpty()
                    || this.activityStack.get(this.activityStack.size() - 1) == activity) {
                return;
            }

            int destIndex = this.activityStack.indexOf(activity);
            // Activities never created here, or already destroyed, are not added to the stack; the
            // call is simply ignored.
            if (destIndex == -1) {
                return;
            }
            ZMLog.error("ZmContextGroupSessionMgr", "onActivityMoveToFront reorder activity=" + context.toString());
            // Remove by index, then append. Example: stack [A, B, C], moving A to the front gives
            // [B, C, A].
            this.activityStack.remove(destIndex);
            this.activityStack.add(activity);
        }
    }

    @Nullable
    public final UICommandListener getConfUIEventsNode(@NonNull ZMActivity context,
            @NonNull ConfWindowType type) {
        // Null means the activity has no session. Otherwise the session chooses the listener for
        // the given window type.
        ContextGroupSession session = this.sessionsByActivity.get(context);
        ZMLog.error("ZmContextGroupSessionMgr", "getConfUIEventsNode session type =%s, mCurrentContextGroupSession=" + session, type.name());
        if (session == null) {
            return null;
        }
        return session.getConfUIEventsNode(type);
    }

    /**
     * 根据activity和传入的session类型拿到对应的listener
     */
    @Nullable
    public final InnerMsgListener getConfInnerMsgNode(@NonNull ZMActivity context,
            @NonNull ConfWindowType type) {
        ContextGroupSession session = this.sessionsByActivity.get(context);
        ZMLog.error("ZmContextGroupSessionMgr", "getConfInnerMsgNode session type =%s, mCurrentContextGroupSession=" + session, type.name());
        if (session == null) {
            return null;
        }
        return session.getConfInnerMsgNode(type);
    }

    @Nullable
    public final ActivityListener getSessionType(@NonNull ZMActivity context) {
        // Returns the session's view node as an ActivityListener, or null when the activity is not
        // registered.
        ContextGroupSession session = this.sessionsByActivity.get(context);
        if (session == null) {
            return null;
        }
        return session.getViewNode();
    }

    public final <T> void sendInnerMsg(@NonNull View view, @NonNull InnerMsg<T> msg) {
        // The activity is found from the view's context. Any context that is not itself a
        // ZMActivity makes this throw NullPointerException instead of returning.
        Context context = view.getContext();
        if (!(context instanceof ZMActivity)) {
            ZMLog.error("ZmContextGroupSessionMgr", "context=" + context);
            throw new NullPointerException("sendInnerMsg");
        }
        sendInnerMsg((ZMActivity) context, msg);
    }

    public final void onUsersStatusChanged(boolean fromAdd, int count2Hide, @NonNull List<Long> userIdList) {
        // Every session gets the same list instance. Nothing is returned, so callers cannot tell
        // whether any session acted on it.
        Collection<ContextGroupSession> contextGroupSessions = this.sessionsByActivity.values();
        if (contextGroupSessions.isEmpty()) {
            return;
        }
        for (ContextGroupSession contextGroupSession : contextGroupSessions) {
            contextGroupSession.onUsersStatusChanged(fromAdd, count2Hide, userIdList);
        }
    }

    public final void onUserEvents(boolean fromAdd, int count2Hide, @NonNull List<UserEvent> events) {
        Collection<ContextGroupSession> contextGroupSessions = this.sessionsByActivity.values();
        if (contextGroupSessions.isEmpty()) {
            return;
        }
        for (ContextGroupSession contextGroupSession : contextGroupSessions) {
            contextGroupSession.onUserEvents(fromAdd, count2Hide, events);
        }
    }

    /**
     * 没有ui的分发{@link InnerMsg}
     */
    public final <T> void sendInnerMsg(@Nullable final ZMActivity context1, @NonNull final InnerMsg<T> msg) {
        // A null activity is silently ignored, while a non-null activity with no registered
        // session throws. Callers must send only after onActivityCreate and before
        // onActivityDestroy.
        if (context1 == null) {
            /*界面不存在，直接返回*/
            return;
        }
        ContextGroupSession session = sessionsByActivity.get(context1);
        if (session == null) {
            ZMLog.error("ZmContextGroupSessionMgr", "sendInnerMsg msg=%s context=" + context1, msg.toString());
            throw new NullPointerException("sendInnerMsg");
        }
        session.handleInnerMsg(msg);
    }

    public final boolean isReady() {
        return rootSession.hasCommands();
    }

    /**
     * Broadcasts to all sessions without short-circuiting. It returns true if at least one session
     * handled the command, and false when none did or none exist.
     */
    public final <T> boolean processUICommand(@NonNull UICmd<T> cmd) {
        ZMLog.warn("ZmContextGroupSessionMgr", "start processUICommand cmd =%s", cmd.toString());
        if (sessionsByActivity.isEmpty()) {
            return false;
        }
        // This is a live view of the concurrent map. A session added or removed during the loop
        // may or may not be visited.
        Collection<ContextGroupSession> controllers = sessionsByActivity.values();
        if (controllers.isEmpty()) {
            return false;
        }
        boolean bHandled = false;
        for (ContextGroupSession controller : controllers) {
            if (controller.handleUICommand(cmd)) {
                bHandled = true;
            }
        }
        return bHandled;
    }

    @Nullable
    public final BaseConfController getConfNode(@NonNull ZMActivity context, @NonNull ConfWindowType confWindowType) {
        // Null when the activity is unregistered. Otherwise the session returns the controller for
        // the given window type.
        ContextGroupSession contextGroupSession = this.sessionsByActivity.get(context);
        if (contextGroupSession != null) {
            return contextGroupSession.getSession(confWindowType);
        }
        return null;
    }

}
