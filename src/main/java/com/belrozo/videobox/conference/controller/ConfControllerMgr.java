/*
 * A singleton entry point that receives user status changes, user events and native conference
 * messages, and routes them to the leave checker and the context group session manager. Each entry
 * method throws IllegalThreadStateException when called off the main thread. Native messages are
 * switched on their type. Some are dropped in silent mode unless their command is in a fixed allow
 * set, and for some the leave checker either claims the message or brackets its dispatch. Return
 * values report whether the message was taken, and some branches pass back the session manager's
 * own result.
 */
package com.belrozo.videobox.conference.controller;

import androidx.annotation.NonNull;

import com.belrozo.videobox.common.listener.ConfProcessListenerMgr;
import com.belrozo.videobox.conference.audio.ConfCmdFilter;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;
import com.belrozo.videobox.conference.audio.MyVideoDeviceHelper;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.model.ConfProcessCallback;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.model.data.ConfirmMeetingInfoResult;
import com.belrozo.videobox.conference.listener.state.ConfirmMeetingStatusResult;
import com.belrozo.videobox.conference.listener.state.MyVideoDeviceRunResult;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ThreadUtil;

public final class ConfControllerMgr {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static ConfControllerMgr instance = new ConfControllerMgr();

    // Conference commands that are still processed while in silent mode.
    private final HashSet<Integer> silentModeCmds = new HashSet<>();

    /**
     * Fills the silent-mode allow set once; nothing in this class changes the set afterwards.
     */
    private ConfControllerMgr() {
        this.silentModeCmds.add(Integer.valueOf(2));
        this.silentModeCmds.add(Integer.valueOf(0));
        this.silentModeCmds.add(Integer.valueOf(1));
        this.silentModeCmds.add(Integer.valueOf(8));
        this.silentModeCmds.add(Integer.valueOf(39));
        this.silentModeCmds.add(Integer.valueOf(104));
        this.silentModeCmds.add(Integer.valueOf(143));
        this.silentModeCmds.add(Integer.valueOf(176));
    }

    public static ConfControllerMgr getInstance() {
        return instance;
    }

    /**
     * Registers a new ConfProcessCallback with the process listener manager on each call.
     */
    public static void init() {
        ConfProcessListenerMgr.getInstance().addListener(new ConfProcessCallback());
    }

    public final boolean onUserStatusChanged(int cmd, long nodeId, int userAction) {
        ZMLog.verbose("ZmConfControllerMgr", "onUserStatusChanged, cmd=%d, userId=%d", Integer.valueOf(cmd), Long.valueOf(nodeId));
        if (!ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("onUserStatusChanged is not called from main thread");
        }
        // An ignored command still returns true, so the caller treats it as handled even though
        // neither the leave checker nor the session manager receives it.
        if (ConfCmdFilter.getInstance().shouldIgnoreCmd(cmd)) {
            return true;
        }
        // The leave checker sees the change before the session manager dispatches it to
        // controllers.
        ConfLeaveChecker.getInstance().onUserStatusChanged(cmd, nodeId, userAction);
        ContextGroupSessionManager.getInstance().onUserStatusChanged(cmd, nodeId, userAction);
        ZMLog.verbose("ZmConfControllerMgr", "onUserStatusChanged end");
        return true;
    }

    public final boolean onUserEvent(int eventType, long userId, long addrId, int groupId) {
        ZMLog.verbose("ZmConfControllerMgr", "onUserEvent, eventType=%d, userId=%d, uuid=%d, flag=%d", Integer.valueOf(eventType), Long.valueOf(userId), Long.valueOf(addrId), Integer.valueOf(groupId));
        if (!ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("onUserEvent is not called from main thread");
        }
        // Unlike status changes, user events pass through no filter; the leave checker again sees
        // them first.
        ConfLeaveChecker.getInstance().onUserEvent(eventType, userId);
        ContextGroupSessionManager.getInstance().onUserEvent(eventType, userId, addrId, groupId);
        ZMLog.verbose("ZmConfControllerMgr", "onUserEvent end");
        return true;
    }

    public final <T> boolean onConfNativeMsg(@NonNull NativeMsg<T> msg) {
        ZMLog.debug("ZmConfControllerMgr", "onConfNativeMsg, msg=%s", msg.toString());
        if (!ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("onConfNativeMsg is not called from main thread");
        }
        T data = msg.getData();
        NativeMsgType type = msg.getType();
        if (type == NativeMsgType.CONF_STATUS_CHANGED) {
            // A CONF_STATUS_CHANGED message whose data is not an Integer returns false and reaches
            // no one.
            if (data instanceof Integer) {
                int status = (Integer) data;
                ZMLog.verbose("ZmConfControllerMgr", "start processConfStatus, status=%d", Integer.valueOf(status));
                // Here the session manager runs before the leave checker, the reverse of the order
                // used for user status changes.
                ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
                ConfLeaveChecker.getInstance().onConfStatusChanged(status);
                ZMLog.verbose("ZmConfControllerMgr", "end processConfStatus");
                return true;
            }
            return false;
        }
        if (type == NativeMsgType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof CmdResult) {
                CmdResult cmdResult = (CmdResult) data;
                int cmd = cmdResult.getCmd();
                ZMLog.verbose("ZmConfControllerMgr", "start processConfCmdStatus isInSilentMode =%b",
                        Boolean.valueOf(MeetingUtils.isInSilentMode()));
                // Example: in silent mode a command of 39 passes, while a command of 5 returns
                // false, because only the eight listed codes get through; outside silent mode
                // every code goes on.
                if (MeetingUtils.isInSilentMode() && !this.silentModeCmds.contains(cmd)) {
                    ZMLog.verbose("ZmConfControllerMgr", "processConfCmdStatus need not process the cmd=%d",
                            Integer.valueOf(cmd));
                    return false;
                }
                // A filtered command returns true, as if handled, without being dispatched.
                if (ConfCmdFilter.getInstance().shouldIgnoreConfCmd(cmdResult)) {
                    return true;
                }
                // The start and end calls bracket the dispatch, so the leave checker sees the
                // command both before and after the controllers react.
                ConfLeaveChecker.getInstance().onConfCmdStart(cmdResult);
                ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
                ConfLeaveChecker.getInstance().onConfCmdEnd(cmdResult);
                ZMLog.verbose("ZmConfControllerMgr", "end processConfCmdStatus");
                return true;
            }
            return false;
        }
        if (type == NativeMsgType.DEVICE_STATUS_CHANGED) {
            if (data instanceof CmdResult) {
                // In silent mode, device status is dropped entirely; no allow set applies.
                if (MeetingUtils.isInSilentMode()) {
                    return false;
                }
                ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
                return true;
            }
            return false;
        }
        if (type == NativeMsgType.LAUNCH_CONF_PARAM_READY) {
            // The leave checker is told that launch parameters are ready before the controllers
            // get the message.
            ConfLeaveChecker.getInstance().onLaunchParamReady();
            ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
        } else if (type == NativeMsgType.PT_ASK_TO_LEAVE) {
            if (data instanceof Integer) {
                int reason = (Integer) data;
                ZMLog.verbose("ZmConfControllerMgr", "onPTAskToLeave, reason=%d", Integer.valueOf(reason));
                // If the leave checker handles the request itself, controllers never see it and it
                // is not recorded. Otherwise it is dispatched first and recorded afterwards.
                if (ConfLeaveChecker.getInstance().handleAskToLeave(reason)) {
                    return true;
                }
                ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
                ConfLeaveChecker.getInstance().recordAskToLeave(reason);
            }
        } else if (type == NativeMsgType.JB_CONFIRM_MEETING_INFO) {
            if (data instanceof ConfirmMeetingInfoResult) {
                // Both confirm branches clear the confirm state before dispatch and return the
                // session manager's result. Data of any other type skips dispatch and falls
                // through to return true.
                ConfLeaveChecker.getInstance().clearConfirmState();
                return ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
            }
        } else if (type == NativeMsgType.JB_CONFIRM_MEETING_STATUS) {
            if (data instanceof ConfirmMeetingStatusResult) {
                ConfLeaveChecker.getInstance().clearConfirmState();
                return ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
            }
        } else if (type == NativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED) {
            if (data instanceof MyVideoDeviceRunResult) {
                // The reset runs before onRunStarted, so the new run result is applied to a
                // freshly reset helper.
                MyVideoDeviceHelper.reset();
                MyVideoDeviceHelper.onRunStarted((MyVideoDeviceRunResult) data);
                return ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
            }
        } else {
            // Any other type is always dispatched, and the method returns true whatever the
            // session manager returns.
            ContextGroupSessionManager.getInstance().onConfNativeMsg(msg);
        }
        // Reached by the launch, ask-to-leave and default branches, and by the confirm or video
        // branches when their data has the wrong type.
        return true;
    }
}
