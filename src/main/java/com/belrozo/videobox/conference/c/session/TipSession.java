/*
 * Adds conference tips on top of the invitation tip: a vote-submitted tip with a matching UI
 * announcement, and a failure tip when a live stream start times out. Its type sets are static, so
 * every instance registers the same ones with the dispatchers on activity create and removes them
 * on destroy; a null dispatcher at either point throws a NullPointerException. Results and
 * messages it does not claim go on to the parent classes, and the live stream tip is deferred
 * through the activity's event task queue.
 */
package com.belrozo.videobox.conference.c.session;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.model.data.state.AnnounceTextData;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.view.TipMessageHelper;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public final class TipSession extends InvitationSession {

    /**
     * Static and private, so these sets are shared by all instances of this class.
     */
    private final static HashSet<InnerMsgType> innerMsgTypes = new HashSet<>();

    static {
        innerMsgTypes.add(InnerMsgType.SHOW_MESSAGE_TIP);
    }

    private final static HashSet<UICmdType> uiCommandTypes = new HashSet<>();

    static {
        uiCommandTypes.add(UICmdType.CONF_CMD_STATUS_CHANGED);
    }

    private HashMap<TipMessageType, TipMessageHelper> tipViews = new HashMap<>();

    public TipSession(
            @Nullable UICommandDispatcher uiEventsNode,
            @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
    }

    @Override
    public final void onActivityCreate(
            @NonNull ZMActivity atv, @NonNull ConfViewMode confViewMode) {
        // Registration follows the parent setup; a null dispatcher fails here with the name of the
        // step as the exception message.
        super.onActivityCreate(atv, confViewMode);

        if (uiEventsNode == null) {
            throw new NullPointerException("addConfUICommands");
        }
        uiEventsNode.onUICommandsAdded(this, uiCommandTypes);
        if (innerMsgNode == null) {
            throw new NullPointerException("addConfInnerMsgTypes");
        }
        innerMsgNode.onInnerMsgTypesAdded(this, innerMsgTypes);
    }

    @Override
    public final void onActivityDestroy(@NonNull ZMActivity atv) {
        // The parent teardown runs first, clearing pending invitation tips, and only then are the
        // shared type sets removed from both dispatchers.
        super.onActivityDestroy(atv);
        if (uiEventsNode == null) {
            throw new NullPointerException("removeConfUICommands");
        }
        uiEventsNode.onUICommandsRemoved(this, uiCommandTypes);
        if (innerMsgNode == null) {
            throw new NullPointerException("removeConfInnerMsgTypes");
        }
        innerMsgNode.onInnerMsgTypesRemoved(this, innerMsgTypes);
    }

    @Override
    public final boolean onActivityResult(
            @NonNull ZMActivity atv, int requestCode, int resultCode, @Nullable Intent data) {
        if (activity == null) {
            return false;
        }

        // Poll vote submitted
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
            // Request code 1011 with a success result marks a submitted poll vote; the same string
            // resource is used for the tip and for the announcement below.
            TipMessageHelper.show(
                    activity, activity.getSupportFragmentManager(),
                    TipMessageType.TIP_VOTE_SUBMITTED.name(),
                    R.string.zm_polling_msg_vote_submited,
                    R.drawable.zm_ic_tick);
            // Sends the announcement as an inner message, so whatever handles ANNOUNCE_TEXT_IN_UI
            // receives the poll button id together with the message text.
            ContextGroupSessionManager.getInstance().sendInnerMsg(atv,
                    new InnerMsg(InnerMsgType.ANNOUNCE_TEXT_IN_UI,
                            new AnnounceTextData(
                                    R.id.btnPoll,
                                    R.string.zm_polling_msg_vote_submited)));
            return true;
        }

        // Any other result, including code 3001, goes to the invitation handling in the parent.
        return super.onActivityResult(atv, requestCode, resultCode, data);
    }

    @Override
    public final <T> boolean handleInnerMsg(@NonNull InnerMsg<T> msg) {
        ZMLog.debug(getClass().getName(), "handleInnerMsg cmd=%s mActivity=" +
                activity, msg.toString());
        // A tip message is claimed only while an activity is attached; with none, false is
        // returned so the message is not treated as handled.
        if (msg.getMsgType() == InnerMsgType.SHOW_MESSAGE_TIP) {
            return activity != null;
        }
        return super.handleInnerMsg(msg);
    }

    @Override
    public final <T> boolean handleUICommand(
            @NonNull UICmd<T> cmd) {
        ZMLog.debug(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
        UICmdType uiCmdType = cmd.getType();
        T data = cmd.getData();
        // Only a status change carrying a CmdResult is inspected; any other data type falls
        // through to the parent even for this command type.
        if (uiCmdType == UICmdType.CONF_CMD_STATUS_CHANGED &&
                data instanceof CmdResult) {
            CmdResult cmdResult = (CmdResult) data;
            // Live stream start timed out
            if (cmdResult.getCmd() == 49) {
                // The result is cast to int and captured here, as the task below needs an
                // effectively final value to look up the channel name.
                int result = (int) cmdResult.getResult();
                ZMLog.info("ZmTipSession", "sinkLiveStreamStartTimeOut");

                // When there is no activity or event manager, the timeout is still reported as
                // handled below, with no tip shown.
                if (activity != null) {
                    EventTaskManager eventTaskManager = activity.getEventTaskManager();
                    if (eventTaskManager != null) {
                        // The tip is queued rather than shown directly, and the runnable uses the
                        // receiver handed to it when it runs instead of the activity captured now.
                        eventTaskManager.push(new EventTaskRunnable(
                                "sinkLiveStreamStartTimeOut") {

                            @Override
                            public void run(@NonNull EventTaskReceiver receiver) {
                                // A receiver that is not a ZMActivity aborts the task with a
                                // NullPointerException.
                                if (!(receiver instanceof ZMActivity)) {
                                    throw new NullPointerException("ZmTipSession sinkLiveStreamStartTimeOut");
                                }
                                ZMActivity activity = (ZMActivity) receiver;
                                CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                                // Without a conference status object there is no channel name, so
                                // no tip is shown.
                                if (confStatus == null)
                                    return;
                                String channelName = confStatus.getLiveChannelsName(result);
                                // A null or empty channel name becomes an empty string so the
                                // formatted failure text never contains null.
                                if (StringUtil.isEmptyOrNull(channelName)) {
                                    channelName = "";
                                }
                                String streamFailedMessage = activity.getString(R.string.zm_alert_live_streaming_failed, channelName);
                                TipMessageHelper.show(
                                        activity.getSupportFragmentManager(),
                                        TipMessageType.TIP_LIVE_STREAM_START_FAIL.name(),
                                        streamFailedMessage,
                                        3000L);
                            }
                        });
                    }
                }
                return true;
            }
        }
        return super.handleUICommand(cmd);
    }
}
