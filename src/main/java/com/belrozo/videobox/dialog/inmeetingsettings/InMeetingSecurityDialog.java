/*
 * Shows the in-meeting security settings as a dialog fragment: it inflates a layout of toggle rows
 * and panels, fills their checked state and visibility from the conference manager's current
 * status and context, and turns each tap into a conference command or a follow-up dialog.
 * onCreateView binds the views and does a first refreshUi. onResume re-checks permission,
 * registers the sink for the event types in confEvents and refreshes again, and onPause
 * unregisters the sink. The sink filters incoming events by code and pushes a
 * SecuritySinkUpdateTask or a SecurityHostChangeTask onto the fragment's event task manager, and
 * those tasks call back into refreshUi or finishSettings. When required views or conference
 * objects are missing, the update methods call finishSettings.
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

import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ZmRemoveParticipantMgr;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.listener.WeakUICommandHandler;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.fragment.MeetingTopicDialog;
import com.belrozo.videobox.report.SettingChangeReporter;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.SuspendMeetingDialog;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public class InMeetingSecurityDialog extends ZMDialogFragment implements View.OnClickListener {
   /**
    * Event types the sink is registered for in onResume and unregistered for in onPause; the same
    * set is passed to both calls so that registration and removal match.
    */
   private static final HashSet<UICmdType> confEvents = new HashSet<>();
   @Nullable
   private View hostSecurityPanel;
   @Nullable
   private View lockMeetingOption;
   @Nullable
   private CheckedTextView lockMeetingCheck;
   @Nullable
   private View waitingRoomOption;
   @Nullable
   private CheckedTextView waitingRoomCheck;
   @Nullable
   private View hideAvatarOption;
   @Nullable
   private CheckedTextView hideAvatarCheck;
   @Nullable
   private View participantsPanel;
   @Nullable
   private View shareScreenOption;
   @Nullable
   private CheckedTextView shareScreenCheck;
   @Nullable
   private View participantsChatPanel;
   @Nullable
   private TextView participantsPrivilegeText;
   @Nullable
   private View panelistVideoOption;
   @Nullable
   private CheckedTextView panelistVideoCheck;
   @Nullable
   private View attendeesPanel;
   @Nullable
   private View renameOption;
   @Nullable
   private CheckedTextView renameCheck;
   @Nullable
   private View unmuteOption;
   @Nullable
   private CheckedTextView unmuteCheck;
   @Nullable
   private View raiseHandOption;
   @Nullable
   private CheckedTextView raiseHandCheck;
   @Nullable
   private View attendeesChatPanel;
   @Nullable
   private TextView attendeesPrivilegeText;
   @Nullable
   private View removePanel;
   @Nullable
   private View suspendPanel;
   /**
    * Created on the first onResume and reused afterwards with its target reset, so one handler
    * instance is registered and unregistered across pause and resume cycles.
    */
   @Nullable
   private SecurityConfUiSink uiSink;

   static {
      // Filled once at class load, before any instance can register with the set.
      confEvents.add(UICmdType.CONF_CMD_STATUS_CHANGED);
      confEvents.add(UICmdType.USER_EVENTS);
      confEvents.add(UICmdType.USER_STATUS_CHANGED);
      confEvents.add(UICmdType.USERS_STATUS_CHANGED);
   }

   /**
    * Takes no arguments; the dialog reads all of its state from the conference manager rather than
    * from a bundle.
    */
   public static InMeetingSecurityDialog newInstance() {
      return new InMeetingSecurityDialog();
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Inflated with a null parent, so no container is used to resolve the root's layout params.
      View view = inflater.inflate(R.layout.zm_fragment_in_meeting_settings_security, null);
      this.hostSecurityPanel = view.findViewById(R.id.hostSecurityPanel);
      this.lockMeetingOption = view.findViewById(R.id.panelOptionLockMeeting);
      this.lockMeetingCheck = view.findViewById(R.id.chkLockMeeting);
      // Listeners are attached only to rows found in the layout; onClick dispatches on the view
      // id, so each row that receives this listener needs a matching branch there.
      if (this.lockMeetingOption != null) {
         this.lockMeetingOption.setOnClickListener(this);
      }

      this.waitingRoomOption = view.findViewById(R.id.optionEnableWaitingRoom);
      this.waitingRoomCheck = view.findViewById(R.id.chkEnableWaitingRoom);
      if (this.waitingRoomOption != null) {
         this.waitingRoomOption.setOnClickListener(this);
      }

      this.hideAvatarOption = view.findViewById(R.id.optionHideProfilePictures);
      this.hideAvatarCheck = view.findViewById(R.id.chkHideProfilePictures);
      if (this.hideAvatarOption != null) {
         this.hideAvatarOption.setOnClickListener(this);
      }

      this.participantsPanel = view.findViewById(R.id.hostAllowParticipantsPanel);
      this.attendeesPanel = view.findViewById(R.id.hostAllowAttendeesPanel);
      this.shareScreenOption = view.findViewById(R.id.optionShareScreen);
      this.shareScreenCheck = view.findViewById(R.id.chkShareScreen);
      if (this.shareScreenOption != null) {
         this.shareScreenOption.setOnClickListener(this);
      }

      this.participantsChatPanel = view.findViewById(R.id.panelAllowParticipantsChatWith);
      this.participantsPrivilegeText = view.findViewById(R.id.txtCurParticipantsPrivildge);
      if (this.participantsChatPanel != null) {
         this.participantsChatPanel.setOnClickListener(this);
      }

      this.panelistVideoOption = view.findViewById(R.id.optionAllowPanelistVideo);
      this.panelistVideoCheck = view.findViewById(R.id.chkAllowPanelistVideo);
      if (this.panelistVideoOption != null) {
         this.panelistVideoOption.setOnClickListener(this);
      }

      this.renameOption = view.findViewById(R.id.optionAllowRename);
      this.renameCheck = view.findViewById(R.id.chkAllowRename);
      if (this.renameOption != null) {
         this.renameOption.setOnClickListener(this);
      }

      this.unmuteOption = view.findViewById(R.id.optionAllowUnmute);
      this.unmuteCheck = view.findViewById(R.id.chkAllowUnmute);
      if (this.unmuteOption != null) {
         this.unmuteOption.setOnClickListener(this);
      }

      this.raiseHandOption = view.findViewById(R.id.optionAllowAttendeeRaiseHand);
      this.raiseHandCheck = view.findViewById(R.id.chkAllowAttendeeRaiseHand);
      if (this.raiseHandOption != null) {
         this.raiseHandOption.setOnClickListener(this);
      }

      this.attendeesChatPanel = view.findViewById(R.id.panelAllowAttendeesChatWith);
      this.attendeesPrivilegeText = view.findViewById(R.id.txtCurAttendeesPrivildge);
      if (this.attendeesChatPanel != null) {
         this.attendeesChatPanel.setOnClickListener(this);
      }

      this.removePanel = view.findViewById(R.id.panelRemove);
      this.suspendPanel = view.findViewById(R.id.panelSuspend);
      if (this.removePanel != null) {
         this.removePanel.setOnClickListener(this);
      }

      if (this.suspendPanel != null) {
         this.suspendPanel.setOnClickListener(this);
      }

      // btnBack is not null-checked like the other rows, so the layout must contain it or this
      // line throws.
      view.findViewById(R.id.btnBack).setOnClickListener(this);
      // Labels switch between webinar and meeting wording; if the context is not yet available,
      // the layout's default text stays.
      CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
      if (confContext != null) {
         TextView textView = view.findViewById(R.id.txtLockMeeting);
         TextView tvAllowParticipants = view.findViewById(R.id.txtAllowParticipants);
         if (confContext.isWebinar()) {
            textView.setText(this.getString(R.string.zm_mi_lock_webinar_18265));
            tvAllowParticipants.setText(R.string.zm_lbl_in_meeting_settings_allow_panelist_150183);
         } else {
            textView.setText(this.getString(R.string.zm_mi_lock_meeting));
            tvAllowParticipants.setText(R.string.zm_lbl_in_meeting_settings_allow_participants_150183);
         }
      }

      // Fills the rows right away so the first frame does not show layout defaults before onResume
      // refreshes again.
      this.refreshUi();
      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Finishing the activity does not return early; registration and the refresh below still run
      // in this call.
      if (!MeetingUtils.canManageSecurity()) {
         this.finishSettings();
      }

      // setTarget points an existing sink at this instance instead of creating a second handler.
      if (this.uiSink == null) {
         this.uiSink = new SecurityConfUiSink(this);
      } else {
         this.uiSink.setTarget(this);
      }

      // Registered as a Dialog window for exactly the types in confEvents, then refreshed to pick
      // up any change made while paused.
      MeetingHandlerRegistry.registerHandler(this, ConfWindowType.Dialog, this.uiSink, confEvents);
      this.refreshUi();
   }

   @Override
   public void onPause() {
      super.onPause();
      // uiSink is null only if onResume never ran; unregistering with the same arguments stops
      // callbacks while the fragment is not resumed.
      if (this.uiSink != null) {
         MeetingHandlerRegistry.unregisterHandler(this, ConfWindowType.Dialog, this.uiSink, confEvents);
      }

   }

   @Override
   public void onClick(View v) {
      // Toggle rows share one pattern: take the inverse of the current check, send the paired
      // command (or setter) for that new value, update the check locally and usually report the
      // change.
      int id = v.getId();
      if (id == R.id.btnBack) {
         this.finishSettings();
      } else if (id == R.id.panelOptionLockMeeting) {
         if (this.lockMeetingCheck != null) {
            boolean newVal = !this.lockMeetingCheck.isChecked();
            // Example: an unchecked lock row gives newVal = true and sends 58; a checked one gives
            // false and sends 59.
            ConfMgr.getInstance().handleConfCmd(newVal ? 58 : 59);
            this.lockMeetingCheck.setChecked(newVal);
            SettingChangeReporter.reportLockMeeting(newVal);
         }
      } else if (id == R.id.optionEnableWaitingRoom) {
         if (this.waitingRoomCheck != null) {
            boolean newVal = !this.waitingRoomCheck.isChecked();
            ConfMgr.getInstance().setPutOnHoldOnEntry(newVal);
            this.waitingRoomCheck.setChecked(newVal);
            SettingChangeReporter.reportWaitingRoom(newVal);
         }
      } else if (id == R.id.optionShareScreen) {
         // When updateAttendeeSection has disabled the check because the share setting type is
         // locked, the tap does nothing.
         if (this.shareScreenCheck != null && this.shareScreenCheck.isEnabled()) {
            boolean newVal = !this.shareScreenCheck.isChecked();
            // Checked means share is not locked, matching how updateAttendeeSection derives it
            // from isShareLocked, so newVal true sends 83.
            ConfMgr.getInstance().handleConfCmd(newVal ? 83 : 82);
            this.shareScreenCheck.setChecked(newVal);
            SettingChangeReporter.reportShareScreen(newVal);
         }
      } else if (id == R.id.panelAllowParticipantsChatWith) {
         // Both chat rows open the same dialog; showChatPrivilegeDialog picks webinar or meeting
         // mode on its own.
         this.showChatPrivilegeDialog();
      } else if (id == R.id.optionAllowPanelistVideo) {
         CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
         // Here the check is flipped before the command is sent; the command pair differs between
         // webinar (113/114) and regular meeting (115/116).
         if (this.panelistVideoCheck != null && confContext != null) {
            boolean newVal = !this.panelistVideoCheck.isChecked();
            this.panelistVideoCheck.setChecked(newVal);
            if (confContext.isWebinar()) {
               ConfMgr.getInstance().handleConfCmd(newVal ? 113 : 114);
            } else {
               ConfMgr.getInstance().handleConfCmd(newVal ? 115 : 116);
            }

            SettingChangeReporter.reportPanelistVideo(newVal);
         }
      } else if (id == R.id.panelAllowAttendeesChatWith) {
         this.showChatPrivilegeDialog();
      } else if (id == R.id.optionAllowRename) {
         // The check is disabled when isAllowParticipantRenameLocked is true, which makes the tap
         // a no-op.
         if (this.renameCheck != null && this.renameCheck.isEnabled()) {
            boolean newVal = !this.renameCheck.isChecked();
            this.renameCheck.setChecked(newVal);
            ConfMgr.getInstance().handleConfCmd(newVal ? 91 : 94);
            SettingChangeReporter.reportRename(newVal);
         }
      } else if (id == R.id.optionAllowUnmute) {
         if (this.unmuteCheck != null) {
            boolean newVal = !this.unmuteCheck.isChecked();
            this.unmuteCheck.setChecked(newVal);
            ConfMgr.getInstance().handleConfCmd(newVal ? 88 : 89);
         }
      } else if (id == R.id.panelMeetingTopic) {
         // Only the original host can open the topic editor; for anyone else the tap has no
         // effect.
         CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
         if (confContext != null && confContext.getOrginalHost()) {
            MeetingTopicDialog.showEditDialog(this);
         }
      } else if (id == R.id.optionAllowAttendeeRaiseHand) {
         if (this.raiseHandCheck != null) {
            boolean newVal = !this.raiseHandCheck.isChecked();
            this.raiseHandCheck.setChecked(newVal);
            ConfMgr.getInstance().handleConfCmd(newVal ? 131 : 132);
            SettingChangeReporter.reportRaiseHand(newVal);
         }
      } else if (id == R.id.optionHideProfilePictures) {
         if (this.hideAvatarCheck != null) {
            // Checked means pictures hidden, the inverse of isAvatarAllowed, so newVal true sends
            // 134 and false sends 133.
            boolean newVal = !this.hideAvatarCheck.isChecked();
            ConfMgr.getInstance().handleConfCmd(newVal ? 134 : 133);
            this.hideAvatarCheck.setChecked(newVal);
         }
      } else if (id == R.id.panelRemove) {
         // Hands the whole remove flow to the singleton manager along with the hosting activity.
         ZmRemoveParticipantMgr.getInstance().startRemove(this.getActivity());
      } else if (id == R.id.panelSuspend) {
         FragmentActivity activity = this.getActivity();
         // The suspend dialog is shown only when the host is a ZMActivity; under any other host
         // the tap is ignored.
         if (activity instanceof ZMActivity) {
            SuspendMeetingDialog.show(((ZMActivity)activity).getSupportFragmentManager());
         }
      }

   }

   private void showChatPrivilegeDialog() {
      // A null activity (fragment detached) skips the dialog; any other non-null host type would
      // throw ClassCastException at this cast.
      ZMActivity activity = (ZMActivity)this.getActivity();
      if (activity != null) {
         FragmentManager fm = activity.getSupportFragmentManager();
         CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
         if (confContext != null) {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus != null) {
               int privilege = confStatus.getAttendeeChatPriviledge();
               // chatFeature is 1 for a webinar and 0 for a regular meeting; it is passed along
               // with the current attendee chat privilege code.
               int chatFeature = confContext.isWebinar() ? 1 : 0;
               ChatPrivilegeDialog.show(fm, chatFeature, privilege);
            }
         }
      }
   }

   /**
    * Package-private so the event tasks can call it; it only finishes an InMeetingSettingsActivity
    * host and does nothing under any other host.
    */
   final void finishSettings() {
      FragmentActivity activity = this.getActivity();
      if (activity instanceof InMeetingSettingsActivity) {
         InMeetingSettingsActivity inMeetingSettingsActivity = (InMeetingSettingsActivity)activity;
         inMeetingSettingsActivity.finish();
      }

   }

   /**
    * Single refresh entry point used by onCreateView, onResume and both event tasks; a section
    * that calls finishSettings does not stop the later sections from running.
    */
   final void refreshUi() {
      this.updateHostSection();
      this.updateAttendeeSection();
      this.updateSuspendVisibility();
   }

   private void updateSuspendVisibility() {
      if (this.suspendPanel != null) {
         CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
         if (confContext != null) {
            // Example: suspend enabled in a non-restricted session gives VISIBLE, and either
            // condition failing gives GONE; with no context the current visibility is left as is.
            this.suspendPanel.setVisibility(confContext.isSuspendMeetingEnabled() && !MeetingUtils.isRestrictedSession() ? View.VISIBLE : View.GONE);
         }
      }
   }

   private void updateHostSection() {
      // Any missing host-section view is treated as a reason to close the screen.
      if (this.hostSecurityPanel != null && this.lockMeetingOption != null && this.waitingRoomOption != null && this.hideAvatarOption != null
         && this.lockMeetingCheck != null && this.waitingRoomCheck != null && this.hideAvatarCheck != null) {
         // A disconnected conference, an unknown local user, or missing status or context also
         // close the screen.
         if (!ConfMgr.getInstance().isConfConnected()) {
            this.finishSettings();
         } else {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself == null) {
               this.finishSettings();
            } else if (myself.isHostCoHost() && !myself.isBOModerator()) {
               this.hostSecurityPanel.setVisibility(View.VISIBLE);
               CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
               if (confStatus == null) {
                  this.finishSettings();
               } else {
                  CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                  if (confContext == null) {
                     this.finishSettings();
                  } else {
                     this.lockMeetingOption.setVisibility(View.VISIBLE);
                     this.lockMeetingCheck.setChecked(confStatus.isConfLocked());
                     // The hide-pictures row needs both a non-restricted session and avatars not
                     // disabled by the context; its check is the inverse of isAvatarAllowed.
                     boolean show = !MeetingUtils.isRestrictedSession() && !confContext.isShowUserAvatarDisabled();
                     if (show) {
                        this.hideAvatarOption.setVisibility(View.VISIBLE);
                        this.hideAvatarCheck.setChecked(!confStatus.isAvatarAllowed());
                     } else {
                        this.hideAvatarOption.setVisibility(View.GONE);
                     }

                     if (confContext.supportPutUserinWaitingListUponEntryFeature()) {
                        this.waitingRoomOption.setVisibility(View.VISIBLE);
                        this.waitingRoomCheck.setChecked(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
                     } else {
                        this.waitingRoomOption.setVisibility(View.GONE);
                     }

                     // The lock state is applied even when the row is hidden, so it is already
                     // correct if the row later becomes visible.
                     if (ConfMgr.getInstance().isPutOnHoldOnEntryLocked()) {
                        this.waitingRoomOption.setEnabled(false);
                        this.waitingRoomCheck.setEnabled(false);
                     } else {
                        this.waitingRoomOption.setEnabled(true);
                        this.waitingRoomCheck.setEnabled(true);
                     }

                  }
               }
            } else {
               this.hostSecurityPanel.setVisibility(View.GONE);
            }
         }
      } else {
         this.finishSettings();
      }
   }

   private void updateAttendeeSection() {
      // All fourteen attendee-section views must exist; any null one closes the screen.
      if (this.participantsPanel != null && this.attendeesPanel != null && this.shareScreenOption != null && this.panelistVideoOption != null
         && this.panelistVideoCheck != null && this.shareScreenCheck != null && this.raiseHandOption != null && this.raiseHandCheck != null
         && this.participantsChatPanel != null && this.attendeesChatPanel != null && this.renameOption != null && this.renameCheck != null
         && this.unmuteOption != null && this.unmuteCheck != null) {
         if (!ConfMgr.getInstance().isConfConnected()) {
            this.finishSettings();
         } else {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself == null) {
               this.finishSettings();
            } else {
               CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
               if (confContext == null) {
                  this.finishSettings();
               } else {
                  CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                  if (confStatus == null) {
                     this.finishSettings();
                  } else {
                     // Both panels start hidden and are shown only for a host, a co-host or an
                     // isBOModerator user.
                     boolean showParticipantsPart = false;
                     boolean showAttendeesPart = false;
                     // Users who are none of these keep both flags false, so both panels end up
                     // GONE and the rows inside keep their previous state.
                     if (!myself.isHostCoHost() && !myself.isBOModerator()) {
                        showParticipantsPart = false;
                        showAttendeesPart = false;
                     } else {
                        // The share row is hidden for isBOModerator users and when the context
                        // disables screen share; its check shows share as not locked.
                        if (!myself.isBOModerator() && !confContext.isScreenShareDisabled()) {
                           this.shareScreenOption.setVisibility(View.VISIBLE);
                           this.shareScreenCheck.setChecked(!ConfMgr.getInstance().isShareLocked());
                           if (confContext.isShareSettingTypeLocked()) {
                              this.shareScreenOption.setEnabled(false);
                              this.shareScreenCheck.setEnabled(false);
                           } else {
                              this.shareScreenOption.setEnabled(true);
                              this.shareScreenCheck.setEnabled(true);
                           }
                        } else {
                           this.shareScreenOption.setVisibility(View.GONE);
                        }

                        // Example: a host in a regular meeting gets showParticipantsPart true,
                        // while showAttendeesPart stays false unless the webinar raise-hand row or
                        // the webinar chat row sets it.
                        showParticipantsPart = true;
                        this.panelistVideoOption.setVisibility(View.VISIBLE);
                        this.panelistVideoCheck.setChecked(!confStatus.isStartVideoDisabled());
                        if (confContext.isWebinar()) {
                           this.raiseHandOption.setVisibility(View.VISIBLE);
                           this.raiseHandCheck.setChecked(confStatus.isAllowRaiseHand());
                           showAttendeesPart = true;
                        } else {
                           this.raiseHandOption.setVisibility(View.GONE);
                        }

                        // Chat rows need chat to be on and host or co-host rights, so an
                        // isBOModerator-only user skips them; webinars show only the attendees
                        // chat row and meetings only the participants one.
                        if (!confContext.isChatOff() && myself.isHostCoHost()) {
                           if (confContext.isWebinar()) {
                              this.participantsChatPanel.setVisibility(View.GONE);
                              this.attendeesChatPanel.setVisibility(View.VISIBLE);
                              showAttendeesPart = true;
                           } else {
                              this.participantsChatPanel.setVisibility(View.VISIBLE);
                              this.attendeesChatPanel.setVisibility(View.GONE);
                           }

                           this.updateChatPrivilegeText();
                        } else {
                           this.participantsChatPanel.setVisibility(View.GONE);
                           this.attendeesChatPanel.setVisibility(View.GONE);
                        }

                        // The rename row exists only when the context enables renaming; its check
                        // is disabled while the setting is locked, which onClick respects.
                        if (confContext.isAllowParticipantRenameEnabled()) {
                           this.renameOption.setVisibility(View.VISIBLE);
                           this.renameCheck.setChecked(MeetingUtils.isParticipantRenameAllowed());
                           this.renameCheck.setEnabled(!confContext.isAllowParticipantRenameLocked());
                        } else {
                           this.renameOption.setVisibility(View.GONE);
                        }

                        // The unmute row is always shown in this branch; checked means attendees
                        // are not blocked from unmuting themselves.
                        this.unmuteOption.setVisibility(View.VISIBLE);
                        this.unmuteCheck.setChecked(!ConfMgr.getInstance().disabledAttendeeUnmuteSelf());
                     }

                     // Panel visibility is applied last, after every row inside has been set.
                     this.participantsPanel.setVisibility(showParticipantsPart ? View.VISIBLE : View.GONE);
                     this.attendeesPanel.setVisibility(showAttendeesPart ? View.VISIBLE : View.GONE);
                  }
               }
            }
         }
      } else {
         this.finishSettings();
      }
   }

   private void updateChatPrivilegeText() {
      // Both text views are required even though only one of them is updated for a given meeting
      // type.
      if (this.attendeesPrivilegeText != null && this.participantsPrivilegeText != null) {
         CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
         if (confContext == null) {
            this.finishSettings();
         } else {
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus == null) {
               this.finishSettings();
            } else {
               int privilege = confStatus.getAttendeeChatPriviledge();
               if (confContext.isWebinar()) {
                  // Webinar text: when attendee chat is not allowed that overrides the privilege
                  // code; otherwise code 1 picks one label and any other code the all-panelists
                  // label.
                  if (!ConfMgr.getInstance().isAllowAttendeeChat()) {
                     this.attendeesPrivilegeText.setText(R.string.zm_mi_no_one_11380);
                  } else if (privilege == 1) {
                     this.attendeesPrivilegeText.setText(R.string.zm_mi_panelists_and_attendees_11380);
                  } else {
                     this.attendeesPrivilegeText.setText(R.string.zm_webinar_txt_all_panelists);
                  }
               } else if (privilege == 3) {
                  this.participantsPrivilegeText.setText(R.string.zm_mi_host_only_11380);
               } else if (privilege == 1) {
                  this.participantsPrivilegeText.setText(R.string.zm_mi_everyone_122046);
               } else if (privilege == 5) {
                  this.participantsPrivilegeText.setText(R.string.zm_mi_host_and_public_65892);
               } else if (privilege == 4) {
                  this.participantsPrivilegeText.setText(R.string.zm_mi_no_one_65892);
               }

            }
         }
      } else {
         this.finishSettings();
      }
   }

   /**
    * Reaches the dialog through mRef; when mRef or the dialog it returns is null, each callback
    * returns false, and once work has been queued or done it returns true.
    */
   private static final class SecurityConfUiSink extends WeakUICommandHandler<InMeetingSecurityDialog> {
      public SecurityConfUiSink(@NonNull InMeetingSecurityDialog target) {
         super(target);
      }

      @Override
      public final boolean onUsersStatusChanged(boolean appState, int status, @NonNull List<Long> memberLsit) {
         // Only status code 5 triggers a refresh; any other code is reported as unhandled.
         if (status != 5 || this.mRef == null) {
            return false;
         }
         InMeetingSecurityDialog targetInner = this.mRef.get();
         if (targetInner == null) {
            return false;
         }
         sinkUpdateInMeetingSetting(targetInner);
         return true;
      }

      @Override
      public final boolean onUserStatusChanged(int status, long userId, int prePromote) {
         // Codes 1, 27 and 50 queue the host-change task, which may close the screen once security
         // can no longer be managed.
         switch (status) {
            case 1:
            case 27:
            case 50:
               if (this.mRef == null) {
                  return false;
               }
               InMeetingSecurityDialog targetInner = this.mRef.get();
               if (targetInner == null) {
                  return false;
               }
               sinkHostChange(targetInner);
               return true;
            default:
               return false;
         }
      }

      @Override
      public final boolean onUserEvents(boolean add, int action, @NonNull List<UserEvent> list) {
         // Only actions 0 and 1 trigger a refresh; the add flag is not consulted.
         if (action != 0 && action != 1 || this.mRef == null) {
            return false;
         }
         InMeetingSecurityDialog targetInner = this.mRef.get();
         if (targetInner == null) {
            return false;
         }
         sinkUpdateInMeetingSetting(targetInner);
         return true;
      }

      private static void sinkUpdateInMeetingSetting(@NonNull InMeetingSecurityDialog targetInner) {
         // The refresh is queued on the dialog's event task manager instead of running inline;
         // SecuritySinkUpdateTask calls refreshUi when the task runs.
         targetInner.getNonNullEventTaskManagerOrThrowException().push(new SecuritySinkUpdateTask(targetInner, "sinkUpdateInMeetingSetting"));
      }

      private static void sinkHostChange(@NonNull InMeetingSecurityDialog targetInner) {
         // Pushed under the key onCoHostChange, while the task itself is named onHostChange.
         targetInner.getNonNullEventTaskManagerOrThrowException().push("onCoHostChange", new SecurityHostChangeTask(targetInner, "onHostChange"));
      }

      @Override
      public final <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
         // Logs every command at error level before any filtering.
         ZMLog.error(this.getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
         if (this.mRef == null) {
            return false;
         }
         InMeetingSecurityDialog targetInner = this.mRef.get();
         if (targetInner == null) {
            return false;
         } else {
            UICmdType type = cmd.getType();
            T data = cmd.getData();
            if (type == UICmdType.CONF_CMD_STATUS_CHANGED) {
               if (data instanceof CmdResult) {
                  CmdResult result = (CmdResult)data;
                  int cmdType = result.getCmd();
                  // Results 3, 23, 31, 90, 117, 135 and 175 skip to the queued refresh below; 28
                  // updates the chat text at once and shows ChatPrivilegeDialog; 148 and 149 also
                  // queue a refresh; any other code is unhandled.
                  if (cmdType != 3 && cmdType != 23 && cmdType != 31 && cmdType != 90 && cmdType != 117 && cmdType != 135 && cmdType != 175) {
                     if (cmdType == 28) {
                        targetInner.updateChatPrivilegeText();
                        ChatPrivilegeDialog.show(targetInner.getFragmentManager());
                        return true;
                     }

                     switch (cmdType) {
                        case 148:
                        case 149:
                           sinkUpdateInMeetingSetting(targetInner);
                           return true;
                        default:
                           return false;
                     }
                  }

                  sinkUpdateInMeetingSetting(targetInner);
                  return true;
               }
            }

            // Data that is not a CmdResult, and every other command type, return false.
            return false;
         }
      }
   }
}
