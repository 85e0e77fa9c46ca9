/*
 * Shows a meeting settings screen that lets the user read and toggle conference options, with the
 * rows shown depending on the user's role. onCreateView finds the views and wires click listeners,
 * and onClick flips a checkbox and sends the new value to a conference manager. refreshAllViews
 * rebuilds three sections (host controls, share options, general options). Any section closes the
 * hosting activity when a view is missing, the conference is not connected, or the user or
 * conference context is absent. A SettingEventHandler is registered in onResume and unregistered
 * in onPause. It turns selected conference and user events into queued tasks that refresh the
 * views.
 */
package com.belrozo.videobox.dialog.inmeetingsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.tracking.EventTracker;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.listener.WeakUICommandHandler;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.fragment.MeetingTopicDialog;
import com.belrozo.videobox.share.ScreenShareMgr;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import java.util.HashSet;
import java.util.List;

import us.belrozo.mdm.MdmPolicyHelper;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * The dialog is its own click listener for every option row and for the back button, and onClick
 * tells them apart by view id.
 */
public class InMeetingSettingDialog extends ZMDialogFragment implements View.OnClickListener {

    /**
     * The same static set of command types is passed to the registry when registering in onResume
     * and when unregistering in onPause, so both calls name identical types.
     */
    private static final HashSet<UICmdType> eventTypes = new HashSet<UICmdType>();

    /**
     * All view fields stay null until onCreateView. Each update method checks the fields it uses
     * and closes the activity if any is null.
     */
    @Nullable
    private TextView meetingTopicText;

    @Nullable
    private TextView nonEditTopicText;

    @Nullable
    private TextView generalText;

    @Nullable
    private CheckedTextView playChimeCheck;

    @Nullable
    private CheckedTextView showAnnotatorNameCheck;

    @Nullable
    private CheckedTextView allowAnnotationCheck;

    @Nullable
    private CheckedTextView muteOnEntryCheck;

    @Nullable
    private CheckedTextView raiseHandChimeCheck;

    @Nullable
    private CheckedTextView showMyVideoCheck;

    @Nullable
    private CheckedTextView showNoVideoCheck;

    @Nullable
    private CheckedTextView showJoinLeaveTipCheck;

    @Nullable
    private View hostControlPanel;

    @Nullable
    private View meetingTopicPanel;

    @Nullable
    private View playChimeOption;

    @Nullable
    private View nonHostContentSharePanel;

    @Nullable
    private View showAnnotatorNameOption;

    @Nullable
    private View allowAnnotationOption;

    @Nullable
    private View generalPanel;

    @Nullable
    private View nonEditTopicOption;

    @Nullable
    private View muteOnEntryOption;

    @Nullable
    private View raiseHandChimeOption;

    @Nullable
    private View showMyVideoOption;

    @Nullable
    private View showNoVideoOption;

    @Nullable
    private View showJoinLeaveTipOption;


    @Nullable
    private TextView meetingTopicTitle;

    /**
     * Created on the first onResume and reused afterwards. setTarget repoints it at this instance,
     * so a single handler object is registered and unregistered across pause and resume cycles.
     */
    @Nullable
    private SettingEventHandler eventHandler;

    static {
        eventTypes.add(UICmdType.CONF_CMD_STATUS_CHANGED);
        eventTypes.add(UICmdType.USER_EVENTS);
        eventTypes.add(UICmdType.USER_STATUS_CHANGED);
        eventTypes.add(UICmdType.USERS_STATUS_CHANGED);
    }

    /**
     * Takes no arguments, so no Bundle is attached and all state comes from ConfMgr at view time.
     */
    public static InMeetingSettingDialog newInstance() {
        return new InMeetingSettingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout is not attached to the container here, and
        // the returned view becomes the dialog's content.
        View v = inflater.inflate(R.layout.zm_fragment_in_meeting_settings, null);

        hostControlPanel = v.findViewById(R.id.hostHostControlPanel);

        meetingTopicPanel = v.findViewById(R.id.panelMeetingTopic);
        meetingTopicText = v.findViewById(R.id.txtMeetingTopic);
        meetingTopicTitle = v.findViewById(R.id.txtMeetingTopicTitle);
        if (meetingTopicPanel != null) {
            meetingTopicPanel.setOnClickListener(this);
        }
        if (meetingTopicTitle != null) {
            // Webinars get a different title string for the topic row, and all other meetings get
            // the meeting topic title.
            meetingTopicTitle.setText(MeetingUtils.isWebinarMeeting()
                    ? R.string.zm_mi_webinar_topic_title_150183
                    : R.string.zm_mi_meeting_topic_title_105983);
        }

        playChimeOption = v.findViewById(R.id.optionPlayEnterExitChime);
        playChimeCheck = v.findViewById(R.id.chkPlayEnterExitChime);
        if (playChimeOption != null) {
            playChimeOption.setOnClickListener(this);
        }

        nonHostContentSharePanel = v.findViewById(R.id.nonHostContentShare);

        showAnnotatorNameOption = v.findViewById(R.id.optionShowAnnotatorName);
        showAnnotatorNameCheck = v.findViewById(R.id.chkShowAnnotatorName);
        // When there is no share object, the two annotation checkboxes keep their layout defaults
        // until refreshAllViews sets them.
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (showAnnotatorNameOption != null) {
            if (showAnnotatorNameCheck != null && shareObj != null) {
                showAnnotatorNameCheck.setChecked(shareObj.isShowAnnotatorName());
            }
            showAnnotatorNameOption.setOnClickListener(this);
        }

        allowAnnotationOption = v.findViewById(R.id.optionAllowAnnotation);
        allowAnnotationCheck = v.findViewById(R.id.chkAllowAnnotation);
        if (allowAnnotationOption != null) {
            if (allowAnnotationCheck != null && shareObj != null) {
                // The checkbox means "allowed", so it shows the inverse of the
                // disabled-for-my-content flag.
                allowAnnotationCheck.setChecked(!shareObj.isAttendeeAnnotationDisabledForMySharedContent());
            }
            allowAnnotationOption.setOnClickListener(this);
        }

        generalPanel = v.findViewById(R.id.nonHostGeneralPanel);
        generalText = v.findViewById(R.id.txtGeneral);

        nonEditTopicOption = v.findViewById(R.id.optionNonEditMeetingTopic);
        nonEditTopicText = v.findViewById(R.id.txtNonEditMeetingTopic);

        muteOnEntryOption = v.findViewById(R.id.optionMuteOnEntry);
        muteOnEntryCheck = v.findViewById(R.id.chkMuteOnEntry);
        if (muteOnEntryOption != null) {
            muteOnEntryOption.setOnClickListener(this);
        }

        raiseHandChimeOption = v.findViewById(R.id.optionPlayMessageRaiseHandChime);
        raiseHandChimeCheck = v.findViewById(R.id.chkPlayMessageRaiseHandChime);
        if (raiseHandChimeOption != null) {
            raiseHandChimeOption.setOnClickListener(this);
        }

        showMyVideoOption = v.findViewById(R.id.optionShowMyVideo);
        showMyVideoCheck = v.findViewById(R.id.chkShowMyVideo);
        if (showMyVideoOption != null) {
            showMyVideoOption.setOnClickListener(this);
        }

        showNoVideoOption = v.findViewById(R.id.optionShowNoVideo);
        showNoVideoCheck = v.findViewById(R.id.chkShowNoVideo);
        if (showNoVideoOption != null) {
            showNoVideoOption.setOnClickListener(this);
        }

        showJoinLeaveTipOption = v.findViewById(R.id.optionShowJoinLeaveTip);
        showJoinLeaveTipCheck = v.findViewById(R.id.chkShowJoinLeaveTip);
        if (showJoinLeaveTipOption != null) {
            showJoinLeaveTipOption.setOnClickListener(this);
        }

        // The back button is looked up without a null check. Clicking it finishes the hosting
        // activity through closeActivity.
        v.findViewById(R.id.btnBack).setOnClickListener(this);

        // Without a conference context the title keeps whatever text the layout gives it.
        CmmConfContext confContext =  ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            TextView titleTxv = v.findViewById(R.id.txtTitle);
            if (confContext.isWebinar()) {
                titleTxv.setText(R.string.zm_title_setting_webniar_147675);
            } else {
                titleTxv.setText(R.string.zm_title_setting_meeting);
            }
        }


        // This first refresh can already call closeActivity if the conference is not connected or
        // a required object is missing.
        refreshAllViews();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The handler holds the dialog weakly, so setTarget is needed when reusing it after the
        // fragment comes back.
        if (eventHandler == null) {
            eventHandler = new SettingEventHandler(this);
        } else {
            eventHandler.setTarget(this);
        }
        // Events only reach the dialog while it is resumed, between this call and the matching
        // unregister in onPause.
        MeetingHandlerRegistry.registerHandler(this, ConfWindowType.Dialog, eventHandler, eventTypes);

        // Events that arrived while paused were not delivered, so the views are rebuilt from
        // current conference state on every resume.
        refreshAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (eventHandler != null) {
            // Unregisters with the same window type, handler and type set used in onResume.
            MeetingHandlerRegistry.unregisterHandler(this, ConfWindowType.Dialog, eventHandler, eventTypes);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            closeActivity();
        } else if (id == R.id.panelAllowParticipantsChatWith) {
            showChatPermissionDialog();
        } else if(id == R.id.panelAllowAttendeesChatWith){
            showChatPermissionDialog();
        } else if (id == R.id.panelMeetingTopic) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // Only the original host can open the topic editor. For anyone else the click does
            // nothing.
            if (confContext != null && confContext.getOrginalHost()) {
                MeetingTopicDialog.showEditDialog(this);

            }
        } else if (id == R.id.optionPlayEnterExitChime) {
            if (playChimeCheck != null) {
                // The checkbox is flipped before ConfMgr is told, so the UI shows the new value
                // whatever the call does.
                boolean checked = !playChimeCheck.isChecked();
                playChimeCheck.setChecked(checked);
                ConfMgr.getInstance().setPlayChimeOnOff(checked);
            }
        }else if (id == R.id.optionAllowAnnotation) {
            if (allowAnnotationCheck != null) {
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                if (shareObj != null) {
                    // ison is the old "allowed" state, which after the click becomes the "disable"
                    // argument. For example, checked (allowed) gives ison true, which disables
                    // annotation, clears the checkbox and tracks false.
                    boolean ison = allowAnnotationCheck.isChecked();
                    shareObj.DisableAttendeeAnnotationForMySharedContent(ison);
                    AnnoHelper.getInstance().setAttendeeAnnotateDisable(ison);
                    // The annotation toolbar is shown only when annotation has just been allowed
                    // again and screen sharing is already prepared.
                    if (!ison && ScreenShareMgr.getInstance().isPrepared()) {
                        ScreenShareMgr.getInstance().showAnnoToolbar();
                    }
                    // The checkbox is updated after the share manager and annotation helper, and
                    // it becomes the inverse of the old state.
                    allowAnnotationCheck.setChecked(!ison);
                    EventTracker.trackAttendeeAnnotation(!ison);
                }
            }
        } else if (id == R.id.optionShowAnnotatorName) {
            if (showAnnotatorNameCheck != null) {
                // Unlike the allow-annotation row, the checkbox here flips even when there is no
                // share object. In that case the setting is not sent, but the tracking event still
                // fires.
                boolean checked = !showAnnotatorNameCheck.isChecked();
                showAnnotatorNameCheck.setChecked(checked);
                ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                if (shareObj != null) {
                    shareObj.EnableShowAnnotatorName(checked);
                }

                EventTracker.trackShowAnnotatorName(checked);
            }
        } else if (id == R.id.optionMuteOnEntry) {
            if (muteOnEntryCheck != null) {
                // Same pattern as the chime row: the checkbox flips first, and the audio manager
                // is updated only when it exists.
                boolean checked = !muteOnEntryCheck.isChecked();
                muteOnEntryCheck.setChecked(checked);
                AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
                if (audioObj != null) {
                    audioObj.setMuteOnEntry(checked);
                }
            }
        } else if (id == R.id.optionPlayMessageRaiseHandChime) {
            if (raiseHandChimeCheck != null) {
                // Unlike the other toggles, this checkbox changes only when handleConfCmd reports
                // success. If the command fails, the row keeps its old state.
                boolean checked = !raiseHandChimeCheck.isChecked();
                // conf commands that turn the notification on or off
                int cmd = checked ? 92 : 93;
                if (ConfMgr.getInstance().handleConfCmd(cmd)) {
                    raiseHandChimeCheck.setChecked(checked);
                }
            }
        } else if (id == R.id.optionShowMyVideo) {
            if (showMyVideoCheck != null) {
                // The checkbox is flipped first, and its new state is read back as the command
                // data: 1 when now checked, 0 when now unchecked.
                showMyVideoCheck.setChecked(!showMyVideoCheck.isChecked());
                ContextGroupSessionManager.getInstance().processUICommand(new UICmd(UICmdType.ACTION_SHOW_HIDE_MYSELF,
                        showMyVideoCheck.isChecked() ? 1:0));
            }
        } else if (id == R.id.optionShowNoVideo) {
            // Without a video object the click changes neither the checkbox nor the command.
            if (ConfMgr.getInstance().getVideoObj() != null) {
                if (showNoVideoCheck != null) {
                    showNoVideoCheck.setChecked(!showNoVideoCheck.isChecked());
                    // The data is inverted relative to the checkbox. For example, checked becomes
                    // unchecked, which sends 1, while unchecked becomes checked, which sends 0.
                    ContextGroupSessionManager.getInstance().processUICommand(new UICmd(UICmdType.ACTION_SHOW_HIDE_VIDEO_PARTICIPANTS,
                            !showNoVideoCheck.isChecked() ? 1:0));
                }
            }
            // After the no-video toggle, the show-my-video row is re-evaluated from MeetingUtils
            // and ConfDataHelper, as updateGeneralOptions does.
            if (showMyVideoOption != null && showMyVideoCheck != null) {
                if (MeetingUtils.isShowMyVideoSupported()) {
                    showMyVideoOption.setVisibility(View.VISIBLE);
                    showMyVideoCheck.setChecked(ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView());
                } else{
                    showMyVideoOption.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.optionShowJoinLeaveTip) {
            if (showJoinLeaveTipCheck != null) {
                // The new checkbox state is written to the policy store with the entry number that
                // follows.
                showJoinLeaveTipCheck.setChecked(!showJoinLeaveTipCheck.isChecked());
                // policy entry for showing join/leave tips
                ZMPolicyDataHelper.getInstance().setBooleanValue(
                        277,
                        showJoinLeaveTipCheck.isChecked());
            }
        }
    }

    /**
     * Holds the dialog through a weak reference (mRef) and never touches views directly. Each
     * callback checks that the dialog still exists, then pushes a task onto the dialog's event
     * task manager that refreshes it later. Returning true tells the caller the event was taken,
     * and false means it was ignored or the dialog is gone.
     */
    private static final class SettingEventHandler extends WeakUICommandHandler<InMeetingSettingDialog> {

        public SettingEventHandler(@NonNull InMeetingSettingDialog target) {
            super(target);
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull UICmd<T> uiCmd) {
            // Every command is logged before any filtering, including ones that will be ignored.
            ZMLog.logFormatted(this.getClass().getName(),"handleUICommand cmd=%s", uiCmd.toString());

            // Both a missing reference and a collected dialog make the command count as not
            // handled.
            if (this.mRef == null) {
                return false;
            }

            InMeetingSettingDialog dialog = this.mRef.get();
            if (dialog == null) {
                return false;
            }

            UICmdType cmd = uiCmd.getType();
            T data = uiCmd.getData();
            // Only status-change commands that carry a CmdResult are acted on here. Every other
            // type and payload falls through to false.
            if (cmd == UICmdType.CONF_CMD_STATUS_CHANGED) {
                if (data instanceof CmdResult) {
                    final int command = ((CmdResult) data).getCmd();
                    // conf commands that affect the settings shown here
                    if (command == 31
                            || command == 38
                            || command == 149) {
                        // The refresh runs as a task that receives the dialog as its receiver, not
                        // inside this callback.
                        dialog.getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable("sinkUpdateInMeetingSetting") {
                            @Override
                            public final void run(@NonNull EventTaskReceiver receiver) {
                                // A receiver of any other type makes the task throw instead of
                                // refreshing.
                                if (!(receiver instanceof InMeetingSettingDialog)) {
                                    ZMLog.debug("ZmInMeetingSettingDialog", "sinkUpdateUI in ZmInMeetingSettingDialog");
                                    throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingDialog");
                                } else {
                                    ((InMeetingSettingDialog) receiver).refreshAllViews();
                                }
                            }
                        });

                        return true;
                    }

                    // meeting topic changed
                    if (command == 167) {
                        // Unlike the other pushes, this one uses a key. The task casts the
                        // receiver directly and refreshes only the topic texts, not every section.
                        dialog.getNonNullEventTaskManagerOrThrowException().pushWithKey("sinkMeetingTopicUpdateUI", new EventTaskRunnable("sinkMeetingTopicUpdateUI") {
                            @Override
                            public final void run(@NonNull EventTaskReceiver receiver) {
                                ((InMeetingSettingDialog)receiver).updateMeetingTopic();
                            }
                        });

                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public final boolean onUserStatusChanged(int status, long userId, int data) {
            // Only three user status codes cause a refresh. Any other code returns false before
            // the dialog reference is looked at.
            if (status != 1 && status != 27 && status != 50) {
                return false;
            }

            if (this.mRef == null) {
                return false;
            } else {
                InMeetingSettingDialog dialog = this.mRef.get();
                if (dialog == null) {
                    return false;
                } else {
                    // Same queued full refresh as for the conference command statuses above.
                    dialog.getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable("sinkUpdateInMeetingSetting") {
                        @Override
                        public final void run(@NonNull EventTaskReceiver receiver) {
                            if (!(receiver instanceof InMeetingSettingDialog)) {
                                ZMLog.debug("ZmInMeetingSettingDialog", "sinkUpdateUI in ZmInMeetingSettingDialog");
                                throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingDialog");
                            } else {
                                ((InMeetingSettingDialog) receiver).refreshAllViews();
                            }
                        }
                    });

                    return true;
                }
            }
        }

        @Override
        public final boolean onUsersStatusChanged(boolean host, int status, @NonNull List<Long> userId) {
            // The decision depends only on status. The host flag and the user id list are not
            // read.
            if (status == 5) {
                if (this.mRef == null) {
                    return false;
                } else {
                    InMeetingSettingDialog dialog = this.mRef.get();
                    if (dialog == null) {
                        return false;
                    } else {
                        dialog.getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable("sinkUpdateInMeetingSetting") {
                            @Override
                            public final void run(@NonNull EventTaskReceiver receiver) {
                                if (!(receiver instanceof InMeetingSettingDialog)) {
                                    ZMLog.debug("ZmInMeetingSettingDialog", "sinkUpdateUI in ZmInMeetingSettingDialog");
                                    throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingDialog");
                                } else {
                                    ((InMeetingSettingDialog) receiver).refreshAllViews();
                                }
                            }
                        });

                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public final boolean onUserEvents(boolean host, int event, @NonNull List<UserEvent> userId) {
            // Only user event codes 0 and 1 queue a refresh, and every other code returns false.
            if (event == 0 || event == 1) {
                if (this.mRef == null) {
                    return false;
                } else {
                    InMeetingSettingDialog dialog = this.mRef.get();
                    if (dialog == null) {
                        return false;
                    } else {
                        dialog.getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable("sinkUpdateInMeetingSetting") {
                            @Override
                            public final void run(@NonNull EventTaskReceiver receiver) {
                                if (!(receiver instanceof InMeetingSettingDialog)) {
                                    ZMLog.debug("ZmInMeetingSettingDialog", "sinkUpdateUI in ZmInMeetingSettingDialog");
                                    throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingDialog");
                                } else {
                                    ((InMeetingSettingDialog) receiver).refreshAllViews();
                                }
                            }
                        });

                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Opens the chat permission dialog when the activity, conference context and conference status
     * all exist. It returns silently if any of them is null. The first argument is 1 for webinars
     * and 0 otherwise, and the second is the current attendee chat privilege.
     */
    private void showChatPermissionDialog() {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        if (cmmConfStatus == null) {
            return;
        }
        int attendeeChatPriviledge = cmmConfStatus.getAttendeeChatPriviledge();
        ChatPrivilegeDialog.show(fragmentManager, confContext.isWebinar() ? 1:0, attendeeChatPriviledge);
    }

    /**
     * Finishes the activity only when it is an InMeetingSettingsActivity. Under any other host
     * this does nothing and the dialog stays open.
     */
    private void closeActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof InMeetingSettingsActivity) {
             ((InMeetingSettingsActivity)activity).finish();
        }
    }

    /**
     * The three sections validate independently, so when the conference is disconnected each one
     * calls closeActivity, giving up to three calls in one refresh.
     */
    final void refreshAllViews() {
        updateHostControls();
        updateShareOptions();
        updateGeneralOptions();

    }

    /**
     * Shows the host control panel only when at least one of its rows is visible. For a non-host
     * neither row is touched and the panel is hidden.
     */
    private void updateHostControls() {
        if (hostControlPanel == null || playChimeOption == null || meetingTopicPanel == null || playChimeCheck == null) {
            closeActivity();
            return;
        }

        if (!ConfMgr.getInstance().isConfConnected()) {
            closeActivity();
            return;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            closeActivity();
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            closeActivity();
            return;
        }

        // Counts the visible rows. For example, a co-host who is not the original host and not a
        // breakout moderator gets topic GONE and chime VISIBLE, so the count is 1 and the panel
        // shows. A breakout moderator who is not the original host gets 0, so the panel is hidden.
        int visiableOptions = 0;
        if (myself.isHostCoHost() || myself.isBOModerator()) {
            // display meeting topic
            if (confContext.getOrginalHost()) {
                meetingTopicPanel.setVisibility(View.VISIBLE);
                updateMeetingTopic();
                visiableOptions++;
            } else {
                meetingTopicPanel.setVisibility(View.GONE);
            }
            if(!myself.isBOModerator()) {
                playChimeOption.setVisibility(View.VISIBLE);
                // The chime checkbox is resynced from ConfMgr on every refresh, replacing whatever
                // local toggle state it had.
                playChimeCheck.setChecked(ConfMgr.getInstance().isPlayChimeOn());
                visiableOptions++;
            }else{
                playChimeOption.setVisibility(View.GONE);
            }
        }


        hostControlPanel.setVisibility(visiableOptions > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Public, unlike the other sections. It requires the same connected conference, self user and
     * context as the others before touching visibility.
     */
    public final void updateShareOptions() {
        if (showAnnotatorNameOption == null || showAnnotatorNameCheck == null
                || allowAnnotationOption == null || allowAnnotationCheck == null
                || nonHostContentSharePanel == null) {
            closeActivity();
            return;
        }
        if (!ConfMgr.getInstance().isConfConnected()) {
            closeActivity();
            return;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            closeActivity();
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            closeActivity();
            return;
        }

        boolean hasInMeetingShareControls = false;

        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        // Both annotation rows need a share object and annotation support. Without either, both
        // rows and the whole content share panel are hidden.
        if (shareObj != null && MeetingUtils.isAnnotationSupported()) {

            showAnnotatorNameOption.setVisibility(View.VISIBLE);
            showAnnotatorNameCheck.setChecked(shareObj.isShowAnnotatorName());
            hasInMeetingShareControls = true;

            allowAnnotationOption.setVisibility(View.VISIBLE);
            // When attendee annotation is locked by the conference, the row and checkbox stay
            // visible but are disabled, so onClick cannot be reached for it.
            boolean disabled = confContext.isAttendeeAnnotationLocked();
            allowAnnotationOption.setEnabled(!disabled);
            allowAnnotationCheck.setEnabled(!disabled);
            allowAnnotationCheck.setChecked(!shareObj.isAttendeeAnnotationDisabledForMySharedContent());
        }
        else{
            allowAnnotationOption.setVisibility(View.GONE);
            showAnnotatorNameOption.setVisibility(View.GONE);
        }
        // Only the annotation branch sets the flag, so this panel's visibility follows the
        // annotation rows exactly.
        nonHostContentSharePanel.setVisibility(hasInMeetingShareControls ? View.VISIBLE : View.GONE);

    }

    /**
     * Writes the same topic into the editable host row and the read-only row. It is called from
     * both host and general refreshes and from the keyed topic-changed task.
     */
    final void updateMeetingTopic() {
        if (meetingTopicText == null || nonEditTopicText == null) {
            closeActivity();
            return;
        }

        String meetingTopic = MeetingUtils.getMeetingTopic();
        meetingTopicText.setText(meetingTopic);
        nonEditTopicText.setText(meetingTopic);
    }

    /**
     * Builds the general section. Host, co-host and breakout moderator users also need audio and
     * conference status objects, and a missing one closes the activity. Other users only get the
     * label change and the shared rows below.
     */
    private void updateGeneralOptions() {
        if (generalPanel == null
                || muteOnEntryOption == null
                || raiseHandChimeOption == null
                || muteOnEntryCheck == null
                || generalText == null || raiseHandChimeCheck == null
                || showMyVideoOption == null
                || nonEditTopicOption == null
                || showMyVideoCheck == null
                || showNoVideoOption == null
                || showNoVideoCheck == null
                || showJoinLeaveTipCheck == null) {
            closeActivity();
            return;
        }

        if (!ConfMgr.getInstance().isConfConnected()) {
            closeActivity();
            return;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            closeActivity();
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            closeActivity();
            return;
        }

        if (myself.isHostCoHost() || myself.isBOModerator()) {
            AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
            if (audioObj == null) {
                closeActivity();
                return;
            }

            CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
            if (cmmConfStatus == null) {
                closeActivity();
                return;
            }
            // Host-level users get the general label, while other users get the meetings label in
            // the else branch.
            generalText.setText(R.string.zm_lbl_in_meeting_settings_general_147675);
            // Breakout moderators see the raise-hand chime row but never the mute-on-entry row.
            if(!myself.isBOModerator()) {
                muteOnEntryOption.setVisibility(View.VISIBLE);
                muteOnEntryCheck.setChecked(audioObj.isMuteOnEntryOn());
            }else{
                muteOnEntryOption.setVisibility(View.GONE);
            }

            // The raise-hand chime row appears only when the conference enables the notification
            // feature. Its checkbox then reflects the current allow flag from conference status.
            if (confContext.isMessageAndFeedbackNotifyEnabled()) {
                raiseHandChimeOption.setVisibility(View.VISIBLE);
                raiseHandChimeCheck.setChecked(cmmConfStatus.isAllowMessageAndFeedbackNotify());
            } else {
                raiseHandChimeOption.setVisibility(View.GONE);
            }
        }
        else {
            // Non-host users never see mute-on-entry or the raise-hand chime, whatever the
            // conference settings.
            generalText.setText(R.string.zm_lbl_meetings_75334);
            muteOnEntryOption.setVisibility(View.GONE);
            raiseHandChimeOption.setVisibility(View.GONE);
        }
        // The read-only topic row is the counterpart of the editable host row, shown to everyone
        // except the original host.
        if (confContext.getOrginalHost()) {
            nonEditTopicOption.setVisibility(View.GONE);
        } else {
            nonEditTopicOption.setVisibility(View.VISIBLE);
            updateMeetingTopic();
        }

        if (MeetingUtils.isShowMyVideoSupported()) {
            showMyVideoOption.setVisibility(View.VISIBLE);
            showMyVideoCheck.setChecked(ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView());
        } else {
            showMyVideoOption.setVisibility(View.GONE);
        }

        // The no-video row is hidden when the device policy hides video or sharing is restricted.
        // Otherwise its checkbox and row are handed to the policy helper to set up.
        if (MdmPolicyHelper.isVideoHidden() || MeetingShareHelper.isShareRestricted()) {
            showNoVideoOption.setVisibility(View.GONE);
        } else {
            showNoVideoOption.setVisibility(View.VISIBLE);
            MdmPolicyHelper.applyShowNoVideoPolicy(showNoVideoCheck, showNoVideoOption);
        }

        // Applied for every role, and it is the only place this row is set up during refresh.
        MdmPolicyHelper.applyJoinLeaveTipPolicy(showJoinLeaveTipCheck, showJoinLeaveTipOption);

        // Reached only when all checks passed, so the general panel is shown whenever the screen
        // stays open.
        generalPanel.setVisibility(View.VISIBLE);
    }
}
