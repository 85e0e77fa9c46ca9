package com.elsavia.meetingsdk.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.FocusVideoEntity;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.common.entity.MeetinginfoEntity;
import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.common.entity.RespStartRecordEntity;
import com.elsavia.common.entity.RoleChangeEntity;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomStatusEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import f7.BluetoothHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import q6.MeetingCallback;
import r5.Logger;
import r5.ToastUtils;

import t5.AttendeeAdapter;
import t5.TranslationAdapter;

import b7.MeetingState;
import g5.AccountInfo;
import g5.MeetingConfig;
import g5.RoleUtils;
import u5.EngineListenerBase;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {

    public static final int EVENT_CODE_PRIMARY = 100001;
    public static final int EVENT_CODE_SECONDARY = 100002;
    public static final int MSG_FOCUS_CHANGED = 100007;
    public static final int MSG_SHARE_CHANGED = 100008;
    public static final int MEETING_MESSAGE_CODE = 100009;

    public Map<String, String> memberNameMap;
    public ImageView cameraIconView;
    public ImageView cloudRecordIcon;
    public TextView hintTextView;
    public LinearLayout toolbarLayout;
    public boolean isFullScreen;
    public int counter;
    public LinearLayout vipTipLayout;
    public boolean isControlsVisible;
    public TextView vipTipText;
    public CountDownTimer countDownTimer;
    public Button subscribeButton;
    public boolean hasBluetoothHeadset;
    public MeetingDialog alertDialog;
    public boolean isLoading;
    public String realName;
    public MeetingFloatView floatView;
    public String phoneNumber;
    public long lastToggleTime;
    public String cachedSubtitle;
    public boolean isAttendeeListShown;
    public ImageView statusIconView;
    public MeetingPageLayoutManager pageLayoutManager;
    public MeetingPageLayoutManager shareLayoutManager;
    public int pageSize;
    public int memberCount;
    public LottieAnimationView loadingAnimation;
    public LinearLayout loadingLayout;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public CustomRecyclerView memberRecyclerView;
    public TranslationAdapter translationAdapter;
    public TextView pageText;
    public AttendeeAdapter attendeeAdapter;
    public MeetingDialog exitDialog;
    public boolean isBluetoothConnected;
    public int retryCount;
    public MeetingDialog chatDialog;
    public ScreenShareView screenShareView;
    public SharedPreferences sharedPreferences;
    public MemberEntity currentMember;
    public MeetingDialog hostDialog;
    public String meetingConfigName;
    public View overlayView;
    public boolean handRaisedFlag;
    public String meetingNumber;
    public MeetingModelPagerAdapter pagerAdapter;
    public int reconnectCount;
    public PIPViewBig bigPipView;
    public LinearLayout transDefectLayout;
    public int cameraIndex;
    public TextView transDefectText;
    public int avatarSize;
    public boolean isSubtitleEnabled;
    public ShareViewSmall smallShareView;
    public Button actionButton;
    public int mainLayoutWidth;
    public BluetoothHelper bluetoothHelper;
    public int galleryInitHeight;
    public RelativeLayout videoContainer;
    public TextView nameText;
    public MemberListAdapter memberAdapter;
    public ImageView backIconView;
    public Map<String, MemberEntity> memberMap;
    public ImageView closeIconView;
    public boolean animationEnabled;
    public String currentUserId = "";
    public boolean isHost = false;
    public long lastClickTime = 0L;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isLive = false;
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public int activeSpeakerIndex = -1;
    public boolean autoScroll = true;
    public boolean isAttendeeListLoaded;
    public boolean isAttendeeListReady;
    public int badNetworkCount;
    public int localMemberIndex;
    public String focusUserId;
    public Handler uiHandler;
    public ScreenShareView.ShareCallback shareCallback;
    public List<String> cachedUserIds;

    /**
     * Receives engine callbacks and writes the results into MeetingConfig, MeetingState and this
     * activity's views and maps.
     */
    public class EngineListener extends EngineListenerBase {
        @Override
        public void onMeetingInfo(MeetinginfoEntity entity) {
            // Meeting-info values are copied into static MeetingConfig fields, which the rest of
            // this handler reads back.
            Logger.info("ry-EngineListener", "MeetinginfoEntity : " + entity.toString());
            MeetingConfig.allowTranscribe = entity.isAllowTranscribe();
            MeetingConfig.startTime = entity.getStartTime();
            MeetingConfig.allowSelfRelieve = entity.isAllowSelfRelieve();
            MeetingConfig.attendeeSubtitlesStatus = entity.isAttendeeSubtitlesStatus();


            IflyMeetingActivity.setTrialRemainingMillis(IflyMeetingActivity.this, entity.getTrialRemainingTime());
            // The transcription hook runs only when transcription is allowed. A disallowed value
            // triggers nothing here.
            if (MeetingConfig.allowTranscribe) {

                IflyMeetingActivity.onTranscribeAllowed(IflyMeetingActivity.this);
            }

            IflyMeetingActivity.refreshMeetingInfo(IflyMeetingActivity.this);

            IflyMeetingActivity.applyChatRange(IflyMeetingActivity.this, entity.getChatRange());

            List<AttendeeEntity> attendeeList = entity.getAttendeeList();
            MeetingConfig.meetingLocked = entity.isLock();
            // The bottom bar may not exist yet. The lock flag is still kept in MeetingConfig for
            // later use.
            if (IflyMeetingActivity.getBottomBarView(IflyMeetingActivity.this) != null) {
                IflyMeetingActivity.getBottomBarView(IflyMeetingActivity.this).setMeetingLocked(MeetingConfig.meetingLocked);
            }

            MeetingConfig.muteWhenJoin = entity.isMuteWhenJoin();

            IflyMeetingActivity.applyShareRange(IflyMeetingActivity.this, entity.getShareRange());

            // Recording counts as active only for status 1. Any other value switches the recording
            // state off.
            IflyMeetingActivity.setRecordingActive(IflyMeetingActivity.this, entity.getCloudRecordStatus() == 1);

            IflyMeetingActivity.updateRecordingState(IflyMeetingActivity.this, IflyMeetingActivity.isRecordingActive(IflyMeetingActivity.this));


            // The whiteboard state is applied here only when someone other than the local user is
            // sharing. The local user's own share is started from onWhiteboardShareResult.
            if (!MeetingConfig.selfAccountId.equals(entity.getWhiteboardSharingAid())) {
                if (entity.getWhiteboardSharing()) {
                    IflyMeetingActivity.showWhiteboard(IflyMeetingActivity.this, entity.getWhiteboardSharingAid());
                } else {

                    IflyMeetingActivity.setWhiteboardSharing(IflyMeetingActivity.this, false);
                }
            }


            // Only the first focus id is kept. It is stored before the loop so each attendee below
            // is compared against it. If the list is null or empty, the earlier focus user stays
            // in place.
            if (entity.getFocusUserIds() != null && !entity.getFocusUserIds().isEmpty()) {
                IflyMeetingActivity.setFocusUserId(IflyMeetingActivity.this, (String) entity.getFocusUserIds().get(0));
            }



            if (null != attendeeList && !attendeeList.isEmpty()) {
                // Everything below runs only for a non-empty attendee list. A null or empty list
                // leaves the previous attendee map, roles and views untouched, rather than
                // clearing them.
                IflyMeetingActivity.getAttendeeMap(IflyMeetingActivity.this).clear();
                for (AttendeeEntity attendeeEntity : attendeeList) {
                    // Compares each attendee with the focus user chosen above. The toast is
                    // skipped when the local user is the focus.
                    if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))
                            && IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(attendeeEntity.getAccountId())) {
                        attendeeEntity.setFocusVideoStatus(true);
                        if (!IflyMeetingActivity.getCurrentUserId(IflyMeetingActivity.this).equals(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))) {
                            ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForFocusToast(IflyMeetingActivity.this).get(), "\"" + attendeeEntity.getName() + "\"已被设为全员焦点视频");
                        }
                    }
                    IflyMeetingActivity.getAttendeeMap(IflyMeetingActivity.this).put(attendeeEntity.getAccountId(), attendeeEntity);

                    if (attendeeEntity.getAccountId().equals(MeetingConfig.selfAccountId)) {
                        MeetingConfig.selfRole = attendeeEntity.getRole();
                        // The host role is applied only when both checks pass. Host permission
                        // alone still updates the waiting-room state below.
                        if (RoleUtils.hasHostPermission(MeetingConfig.selfRole) && RoleUtils.isHost(MeetingConfig.selfRole)) {
                            IflyMeetingActivity.applyHostRole(IflyMeetingActivity.this);
                        }

                        if (RoleUtils.hasHostPermission(MeetingConfig.selfRole)) {
                            // Only users with host permission track the waiting-room flag. The
                            // event lets other screens refresh their waiting-room status.
                            MeetingConfig.waitingRoom = entity.isWaitingRoom();
                            if (IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this) != null) {
                                IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this).setWaitingRoomEnabled(MeetingConfig.waitingRoom);
                            }
                            lf.c_2.f().q(new UpdateWaitingRoomStatusEvent());
                        }

                        IflyMeetingActivity.refreshLocalMemberView(IflyMeetingActivity.this);
                    }


                    if (entity.isAllSoundOff()) {
                        // The mute-all is applied only when its timestamp is newer than the last
                        // one applied. The new time is stored before muting, so later attendees in
                        // this loop and repeated meeting-info pushes do not mute again.
                        if (entity.getAllSoundOffTime() > IflyMeetingActivity.getLastAllSoundOffTime(IflyMeetingActivity.this)) {
                            // Users with host permission are never muted here, and nothing happens
                            // outside an active meeting.
                            if (MeetingConfig.inMeeting && !RoleUtils.hasHostPermission(MeetingConfig.selfRole)) {
                                IflyMeetingActivity.setAllSoundOffTime(IflyMeetingActivity.this, entity.getAllSoundOffTime());
                                IflyMeetingActivity.applyAllSoundOff(IflyMeetingActivity.this, false, true, MeetingConfig.selfAccountId);
                            }
                        }
                    }



                    // The member-map entry is null for attendees with no member view yet. Those
                    // are caught up through the pending map below.
                    IflyMeetingActivity.applyAttendeeInfo(IflyMeetingActivity.this,
                            (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(attendeeEntity.getAccountId()), attendeeEntity);

                    if (IflyMeetingActivity.getPendingMemberMap(IflyMeetingActivity.this) != null
                            && !IflyMeetingActivity.getPendingMemberMap(IflyMeetingActivity.this).isEmpty()) {
                        // remove() makes this catch-up rename happen once per pending member. The
                        // member no longer waits for later meeting-info pushes.
                        MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getPendingMemberMap(IflyMeetingActivity.this).remove(attendeeEntity.getAccountId());
                        if (memberEntity != null) {
                            Logger.info("ry-EngineListener", "进入时没改名，在会议信息中给你改了" + attendeeEntity.getAccountId());
                            IflyMeetingActivity.applyAttendeeInfo(IflyMeetingActivity.this, memberEntity, attendeeEntity);

                            // notifyItemChanged is sent only while the list is visible and the
                            // stored insert index is still below the adapter's item count. This
                            // keeps the update from targeting a row that no longer exists.
                            if (IflyMeetingActivity.isMemberListVisible(IflyMeetingActivity.this)
                                    && IflyMeetingActivity.getMemberAdapter(IflyMeetingActivity.this) != null
                                    && IflyMeetingActivity.getMemberAdapter(IflyMeetingActivity.this).getItemCount() > memberEntity.getInsertIndex()) {
                                IflyMeetingActivity.getMemberAdapter(IflyMeetingActivity.this).notifyItemChanged(memberEntity.getInsertIndex());
                            }
                        }
                    }


                    if (RoleUtils.hasHostPermission(attendeeEntity.getRole())) {
                        IflyMeetingActivity.addPresenterMember(IflyMeetingActivity.this, attendeeEntity.getAccountId());
                    }
                    if (RoleUtils.isHost(attendeeEntity.getRole())) {
                        IflyMeetingActivity.updateHostMember(IflyMeetingActivity.this, attendeeEntity.getAccountId());

                        // The host name is filled once, from the member map. If the host has no
                        // member entry yet, it stays empty and is retried on the next meeting
                        // info.
                        if (TextUtils.isEmpty(MeetingConfig.hostName)) {
                            if (IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(IflyMeetingActivity.getHostAccountId(IflyMeetingActivity.this)) != null) {
                                MeetingConfig.hostName = ((MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                                        .get(IflyMeetingActivity.getHostAccountId(IflyMeetingActivity.this))).getUserName();
                            }
                        }
                    }
                }

                // The member list is shown only with more than one member, and only when the main
                // share view shows nobody or a focus user is set.
                IflyMeetingActivity.updateMemberListVisibility(IflyMeetingActivity.this,
                        IflyMeetingActivity.getPageController(IflyMeetingActivity.this).getMemberList().size() > 1
                        && (IflyMeetingActivity.getMainShareView(IflyMeetingActivity.this).getShowingMember() == null
                        || !TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))));

                // The small share view is refreshed only when it currently shows the focus user.
                if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this)) && IflyMeetingActivity.isFocusModeEnabled(IflyMeetingActivity.this)) {
                    if (IflyMeetingActivity.getShareViewSmall(IflyMeetingActivity.this).getShowingMember() != null
                            && IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(IflyMeetingActivity.getShareViewSmall(IflyMeetingActivity.this).getShowingMember().getUserId())) {
                        IflyMeetingActivity.getShareViewSmall(IflyMeetingActivity.this).refreshView();
                    }
                }

                if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this)) && IflyMeetingActivity.isFocusModeEnabled(IflyMeetingActivity.this)) {
                    // The big share view is updated only when the focus user is also the current
                    // presenter.
                    if (IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(IflyMeetingActivity.getCurrentPresenterId(IflyMeetingActivity.this))) {
                        IflyMeetingActivity.this.updateShareViewBig();
                    }
                }

                IflyMeetingActivity.refreshMemberViews(IflyMeetingActivity.this);

                // A full refresh is sent only while the member list is visible. A hidden list is
                // rebuilt when shown.
                if (IflyMeetingActivity.isMemberListVisible(IflyMeetingActivity.this)) {
                    IflyMeetingActivity.getMemberAdapter(IflyMeetingActivity.this).notifyDataSetChanged();
                }

                IflyMeetingActivity.refreshAttendeeViews(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onInvitedUsers(List<InvitedUserEntity> list) {
            // A null list is replaced with an empty one, so the shared state never holds null.
            if (list != null) {
                MeetingState.getInstance().setInvitedUsers(list);
            } else {
                MeetingState.getInstance().setInvitedUsers(new ArrayList<InvitedUserEntity>());
            }
            IflyMeetingActivity.refreshInvitedUsers(IflyMeetingActivity.this);
        }

        @Override
        public void onLastCountCheck() {
            if (IflyMeetingActivity.getMeetingPresenter(IflyMeetingActivity.this) != null) {
                int lastCount = IflyMeetingActivity.getMeetingPresenter(IflyMeetingActivity.this).getLastCount();
                if (IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this) != null) {
                    IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this).log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this), "lastCount = " + lastCount);
                }

                if (MeetingConfig.inMeeting) {
                    // Only counts in the range 0 to 499 schedule message 100016. Negative values
                    // are ignored. Removing it first means repeated checks restart the 10 s delay
                    // instead of queueing duplicates.
                    if (lastCount < 500 && lastCount >= 0) {
                        IflyMeetingActivity.getMessageHandler(IflyMeetingActivity.this).removeMessages(100016);
                        IflyMeetingActivity.getMessageHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100016, 10000);
                        IflyMeetingActivity.setCountdownPending(IflyMeetingActivity.this, true);
                    }
                }
            }
        }

        @Override
        public void onSetCloudRecordLayoutResult(WsResultEntity entity) {
            if (entity != null && entity.isResult()) {
                if (IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this) != null
                        && !TextUtils.isEmpty(IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this).getUserId())
                        && Long.parseLong(IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this).getUserId()) == entity.getUserId()) {
                    Logger.debug("IflyMeetingActivity", "responseSetCloudRecordLayout set preCloudFocusMember " + entity.getUserId());
                }
            }
        }

        @Override
        public void onFocusVideoCancelled(FocusVideoEntity entity) {
            if (entity != null && !TextUtils.isEmpty(entity.getFocusUserId())) {
                MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(entity.getFocusUserId());
                if (memberEntity != null) {
                    ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForFocusCancelToast(IflyMeetingActivity.this).get(), "主持人已取消全员焦点视频");
                    IflyMeetingActivity.setFocusUserId(IflyMeetingActivity.this, "");
                    // Focus is cleared only for a member found in the member map. An unknown id
                    // leaves the stored focus user unchanged.
                    memberEntity.setFocus(false);
                    IflyMeetingActivity.refreshFocusMember(IflyMeetingActivity.this, memberEntity);
                }
            }
        }

        @Override
        public void onSubtitlePermissionResult(WsResultEntity entity) {

            // The entity is dereferenced without a null check, so callers must pass a non-null
            // result. A failed result changes nothing.
            if (entity.isResult()) {
                IflyMeetingActivity.setVipFlag(IflyMeetingActivity.this, true);
                IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setGotoBuyVisible(false);
                // Subtitles resume only if they were paused and auto subtitles are on. A user who
                // paused them with auto subtitles off stays paused.
                if (IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).isPaused()) {
                    if (IflyMeetingActivity.isAutoSubtitleOn(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setPaused(false);
                    }
                }
            }
        }

        @Override
        public void onRoleChangeResult(RoleChangeEntity entity) {

            Logger.info("ry-EngineListener", entity.toString());
            // Branches are checked in order and the first match wins. For host-permission targets
            // only failures produce a toast, worded by whether the target is the local user.
            if (RoleUtils.hasHostPermission(entity.getTargetRole())) {
                if (!entity.isResult()) {
                    if (MeetingConfig.selfAccountId.equals(entity.getTargetAccountId())) {
                        ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForGetPermissionToast(IflyMeetingActivity.this).get(), "获取权限失败");
                    } else {
                        ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForSetHostToast(IflyMeetingActivity.this).get(), "设为主持人失败");
                    }
                }
            } else if (RoleUtils.isCohost(entity.getTargetRole())) {
                if (entity.isResult()) {
                    ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForSetCohostToast(IflyMeetingActivity.this).get(), "设为联席主持人成功");
                } else {
                    ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForSetCohostFailToast(IflyMeetingActivity.this).get(), "设为联席主持人失败");
                }
            } else if (RoleUtils.isParticipant(entity.getTargetRole())) {
                if (entity.isResult()) {
                    ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForCancelCohostToast(IflyMeetingActivity.this).get(), "取消联席主持人成功");
                } else {
                    ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForCancelCohostFailToast(IflyMeetingActivity.this).get(), "取消联席主持人失败");
                }
            }
        }

        @Override
        public void onMeetingStartInfo(MeetingStartInfo info) {


            IflyMeetingActivity.setInternalUser(IflyMeetingActivity.this, info.isIsIflytekUser());
            IflyMeetingActivity.setRealName(IflyMeetingActivity.this, info.getRealName());
            IflyMeetingActivity.setPhoneNumber(IflyMeetingActivity.this, info.getPhone());
            // The watermark is on only when the value is 1. Any other value hides it.
            IflyMeetingActivity.setScreenWatermark(IflyMeetingActivity.this, 1 == info.getScreenWatermark());

            if (IflyMeetingActivity.isWatermarkEnabled(IflyMeetingActivity.this)) {
                IflyMeetingActivity.showWatermark(IflyMeetingActivity.this, IflyMeetingActivity.getRealName(IflyMeetingActivity.this),
                        IflyMeetingActivity.getPhoneNumber(IflyMeetingActivity.this));
            } else {
                IflyMeetingActivity.hideWatermark(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onStartCloudRecordResult(RespStartRecordEntity entity) {
            // The dialog is dismissed before the result is checked, so it closes on success,
            // failure and null alike.
            IflyMeetingActivity.this.dismissRecordingDialog();
            if (entity != null && entity.isResult()) {
                if (IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this) != null
                        && !TextUtils.isEmpty(IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this).getUserId())
                        && Long.parseLong(IflyMeetingActivity.getPreCloudFocusMember(IflyMeetingActivity.this).getUserId()) == entity.getUserId()) {
                    Logger.debug("IflyMeetingActivity", "responseStartCloudRecord set preCloudFocusMember " + entity.getUserId());
                }

                IflyMeetingActivity.updateRecordingState(IflyMeetingActivity.this, true);
                ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForRecordToast(IflyMeetingActivity.this).get(), getString(R.string.ifly_toast_start_record_succeed));
                // Removing before sending keeps only one pending message 1002, fired 2 s after the
                // latest successful start.
                uiHandler.removeMessages(1002);
                uiHandler.sendEmptyMessageDelayed(1002, 2000);
            } else if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
                ToastUtils.showToast((Context) IflyMeetingActivity.contextRefForRecordErrorToast(IflyMeetingActivity.this).get(), entity.getMsg());
            }
        }

        @Override
        public void onNotifyEnterMeeting(NotifyEnterMeetingEntity entity) {
            if (entity != null) {

                // The enter notice needs notices enabled and the target account in the meeting.
                // refreshEnterState runs regardless, even for a null entity.
                if (!AccountInfo.enterNoticeDisabled) {
                    if (IflyMeetingActivity.isTargetAccountInMeeting(IflyMeetingActivity.this, entity.getTargetAccountId())) {
                        IflyMeetingActivity.handleEnterNotice(IflyMeetingActivity.this);
                    }
                }
            }

            IflyMeetingActivity.refreshEnterState(IflyMeetingActivity.this);
        }

        @Override
        public void onWsResult(WsResultEntity entity) {
            IflyMeetingActivity.handleWsResult(IflyMeetingActivity.this, entity);
        }

        @Override
        public void onReconnectError(String message) {
            Logger.debug("IflyMeetingActivity", "onNtyReconnectError -- " + message);
            // The meeting is stopped before CloseEvent(5) is posted, so close handlers run after
            // it has ended.
            IflyMeetingActivity.stopMeeting(IflyMeetingActivity.this);

            lf.c_2.f().q(new CloseEvent(5));
        }

        @Override
        public void onWhiteboardShareResult(WsResultEntity entity) {
            // Null results are ignored. A success acts only when the status is "on". A failure
            // chooses its toast text by status.
            if (entity == null) {
                return;
            }
            if (entity.isResult()) {
                if ("on".equals(entity.getStatus())) {
                    IflyMeetingActivity.showWhiteboard(IflyMeetingActivity.this, MeetingConfig.selfAccountId);
                }
            } else {
                ToastUtils.showToast(IflyMeetingActivity.this, "on".equals(entity.getStatus()) ? "开启共享白板失败" : "结束共享失败");
            }

        }

    }

}
