/*
 * Shows a meeting's participants in up to three tabs (members in the meeting, invited users and
 * waiting-room accounts) and turns taps into MeetingApi requests such as mute, role change, call,
 * remove and admit. onCreate sizes the window as a right-hand panel in landscape or a full page in
 * portrait. initViews then binds the views and MeetingState, and initData builds the first member
 * list. EventBus events keep the lists and open panels current, and member refreshes are debounced
 * through messageHandler. Each panel has a drag form for portrait and a side form for landscape,
 * and rotation swaps one for the other using selectedMember.
 */
package com.elsavia.meetingsdk.view.activity;

import util.CpuUtil;

import util.ClipboardUtil;

import g5.AccountInfo;

import com.elsavia.cloudmeetingsdk.analytics.EventReporter;

import c7.TimeUtils2;

import r5.ToastUtils;

import utils.StatusBarUtils;

import com.elsavia.basemodule.util.NetworkUtils;

import state.MeetingState;

import c7.ScreenUtils;

import c7.AccountUtils;

import api.MeetingApi;

import g5.RoleUtils;

import config.MeetingConfig;


import tools.ActivityTracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import util.SortValueHelper;
import com.elsavia.common.entity.AccountListBean;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.conference.adapter.ConferenceMemberAdapter;
import com.elsavia.meetingsdk.conference.adapter.InvitedUserAdapter;
import com.elsavia.meetingsdk.conference.adapter.WaitingRoomAttendeeAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.CallResultEvent;
import com.elsavia.meetingsdk.entity.event.DisableChatEvent;
import com.elsavia.meetingsdk.entity.event.HideBottomRedPointEvent;
import com.elsavia.meetingsdk.entity.event.RefreshEvent;
import com.elsavia.meetingsdk.entity.event.RefreshInvitedEvent;
import com.elsavia.meetingsdk.entity.event.RemoveResultEvent;
import com.elsavia.meetingsdk.entity.event.ShowRedPointEvent;
import com.elsavia.meetingsdk.entity.event.UpdateAttendeeUnjoinEvent;
import com.elsavia.meetingsdk.entity.event.UpdateLockMeetingEvent;
import com.elsavia.meetingsdk.entity.event.UpdateMuteEvent;
import com.elsavia.meetingsdk.entity.event.UpdateRoleEvent;
import com.elsavia.meetingsdk.entity.event.UpdateSharingEvent;
import com.elsavia.meetingsdk.entity.event.UpdateUserVolumeEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomStatusEvent;
import com.elsavia.meetingsdk.view.dialog.AllMemberAudioSettingView;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomSideDialog;
import com.elsavia.meetingsdk.view.dialog.GetPresenterView;
import com.elsavia.meetingsdk.view.dialog.InviteInfoView;
import com.elsavia.meetingsdk.view.dialog.InviteOptionsView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.MemberChatView;
import com.elsavia.meetingsdk.view.dialog.MemberSettingView;
import com.elsavia.meetingsdk.view.dialog.ModifyNameDialog;
import com.elsavia.meetingsdk.view.dialog.RemoveAttendeeDialog;

import dialogs.CallInvitedDialog;
import dialogs.MuteAllAudioDialog;
import dialogs.RemoveMemberDialog;
import dialogs.TipToast;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import listener.OnMemberItemListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import r5.Logger;
import service.MeetingManager;
/**
 * 成员列表
 */
public class ElsaviaMeetingAttendeeListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ElsaviaMeetingAttendeeListActivity";
    /**
     * Message codes for messageHandler. updateLatestMembers posts MSG_UPDATE_LIST and cancels any
     * pending MSG_REFRESH_ADAPTER. MSG_NONE falls into the default branch and does nothing.
     */
    private static final int MSG_NONE = 1;
    private static final int MSG_REFRESH_ADAPTER = 2;
    private static final int MSG_SHOW_TOAST = 3;
    private static final int MSG_UPDATE_LIST = 4;
    /**
     * Assigned in initData. isNetworkAndServiceReady treats null or a disconnected instance as not
     * ready, and the member settings views receive it through bindMember.
     */
    private MeetingManager meetingService;
    /**
     * MeetingState singleton, assigned at the start of initViews. Member and waiting-account
     * refreshes read their lists from it.
     */
    private MeetingState attendeeManager;
    /**
     * Weak reference to this activity, created in onCreate and registered with ActivityTracker.
     * Toasts, the readiness check, some dialogs and the share helper take their context from it,
     * and onDestroy removes it from the tracker.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Members after sortMembersBySortValue. Its size feeds the in-meeting tab label and the title
     * count.
     */
    private List<MemberEntity> sortedMembers = new ArrayList<>();
    /**
     * Backing list of memberAdapter, refilled from sortedMembers on every update. Volume and
     * sharing updates scan it by index, so each index equals the adapter position passed to
     * notifyItemChanged.
     */
    private List<MemberEntity> displayedMembers = new ArrayList<>();
    /**
     * Backing list of invitedAdapter, copied from MeetingState's list in updateInvitedList. It is
     * cleared when the local role stops being host or co-host, and the call-all and remove-all
     * buttons are computed from it.
     */
    private List<InvitedUserEntity> invitedUsers = new ArrayList<>();
    /**
     * Backing list of waitingRoomAdapter. updateWaitingRoomList refills it and derives the
     * admit-all button state from it.
     */
    private List<AccountListBean> waitingAccounts = new ArrayList<>();
    private ArrayList<MeetingState.RoomInfo> roomList;
    /**
     * Created lazily by showToast and reused for every pending-call message. dismissToast closes
     * it when a call result arrives.
     */
    private TipToast toast;
    private LinearLayout rootLayout;
    private RecyclerView memberRecyclerView;
    private ImageView closeButton, settingButton;
    private TextView titleText, allMuteButton, cancelAllMuteButton, getPresenterButton, inviteButton, inviteBigButton,
            removeAllButton, callAllButton;
    private LinearLayout buttonsLayout;
    private RelativeLayout tabView;
    private LinearLayout inMeetingLayout, invitedLayout, waitingRoomLayout;
    private RecyclerView invitedRecyclerView;
    private ConferenceMemberAdapter memberAdapter;
    private InvitedUserAdapter invitedAdapter;
    private TextView inMeetingTab, invitedTab, waitingRoomTabText;
    private RelativeLayout waitingRoomTab;
    private RecyclerView waitingRoomRecyclerView;
    private TextView waitingRoomAdmitButton, removeAllWaitingButton;
    private WaitingRoomAttendeeAdapter waitingRoomAdapter;
    /**
     * Each drag/side pair below is built on first use and kept for the activity's lifetime. The
     * CustomDragDialog form is used in portrait and the CustomSideDialog form in landscape, and
     * dismissDialogsOnRotate swaps an open one for its twin.
     */
    private CustomSideDialog inviteOptionsSideDialog;
    private CustomDragDialog inviteOptionsDialog;
    private ModifyNameDialog modifyNameDialog;
    /**
     * Last member a member, chat or presenter panel was opened for. dismissDialogsOnRotate uses it
     * to reopen that member's panel in the new orientation.
     */
    private MemberEntity selectedMember;
    private CustomDragDialog memberChatDialog;
    private CustomSideDialog memberChatSideDialog;
    private CustomDragDialog memberSettingDialog;
    private CustomSideDialog memberSettingSideDialog;
    private CustomDragDialog presenterDialog;
    private CustomSideDialog presenterSideDialog;
    private CustomDragDialog allMemberAudioDialog;
    private CustomSideDialog allMemberAudioSideDialog;
    private RemoveMemberDialog removeMemberDialog;
    private MuteAllAudioDialog muteAllDialog;
    private CallInvitedDialog callDialog;
    private MeetingDialog confirmDialog;
    private RemoveAttendeeDialog removeAllWaitingDialog, removeWaitingDialog;
    private MeetingDialog fullAdmissionDialog, inviteLockedDialog;
    /**
     * Dot on the waiting-room tab. It is driven only through setRedPointVisible, which also hides
     * it while that tab is selected.
     */
    private View redPointView;
    /**
     * showWaitingRoom comes from the launch intent, and updateWaitingRoomList uses it once to jump
     * to the waiting-room tab. waitingTabSelected tracks whether that tab is open, so the red dot
     * stays hidden there.
     */
    private boolean showWaitingRoom, waitingTabSelected;
    /**
     * Newest list handed to updateLatestMembers. The delayed MSG_UPDATE_LIST reads it when it
     * fires, so only the last list of a burst is drawn.
     */
    private List<MemberEntity> latestMembers;
    private String presenterName;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_ADAPTER:
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_SHOW_TOAST:
                    // The toast message carries its text in msg.obj as a String. A message without
                    // text is dropped.
                    if (msg.obj != null) {
                        String toast = (String) msg.obj;
                        Toast.makeText(ElsaviaMeetingAttendeeListActivity.this, toast, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Fires 20 ms after the last updateLatestMembers call. A null list is skipped
                // rather than clearing the display.
                case MSG_UPDATE_LIST:
                    if (latestMembers != null) {
                        updateMemberList(latestMembers);
                    }
                    break;
                case MSG_NONE:
                default:
                    break;
            }
        }
    };

    /**
     * Row actions from the invited list. A single call is sent with the flag "0", the same flag
     * callDialog uses for one user. The CallResultEvent handler later reads that type to pick its
     * toast.
     */
    private InvitedUserAdapter.InvitedUserListener invitedUserListener = new InvitedUserAdapter.InvitedUserListener() {
        @Override
        public void onCallUser(InvitedUserEntity user) {
            List<String> userIds = new ArrayList<>();
            userIds.add(user.getUserId());
            Logger.d(TAG, "onCall " + userIds.size());
            if (userIds.size() > 0) {
                // The pending toast shown next stays up until onEvent(CallResultEvent) calls
                // dismissToast.
                MeetingApi.callUsers(userIds, "0");
                showToast("呼叫邀请中，请稍后");
            }
        }

        @Override
        public void onRemoveUser(InvitedUserEntity user) {
            // Null rows are ignored. Otherwise the shared removeMemberDialog opens in single-user
            // mode for this id and name.
            if (user != null) {
                showRemoveDialog(user.getUserId(), user.getUserName());
            }
        }
    };

    /**
     * Row actions from the waiting-room list. Admitting one account is sent at once, with no
     * confirmation and no readiness check. Removing one goes through a confirmation dialog built
     * for that account.
     */
    private WaitingRoomAttendeeAdapter.OnAttendeeActionListener waitingRoomListener = new WaitingRoomAttendeeAdapter.OnAttendeeActionListener() {
        @Override
        public void onCallClick(AccountListBean attendee) {
            MeetingApi.admitUser(attendee.getAccountId());
        }

        @Override
        public void onRemoveClick(AccountListBean attendee) {
            showRemoveWaitingRoomDialog(attendee);
        }
    };

    // 成员Item列表回调
    private OnMemberItemListener memberListener = new OnMemberItemListener() {

        // Opens the meeting settings panel (join mute, lock, waiting room). The header settings
        // icon also routes here through onClick.
        @Override
        public void onSettingClick(View view) {
            if (isLandscape()) {
                showAllMemberAudioSideDialog();
            } else {
                showAllMemberAudioDialog();
            }
        }

        // Opens the chat prompt for the member, as a side panel in landscape or a drag sheet in
        // portrait.
        @Override
        public void onChatClick(MemberEntity member) {
            if (isLandscape()) {
                showMemberChatSideDialog(member);
            } else {
                showMemberChatDialog(member);
            }

        }

        @Override
        public void onItemViewClick(View view) {

        }

        // Muting everyone needs confirmation in MuteAllAudioDialog first. Lifting the mute is sent
        // directly once the network and service check passes.
        @Override
        public void onMuteAllAudio(boolean isMute) {
            Logger.i("ry-IflyMeetingActivity", "onMuteAllAudio isMute: " + isMute);
            if (isMute) {
                showMuteAllDialog();
            } else {
                if (isNetworkAndServiceReady()) {
                    MeetingApi.cancelAllMute();
                }
            }
        }

        // Requests role value 3 for the local user after the readiness check. This method does not
        // change MeetingConfig.role; the visible buttons change only when updateMemberButtons
        // runs, for example on an UpdateRoleEvent.
        @Override
        public void onGetPresenter() {
            if (isNetworkAndServiceReady()) {
                MeetingApi.changeRole(MeetingConfig.userId, 3);
            }
        }

        // Picks which panel a tapped member opens. The local user gets the rename dialog. A local
        // co-host whose role also passes hasRoleFlag gets the presenter panel on tapping the host.
        // Every other case gets the member settings panel. Each panel comes in a landscape or
        // portrait form.
        @Override
        public void onMemberClick(MemberEntity member) {

            // The local user is recognised by comparing the member's id with MeetingConfig.userId.
            if (member != null && member.getUserId().equals(MeetingConfig.userId)) {
                showRemoveReasonDialog(member);
            } else {

                // All three checks must hold: the local role is co-host, the local role passes
                // hasRoleFlag, and the tapped member's role is host.
                if (RoleUtils.isCoHost(MeetingConfig.role) && RoleUtils.hasRoleFlag(MeetingConfig.role) && RoleUtils.isHost(member.getRole())) {

                    if (isLandscape()) {
                        showPresenterSideDialog(member);
                    } else {
                        showPresenterDialog(member);
                    }

                } else {
                    if (isLandscape()) {
                        showMemberSettingSideDialog(member);
                    } else {
                        showMemberSettingDialog(member);
                    }
                }
            }
        }

        // Sends the unlock request with no readiness check of its own. The unlock-and-act buttons
        // in showInviteLockedDialog run the check before calling it.
        @Override
        public void onUnlockMeeting() {
            MeetingApi.lockMeeting(false);
        }
    };

    /**
     * Handles the return from the add-contact screen that navigateAddContact starts with request
     * code 123. On result code 1001, with invited users already loaded, a simulated tap switches
     * to the invited tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 1001) {
            if (invitedUsers.size() > 0) {
                invitedTab.performClick();
            }
        }
    }

    /**
     * Builds a multi-line invitation from MeetingConfig and AccountInfo (inviter, meeting name,
     * link, meeting number and password), copies it to the clipboard and confirms with a toast.
     */
    private void copyInviteText() {
        ClipboardUtil.copy(this, MeetingConfig.userName + " 邀请您加入【" + MeetingConfig.meetingName + "】" + "\n\n" + "点击链接直接加入会议：" + AccountInfo.meetingLink + "\n\n" + "会议号：" + MeetingConfig.meetingNumber + " 会议密码：" + MeetingConfig.password + "\n\n" + "最新版本下载地址：" + "https://meeting.example/download.html");
        ToastUtils.show(activityRef.get(), "复制成功");
    }

    /**
     * Clears the text before dismissing, so the reused TipToast keeps no stale message. Does
     * nothing if showToast has never run.
     */
    public void dismissToast() {
        if (toast != null) {
            toast.setMessage("");
            toast.dismiss();
        }
    }

    /**
     * Opens the add-contact route with type 2 and asks for a result, but only when
     * AccountInfo.companyId is empty; otherwise the call does nothing. The result arrives in
     * onActivityResult under request code 123.
     */
    private void navigateAddContact() {
        if (TextUtils.isEmpty(AccountInfo.companyId)) {
            ARouter.getInstance().build("/add_contact/activity").withInt("type", 2).navigation(this, 123);
        }
    }

    /**
     * Opens the call-in/call-out screen. The H323 invite option and the locked-meeting H323 dialog
     * use it.
     */
    private void openCallInAndOut() {
        Intent intent = new Intent(this, CallInAndOutActivity.class);
        startActivity(intent);
    }

    /**
     * Sends an analytics event under the given id. Its map holds the current formatted time plus
     * meeting id, PMI, nickname, channel and app version as they are at the moment of the call.
     */
    private void reportEvent(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_time", TimeUtils2.formatTime(System.currentTimeMillis()));
        map.put("meetingid", MeetingConfig.meetingId);
        map.put("b_pmi", MeetingConfig.pmi);
        map.put("meetingnickname", MeetingConfig.userName);
        map.put("d_channel", com.elsavia.cloudmeetingsdk.ChannelConfig.channelId);
        map.put("d_app_version", com.elsavia.basemodule.config2.AppInfo.versionName);
        EventReporter.trackEvent(id, map);
    }

    /**
     * Builds callDialog once and keeps it. callAllInvited therefore sets the call-all mode again
     * before every show.
     */
    private void initCallDialog() {
        if (callDialog == null) {
            callDialog = new CallInvitedDialog(ElsaviaMeetingAttendeeListActivity.this);
            callDialog.setListener(new CallInvitedDialog.OnCallListener() {
                @Override
                public void onCall(boolean isAll, String userId) {

                    List<String> userIds = new ArrayList<>();
                    // Call-all reads the invited list again from MeetingState, not from
                    // invitedUsers. It picks only users whose call status is 2, 3, 4 or 6; any
                    // other status is left out.
                    if (isAll) {
                        List<InvitedUserEntity> inviteUserList = MeetingState.getInstance().getInvitedUsers();
                        if (inviteUserList != null && inviteUserList.size() > 0) {
                            for (InvitedUserEntity invitedUserEntity : inviteUserList) {

                                if (invitedUserEntity.getCallStatus() == 2 ||
                                        invitedUserEntity.getCallStatus() == 3 ||
                                        invitedUserEntity.getCallStatus() == 4 ||
                                        invitedUserEntity.getCallStatus() == 6) {

                                    userIds.add(invitedUserEntity.getUserId());
                                }
                            }
                        }
                    } else {
                        userIds.add(userId);
                    }

                    // With call-all and no matching user, the list is empty, so nothing is sent
                    // and no pending toast appears.
                    Logger.d(TAG, "call " + userIds.size());
                    if (userIds.size() > 0) {
                        // "1" marks a call to everyone and "0" a single call.
                        // onEvent(CallResultEvent) tests the same value to choose its toast.
                        MeetingApi.callUsers(userIds, isAll ? "1" : "0");

                        showToast("呼叫邀请中，请稍后");
                    }
                }
            });
        }
    }

    /**
     * Must follow initViews, since it reads attendeeManager and updateMemberList touches the
     * recycler view and tabs. A host whose meeting has the waiting room on also sends
     * updateWaitingRoom with the value 4.
     */
    private void initData() {
        meetingService = MeetingManager.getInstance();
        updateMemberList(attendeeManager.getMembers());

        if (RoleUtils.isHost(MeetingConfig.role) && MeetingConfig.waitingRoomOn) {
            MeetingApi.updateWaitingRoom(4);
        }
    }

    /**
     * Builds removeMemberDialog once. showRemoveAllDialog and showRemoveDialog share it and set
     * its mode before every show.
     */
    private void initRemoveDialog() {
        if (removeMemberDialog == null) {
            removeMemberDialog = new RemoveMemberDialog(ElsaviaMeetingAttendeeListActivity.this);
            removeMemberDialog.setListener(new RemoveMemberDialog.OnRemoveListener() {
                @Override
                public void onRemove(boolean isBreak, boolean isAll, String userId) {
                    List<String> userIds = new ArrayList<>();
                    // Remove-all reads the invited list again from MeetingState and leaves out any
                    // user whose role is host. For example, invited users [host, A, B] send [A,
                    // B].
                    if (isAll) {
                        List<InvitedUserEntity> inviteUserList = MeetingState.getInstance().getInvitedUsers();
                        if (inviteUserList != null && inviteUserList.size() > 0) {
                            for (InvitedUserEntity invitedUserEntity : inviteUserList) {
                                if (!RoleUtils.isHost(invitedUserEntity.getRole())) {
                                    userIds.add(invitedUserEntity.getUserId());
                                }
                            }
                        }
                    } else {
                        userIds.add(userId);
                    }
                    // The "1"/"0" flag is the type that onEvent(RemoveResultEvent) later reads.
                    // isBreak comes from the dialog unchanged and is sent even when the list is
                    // empty.
                    MeetingApi.removeUsers(isBreak, userIds, isAll ? "1" : "0");
                }
            });
        }
    }

    /**
     * Must run after setContentView, otherwise findViewById finds none of these views. It also
     * assigns attendeeManager, which initData and the refresh events read.
     */
    private void initViews() {

        attendeeManager = MeetingState.getInstance();
        memberRecyclerView = findViewById(R.id.cmcv_recycleview_member);
        // A one-column GridLayoutManager lays the rows out as a single vertical list; the invited
        // and waiting-room lists use the same setup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        memberRecyclerView.setLayoutManager(gridLayoutManager);

        rootLayout = findViewById(R.id.ll_root);
        // The landscape panel gets a background shaped on its left edge and the portrait page
        // plain white. onConfigurationChanged repeats this choice after rotation.
        if (isLandscape()) {
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            rootLayout.setBackgroundColor(Color.WHITE);
        }

        closeButton = findViewById(R.id.cmcv_iv_close);
        closeButton.setOnClickListener(this);
        titleText = findViewById(R.id.cmcv_iv_title);
        settingButton = findViewById(R.id.cmcv_iv_setting);
        settingButton.setOnClickListener(this);

        buttonsLayout = findViewById(R.id.cmcv_ll_buttons);
        allMuteButton = findViewById(R.id.cmcv_tv_allmute);
        allMuteButton.setOnClickListener(this);
        cancelAllMuteButton = findViewById(R.id.cmcv_tv_cancelallmute);
        cancelAllMuteButton.setOnClickListener(this);
        getPresenterButton = findViewById(R.id.cmcv_tv_getpresenter);
        getPresenterButton.setOnClickListener(this);
        inviteButton = findViewById(R.id.cmcv_tv_invite);
        inviteButton.setOnClickListener(this);
        inviteBigButton = findViewById(R.id.cmcv_tv_invite_big);
        inviteBigButton.setOnClickListener(this);

        tabView = findViewById(R.id.tab_view);
        inMeetingLayout = findViewById(R.id.layout_in_meeting);
        invitedLayout = findViewById(R.id.layout_invited);
        waitingRoomLayout = findViewById(R.id.layout_waiting_room);
        invitedRecyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager invitedGridLayoutManager = new GridLayoutManager(this, 1);
        invitedRecyclerView.setLayoutManager(invitedGridLayoutManager);
        removeAllButton = findViewById(R.id.tv_remove_all);
        callAllButton = findViewById(R.id.tv_call_all);
        callAllButton.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);
        inMeetingTab = findViewById(R.id.tab_in_meeting);
        invitedTab = findViewById(R.id.tab_invited);
        waitingRoomTab = findViewById(R.id.tab_waiting_room);
        waitingRoomTabText = findViewById(R.id.tv_waiting_room);
        redPointView = findViewById(R.id.view_red_point);
        invitedTab.setOnClickListener(this);
        inMeetingTab.setOnClickListener(this);
        waitingRoomTab.setOnClickListener(this);
        waitingRoomRecyclerView = findViewById(R.id.recycler_view_waiting_room);
        GridLayoutManager gridWaitingRoomLayoutManager = new GridLayoutManager(this, 1);
        waitingRoomRecyclerView.setLayoutManager(gridWaitingRoomLayoutManager);
        waitingRoomAdmitButton = findViewById(R.id.tv_full_admission);
        waitingRoomAdmitButton.setOnClickListener(this);
        removeAllWaitingButton = findViewById(R.id.tv_remove_all_waiting_room);
        removeAllWaitingButton.setOnClickListener(this);

        // waitingTabSelected is still false at this point, so
        // MeetingConfig.showWaitingRoomRedPoint alone decides the dot.
        setRedPointVisible(MeetingConfig.showWaitingRoomRedPoint);
    }

    /**
     * Shares a web page when WeChat is installed and shows an error toast otherwise. With no
     * MeetingConfig.token the mini-program path is shared in place of the meeting link. Title and
     * body are built from the user name and meeting number.
     */
    private void shareMeetingInvite() {

        if (CpuUtil.isWeChatInstalled(activityRef.get())) {
            WeChatShare shareInstance = new WeChatShare();
            StringBuilder strTitle = new StringBuilder(MeetingConfig.userName + "邀请您加入一场会议");
            StringBuilder strContent = new StringBuilder("会议正在进行中，请尽快加会" + "\n" + "会议号：" + AccountInfo.meetingNo);

            if (TextUtils.isEmpty(MeetingConfig.token)) {
                shareInstance.shareWebpage(0, activityRef.get(), AccountInfo.miniProgramPath, strTitle.toString(), strContent.toString());
            } else {
                shareInstance.shareWebpage(0, activityRef.get(), AccountInfo.meetingLink, strTitle.toString(), strContent.toString());
            }
        } else {
            ToastUtils.show(activityRef.get(), getResources().getString(R.string.pay_wechat_error));
        }
    }

    /**
     * Read from the current resources on every call rather than cached. Panel choice, window
     * layout and the rotation swap all depend on it.
     */
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Enabled when at least one invited user has a call status other than 5. For example, statuses
     * [5, 5] dim the button to alpha 0.3 and disable it, while [5, 2] enable it at full alpha. An
     * empty list also disables it.
     */
    private void updateCallAllButton() {
        boolean enabled = false;
        if (invitedUsers.size() > 0) {
            // 存在状态不为5的被邀请人时可用
            for (int i = 0; i < invitedUsers.size(); i++) {
                InvitedUserEntity user = invitedUsers.get(i);
                if (user.getCallStatus() != 5) {
                    enabled = true;
                    break;
                }
            }
        }
        callAllButton.setEnabled(enabled);
        if (enabled) {
            callAllButton.setAlpha(1.0f);
        } else {
            callAllButton.setAlpha(0.3f);
        }
    }

    /**
     * Runs from onConfigurationChanged after the window has been re-laid out. Every panel still
     * open in the old form is dismissed and its twin for the new orientation is shown. Member
     * panels reopen only when selectedMember is set, and closed panels are left alone.
     */
    private void dismissDialogsOnRotate() {
        if (isLandscape()) {
            // 切换到横屏：关闭竖屏弹窗
            if (inviteOptionsDialog != null && inviteOptionsDialog.isDialogShowing()) {
                inviteOptionsDialog.dismiss();
                showInviteOptionsSideDialog();
            }
            if (memberSettingDialog != null && memberSettingDialog.isDialogShowing()) {
                memberSettingDialog.dismiss();
                if (selectedMember != null) {
                    showMemberSettingSideDialog(selectedMember);
                }
            }
            if (presenterDialog != null && presenterDialog.isDialogShowing()) {
                presenterDialog.dismiss();
                if (selectedMember != null) {
                    showPresenterSideDialog(selectedMember);
                }
            }
            if (allMemberAudioDialog != null && allMemberAudioDialog.isDialogShowing()) {
                allMemberAudioDialog.dismiss();
                showAllMemberAudioSideDialog();
            }
            if (memberChatDialog != null && memberChatDialog.isDialogShowing()) {
                memberChatDialog.dismiss();
                if (selectedMember != null) {
                    showMemberChatSideDialog(selectedMember);
                }
            }
        } else {
            // 切换到竖屏：关闭横屏弹窗
            if (inviteOptionsSideDialog != null && inviteOptionsSideDialog.isDialogShowing()) {
                inviteOptionsSideDialog.dismiss();
                showInviteOptionsDialog();
            }
            if (memberSettingSideDialog != null && memberSettingSideDialog.isDialogShowing()) {
                memberSettingSideDialog.dismiss();
                if (selectedMember != null) {
                    showMemberSettingDialog(selectedMember);
                }
            }
            if (presenterSideDialog != null && presenterSideDialog.isDialogShowing()) {
                presenterSideDialog.dismiss();
                if (selectedMember != null) {
                    showPresenterDialog(selectedMember);
                }
            }
            if (allMemberAudioSideDialog != null && allMemberAudioSideDialog.isDialogShowing()) {
                allMemberAudioSideDialog.dismiss();
                showAllMemberAudioDialog();
            }
            if (memberChatSideDialog != null && memberChatSideDialog.isDialogShowing()) {
                memberChatSideDialog.dismiss();
                if (selectedMember != null) {
                    showMemberChatDialog(selectedMember);
                }
            }
        }
    }

    /**
     * Enabled when at least one invited user is not a host. For example, [host] disables it (alpha
     * 0.3), [host, attendee] enables it, and an empty list disables it. This matches the users
     * that remove-all actually sends.
     */
    private void updateRemoveAllButton() {
        boolean enabled = false;
        if (invitedUsers.size() > 0) {
            // 存在非主持人的被邀请人时可用
            for (int i = 0; i < invitedUsers.size(); i++) {
                InvitedUserEntity user = invitedUsers.get(i);

                if (!RoleUtils.isHost(user.getRole())) {
                    enabled = true;
                    break;
                }
            }
        }
        removeAllButton.setEnabled(enabled);
        if (enabled) {
            removeAllButton.setAlpha(1.0f);
        } else {
            removeAllButton.setAlpha(0.3f);
        }
    }

    /**
     * Used for portrait. From Lollipop on it draws a white status bar with the light-status-bar
     * flag, which asks for dark icons. On KitKat it only requests a translucent status bar, and
     * below KitKat nothing changes.
     */
    private void setStatusBarTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Landscape hands the window to StatusBarUtils.setFullScreen. Portrait clears the no-limits
     * and fullscreen flags and sets the light-status-bar flag. setSystemUiVisibility replaces the
     * whole flag set, so any other system UI flags are dropped.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            StatusBarUtils.setFullScreen(getWindow());
        } else {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The title counts members in the meeting plus invited users, but not waiting accounts. For
     * example, 4 members and 2 invited give 成员(6); a total of 0 gives the bare title.
     */
    private void updateTitleCount() {
        int count = sortedMembers.size() + invitedUsers.size();
        titleText.setText(count > 0 ? "成员(" + count + ")" : "成员");
    }

    /**
     * Creates the portrait settings sheet and its listener once. On every call it writes the
     * current all-mute, lock and waiting-room values from MeetingConfig into the view, so a reused
     * sheet shows current switches. Showing is skipped if the sheet is already visible.
     */
    private void showAllMemberAudioDialog() {
        if (allMemberAudioDialog == null) {
            allMemberAudioDialog = new CustomDragDialog();
            AllMemberAudioSettingView allMemberAudioSettingView = new AllMemberAudioSettingView(this);
            allMemberAudioSettingView.setAllMemberAudioSettingClickListener(new AllMemberAudioSettingView.AllMemberAudioSettingListener() {
                @Override
                public void onCancel(View view) {
                    if (allMemberAudioDialog != null) {
                        boolean visible = allMemberAudioDialog.isDialogShowing();
                        if (visible) {
                            allMemberAudioDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onWaitingRoomToggle(boolean isOpen) {

                    if (!isNetworkAndServiceReady()) {
                        return;
                    }

                    if (isOpen) {
                        MeetingApi.openWaitingRoom();
                    } else {
                        MeetingApi.updateWaitingRoom(1);
                    }
                }

                @Override
                public void onLockMeetingToggle(boolean isLock) {
                    Logger.i("ry-IflyMeetingActivity", "lockMeeting : " + isLock);

                    if (!isNetworkAndServiceReady()) {
                        return;
                    }

                    // The lock switch is set before the request goes out.
                    // onEvent(UpdateLockMeetingEvent) later overwrites it with
                    // MeetingConfig.isLocked while the sheet is visible.
                    allMemberAudioSettingView.setLockMeeting(isLock);
                    MeetingApi.lockMeeting(isLock);
                }

                @Override
                public void onAllMuteToggle(boolean isAllMute) {
                    Logger.i("ry-IflyMeetingActivity", "AllMemberAudioJoinMute : " + isAllMute);
                    // The switch is not touched here. onEvent(UpdateMuteEvent) writes
                    // MeetingConfig.isAllMute back into it while the sheet is visible.
                    MeetingApi.setJoinMute(isAllMute);
                }
            });
            allMemberAudioDialog.setContentView(allMemberAudioSettingView);
        }
        // Reads the view back from the dialog so the same code serves a new and a reused sheet.
        AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioDialog.getContentView();
        allMemberAudioSettingView.setAllMute(MeetingConfig.isAllMute);
        allMemberAudioSettingView.setLockMeeting(MeetingConfig.isLocked);
        allMemberAudioSettingView.setWaitingMeetingStatus(MeetingConfig.waitingRoomOn);

        // Re-evaluates whether the waiting-room row is shown. updateMemberButtons calls the same
        // method after a role change.
        allMemberAudioSettingView.updateWaitingRoomVisibility();

        boolean visible = allMemberAudioDialog.isDialogShowing();
        if (!visible) {
            allMemberAudioDialog.show(getSupportFragmentManager(), "allMemberAudioSettingView");
        }
    }

    /**
     * Landscape twin of showAllMemberAudioDialog with the same toggle handling. It also refreshes
     * the switches from MeetingConfig before every show.
     */
    private void showAllMemberAudioSideDialog() {
        if (allMemberAudioSideDialog == null) {
            allMemberAudioSideDialog = new CustomSideDialog();
            AllMemberAudioSettingView allMemberAudioSettingView = new AllMemberAudioSettingView(this);
            allMemberAudioSettingView.setLandscape(true);
            allMemberAudioSettingView.setAllMemberAudioSettingClickListener(new AllMemberAudioSettingView.AllMemberAudioSettingListener() {
                @Override
                public void onCancel(View view) {
                }

                @Override
                public void onWaitingRoomToggle(boolean isOpen) {
                    if (!isNetworkAndServiceReady()) {
                        return;
                    }
                    if (isOpen) {
                        MeetingApi.openWaitingRoom();
                    } else {
                        MeetingApi.updateWaitingRoom(1);
                    }
                }

                @Override
                public void onLockMeetingToggle(boolean isLock) {
                    Logger.i("ry-IflyMeetingActivity", "lockMeeting : " + isLock);
                    if (!isNetworkAndServiceReady()) {
                        return;
                    }
                    allMemberAudioSettingView.setLockMeeting(isLock);
                    MeetingApi.lockMeeting(isLock);
                }

                @Override
                public void onAllMuteToggle(boolean isAllMute) {
                    Logger.i("ry-IflyMeetingActivity", "AllMemberAudioJoinMute : " + isAllMute);
                    MeetingApi.setJoinMute(isAllMute);
                }
            });
            allMemberAudioSideDialog.setContentView(allMemberAudioSettingView);
            // Uses ScreenUtils.getSideDialogWidth, the same width the activity window takes in
            // landscape.
            allMemberAudioSideDialog.setWidthOverride(ScreenUtils.getSideDialogWidth(this));
        }
        AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioSideDialog.getContentView();
        allMemberAudioSettingView.setAllMute(MeetingConfig.isAllMute);
        allMemberAudioSettingView.setLockMeeting(MeetingConfig.isLocked);
        allMemberAudioSettingView.setWaitingMeetingStatus(MeetingConfig.waitingRoomOn);
        allMemberAudioSettingView.updateWaitingRoomVisibility();
        boolean visible = allMemberAudioSideDialog.isDialogShowing();
        if (!visible) {
            allMemberAudioSideDialog.show(getSupportFragmentManager(), "allMemberAudioSettingView");
        }
    }

    /**
     * The confirmation is built once, but its title, text and button are set again on every call.
     * The checkbox state reaches removeAllWaitingUsers unchanged.
     */
    private void showRemoveWaitingDialog() {
        if (removeAllWaitingDialog == null) {
            removeAllWaitingDialog = new RemoveAttendeeDialog(activityRef.get());
            removeAllWaitingDialog.setListener(new RemoveAttendeeDialog.RemoveAttendeeListener() {
                @Override
                public void onConfirm(boolean checked) {
                    Logger.i("ry-IflyMeetingActivity", "RemoveWaitingRoomDialog : " + checked);

                    MeetingApi.removeAllWaitingUsers(checked);
                }
            });
        }
        removeAllWaitingDialog.setTitleText("全部移除");
        removeAllWaitingDialog.setContentText("确定移除当前等候室全部成员？");
        removeAllWaitingDialog.setConfirmText("全部移除");
        removeAllWaitingDialog.showDialog();
    }

    /**
     * Puts the shared call dialog into call-all mode. The target list is built only when the
     * dialog confirms, in initCallDialog's listener.
     */
    private void callAllInvited() {
        initCallDialog();
        if (callDialog != null) {
            callDialog.setCallAll(true);
            boolean visible = callDialog.isShowing();
            if (!visible) {
                callDialog.showDialog();
            }
        }
    }

    private void showCallDialog(String userId, String userName) {
        initCallDialog();
        if (callDialog != null) {
            callDialog.setCallAll(false);
            callDialog.setUserId(userId);
            callDialog.setUserName(userName);
            boolean visible = callDialog.isShowing();
            if (!visible) {
                callDialog.showDialog();
            }
        }
    }

    /**
     * Built once. Its context is ActivityTracker's top activity, or this activity when the tracker
     * holds none. Confirming sends admitAllUsers.
     */
    private void showFullAdmissionDialog() {
        if (fullAdmissionDialog == null) {
            WeakReference<Activity> currentActivity;
            if (ActivityTracker.getActivities().size() == 0) {
                currentActivity = activityRef;
            } else {
                currentActivity = ActivityTracker.getTopActivity();
            }
            fullAdmissionDialog = new MeetingDialog.Builder(currentActivity.get())
                    .setTitle("全部准入")
                    .setContent("确定允许当前等候室全部成员进入会议？")
                    .setPositiveText("全部准入")
                    .setNegativeVisible(true)
                    .setCancelable(true)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeetingApi.admitAllUsers();
                        }
                    }).build();
        }
        fullAdmissionDialog.show();
    }

    /**
     * Records selectedMember for rotation and builds the sheet once. The member is bound only when
     * the sheet is not already visible, just before it is shown.
     */
    private void showPresenterDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());

        selectedMember = member;
        if (presenterDialog == null) {
            presenterDialog = new CustomDragDialog();
            GetPresenterView getPresenterView = new GetPresenterView(this);
            getPresenterView.setGetPresenterViewClickListener(new GetPresenterView.GetPresenterListener() {

                @Override
                public void onChatClick(MemberEntity member) {
                    openChat(member);
                }

                @Override
                public void onPresenterClick(MemberEntity member) {
                    if (!isNetworkAndServiceReady()) {
                        return;
                    }

                    // Requests role value 3 for the local user, not for the member shown in the
                    // sheet.
                    MeetingApi.changeRole(MeetingConfig.userId, 3);
                }

                @Override
                public void onCloseClick(View view) {
                    if (presenterDialog != null) {
                        boolean visible = presenterDialog.isDialogShowing();
                        if (visible) {
                            presenterDialog.dismiss();
                        }
                    }
                }
            });
            presenterDialog.setContentView(getPresenterView);
        }
        boolean visible = presenterDialog.isDialogShowing();
        if (!visible) {
            GetPresenterView getPresenterView = (GetPresenterView) presenterDialog.getContentView();
            getPresenterView.setMemberInfo(member);
            presenterDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Landscape twin of showPresenterDialog. Each action closes the side panel before acting, and
     * the member is bound on every call, visible or not.
     */
    private void showPresenterSideDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());

        selectedMember = member;
        if (presenterSideDialog == null) {
            presenterSideDialog = new CustomSideDialog();
            GetPresenterView getPresenterView = new GetPresenterView(this);
            getPresenterView.setGetPresenterViewClickListener(new GetPresenterView.GetPresenterListener() {

                @Override
                public void onChatClick(MemberEntity member) {
                    if (presenterSideDialog != null) {
                        boolean visible = presenterSideDialog.isDialogShowing();
                        if (visible) {
                            presenterSideDialog.dismiss();
                        }
                    }
                    openChat(member);
                }

                @Override
                public void onPresenterClick(MemberEntity member) {
                    if (presenterSideDialog != null) {
                        boolean visible = presenterSideDialog.isDialogShowing();
                        if (visible) {
                            presenterSideDialog.dismiss();
                        }
                    }
                    if (!isNetworkAndServiceReady()) {
                        return;
                    }
                    MeetingApi.changeRole(MeetingConfig.userId, 3);
                }

                @Override
                public void onCloseClick(View view) {
                    if (presenterSideDialog != null) {
                        boolean visible = presenterSideDialog.isDialogShowing();
                        if (visible) {
                            presenterSideDialog.dismiss();
                        }
                    }
                }
            });
            presenterSideDialog.setContentView(getPresenterView);
            // Side panels that show member details use this left-edge background and an 8 dp left
            // padding; the settings side panel matches.
            presenterSideDialog.setBackgroundRes(R.drawable.ifly_attendee_setting_bg_left);
            presenterSideDialog.setLeftPadding(ScreenUtils.dp2px(ElsaviaMeetingAttendeeListActivity.this, 8.0F));
        }
        GetPresenterView getPresenterView = (GetPresenterView) presenterSideDialog.getContentView();
        getPresenterView.setMemberInfo(member);
        boolean visible = presenterSideDialog.isDialogShowing();
        if (!visible) {
            presenterSideDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    private CustomDragDialog inviteInfoDialog;

    private void showInviteInfoDialog() {

        if (inviteInfoDialog == null) {
            inviteInfoDialog = new CustomDragDialog();
            InviteInfoView inviteInfoView = new InviteInfoView(activityRef.get());
            inviteInfoView.setInviteInfoClickListener(new InviteInfoView.InviteInfoClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (inviteInfoDialog != null) {
                        boolean visible = inviteInfoDialog.isDialogShowing();
                        if (visible) {
                            inviteInfoDialog.dismiss();
                        }
                    }
                }
            });
            inviteInfoView.setData(MeetingConfig.userName);
            inviteInfoDialog.setContentView(inviteInfoView);
        }
        boolean visible = inviteInfoDialog.isDialogShowing();
        if (!visible) {
            inviteInfoDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Keeps one TipToast. A visible toast is dismissed first, so the new message replaces it
     * instead of stacking.
     */
    public void showToast(String content) {

        if (toast == null) {
            toast = TipToast.create(activityRef);
        } else {
            if (toast.isShowing()) {
                toast.dismiss();
            }
        }

        toast.setMessage(content);
        toast.show();
    }

    /**
     * Builds a new dialog on each call and overwrites inviteLockedDialog. Confirming sends the
     * unlock request and then opens add-contact, which does nothing when AccountInfo.companyId is
     * set.
     */
    private void showUnlockInviteDialog() {

        inviteLockedDialog = new MeetingDialog.Builder(ElsaviaMeetingAttendeeListActivity.this)
                .setTitle(getString(R.string.ifly_txt_calling_invite))
                .setContent(getString(R.string.ifly_tip_locked_calling_invite))
                .setNegativeText(getString(R.string.ifly_txt_not_invite))
                .setPositiveText(getString(R.string.ifly_txt_unlock_invite))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberListener.onUnlockMeeting();

                        navigateAddContact();
                    }
                }).build();
        if (!inviteLockedDialog.isShowing()) {
            inviteLockedDialog.show();
        }
    }

    /**
     * Always passes isH323 as false, so only the WeChat and copy cases of showInviteLockedDialog
     * are reached from here.
     */
    private void showInviteCopyDialog(boolean isWeChat) {
        showInviteLockedDialog(false, isWeChat);
    }

    /**
     * 会议邀请-锁定提示弹窗 （主持人/普通成员）
     *
     * @param isH323 是否是H323点击进来
     * @param isWeChat 是否微信邀请
     */
    private void showInviteLockedDialog(boolean isH323, boolean isWeChat) {

        //邀请参会人（非主持人进入）
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            // Attendees get a notice with a single acknowledge button and no unlock action. The
            // text differs for sharing and for copying.
            if (isWeChat) {
                confirmDialog = new MeetingDialog.Builder(this)
                        .setTitle("微信邀请")
                        .setContent("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行邀请")
                        .setNegativeVisible(false)
                        .setPositiveText("知道了")
                        .build();
            } else if (!isH323) {
                confirmDialog = new MeetingDialog.Builder(this)
                        .setTitle("复制会议信息")
                        .setContent("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行复制")
                        .setNegativeVisible(false)
                        .setPositiveText("知道了")
                        .build();
            }
        } else if (isH323) {
            // Non-attendee cases offer unlock-and-act. The positive button runs the readiness
            // check, sends the unlock request, and then opens the call-in screen, shares, or
            // copies, depending on the case.
            confirmDialog = new MeetingDialog.Builder(this)
                    .setTitle("邀请参会人")
                    .setContent(getString(R.string.ifly_meeting_locked_h323))
                    .setNegativeText("暂不邀请")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNetworkAndServiceReady()) {
                                memberListener.onUnlockMeeting();

                                openCallInAndOut();
                            }
                        }
                    }).build();
        } else if (isWeChat) {
            confirmDialog = new MeetingDialog.Builder(this)
                    .setTitle("微信邀请")
                    .setContent("会议已锁定，解锁后可进行邀请")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并邀请")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNetworkAndServiceReady()) {

                                // The share starts right after the unlock request is sent, without
                                // waiting for MeetingConfig.isLocked to change.
                                memberListener.onUnlockMeeting();

                                shareMeetingInvite();
                            }
                        }
                    }).build();
        } else {
            confirmDialog = new MeetingDialog.Builder(this)
                    .setTitle("复制会议信息")
                    .setContent("会议已锁定，解锁后可进行复制")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNetworkAndServiceReady()) {

                                memberListener.onUnlockMeeting();

                                copyInviteText();
                            }
                        }
                    }).build();
        }
        // Showing is skipped if this dialog already reports itself as showing.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Records selectedMember and builds the portrait chat sheet once. The member is bound on every
     * call, even while the sheet is open, so tapping another member swaps the content.
     */
    private void showMemberChatDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());
        selectedMember = member;
        if (memberChatDialog == null) {
            memberChatDialog = new CustomDragDialog();
            MemberChatView memberChatView = new MemberChatView(this);
            memberChatView.setMemberSettingClickListener(new MemberChatView.MemberChatListener() {
                @Override
                public void onChatClick(MemberEntity member) {
                    // Chat opens before the sheet is dismissed.
                    openChat(member);
                    if (memberChatDialog != null) {
                        boolean visible = memberChatDialog.isDialogShowing();
                        if (visible) {
                            memberChatDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onCloseClick() {
                    if (memberChatDialog != null) {
                        boolean visible = memberChatDialog.isDialogShowing();
                        if (visible) {
                            memberChatDialog.dismiss();
                        }
                    }
                }
            });
            memberChatDialog.setContentView(memberChatView);
        }
        MemberChatView memberChatView = (MemberChatView) memberChatDialog.getContentView();
        memberChatView.setMemberInfo(member);
        boolean visible = memberChatDialog.isDialogShowing();
        if (!visible) {
            memberChatDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Landscape twin of showMemberChatDialog, including the rebinding on every call.
     */
    private void showMemberChatSideDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());
        selectedMember = member;
        if (memberChatSideDialog == null) {
            memberChatSideDialog = new CustomSideDialog();
            MemberChatView memberChatView = new MemberChatView(this);
            memberChatView.setMemberSettingClickListener(new MemberChatView.MemberChatListener() {
                @Override
                public void onChatClick(MemberEntity member) {
                    openChat(member);
                    if (memberChatSideDialog != null) {
                        boolean visible = memberChatSideDialog.isDialogShowing();
                        if (visible) {
                            memberChatSideDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onCloseClick() {
                    if (memberChatSideDialog != null) {
                        boolean visible = memberChatSideDialog.isDialogShowing();
                        if (visible) {
                            memberChatSideDialog.dismiss();
                        }
                    }
                }
            });
            memberChatSideDialog.setContentView(memberChatView);
        }
        MemberChatView memberChatView = (MemberChatView) memberChatSideDialog.getContentView();
        memberChatView.setMemberInfo(member);
        boolean visible = memberChatSideDialog.isDialogShowing();
        if (!visible) {
            memberChatSideDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Records selectedMember and builds the portrait settings sheet once. bindMember runs on every
     * call and receives the service and the current local role, which lets the view choose the
     * actions it offers.
     */
    private void showMemberSettingDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());
        selectedMember = member;
        if (memberSettingDialog == null) {
            memberSettingDialog = new CustomDragDialog();
            MemberSettingView memberSettingView = new MemberSettingView(this);
            memberSettingView.setMemberSettingClickListener(new MemberSettingView.MemberActionListener() {
                @Override
                public void onDismiss(View view) {
                    if (memberSettingDialog != null) {
                        boolean visible = memberSettingDialog.isDialogShowing();
                        if (visible) {
                            memberSettingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onAudioClick(MemberEntity member) {
                    // Asks for the opposite of the audio state stored in the bound MemberEntity,
                    // then closes the sheet.
                    MeetingApi.setUserAudio(member.getUserId(), !member.isAudioAvailable());
                    if (memberSettingDialog != null) {
                        boolean visible = memberSettingDialog.isDialogShowing();
                        if (visible) {
                            memberSettingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onChat(MemberEntity member) {
                    openChat(member);
                    if (memberSettingDialog != null) {
                        boolean visible = memberSettingDialog.isDialogShowing();
                        if (visible) {
                            memberSettingDialog.dismiss();
                        }
                    }
                }

                @Override public void onVideoClick(MemberEntity member) {

                    // Same toggle pattern as audio, using the member's video availability.
                    MeetingApi.setUserVideo(member.getUserId(),!member.isVideoAvailable());


                    if (memberSettingDialog != null) {
                        boolean visible = memberSettingDialog.isDialogShowing();
                        if (visible) {
                            memberSettingDialog.dismiss();
                        }
                    }
                }
            });
            memberSettingDialog.setContentView(memberSettingView);
        }
        MemberSettingView memberSettingView = (MemberSettingView) memberSettingDialog.getContentView();
        // Runs even while the sheet is visible, so a second tap rebinds it to the new member.
        // updateMemberButtons later pushes role changes through updateRole.
        memberSettingView.bindMember(meetingService, MeetingConfig.role, member);
        boolean visible = memberSettingDialog.isDialogShowing();
        if (!visible) {
            memberSettingDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Landscape twin of showMemberSettingDialog, with the left-edge background and an 8 dp left
     * padding.
     */
    private void showMemberSettingSideDialog(MemberEntity member) {
        Logger.i("ry-IflyMeetingActivity", member.toString());
        selectedMember = member;
        if (memberSettingSideDialog == null) {
            memberSettingSideDialog = new CustomSideDialog();
            MemberSettingView memberSettingView = new MemberSettingView(this);
            memberSettingView.setMemberSettingClickListener(new MemberSettingView.MemberActionListener() {
                @Override
                public void onDismiss(View view) {
                    if (memberSettingSideDialog != null) {
                        boolean visible = memberSettingSideDialog.isDialogShowing();
                        if (visible) {
                            memberSettingSideDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onAudioClick(MemberEntity member) {
                    MeetingApi.setUserAudio(member.getUserId(), !member.isAudioAvailable());
                    if (memberSettingSideDialog != null) {
                        boolean visible = memberSettingSideDialog.isDialogShowing();
                        if (visible) {
                            memberSettingSideDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onChat(MemberEntity member) {
                    openChat(member);
                    if (memberSettingSideDialog != null) {
                        boolean visible = memberSettingSideDialog.isDialogShowing();
                        if (visible) {
                            memberSettingSideDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onVideoClick(MemberEntity member) {

                    MeetingApi.setUserVideo(member.getUserId(),!member.isVideoAvailable());
                    if (memberSettingSideDialog != null) {
                        boolean visible = memberSettingSideDialog.isDialogShowing();
                        if (visible) {
                            memberSettingSideDialog.dismiss();
                        }
                    }
                }
            });
            memberSettingSideDialog.setContentView(memberSettingView);
            memberSettingSideDialog.setBackgroundRes(R.drawable.ifly_attendee_setting_bg_left);
            memberSettingSideDialog.setLeftPadding(ScreenUtils.dp2px(ElsaviaMeetingAttendeeListActivity.this, 8.0F));
        }
        MemberSettingView memberSettingView = (MemberSettingView) memberSettingSideDialog.getContentView();
        memberSettingView.bindMember(meetingService, MeetingConfig.role, member);
        boolean visible = memberSettingSideDialog.isDialogShowing();
        if (!visible) {
            memberSettingSideDialog.show(getSupportFragmentManager(), "inviteDialog");
        }
    }

    /**
     * Opens the rename dialog. onMemberClick calls it only for the local user. The listener is
     * attached when the dialog is first built.
     */
    private void showRemoveReasonDialog(MemberEntity entity) {
        if (modifyNameDialog == null) {
            modifyNameDialog = new ModifyNameDialog(this);
            modifyNameDialog.setListener(new ModifyNameDialog.ModifyNameListener() {
                @Override
                public void onConfirm(String name) {

                    // The analytics event is sent before the readiness check, so it is recorded
                    // even when the rename request is not sent.
                    reportEvent("P4000061");

                    if (isNetworkAndServiceReady()) {
                        MeetingApi.modifyName(entity.getAccountId(), entity.getUserName(), name);
                    }
                }
            });
        }
        // The dialog is prefilled with the member's current name.
        modifyNameDialog.showDialog(entity.getUserName());
    }

    /**
     * Every option first closes the sheet. While MeetingConfig.isLocked is set, WeChat and copy go
     * through showInviteCopyDialog, and calling goes through showUnlockInviteDialog. The H323
     * option opens the call-in screen whatever the lock state.
     */
    private void showInviteOptionsDialog() {
        if (inviteOptionsDialog == null) {
            inviteOptionsDialog = new CustomDragDialog();
            InviteOptionsView inviteOptionsView = new InviteOptionsView(this);
            inviteOptionsView.setInviteOptionsClickListener(new InviteOptionsView.InviteOptionsClickListener() {
                @Override
                public void onCancel() {
                    if (inviteOptionsDialog.isDialogShowing()) {
                        inviteOptionsDialog.dismiss();
                    }
                }

                @Override
                public void onCopyH323() {
                    if (inviteOptionsDialog.isDialogShowing()) {
                        inviteOptionsDialog.dismiss();
                    }
                    openCallInAndOut();
                }

                @Override
                public void onWechat() {
                    if (inviteOptionsDialog.isDialogShowing()) {
                        inviteOptionsDialog.dismiss();
                    }
                    //微信邀请
                    if (MeetingConfig.isLocked) {
                        showInviteCopyDialog(true);
                    } else {
                        shareMeetingInvite();
                    }
                }

                @Override
                public void onCopyInviteInfo() {
                    if (inviteOptionsDialog.isDialogShowing()) {
                        inviteOptionsDialog.dismiss();
                    }

                    // Reported before the lock check, so a copy attempt is counted even when the
                    // locked-meeting dialog appears instead.
                    reportEvent("P4400001");

                    if (MeetingConfig.isLocked) {
                        showInviteCopyDialog(false);
                    } else {
                        copyInviteText();
                    }

                }

                @Override
                public void onCallingInvite() {
                    if (inviteOptionsDialog.isDialogShowing()) {
                        inviteOptionsDialog.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        showUnlockInviteDialog();
                    } else {
                        navigateAddContact();
                    }
                }
            });
            inviteOptionsDialog.setContentView(inviteOptionsView);
        }
        boolean visible = inviteOptionsDialog.isDialogShowing();
        if (!visible) {
            inviteOptionsDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Landscape twin of showInviteOptionsDialog with the same lock rules, shown centred at a fixed
     * 200 dp width.
     */
    private void showInviteOptionsSideDialog() {
        if (inviteOptionsSideDialog == null) {
            inviteOptionsSideDialog = new CustomSideDialog();
            InviteOptionsView inviteOptionsView = new InviteOptionsView(this);
            inviteOptionsView.setLandscape(true);
            inviteOptionsView.setInviteOptionsClickListener(new InviteOptionsView.InviteOptionsClickListener() {
                @Override
                public void onCancel() {
                    if (inviteOptionsSideDialog.isDialogShowing()) {
                        inviteOptionsSideDialog.dismiss();
                    }
                }

                @Override
                public void onCopyH323() {
                    if (inviteOptionsSideDialog.isDialogShowing()) {
                        inviteOptionsSideDialog.dismiss();
                    }
                    openCallInAndOut();
                }

                @Override
                public void onWechat() {
                    if (inviteOptionsSideDialog.isDialogShowing()) {
                        inviteOptionsSideDialog.dismiss();
                    }
                    //微信邀请
                    if (MeetingConfig.isLocked) {
                        showInviteCopyDialog(true);
                    } else {
                        shareMeetingInvite();
                    }
                }

                @Override
                public void onCopyInviteInfo() {
                    if (inviteOptionsSideDialog.isDialogShowing()) {
                        inviteOptionsSideDialog.dismiss();
                    }
                    reportEvent("P4400001");
                    if (MeetingConfig.isLocked) {
                        showInviteCopyDialog(false);
                    } else {
                        copyInviteText();
                    }
                }

                @Override
                public void onCallingInvite() {
                    if (inviteOptionsSideDialog.isDialogShowing()) {
                        inviteOptionsSideDialog.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        showUnlockInviteDialog();
                    } else {
                        navigateAddContact();
                    }
                }
            });
            inviteOptionsSideDialog.setContentView(inviteOptionsView);
            inviteOptionsSideDialog.setCentered(true);
            inviteOptionsSideDialog.setWidthOverride(ScreenUtils.dp2px(ElsaviaMeetingAttendeeListActivity.this, 200.0F));
        }
        boolean visible = inviteOptionsSideDialog.isDialogShowing();
        if (!visible) {
            inviteOptionsSideDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Builds the confirmation once. Its boolean result is passed to muteAll unchanged, after the
     * readiness check.
     */
    private void showMuteAllDialog() {
        if (muteAllDialog == null) {
            muteAllDialog = new MuteAllAudioDialog(ElsaviaMeetingAttendeeListActivity.this);
            muteAllDialog.setListener(new MuteAllAudioDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean isCancel) {
                    Logger.i("ry-IflyMeetingActivity", "MuteAllAudioDialog : " + isCancel);

                    if (isNetworkAndServiceReady()) {
                        MeetingApi.muteAll(isCancel);
                    }
                }
            });
        }
        muteAllDialog.showDialog();
    }

    /**
     * The dot shows only when requested and the waiting-room tab is not selected. For example,
     * visible=true while that tab is open still gives GONE.
     */
    private void setRedPointVisible(boolean visible) {
        redPointView.setVisibility(visible && !waitingTabSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the shared remove dialog to remove-all mode. The list of ids is built at confirm time
     * in initRemoveDialog.
     */
    private void showRemoveAllDialog() {
        initRemoveDialog();

        if (removeMemberDialog != null) {
            removeMemberDialog.setRemoveAll(true);
            boolean visible = removeMemberDialog.isShowing();
            if (!visible) {
                removeMemberDialog.showDialog();
            }
        }
    }

    /**
     * Mode, id and name are set on every call because the one removeMemberDialog is shared with
     * remove-all.
     */
    private void showRemoveDialog(String userId, String userName) {
        initRemoveDialog();
        if (removeMemberDialog != null) {
            removeMemberDialog.setRemoveAll(false);
            removeMemberDialog.setUserId(userId);
            removeMemberDialog.setUserName(userName);
            boolean visible = removeMemberDialog.isShowing();
            if (!visible) {
                removeMemberDialog.showDialog();
            }
        }
    }

    /**
     * Single dispatcher for the clicks wired in initViews; performClick calls from code land here
     * too. Each tab branch gives its tab the selected background and white text, turns the other
     * two dark, and shows only that tab's layout.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cmcv_tv_invite || i == R.id.cmcv_tv_invite_big) {
            if (isLandscape()) {
                showInviteOptionsSideDialog();
            } else {
                showInviteOptionsDialog();
            }
        } else if (i == R.id.cmcv_iv_close) {

            finish();

        } else if (i == R.id.cmcv_iv_setting) {

            // Header buttons reuse memberListener, so they behave exactly like the matching list
            // actions.
            memberListener.onSettingClick(v);

        } else if (i == R.id.cmcv_tv_allmute) {
            memberListener.onMuteAllAudio(true);
        } else if (i == R.id.cmcv_tv_cancelallmute) {
            memberListener.onMuteAllAudio(false);
        } else if (i == R.id.cmcv_tv_getpresenter) {
            memberListener.onGetPresenter();
        } else if (i == R.id.tab_in_meeting) {
            // AccountInfo.waitingRoomTabSelected and waitingTabSelected are kept equal on every
            // tab change.
            AccountInfo.waitingRoomTabSelected = false;
            waitingTabSelected = false;
            inMeetingTab.setBackgroundResource(R.drawable.ifly_shape_bg_tab_selected_left);
            invitedTab.setBackground(null);
            waitingRoomTab.setBackground(null);

            inMeetingTab.setTextColor(Color.parseColor("#FFFFFFFF"));
            invitedTab.setTextColor(Color.parseColor("#DB000000"));
            waitingRoomTabText.setTextColor(Color.parseColor("#DB000000"));

            inMeetingLayout.setVisibility(View.VISIBLE);
            invitedLayout.setVisibility(View.GONE);
            waitingRoomLayout.setVisibility(View.GONE);

        } else if (i == R.id.tab_invited) {
            // Leaving the waiting-room tab, as on the in-meeting tab.
            AccountInfo.waitingRoomTabSelected = false;
            waitingTabSelected = false;
            invitedTab.setBackgroundResource(R.drawable.ifly_shape_bg_tab_selected_middle);
            inMeetingTab.setBackground(null);
            waitingRoomTab.setBackground(null);

            inMeetingTab.setTextColor(Color.parseColor("#DB000000"));
            invitedTab.setTextColor(Color.parseColor("#FFFFFFFF"));
            waitingRoomTabText.setTextColor(Color.parseColor("#DB000000"));

            inMeetingLayout.setVisibility(View.GONE);
            invitedLayout.setVisibility(View.VISIBLE);
            waitingRoomLayout.setVisibility(View.GONE);

        } else if (i == R.id.tab_waiting_room) {
            AccountInfo.waitingRoomTabSelected = true;

            // Opening the waiting room clears the dot everywhere. HideBottomRedPointEvent goes to
            // other subscribers, and the MeetingConfig flag is reset so a later initViews does not
            // show the dot again.
            EventBus.getDefault().post(new HideBottomRedPointEvent());
            MeetingConfig.showWaitingRoomRedPoint = false;
            waitingTabSelected = true;

            setRedPointVisible(false);
            waitingRoomTab.setBackgroundResource(R.drawable.ifly_shape_bg_tab_selected_right);
            inMeetingTab.setBackground(null);
            invitedTab.setBackground(null);

            inMeetingTab.setTextColor(Color.parseColor("#DB000000"));
            invitedTab.setTextColor(Color.parseColor("#DB000000"));
            waitingRoomTabText.setTextColor(Color.parseColor("#FFFFFFFF"));

            inMeetingLayout.setVisibility(View.GONE);
            invitedLayout.setVisibility(View.GONE);
            waitingRoomLayout.setVisibility(View.VISIBLE);

        } else if (i == R.id.tv_full_admission) {
            showFullAdmissionDialog();
        } else if (i == R.id.tv_remove_all_waiting_room) {
            showRemoveWaitingDialog();
        } else if (i == R.id.tv_call_all) {
            callAllInvited();
        } else if (i == R.id.tv_remove_all) {
            showRemoveAllDialog();
        }
    }


    /**
     * Plain subscription, not sticky, so only CloseEvents posted while this activity is registered
     * close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        finish();
    }

    /**
     * Runs when the orientation changes without recreating the activity. Landscape makes a
     * right-aligned panel of side-panel width over a 0.6 dim. Portrait makes a full-size window
     * with full dim, a white status bar and the default cutout mode from Pie on.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Logger.d(TAG, "onConfigurationChanged " + newConfig.orientation);
        if (isLandscape()) {
            Logger.d(TAG, "onConfigurationChanged " + ScreenUtils.getScreenWidth(this) + " -- " + ScreenUtils.getSideDialogWidth(this));
            layoutParams.dimAmount = 0.60f;
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ScreenUtils.getSideDialogWidth(this);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            setStatusBarTransparent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            layoutParams.dimAmount = 1f;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        // The attributes are applied before setFullScreen and before the panels are swapped, so
        // the twins open in a window that already has the new layout.
        getWindow().setAttributes(layoutParams);
        setFullScreen(isLandscape());
        dismissDialogsOnRotate();
    }

    /**
     * Order matters. EventBus is registered first, the window is set up around setContentView,
     * activityRef exists before initViews and initData, and initViews precedes initData because
     * initData needs attendeeManager and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering an already registered subscriber makes EventBus throw, so the check keeps
        // this step idempotent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set before setContentView. setFullScreen and setStatusBarTransparent below adjust the
        // same window flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明
        setContentView(R.layout.ifly_conference_member_control_view);



        // The same two window layouts as onConfigurationChanged, applied once for the starting
        // orientation.
        setFullScreen(isLandscape());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (isLandscape()) {
            layoutParams.dimAmount = 0.60f;
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ScreenUtils.getSideDialogWidth(this);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            setStatusBarTransparent();
            layoutParams.dimAmount = 1f;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(layoutParams);

        activityRef = new WeakReference<>(this);
        // Added to ActivityTracker so showFullAdmissionDialog can look up the top activity;
        // onDestroy removes it.
        ActivityTracker.add(activityRef);

        // The extra defaults to false. When true, the first non-empty waiting-room list opens that
        // tab.
        showWaitingRoom = getIntent().getBooleanExtra("isShowWaitingRoom", false);

        initViews();


        initData();

    }

    /**
     * Resets the global waiting-tab flag, unregisters from EventBus and removes this activity from
     * ActivityTracker.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountInfo.waitingRoomTabSelected = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityTracker.remove(activityRef);

    }

    /**
     * A sticky subscription, so the last RefreshEvent posted before registration is delivered on
     * register too. The rebuild is deferred through updateLatestMembers rather than run inline.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        List<MemberEntity> allList = attendeeManager.getMembers();
        updateLatestMembers(allList);
    }


    /**
     * Applies the full-screen or portrait flags again on every gain or loss of window focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i(TAG, "onWindowFocusChanged: " + hasFocus + "--" + isLandscape());
        setFullScreen(isLandscape());
    }

    /**
     * Builds a new dialog on every call, because its listener is tied to this one attendee. The
     * confirm flag reaches removeWaitingUser unchanged.
     */
    private void showRemoveWaitingRoomDialog(final AccountListBean attendee) {
        removeWaitingDialog = new RemoveAttendeeDialog(activityRef.get());
        removeWaitingDialog.setListener(new RemoveAttendeeDialog.RemoveAttendeeListener() {
            @Override
            public void onConfirm(boolean checked) {
                Logger.i("ry-IflyMeetingActivity", "RemoveWaitingRoomDialog : " + checked);

                MeetingApi.removeWaitingUser(checked, attendee.getAccountId());
            }
        });
        removeWaitingDialog.setTitleText("移除");
        // The display name is shortened with AccountUtils.ellipsize at 18 before it is quoted in
        // the message.
        String name = AccountUtils.ellipsize(attendee.getRealName(), 18);
        removeWaitingDialog.setContentText("确定将 \"" + name + "\" 移出等候室？");
        removeWaitingDialog.setConfirmText("确定移除");
        removeWaitingDialog.showDialog();
    }

    /**
     * 成员属性排序
     * @param dest 目标list
     * @param userList 源list
     */

    private void sortMembers(List<MemberEntity> dest, List<MemberEntity> userList) {
        dest.clear();

        MemberEntity localUser = null;
        List<MemberEntity> ccoHostMembers = new ArrayList<>();
        List<MemberEntity> attendeeMembers = new ArrayList<>();
        presenterName = "";
        for (MemberEntity member : userList) {
            if (member.isSub()) {
                continue;
            }
            if (MeetingConfig.userId.equals(member.getUserId())) {
                localUser = member;
                //本人主持人
                if (RoleUtils.isHost(member.getRole())) {
                    presenterName = member.getUserName();
                }
            } else {
                //是主持人时
                if (RoleUtils.isHost(member.getRole())) {
                    presenterName = member.getUserName();
                    dest.add(0, member);
                } else {
                    //联席主持人
                    if (RoleUtils.isCoHost(member.getRole())) {
                        ccoHostMembers.add(member);
                    } else {
                        attendeeMembers.add(member);
                    }
                }
            }
        }
        if (localUser != null) {
            dest.add(0, localUser);
        }
        if (!ccoHostMembers.isEmpty()) {
            if (ccoHostMembers.size() > 1) {
                Collections.sort(ccoHostMembers, new Comparator<MemberEntity>() {
                    @Override
                    public int compare(MemberEntity o1, MemberEntity o2) {
                        if (o1.getJoinTime() > o2.getJoinTime()) {
                            return 1;
                        } else if (o1.getJoinTime() < o2.getJoinTime()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            dest.addAll(ccoHostMembers);
        }
        if (!attendeeMembers.isEmpty()) {
            if (attendeeMembers.size() > 1) {
                Collections.sort(attendeeMembers, new Comparator<MemberEntity>() {
                    @Override
                    public int compare(MemberEntity o1, MemberEntity o2) {
                        if (o1.getJoinTime() > o2.getJoinTime()) {
                            return 1;
                        } else if (o1.getJoinTime() < o2.getJoinTime()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            dest.addAll(attendeeMembers);
        }
    }

    /**
     * Skips sub entries and gives each other member a combined sortValue from SortValueHelper. The
     * value is built from join and operation times, media, sharing and focus state, and the host,
     * co-host and self flags. The list is then sorted with the largest value first.
     */
    private void sortMembersBySortValue(List<MemberEntity> dest, List<MemberEntity> userList) {
        dest.clear();
        List<MemberEntity> displayUsers = new ArrayList<>();
        long hostJoinTime = 0;
        for (MemberEntity member : userList) {
            if (member.isSub()) {
                continue;
            }
            if (MeetingConfig.userId.equals(member.getUserId())) {
                hostJoinTime = member.getJoinTime();
            }
            char firstSpell = member.getUserName().charAt(0);
            // Join time becomes whole seconds after the local user's join time. For example, a
            // local join at 10,000 ms and a member join at 25,500 ms give (25,500 − 10,000) / 1000
            // = 15. The difference is divided by 1000 before it is narrowed to int.
            int joinTime = (int) ((member.getJoinTime() - hostJoinTime) / 1000);
            // Zero when the local join time is 0 or less, or when the member's last operation is
            // not after it. For example, a local join at 10,000 ms and an operation at 40,000 ms
            // give 30.
            int deviceOperTime = hostJoinTime <= 0 || member.getOperatingTime() <= hostJoinTime ? 0 : ((int) (member.getOperatingTime() - hostJoinTime) / 1000);
            Logger.v(TAG, "SortHelper " + member.getUserId() + "------------ OperatingTime = " + member.getOperatingTime() + "---- deviceOperTime = " + deviceOperTime);
            // SortValueHelper decides how each input weighs in the order; the comparator below
            // only compares the resulting numbers.
            member.setSortValue(SortValueHelper.builder()
                    .joinTime(joinTime)
                    .deviceOperTime(deviceOperTime)
                    .video(member.isVideoAvailable())
                    .audio(member.isAudioAvailable())
                    .sharing(member.isSharing())
                    .focus(member.isFocus())
                    .host(RoleUtils.isHost(member.getRole()))
                    .cohost(RoleUtils.isCoHost(member.getRole()))
                    .self(MeetingConfig.userId.equals(member.getUserId()))
                    .build());
            displayUsers.add(member);
        }
        if (!displayUsers.isEmpty()) {
            if (displayUsers.size() > 1) {
                // Orders by descending sortValue. Equal values return 0, and Collections.sort is
                // stable, so ties keep MeetingState's order.
                Collections.sort(displayUsers, new Comparator<MemberEntity>() {
                    @Override
                    public int compare(MemberEntity o1, MemberEntity o2) {
                        if (o1.getSortValue() > o2.getSortValue()) {
                            return -1;
                        } else if (o1.getSortValue() < o2.getSortValue()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            // dest was cleared at the start, so it ends up holding exactly the sorted non-sub
            // members.
            dest.addAll(displayUsers);
        }

    }

    /**
     * Starts the chat screen with msgCount 0 and the member's name and id.
     */
    private void openChat(MemberEntity entity) {
        Intent intent = new Intent(ElsaviaMeetingAttendeeListActivity.this, IflyChatActivity.class);
        intent.putExtra("msgCount", 0);
        intent.putExtra("userName", entity.getUserName());
        intent.putExtra("userId", entity.getUserId());
        startActivity(intent);
    }

    /**
     * Null input is ignored and keeps the old display. Otherwise it sorts into sortedMembers,
     * copies into the adapter's list, and creates the adapter on first use or notifies it
     * afterwards. Counts and role buttons are refreshed last.
     */
    private void updateMemberList(List<MemberEntity> userList) {
        if (userList == null) {
            Logger.d(TAG, "updateData userList is null: ");
            return;
        }
        Logger.v(TAG, "updateData size: " + userList.size());


        sortMembersBySortValue(sortedMembers, userList);
        displayedMembers.clear();
        displayedMembers.addAll(sortedMembers);
        if (memberAdapter == null) {
            memberAdapter = new ConferenceMemberAdapter(ElsaviaMeetingAttendeeListActivity.this, displayedMembers, memberListener);
            memberRecyclerView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
        // A count of 0 shows the bare label; otherwise the count follows in full-width brackets,
        // as on the other tabs.
        inMeetingTab.setText(sortedMembers.size() > 0 ? getString(R.string.ifly_title_tab_in_meeting) + "（" + sortedMembers.size() + "）" : getString(R.string.ifly_title_tab_in_meeting));
        updateTitleCount();

        // updateMemberButtons also queries invited users for non-attendees, so every member
        // rebuild triggers that query.
        updateMemberButtons(false);
    }

    /**
     * Debounce. Pending rebuilds are cancelled and a new one is posted 20 ms later. For example,
     * three RefreshEvents 5 ms apart give a single rebuild with the third list, 20 ms after it.
     */
    public void updateLatestMembers(List<MemberEntity> userList) {
        this.latestMembers = userList;

        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_REFRESH_ADAPTER);
            messageHandler.removeMessages(MSG_UPDATE_LIST);
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, 20);
        }
    }

    /**
     * A null list clears the one-shot showInvitedTab flag and keeps the old list. A non-empty list
     * shows the tab bar and jumps to the invited tab only if that flag was set; an empty list
     * hides the bar and returns to the in-meeting tab.
     */
    private void updateInvitedList(List<InvitedUserEntity> userList) {
        if (userList == null) {
            MeetingConfig.showInvitedTab = false;
            Logger.d(TAG, "updateInvitedUserList userList is null: ");
            return;
        }
        Logger.v(TAG, "updateInvitedUserList size: " + userList.size());

        if (userList.size() > 0) {
            tabView.setVisibility(View.VISIBLE);
            if (MeetingConfig.showInvitedTab) {
                if (invitedTab != null) {
                    invitedTab.performClick();
                }
            }
        } else {
            tabView.setVisibility(View.GONE);
            if (inMeetingTab != null) {
                inMeetingTab.performClick();
            }
        }

        // Cleared in every case, so a requested jump to the invited tab happens once.
        MeetingConfig.showInvitedTab = false;

        // The list is copied into invitedUsers, the list the adapter holds, so the adapter sees
        // the new entries.
        invitedUsers.clear();
        invitedUsers.addAll(userList);
        if (invitedAdapter == null) {
            invitedAdapter = new InvitedUserAdapter(ElsaviaMeetingAttendeeListActivity.this, invitedUsers, invitedUserListener);
            invitedRecyclerView.setAdapter(invitedAdapter);
        } else {
            invitedAdapter.notifyDataSetChanged();
        }
        invitedTab.setText(invitedUsers.size() > 0 ? getString(R.string.ifly_title_tab_invited) + "（" + invitedUsers.size() + "）" : getString(R.string.ifly_title_tab_invited));
        updateTitleCount();
        // Both bulk buttons are recomputed from the new list. For example, a list holding only
        // hosts disables remove-all.
        updateCallAllButton();
        updateRemoveAllButton();
    }

    /**
     * Null input is ignored. A non-empty list shows the tab bar and, once, jumps to the waiting
     * tab if the screen was opened with isShowWaitingRoom; an empty list hides the bar and returns
     * to the in-meeting tab.
     */
    private void updateWaitingRoomList(List<AccountListBean> userList) {
        if (userList == null) {
            Logger.d(TAG, "updateWaitingRoomList userList is null: ");
            return;
        }
        Logger.v(TAG, "updateWaitingRoomList size: " + userList.size());
        if (userList.size() > 0) {
            // tabView is also set by updateInvitedList and updateMemberButtons, so whichever of
            // them runs last decides its visibility.
            tabView.setVisibility(View.VISIBLE);
            if (waitingRoomTab != null && showWaitingRoom) {
                showWaitingRoom = false;
                waitingRoomTab.performClick();
            }
        } else {
            tabView.setVisibility(View.GONE);
            if (inMeetingTab != null) {
                inMeetingTab.performClick();
            }
        }

        waitingAccounts.clear();
        waitingAccounts.addAll(userList);

        // Admit-all is enabled when at least one account has status 1. For example, statuses [2,
        // 1] enable it, while [2, 2] or an empty list dim it to 0.3 and disable it.
        boolean availableToAdmitAll = false;
        for (AccountListBean accountListBean : waitingAccounts) {
            if (1 == accountListBean.getStatus()) {
                availableToAdmitAll = true;
                break;
            }
        }
        waitingRoomAdmitButton.setAlpha(availableToAdmitAll ? 1f : 0.3f);
        waitingRoomAdmitButton.setEnabled(availableToAdmitAll);

        if (waitingRoomAdapter == null) {
            waitingRoomAdapter = new WaitingRoomAttendeeAdapter(ElsaviaMeetingAttendeeListActivity.this, waitingAccounts, waitingRoomListener);
            waitingRoomRecyclerView.setAdapter(waitingRoomAdapter);
        } else {
            waitingRoomAdapter.notifyDataSetChanged();
        }

        // The tab label carries the waiting count, for example 等候室（3）; the title count leaves
        // waiting accounts out.
        waitingRoomTabText.setText(waitingAccounts.size() > 0 ? "等候室（" + waitingAccounts.size() + "）" : "等候室");
        updateTitleCount();
    }

    /**
     * Shows controls for the local role. Host or co-host gets the mute and unmute-all buttons and
     * settings. Otherwise a role passing hasRoleFlag gets the grab-presenter button, and anyone
     * else gets only the large invite button. Open panels are then closed or updated for the role.
     */
    public void updateMemberButtons(boolean isRoleChanged) {
        if (RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
            buttonsLayout.setVisibility(View.VISIBLE);
            allMuteButton.setVisibility(View.VISIBLE);
            cancelAllMuteButton.setVisibility(View.VISIBLE);
            getPresenterButton.setVisibility(View.GONE);
            inviteBigButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
        } else if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
            buttonsLayout.setVisibility(View.VISIBLE);
            allMuteButton.setVisibility(View.GONE);
            cancelAllMuteButton.setVisibility(View.GONE);
            getPresenterButton.setVisibility(View.VISIBLE);
            inviteBigButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
        } else {
            buttonsLayout.setVisibility(View.GONE);
            inviteBigButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
        }
        // Attendees lose the tab bar and are sent back to the in-meeting tab. Any other role asks
        // MeetingApi for the invited users again.
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            tabView.setVisibility(View.GONE);
            if (inMeetingTab != null) {
                inMeetingTab.performClick();
            }
        } else {
            MeetingApi.queryInvitedUsers();
        }
        // An open member settings sheet closes for an attendee. Otherwise it receives the new role
        // so its actions can change.
        if (memberSettingDialog != null && memberSettingDialog.isDialogShowing()) {
            if (RoleUtils.isAttendee(MeetingConfig.role)) {
                memberSettingDialog.dismiss();
            } else {
                MemberSettingView memberSettingView = (MemberSettingView) memberSettingDialog.getContentView();
                if (memberSettingView != null) {
                    memberSettingView.updateRole(MeetingConfig.role);
                }
            }
        }
        if (memberSettingSideDialog != null && memberSettingSideDialog.isDialogShowing()) {
            if (RoleUtils.isAttendee(MeetingConfig.role)) {
                memberSettingSideDialog.dismiss();
            } else {
                MemberSettingView memberSettingView = (MemberSettingView) memberSettingSideDialog.getContentView();
                if (memberSettingView != null) {
                    memberSettingView.updateRole(MeetingConfig.role);
                }
            }
        }
        // The invite option views are updated even when hidden, since they are built once and
        // reused.
        if (inviteOptionsDialog != null) {
            InviteOptionsView inviteOptionsView = (InviteOptionsView) inviteOptionsDialog.getContentView();
            inviteOptionsView.updateH323Visibility();
        }
        if (inviteOptionsSideDialog != null) {
            InviteOptionsView inviteOptionsView = (InviteOptionsView) inviteOptionsSideDialog.getContentView();
            inviteOptionsView.updateH323Visibility();
        }
        // An open settings panel closes for an attendee. Otherwise only its waiting-room row
        // visibility is re-evaluated.
        if (allMemberAudioDialog != null && allMemberAudioDialog.isDialogShowing()) {
            if (RoleUtils.isAttendee(MeetingConfig.role)) {
                allMemberAudioDialog.dismiss();
            } else {
                AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioDialog.getContentView();
                allMemberAudioSettingView.updateWaitingRoomVisibility();
            }
        }
        if (allMemberAudioSideDialog != null && allMemberAudioSideDialog.isDialogShowing()) {
            if (RoleUtils.isAttendee(MeetingConfig.role)) {
                allMemberAudioSideDialog.dismiss();
            } else {
                AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioSideDialog.getContentView();
                allMemberAudioSettingView.updateWaitingRoomVisibility();
            }
        }
    }

    /**
     * Finds the member's row and rebinds it with payload 1002. isSharing is only logged; the row
     * reads the state from its MemberEntity. Empty ids are ignored.
     */
    private void updateSharingStatus(String userId, boolean isSharing) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < displayedMembers.size(); i++) {
            final MemberEntity member = displayedMembers.get(i);
            if (userId.equals(member.getUserId())) {
                Logger.v(TAG, "updateUserSharingStatus " + userId + " " + isSharing + "--" + member.isSharing());
                if (memberAdapter != null) {
                    memberAdapter.notifyItemChanged(i, 1002);
                }
                break;
            }
        }
    }

    /**
     * Ignores empty ids and volumes of 0 or below, and stops at the first matching id. A changed
     * volume is stored on the entity and only that row is rebound, with payload 1001; an equal
     * volume causes no rebind.
     */
    private void updateVolume(String userId, int volume) {
        if (TextUtils.isEmpty(userId) || volume <= 0) {
            return;
        }
        for (int i = 0; i < displayedMembers.size(); i++) {
            final MemberEntity member = displayedMembers.get(i);
            if (userId.equals(member.getUserId())) {
                Logger.v(TAG, "updateUserVolume " + userId + " " + volume + " -- " + member.getAudioVolume());
                if (volume != member.getAudioVolume()) {
                    member.setAudioVolume(volume);
                    if (memberAdapter != null) {
                        memberAdapter.notifyItemChanged(i, 1001);
                    }
                }
                break;
            }
        }
    }

    /**
     * 判断网络和服务是否正常
     */
    private boolean isNetworkAndServiceReady() {
        // Network first, then service. Each failure shows its own toast and returns false, so
        // callers can simply return.
        if (!NetworkUtils.isNetworkConnected(activityRef.get())) {
            ToastUtils.show(activityRef.get(), "网络异常，请检查网络设置");
            return false;
        }

        // meetingService is assigned in initData; until then this check fails with the service
        // toast.
        if (meetingService == null || !meetingService.isConnected()) {
            ToastUtils.show(activityRef.get(), "服务异常，请稍后重试");
            return false;
        }

        return true;
    }

    /**
     * Sticky subscriptions such as this one also receive the last event of their type posted
     * before this activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUserVolumeEvent event) {
        Logger.v(TAG, "UpdateUserVolumeEvent " + event.getUserId() + " -- " + event.getVolume());
        updateVolume(event.getUserId(), event.getVolume());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSharingEvent event) {
        Logger.v(TAG, "UpdateSharingEvent " + event.getUserId() + " -- " + event.isSharing());
        updateSharingStatus(event.getUserId(), event.isSharing());
    }

    /**
     * When the local user is no longer host or co-host, the invited list is emptied and the title
     * count drops those users. updateMemberButtons then hides or shows controls for the new role.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRoleEvent event) {
        if (!RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
            invitedUsers.clear();
            updateTitleCount();
        }
        updateMemberButtons(true);
    }

    /**
     * Only visible settings panels are updated. A hidden panel picks up MeetingConfig.isAllMute
     * the next time it is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMuteEvent event) {

        if (allMemberAudioDialog != null && allMemberAudioDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioDialog.getContentView();
            allMemberAudioSettingView.setAllMute(MeetingConfig.isAllMute);
        }

        if (allMemberAudioSideDialog != null && allMemberAudioSideDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioSideDialog.getContentView();
            allMemberAudioSettingView.setAllMute(MeetingConfig.isAllMute);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLockMeetingEvent event) {
        if (allMemberAudioDialog != null && allMemberAudioDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioDialog.getContentView();
            allMemberAudioSettingView.setLockMeeting(MeetingConfig.isLocked);
        }

        if (allMemberAudioSideDialog != null && allMemberAudioSideDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioSideDialog.getContentView();
            allMemberAudioSettingView.setLockMeeting(MeetingConfig.isLocked);
        }
    }

    /**
     * Visible panels get the new switch state. When the waiting room is off, the list is reloaded
     * from MeetingState; an empty list hides the tab bar and returns to the in-meeting tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWaitingRoomStatusEvent event) {
        if (allMemberAudioDialog != null && allMemberAudioDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioDialog.getContentView();
            allMemberAudioSettingView.setWaitingMeetingStatus(MeetingConfig.waitingRoomOn);
        }

        if (allMemberAudioSideDialog != null && allMemberAudioSideDialog.isDialogShowing()) {
            AllMemberAudioSettingView allMemberAudioSettingView = (AllMemberAudioSettingView) allMemberAudioSideDialog.getContentView();
            allMemberAudioSettingView.setWaitingMeetingStatus(MeetingConfig.waitingRoomOn);
        }

        if (!MeetingConfig.waitingRoomOn) {
            List<AccountListBean> userList = attendeeManager.getWaitingAccounts();
            updateWaitingRoomList(userList);
        }
    }

    /**
     * Redraws every member row so each one can reflect the chat setting.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DisableChatEvent event) {
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the invited list from MeetingState. updateInvitedList handles null, tab switching
     * and the bulk buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAttendeeUnjoinEvent event) {
        List<InvitedUserEntity> allList = MeetingState.getInstance().getInvitedUsers();
        updateInvitedList(allList);
    }

    /**
     * Reloads waiting accounts from MeetingState. Switching tabs and the admit-all state follow
     * from updateWaitingRoomList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWaitingRoomEvent event) {
        List<AccountListBean> allList = attendeeManager.getWaitingAccounts();
        updateWaitingRoomList(allList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRedPointEvent event) {
        setRedPointVisible(event.isShow());
    }

    /**
     * Redraws the invited rows and recomputes both bulk buttons from invitedUsers, without copying
     * the list from MeetingState again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshInvitedEvent event) {
        if (invitedAdapter != null) {
            invitedAdapter.notifyDataSetChanged();
        }
        updateCallAllButton();
        updateRemoveAllButton();
    }

    /**
     * Type "1" is the remove-all request sent from initRemoveDialog, and other types are single
     * removals. The result flag picks the success or failure toast; a null event or result is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveResultEvent event) {
        if (event != null && event.getResult() != null) {
            String type = event.getResult().getType();
            if (event.getResult().isResult()) {
                if ("1".equals(type)) {
                    ToastUtils.show(this, getString(R.string.ifly_toast_remove_all_success));
                } else {
                    ToastUtils.show(this, getString(R.string.ifly_toast_remove_invited_success));
                }
            } else {
                if ("1".equals(type)) {
                    ToastUtils.show(this, getString(R.string.ifly_toast_remove_all_failed));
                } else {
                    ToastUtils.show(this, getString(R.string.ifly_toast_remove_invited_failed));
                }
            }
        }
    }

    /**
     * The pending-call toast is dismissed first, even when the event carries no result. Type "1"
     * is call-all, as sent from initCallDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallResultEvent event) {
        dismissToast();
        if (event != null && event.getCallResultBean() != null) {
            if ("1".equals(event.getCallResultBean().getType())) {
                if (event.getCallResultBean().isResult()) {
                    ToastUtils.show(this, getString(R.string.ifly_toast_call_all_success));
                } else {
                    ToastUtils.show(this, getString(R.string.ifly_toast_call_all_failed));
                }
            } else {
                if (event.getCallResultBean().isResult()) {
                    ToastUtils.show(this, getString(R.string.ifly_toast_call_invited_success));
                } else {
                    ToastUtils.show(this, getString(R.string.ifly_toast_call_invited_failed));
                }
            }
        }
    }
}
