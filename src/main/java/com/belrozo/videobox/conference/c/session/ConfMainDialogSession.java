/*
 * Shows and replaces the conference dialogs of one activity in response to UI commands and inner
 * messages. The constructor fills the inherited type sets, onActivityCreate hands them to the two
 * dispatchers so this session receives those types, and onActivityDestroy withdraws them. Most UI
 * commands become named tasks pushed onto the activity's event task manager, and the task bodies
 * show the dialog against the receiver activity. Shown dialogs are kept in the inherited
 * dialogFragments and alertDialogs maps keyed by type, and each path removes and dismisses the
 * previous entry for a type before storing the new one, so at most one tracked dialog per type
 * remains.
 */
package com.belrozo.videobox.conference.c.session;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.listener2.ConfDialogType;
import com.belrozo.videobox.conference.listener.state.AlertDialogData;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.conference.message.ConfAlertType;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.dialog.JoinConfirmDialog;
import com.belrozo.videobox.dialog.LiveStreamDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.UnreliableUrlDialog;
import com.belrozo.videobox.dialog.VanityUrlDialog;
import com.belrozo.videobox.fragment.RecordControlDialog;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.LanguageInterpretationView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class ConfMainDialogSession extends ConfDialogSession {

    /**
     * Either dispatcher may be null here, but onActivityCreate and onActivityDestroy throw
     * NullPointerException when the matching one is missing.
     */
    public ConfMainDialogSession(@Nullable UICommandDispatcher uiNode, @Nullable InnerMsgDispatcher msgNode) {
        super(uiNode, msgNode);

        // Only these four command types and the two message types below are added to the sets;
        // handleUICommand and handleInnerMsg also test other types that are not added here.
        uiCommandTypes.add(UICmdType.JB_CONFIRM_VERIFY_MEETING_INFO);
        uiCommandTypes.add(UICmdType.JB_CONFIRM_MULTI_VANITY_URLS);
        uiCommandTypes.add(UICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL);
        uiCommandTypes.add(UICmdType.CONF_CMD_STATUS_CHANGED);

        innerMsgTypes.add(InnerMsgType.MODE_VIEW_CHANGED);
        innerMsgTypes.add(InnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE);
    }

    @Override
    public final void onActivityCreate(@NonNull ZMActivity activity, @NonNull ConfViewMode mode) {
        // The superclass runs first, then this session is registered for its types; a missing
        // dispatcher is reported as NullPointerException rather than skipped.
        super.onActivityCreate(activity, mode);

        if (uiEventsNode != null) {
            uiEventsNode.onUICommandsAdded(this, uiCommandTypes);
        } else {
            throw new NullPointerException("addConfUICommands");
        }

        if (innerMsgNode != null) {
            innerMsgNode.onInnerMsgTypesAdded(this, innerMsgTypes);
        } else {
            throw new NullPointerException("addConfInnerMsgTypes");
        }
    }

    @Override
    public final void onActivityDestroy(@NonNull ZMActivity activity) {
        // Unregisters with the same sets used at create time, so the dispatchers stop routing
        // these types to this session once the activity is destroyed.
        super.onActivityDestroy(activity);

        if (uiEventsNode != null) {
            uiEventsNode.onUICommandsRemoved(this, uiCommandTypes);
        } else {
            throw new NullPointerException("removeConfUICommands");
        }

        if (innerMsgNode != null) {
            innerMsgNode.onInnerMsgTypesRemoved(this, innerMsgTypes);
        } else {
            throw new NullPointerException("removeConfInnerMsgTypes");
        }
    }

    @Override
    public final boolean onUserStatusChanged(int status, long userId, int feed) {
        ZMLog.debug(getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d", status, userId, feed);
        return super.onUserStatusChanged(status, userId, feed);
    }

    @Override
    public final <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
        ZMLog.debug(getClass().getName(), "handleUICommand cmd=%s mActivity=" + activity, cmd.toString());

        // Without an attached activity nothing can be shown, so false is returned and the command
        // is not passed on to the superclass either.
        if (activity == null) {
            return false;
        }

        UICmdType type = cmd.getType();
        T data = cmd.getData();

        if (type == UICmdType.JB_CONFIRM_VERIFY_MEETING_INFO) {
            // The dialog is not shown directly: a named task is queued on the activity's event
            // task manager and later run with the activity as receiver, which is cast to
            // ZMActivity without a type check here.
            activity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfVerifyMeetingInfo",
                    new EventTaskRunnable("sinkJoinConfVerifyMeetingInfo") {
                        @Override
                        public final void run(@NonNull EventTaskReceiver receiver) {
                            JoinConfirmDialog.showVerifyMeetingInfo((ZMActivity) receiver);
                        }
                    });
            return true;
        }

        else if (type == UICmdType.JB_CONFIRM_MULTI_VANITY_URLS) {
            activity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmMultiVanityURLs",
                    new EventTaskRunnable("sinkJoinConfConfirmMultiVanityURLs") {
                        @Override
                        public final void run(@NonNull EventTaskReceiver receiver) {
                            // A receiver that is not a ZMActivity is reported as
                            // NullPointerException carrying the command name.
                            if (receiver instanceof ZMActivity) {
                                VanityUrlDialog.show(((ZMActivity) receiver).getSupportFragmentManager());
                            } else {
                                throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_MULTI_VANITY_URLS");
                            }
                        }
                    });
            return true;
        }

        else if (type == UICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL) {
            // Same queued pattern, but the dialog also receives the join-confirm CustomizeInfo
            // read from the conference context at the time the task runs.
            activity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmUnreliableVanityURL",
                    new EventTaskRunnable("sinkJoinConfConfirmUnreliableVanityURL") {
                        @Override
                        public final void run(@NonNull EventTaskReceiver receiver) {
                            if (receiver instanceof ZMActivity) {
                                ConfMgr confMgr = ConfMgr.getInstance();
                                CmmConfContext confContext = confMgr.getConfContext();

                                // Without a conference context there is no confirm info to
                                // display, so the task ends without showing a dialog.
                                if (confContext == null) {
                                    return;
                                }

                                CustomizeInfo customizeInfo = confContext.getJoinMeetingConfirmInfo();
                                UnreliableUrlDialog.show(((ZMActivity) receiver).getSupportFragmentManager(), customizeInfo);
                            } else {
                                throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_UNRELIABLE_VANITY_URL");
                            }
                        }
                    });
            return true;
        }

        else if (type == UICmdType.CONF_CMD_STATUS_CHANGED) {
            // Only CmdResult payloads with command 80 or 45 are consumed here; any other payload
            // or command value falls through to the superclass handler.
            if (data instanceof CmdResult) {
                int statusCmd = ((CmdResult) data).getCmd();

                // Command 80 queues the recording reminder with pushOnce under a fixed task name,
                // while command 45 below uses push.
                if (statusCmd == 80) {
                    ZMLog.info("ZmConfMainDialogSession", "sinkReminderRecording");

                    if (activity != null) {
                        activity.getNonNullEventTaskManagerOrThrowException()
                                .pushOnce("sinkReminderRecording", new EventTaskRunnable("sinkReminderRecording") {
                                    @Override
                                    public void run(@NonNull EventTaskReceiver receiver) {
                                        if (receiver instanceof ZMActivity) {
                                            ZMActivity activity = (ZMActivity) receiver;

                                            // The task looks up the dialog session registered for
                                            // the receiver activity instead of using this
                                            // instance, so it acts on whichever session is current
                                            // when the task runs; any other controller type is
                                            // reported as NullPointerException.
                                            BaseConfController controller = ContextGroupSessionManager
                                                    .getInstance().getConfNode(activity, ConfWindowType.Dialog);

                                            if (!(controller instanceof ConfMainDialogSession)) {
                                                throw new NullPointerException("ZmConfMainDialogSession sinkReminderRecording");
                                            }

                                            ConfMainDialogSession node = (ConfMainDialogSession)controller;
                                            // If that session has no activity or its activity is
                                            // inactive, the reminder is dropped.
                                            if (node.activity == null || !node.activity.isActive()) {
                                                return ;
                                            }
                                            // No reminder is shown when recording is disabled or
                                            // the meeting is a webinar.
                                            if (!(MeetingUtils.isDisableRecording() || MeetingUtils.isInWebinar())) {
                                                final ConfDialogType dialogType = ConfDialogType.RECORDING_REMINDER_DIALOG;
                                                // A reminder already tracked is removed and
                                                // dismissed before a fresh one is shown and stored
                                                // under the same type, so repeated commands leave a
                                                // single reminder.
                                                ZMDialogFragment dialog = node.dialogFragments.remove(dialogType);
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }

                                                dialog = RecordingReminderDialog.newInstance();
                                                dialog.show(node.activity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                                                node.dialogFragments.put(dialogType, dialog);
                                            }
                                        }
                                    }
                                });
                    }
                    return true;
                } else if (statusCmd == 45) {
                    if (activity != null) {
                        activity.getNonNullEventTaskManagerOrThrowException()
                                .push("sinkCMRStartTimeOut", new EventTaskRunnable("sinkCMRStartTimeOut") {
                                    @Override
                                    public void run(@NonNull EventTaskReceiver receiver) {

                                        if (!(receiver instanceof ZMActivity)) {
                                            throw new NullPointerException("ZmConfMainDialogSession sinkCMRStartTimeOut");
                                        }

                                        // The timeout alert is built against the receiver activity
                                        // and shown through attach, which keys it as
                                        // CMR_TIMEOUT_MESSAGE and replaces any earlier alert of
                                        // that type.
                                        ZMAlertDialog.ZMAlertDialogBuilder builder = new ZMAlertDialog.ZMAlertDialogBuilder((ZMActivity) receiver)
                                                .setMessage(R.string.zm_record_msg_start_cmr_timeout)
                                                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .setCancelable(true);

                                        attach(new AlertDialogData(builder, ConfAlertType.CMR_TIMEOUT_MESSAGE));
                                    }
                                });
                    }

                    return true;
                }
            }
        }

        // Unhandled command types, and status commands not matched above, are left to the
        // superclass.
        return super.handleUICommand(cmd);
    }

    @Override
    public final <T> boolean handleInnerMsg(@NonNull InnerMsg<T> msg) {
        ZMLog.debug(getClass().getName(), "handleInnerMsg cmd=%s mActivity=" + activity, msg.toString());
        InnerMsgType type = msg.getMsgType();
        T data = msg.getData();

        // Returns true even when the payload is not AlertDialogData, so the message counts as
        // handled without showing anything.
        if (type == InnerMsgType.SHOW_ALERT_DIALOG) {
            if (data instanceof AlertDialogData) {
                attach((AlertDialogData) data);
            }
            return true;
        }

        else if (type == InnerMsgType.SHOW_DIALOG_FRAGMENT) {
            // Dialog fragments need an active activity; otherwise false is returned and the
            // superclass is not consulted.
            if (activity == null || !activity.isActive()) {
                return false;
            }

            if (data instanceof ConfDialogType) {
                ConfDialogType dialogType = (ConfDialogType)data;
                // The previous fragment of the requested type is removed and dismissed before the
                // new one is created.
                ZMDialogFragment dialog = dialogFragments.remove(dialogType);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (dialogType == ConfDialogType.RecordControl) {
                    RecordControlDialog newDialog = RecordControlDialog.newInstance(activity.getSupportFragmentManager());
                    dialogFragments.put(dialogType, newDialog);
                } else if (dialogType == ConfDialogType.LiveStreamDialog) {
                    // LiveStreamDialog.show returns the shown instance, which is tracked so the
                    // next request of this type can dismiss it.
                    LiveStreamDialog newDialog = LiveStreamDialog.show(activity);
                    dialogFragments.put(dialogType, newDialog);
                } else if (dialogType == ConfDialogType.LanguageInterpretationDialog) {
                    // This view is shown without being stored in dialogFragments, so a later
                    // request of this type finds nothing to dismiss.
                    LanguageInterpretationView.show(activity);
                }
            }
            return true;
        }

        else if (type == InnerMsgType.MODE_VIEW_CHANGED) {
            if (data instanceof ZMConfEnumViewMode) {
                ZMConfEnumViewMode mode = (ZMConfEnumViewMode)data;

                 // Switching to silent view takes down the recording reminder and drops it from
                 // the map; other modes leave dialogs as they are.
                 if (mode == ZMConfEnumViewMode.SILENT_VIEW) {
                    ZMDialogFragment dialog = dialogFragments.remove(ConfDialogType.RECORDING_REMINDER_DIALOG);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            return true;
        }

        else if (type == InnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE) {
            // Entering or leaving driver mode clears the bandwidth-limit alert regardless of the
            // message payload.
            ConfAlertType alertType = ConfAlertType.BANDWIDTH_LIMIT_DISABLE_VIDEO;

            ZMAlertDialog dialog = alertDialogs.remove(alertType);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }

        return super.handleInnerMsg(msg);
    }

    /**
     * Keeps at most one tracked alert per ConfAlertType: the old one is removed and dismissed,
     * then the builder creates a new dialog, which is shown and stored under the same key.
     */
    private void attach(@NonNull AlertDialogData data) {
        ZMAlertDialog dialog = alertDialogs.remove(data.getType());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        ZMAlertDialog alertDialog = data.getBuilder().create();
        alertDialog.show();
        alertDialogs.put(data.getType(), alertDialog);
    }
}
