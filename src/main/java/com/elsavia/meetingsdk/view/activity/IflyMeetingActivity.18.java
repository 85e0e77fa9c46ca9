package com.elsavia.meetingsdk.view.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.elsavia.common.entity.AskCameraOrSoundEntity;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.common.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MemberOpreationResultEntity;
import com.elsavia.common.entity.NotifyAllSoundMuteEntity;
import com.elsavia.common.entity.TransDurationEntity;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomStatusEvent;
import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.MeetingMenuDialog;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import controller.MeetingInfoHelper;
import controller.MeetingStateHolder;
import controller.MeetingViewModel;
import controller.PipController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.MeetingApi;

import contract.IMeetingView;

import utils.ActivityTracker;
import utils.AppConfig;
import utils.Logger;
import utils.PrefsStore;
import utils.ToastUtils;

import manager.MeetingManager;

import engine.EngineListenerBase;
import engine.EngineManager;

import state.MeetingState;

import config.RoleUtils;
import config.SpKeys;
import config.MeetingConfig;
import config.MeetingStatus;

public class IflyMeetingActivity extends BaseMeetingActivity implements IMeetingView, View.OnClickListener {

    public static final int EVENT_CODE_1 = 100001;
    public static final int EVENT_CODE_4 = 100004;

    public Map<String, String> userNameMap;
    public boolean isScreenSharing;
    public MemberEntity selfMember;
    public LinearLayout timeRemindLayout;
    public LinearLayout transTipLayout;
    public boolean isAllMuted;
    public TextView transTipText;
    public CountDownTimer remindTimer;
    public Button transBuyButton;
    public RelativeLayout topBarLayout;
    public boolean isLandscape;
    public MarqueeTextView titleText;
    public MeetingDialog leaveDialog;
    public ImageView networkIcon;
    public boolean isFrontCamera;
    public String meetingNumber;
    public MeetingFloatView floatView;
    public long lastClickTime;
    public String meetingPassword;
    public TelephonyManager telephonyManager;
    public boolean isTimeRemindShown;
    public boolean isInitialized;
    public String hostUserId;
    public int orientation;
    public MarqueeTextView remindText;
    public MeetingDialog micRequestDialog;
    public TextView remainTimeText;
    public OrientationEventListener orientationListener;
    public boolean isReconnecting;
    public boolean transDurationAvailable;
    public boolean isNetworkWeak;
    public MeetingViewModel meetingViewModel;
    public EngineManager engineManager;
    public MeetingStateHolder stateHolder;
    public CustomViewPager videoPager;
    public EngineListener engineListener;
    public MeetingManager meetingManager;
    public RelativeLayout rootLayout;
    public CustomDragDialog memberDialog;
    public CustomRecyclerView memberRecyclerView;
    public MeetingInfoHelper infoHelper;
    public MeetingDialog cameraRequestDialog;
    public IflySubtitleView subtitleView;
    public MeetingMenuDialog menuDialog;
    public MeetingDialog shareDialog;
    public PipController pipController;
    public ScreenShareView screenShareView;
    public String meetingId;
    public FloatingView floatingView;
    public String meetingTitle;
    public CurrentSpeakBean currentSpeakBean;
    public boolean isHost;
    public String transTip;
    public boolean isCorporateRoom;
    public MeetingDialog endDialog;
    public String userId;
    public String userName;
    public String roomId;
    public int badNetworkCount;
    public MemberListAdapter memberAdapter;
    public List<MemberEntity> memberList = new ArrayList<>();
    public String focusUserId = "";
    public boolean isSpeakerOn = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isAudioEnabled = true;
    public boolean isVideoEnabled = false;
    public int layoutMode = 1;
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public boolean isFirstLoad = true;
    public boolean isAutoLeave = false;
    public long remindDelayMs = MeetingStatus.remindLeadTime + MeetingStatus.remindExtraTime;
    public long startTime;
    public long endTime;
    public CountDownTimer countDownTimer;
    public int retryCount;
    public List<String> hostIds;
    public List<String> coHostIds;
    public List<String> mutedIds;
    public boolean isPipMode;
    public boolean isTransOpened;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public boolean isKeyboardShown;
    public IflySubtitleView.OnActionListener subtitleListener;
    public MeetingBottomBarView.BottomBarListener bottomBarListener;

    public class EngineListener extends EngineListenerBase {

        @Override
        public void onEngineOpen(boolean isChangeLan) {
            // Engine callbacks can arrive after the activity has started finishing. This guard
            // stops them from touching views and dialogs that belong to a dead activity.
            if (IflyMeetingActivity.this.isFinishing() || IflyMeetingActivity.this.isDestroyed()) {
                return;
            }
            Logger.record("ry-EngineListener", "isChangeLan : " + isChangeLan);
            // This reads the connected flag before it is reset to false below. Moving the reset
            // above this check would mean this block never runs.
            if (isConnectedFlag(IflyMeetingActivity.this)) {
                removeNotice(IflyMeetingActivity.this, "E3000001");
                removeNotice(IflyMeetingActivity.this, "P4000024");

                // The reconnected tip is skipped while screen sharing is active. The notices and
                // the pending message are cleared in either case.
                if (!isScreenShareFlag(IflyMeetingActivity.this)) {
                    showReconnectedTip(IflyMeetingActivity.this);
                }
                getUiHandler(IflyMeetingActivity.this).removeMessages(100009);
            }

            // These three flags are reset on every successful open, whether it is the first open
            // or a reopen.
            setEngineOpened(IflyMeetingActivity.this, true);
            setConnectedFlag(IflyMeetingActivity.this, false);
            setWeakNetwork(IflyMeetingActivity.this, false);

            if (needRestoreShare(IflyMeetingActivity.this)) {
                restoreShare(IflyMeetingActivity.this);
            }
            refreshLocalMedia(IflyMeetingActivity.this);
            // The first-open flag is set right away, so this branch runs once per activity. Every
            // later open goes to onReopened instead.
            if (!isFirstOpenDone(IflyMeetingActivity.this)) {
                setFirstOpenDone(IflyMeetingActivity.this, true);
                // Pending user ids are sent only on the first open. They are not cleared here.
                if (MeetingConfig.pendingUserIds.size() > 0) {
                    MeetingApi.sendUserOperation(MeetingConfig.pendingUserIds, "3");
                }
                if (hasPendingAction(IflyMeetingActivity.this)) {
                    runPendingAction(IflyMeetingActivity.this);
                }
            } else {
                onReopened(IflyMeetingActivity.this);
            }
            // A successful open means any required rejoin has happened, so the flag is dropped.
            if (isRejoinRequired(IflyMeetingActivity.this)) {
                setRejoinRequired(IflyMeetingActivity.this, false);
            }

            // Room info, transcription duration and mic state are queried again on every open, not
            // just the first one.
            MeetingApi.queryMeetingRoomInfo();
            MeetingApi.queryTransDuration();
            MeetingApi.syncMicState(MeetingConfig.micOn);
            // 语音转写语种
            String transLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
            Logger.debug("IflyMeetingActivity", "onOpen TRANS_LANG " + transLang);
            MeetingApi.setTransLanguage(transLang, !TextUtils.isEmpty(transLang));

            // The floating subtitle content is reset on every open, including reopens.
            getFloatSubtitleView(IflyMeetingActivity.this).resetContent();

            updateTransUi(IflyMeetingActivity.this);
            // The opening flag is cleared last, after all of the work above.
            setOpening(IflyMeetingActivity.this, false);
        }

        @Override
        public void onRemainTime(long totalTime, String role) {
            // Only a host gets the reminder, and only when the role argument is not "1" and the
            // meeting is not minimized.
            if (RoleUtils.isHost(MeetingConfig.role) && !"1".equals(role) && !MeetingStatus.isMinimized) {
                if (totalTime <= 600L) {
                    // The reminder is started once. Later calls at or under 600 only refresh the
                    // remaining time.
                    if (!isRemindStarted(IflyMeetingActivity.this)) {
                        setRemindStarted(IflyMeetingActivity.this, true);
                        // The transcription tip is hidden when the reminder appears. The paths
                        // that show the tip check that the time reminder is hidden, so the two are
                        // not shown together.
                        getTransTipLayout(IflyMeetingActivity.this).setVisibility(View.GONE);
                        setRemindVisible(IflyMeetingActivity.this, true);
                    }
                    updateRemainTime(IflyMeetingActivity.this, totalTime);
                }
            }
        }

        @Override
        public void onTransSwitchChanged(boolean transOn, boolean translateOn) {

            // The switches are stored globally before the layout and UI are updated.
            MeetingConfig.transOn = transOn;
            MeetingConfig.translateOn = translateOn;
            makeSubtitleViewLayoutParams(IflyMeetingActivity.this);
            // The translation line is visible only when transcription and translation are both on.
            getFloatSubtitleView(IflyMeetingActivity.this).setTranslationVisible(transOn && translateOn);


            updateTransUi(IflyMeetingActivity.this);

        }

        @Override
        public void onRespQueryTime(long remainTimeMs) {
            Logger.debug("IflyMeetingActivity", "onRespQueryTime " + remainTimeMs + " " + MeetingStatus.queryTimeState);
            handleQueryTime(IflyMeetingActivity.this, remainTimeMs);
        }

        @Override
        public void onTransDuration(TransDurationEntity entity) {

            // The flag is stored first, and the check below reads it back through the getter.
            setHasTransDuration(IflyMeetingActivity.this, entity.isHasTransDuration());

            // When there is no duration left, transcription is switched off if it is running.
            // Otherwise the empty-text message is set on the subtitle view.
            if (!hasTransDuration(IflyMeetingActivity.this)) {
                if (MeetingConfig.transOn) {
                    MeetingApi.switchTranscription(false);
                } else {
                    getSubtitleView(IflyMeetingActivity.this)
                            .setTextModelEmptytMsg(getTransTip(IflyMeetingActivity.this));
                }
                updateTransEnabled(IflyMeetingActivity.this, hasTransDuration(IflyMeetingActivity.this));

                // When from is 1, the toast always shows. An enterprise host in a corporate
                // meeting first gets the buy message as the tip. Everyone else sees whatever tip
                // is already stored.
                if (1 == entity.getFrom()) {
                    if (AppConfig.isEnterprise && RoleUtils.isHost(MeetingConfig.role)) {
                        if (isCorporateMeeting(IflyMeetingActivity.this)) {
                            setTransTip(IflyMeetingActivity.this,
                                    IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy));
                        }
                    }
                    ToastUtils.show(contextForTransToast(IflyMeetingActivity.this).get(),
                            getTransTip(IflyMeetingActivity.this));
                } else {
                    // The tip banner is not touched while the transcription guide is visible.
                    if (getTransGuideView(IflyMeetingActivity.this).getVisibility() != View.VISIBLE) {
                        if (RoleUtils.isHost(MeetingConfig.role)) {
                            // An enterprise host in a corporate meeting gets the buy message and
                            // no buy button. In a non-corporate meeting that host gets the buy
                            // button. Outside enterprise builds, the button is left as it is.
                            if (AppConfig.isEnterprise) {
                                if (isCorporateMeeting(IflyMeetingActivity.this)) {
                                    setTransTip(IflyMeetingActivity.this,
                                            IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy));
                                    getTransTipText(IflyMeetingActivity.this).setText(getTransTip(IflyMeetingActivity.this));
                                    getTransBuyButton(IflyMeetingActivity.this).setVisibility(View.GONE);
                                } else {
                                    getTransBuyButton(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                            // The banner is shown only if the time reminder is hidden and the
                            // meeting is not minimized.
                            if (getTimeRemindView(IflyMeetingActivity.this).getVisibility() != View.VISIBLE) {
                                if (!MeetingStatus.isMinimized) {
                                    getTransTipLayout(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    removeNotice(IflyMeetingActivity.this, "P5000007");
                    setTransRunning(IflyMeetingActivity.this, false);
                    updateTransUi(IflyMeetingActivity.this);
                }
            } else {
                // When duration is available, the tip banner is always hidden.
                getTransTipLayout(IflyMeetingActivity.this).setVisibility(View.GONE);
            }
        }

        @Override
        public void onWaitingRoomResult(WsResultEntity entity) {
            if (entity.isResult()) {
                refreshWaitingRoomState(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onCloseWaitingRoomResult(WsResultEntity entity) {
            // When the close fails, nothing changes.
            if (entity.isResult()) {
                ToastUtils.show(contextForWaitingRoomToast(IflyMeetingActivity.this).get(), "已关闭等候室");
                // Both waiting-room flags are cleared, and the shared waiting list is replaced
                // with an empty list.
                MeetingConfig.waitingRoomOn = false;
                MeetingConfig.waitingRoomAuto = false;
                MeetingState.getInstance().setWaitingList(new ArrayList<>());
                // The dialog is updated only when one exists.
                if (getWaitingRoomDialog(IflyMeetingActivity.this) != null) {
                    getWaitingRoomDialog(IflyMeetingActivity.this).setWaitingRoomOn(false);// 更新等候室状态

                }
                refreshMemberList(IflyMeetingActivity.this);
                // 发送事件
                lf.c_2.f().q(new UpdateWaitingRoomStatusEvent());
            }
        }

        @Override
        public void onNotifyAllSoundMute(NotifyAllSoundMuteEntity entity) {
            // The allow-self-relieve setting and the mute time are stored before the role branch,
            // so hosts and non-hosts both keep them.
            MeetingConfig.allowSelfRelieve = entity.allowSelfRelieve;
            setAllMuteTime(IflyMeetingActivity.this, entity.getAllSoundOffTime());
            // A non-host gets the host toast and also has their own audio turned off.
            if (!RoleUtils.isHost(MeetingConfig.role)) {
                ToastUtils.show(contextForHostMuteToast(IflyMeetingActivity.this).get(), "主持人已开启全员静音");
                updateAudioState(IflyMeetingActivity.this, false, true, MeetingConfig.selfUserId);
            } else {
                // For a host, an operator id found in the member map gets the "you enabled it"
                // toast. An empty id, or an id not in the map, is reported as the system
                // administrator.
                if (!TextUtils.isEmpty(entity.getOperatorAid())) {
                    if (getMemberMap(IflyMeetingActivity.this).containsKey(entity.getOperatorAid())) {
                        ToastUtils.show(contextForSelfMuteToast(IflyMeetingActivity.this).get(), "已开启全员静音");
                    } else {
                        ToastUtils.show(contextForAdminMuteToast(IflyMeetingActivity.this).get(), "系统管理员已开启全员静音");
                    }
                } else {
                    ToastUtils.show(contextForAdminMuteToast(IflyMeetingActivity.this).get(), "系统管理员已开启全员静音");
                }
            }

            Logger.record("ry-EngineListener", "全员静音 ALLOW_SELF_RELIEVE： " + MeetingConfig.allowSelfRelieve);
        }

        @Override
        public void onEffectiveUser(EffectiveUserEntity entity) {
            // A null entity is ignored.
            if (entity != null) {
                // The dialog lists the names of old-version attendees, joined with "、", and null
                // entries are skipped. With no such attendees, subtitle opening is confirmed
                // directly.
                if (entity.getOldVersionAttendees() != null && entity.getOldVersionAttendees().size() > 0) {
                    StringBuilder extraSb2 = new StringBuilder();
                    for (int i = 0; i < entity.getOldVersionAttendees().size(); i++) {
                        EffectiveUserEntity.OldVersionAttendeesBean attendeesBean = entity.getOldVersionAttendees().get(i);
                        if (attendeesBean != null) {
                            if (i != 0) {
                                extraSb2.append("、");
                            }
                            extraSb2.append(attendeesBean.getName());
                        }
                    }
                    String extra2 = extraSb2.toString();
                    IflyMeetingActivity.this.showWatermarkDialog(contextForVersionDialog(IflyMeetingActivity.this).get(), extra2);

                } else {
                    MeetingApi.confirmSubtitleOpen(true);
                }
            }
        }

        @Override
        public void onAskCamera(AskCameraOrSoundEntity entity) {
            if ("on".equals(entity.getAskSwitchStatus())) {
                // 系统管理员的全员请求已生效时只提示，不弹窗
                if (isAllCameraRequested(IflyMeetingActivity.this) && entity.getAskRole() == 10 && entity.getAskType() == 1) {
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        ToastUtils.showCenter(contextForCameraRequestToast(IflyMeetingActivity.this).get(), "系统管理员已请求全员开启摄像头");
                    }
                    return;
                }
                // The dialog uses the top tracked activity. The fallback context is used only when
                // the tracker holds no activities.
                WeakReference<? extends Context> weakRef = ActivityTracker.getActivities().size() == 0
                        ? contextForCameraDialog(IflyMeetingActivity.this) : ActivityTracker.getTopActivity();
                ConfirmDialog dialog = new ConfirmDialog(weakRef.get());
                String msg = "主持人请求开启您的摄像头";
                // Administrator wording applies only when the host receives a request with askRole
                // 10. A request with askType 1 adds the all-members text.
                boolean b = RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10;
                if (b) {
                    msg = "系统管理员请求开启您的摄像头";
                    if (entity.getAskType() == 1) {
                        msg = "系统管理员已请求全员开启摄像头，并请求开启您的摄像头";
                    }
                }
                dialog.setContent("开启摄像头", msg, "保持关闭", "立即开启", "");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View v) {
                        // The dialog is dismissed straight away. The camera is turned on only
                        // inside the permission callback.
                        requestCameraPermission(IflyMeetingActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                muteLocalVideo(IflyMeetingActivity.this, false, MeetingConfig.selfUserId);
                            }
                        });
                        dialog.dismiss();
                    }
                });


                // The dialog is built even when the meeting is minimized, but it is shown only
                // when it is not.
                if (!MeetingStatus.isMinimized) {
                    dialog.showIn(IflyMeetingActivity.this);
                }

            } else {
                // An administrator-wide close only shows a toast to the host and returns. The
                // local camera is not muted in that case.
                if (entity.getAskRole() == 10 && RoleUtils.isHost(MeetingConfig.role) && entity.getAskType() == 1) {
                    ToastUtils.showCenter(contextForAllCameraOffNotice(IflyMeetingActivity.this).get(), "全员的摄像头已被系统管理员关闭");
                    return;
                }
                // Every other "off" request mutes the local camera before the toast.
                muteLocalVideo(IflyMeetingActivity.this, true, MeetingConfig.selfUserId);

                if (entity.getAskRole() == 10 && RoleUtils.isHost(MeetingConfig.role)) {
                    if (entity.getAskType() == 1) {
                        ToastUtils.showCenter(contextForAllCameraOffToast(IflyMeetingActivity.this).get(), "全员的摄像头已被系统管理员关闭");
                    } else {
                        ToastUtils.showCenter(contextForCameraOffToast(IflyMeetingActivity.this).get(), "您的摄像头已被系统管理员关闭");
                    }
                } else {
                    ToastUtils.showCenter(contextForHostCameraOffToast(IflyMeetingActivity.this).get(), "您的摄像头已被主持人关闭");
                }
            }
            Logger.record("ry-EngineListener", entity.toString());
        }

        @Override
        public void onWaitingListResult(WsResultEntity entity) {
            if (entity.isResult()) {
                refreshWaitingRoomState(IflyMeetingActivity.this);
            }

        }

        @Override
        public void onAskSound(AskCameraOrSoundEntity entity) {
            if ("on".equals(entity.getAskSwitchStatus())) {
                // The mic request dialog appears only while the mic is off. A request that arrives
                // while the mic is on is ignored.
                if (!MeetingConfig.micOn) {
                    int listType = 0;
                    // listType is 0, or 1 when the host receives askRole 10.
                    if (RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10) {
                        listType++;
                    }
                    showMicRequestDialog(IflyMeetingActivity.this, listType);
                }

            } else {
                // An "off" request always turns own audio off, whoever sent it.
                updateAudioState(IflyMeetingActivity.this, false, true, MeetingConfig.selfUserId);
                if (RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10) {
                    ToastUtils.showCenter(contextForAdminMicOffToast(IflyMeetingActivity.this).get(), "您的麦克风已被系统管理员关闭");
                } else {
                    ToastUtils.showCenter(contextForHostMicOffToast(IflyMeetingActivity.this).get(), "您的麦克风已被主持人关闭");
                }
            }
            Logger.record("ry-EngineListener", entity.toString());
        }

        @Override
        public void onMemberOperationResult(MemberOpreationResultEntity entity) {
            Logger.record("ry-EngineListener", entity.toString());
        }

        @Override
        public void onMeetingRoomInfo(MeeetingRoomInfoEntity entity) {
            // Only these four room types set the corporate flag. This method never sets it back to
            // false.
            if ("0".equals(entity.getMeetingRoomType())
                    || "1".equals(entity.getMeetingRoomType())
                    || "4".equals(entity.getMeetingRoomType())
                    || "5".equals(entity.getMeetingRoomType())) {

                setCorporateMeeting(IflyMeetingActivity.this, true);
                // An empty permission value leaves the tip and the buy button unchanged.
                if (!TextUtils.isEmpty(entity.getAiServicePermission())) {
                    if ("0".equals(entity.getAiServicePermission())) {
                        setTransTip(IflyMeetingActivity.this,
                                IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_usage_rights));
                        ToastUtils.showCenter(contextForPermissionToast(IflyMeetingActivity.this).get(),
                                getTransTip(IflyMeetingActivity.this));
                        getTransTipText(IflyMeetingActivity.this).setText(getTransTip(IflyMeetingActivity.this));
                        getTransBuyButton(IflyMeetingActivity.this).setVisibility(View.GONE);
                    } else if ("1".equals(entity.getAiServicePermission())) {
                        // With permission "1", the buy tip appears only when the remaining
                        // duration is zero or less.
                        if (MeetingStatus.remainTransDuration <= 0L) {
                            setTransTip(IflyMeetingActivity.this,
                                    IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy));
                            getTransTipText(IflyMeetingActivity.this).setText(getTransTip(IflyMeetingActivity.this));
                            getTransBuyButton(IflyMeetingActivity.this).setVisibility(View.GONE);
                            if (getTimeRemindView(IflyMeetingActivity.this).getVisibility() != View.VISIBLE) {
                                if (!MeetingStatus.isMinimized) {
                                    getTransTipLayout(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            // This runs for every room type and pushes whatever tip is currently stored, along
            // with the current transcription state.
            getSubtitleView(IflyMeetingActivity.this).setTipsContent(getTransTip(IflyMeetingActivity.this));
            getSubtitleView(IflyMeetingActivity.this).updateTransState(RoleUtils.isHost(MeetingConfig.role),
                    MeetingConfig.transOn, hasTransDuration(IflyMeetingActivity.this));

        }
    }
}
