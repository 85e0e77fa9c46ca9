package com.elsavia.meetingsdk.view.activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import c7.AccountUtils;
import c7.ResUtils;
import com.elsavia.common.entity.GlobalPerspectiveLayout;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.common.entity.NotifyEndRecordEntity;
import com.elsavia.common.entity.NotifyKickEntity;
import com.elsavia.common.entity.SaveSummaryInfoEntity;
import com.elsavia.common.entity.ShareRangeEntity;
import com.elsavia.common.entity.SwitchResultEntity;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.UpdateLockMeetingEvent;
import com.elsavia.meetingsdk.entity.event.UpdateMuteEvent;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import f7.MeetingStateHolder;
import f7.MeetingViewModel;
import java.util.List;
import java.util.Map;

import o5.FileLogger;

import q6.MeetingCallback;
import q6.MeetingPresenter;
import r5.Logger;
import r5.ToastUtils;

import t5.TranslationAdapter;

import g5.AccountInfo;
import g5.MeetingConfig;
import g5.RoleUtils;
import h5.MeetingApi;
import u5.EngineListenerBase;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {

    public static final long ONE_SECOND_MS = 1000L;

    public Map<String, String> extras;
    public long elapsedTime;
    public CountDownTimer countdownTimer;
    public MemberEntity currentMember;
    public LinearLayout bottomLayout;
    public RecyclerView memberRecyclerView;
    public TextView countdownView;
    public Button actionButton;
    public boolean isInMeeting;
    public FileLogger logger;
    public String logTag;
    public String meetingId;
    public BluetoothAdapter bluetoothAdapter;
    public String meetingPassword;
    public ImageView firstIcon;
    public int layoutMode;
    public TranslationAdapter translationAdapter;
    public int frameIndex;
    public RelativeLayout rootLayout;
    public boolean exitFlag;
    public MeetingDialog meetingDialog;
    public MarqueeTextView bottomMarqueeText;
    public MeetingDialog tipDialog;
    public MeetingDialog exitDialog;
    public TextView hintText;
    public OrientationEventListener orientationListener;
    public boolean isFullScreenShown;
    public MeetingViewModel cameraController;
    public LinearLayout bottomBarLayout;
    public MeetingStateHolder meetingController;
    public TextView countdownText;
    public CustomDragDialog dragDialog;
    public CustomViewPager viewPager;
    public MeetingDialog currentDialog;
    public RelativeLayout extendLayout;
    public CustomRecyclerView memberListView;
    public MeetingHeadBarView headBarView;

    //底部工具栏
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView screenShareView;
    //转语音
    public TextView transDefectText;
    public boolean isAutoLeave;
    public String audioFileName;
    public PIPViewBig bigPipView;
    public int retryCount;
    public String accountId;
    public PIPViewSmall smallPipView;
    public LinearLayout bottomMicTipsLayout;
    public ShareViewSmall smallShareView;
    public ImageView bottomMicTipsIcon;
    public long lastTouchTime;
    public MeetingPresenter meetingPresenter;
    public boolean hasTransDuration;
    public ImageView tipIcon;
    public int galleryInitHeight;
    public Map<String, MemberEntity> memberMap;
    public int failureCount;
    public String currentUserId = "";
    public boolean autoScroll = true;
    public boolean isHost = false;
    public boolean isAutoRotate = true;
    public long lastClickTime;
    public long lastRecordTime;
    public CountDownTimer extendTimer;
    public List<String> kickedUserIds;
    public List<String> attendeeUserIds;
    public List<String> pendingUserIds;
    public List<MemberEntity> memberList;
    public String meetingNumber;
    public boolean isAudioMuted;
    public List<Long> timestampList;
    public int lastPageIndex;
    public boolean isScreenLocked;
    public int pageCount;
    public Handler uiHandler;
    public ScreenShareView.ScreenShareCallback screenShareCallback;

    // 接收会中服务端事件（扩时、录制、锁定、静音、共享权限、字幕、全员视角），并以提示和界面更新作出响应
    public class EngineListener extends EngineListenerBase {

        /**
         * Only hosts react. Event 1 is success and event 2 is failure; any other value is ignored.
         */
        @Override
        public void onExtendMeetingResult(int event) {
            if (RoleUtils.isHost(MeetingConfig.role)) {
                // 处理会议扩时事件
                if (event == 1) {
                    // 扩时成功事件
                    IflyMeetingActivity.clearExtendState(IflyMeetingActivity.this);
                    // On success the pending, running and waiting extend flags all end up false,
                    // and the float view is dismissed only if it exists and is showing.
                    IflyMeetingActivity.setExtendPending(IflyMeetingActivity.this, false);
                    if (IflyMeetingActivity.getMeetingFloatView(IflyMeetingActivity.this) != null
                            && IflyMeetingActivity.getMeetingFloatView(IflyMeetingActivity.this).isShowing()) {
                        IflyMeetingActivity.getMeetingFloatView(IflyMeetingActivity.this).dismiss();
                    }
                    IflyMeetingActivity.setExtendRunning(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.setExtendWaiting(IflyMeetingActivity.this, false);
                    ToastUtils.show((Context) IflyMeetingActivity.getExtendSuccessContext(IflyMeetingActivity.this).get(),
                            ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_extend_meeting_success));

                } else if (event == 2) {
                    // 扩时失败事件
                    ToastUtils.show((Context) IflyMeetingActivity.getExtendFailContext(IflyMeetingActivity.this).get(),
                            ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_extend_meeting_fail));
                    IflyMeetingActivity.getMeetingFloatView(IflyMeetingActivity.this).dismiss();
                    if (!IflyMeetingActivity.isExtendBlocked(IflyMeetingActivity.this)) {
                        // After a failure, a duration of exactly 1800, 3600 or 7200 selects option
                        // "1", "2" or "3". Any other duration, or a blocked extend, leaves the
                        // option as it was.
                        if (IflyMeetingActivity.getExtendDuration(IflyMeetingActivity.this) == 1800L) {
                            IflyMeetingActivity.setExtendOption(IflyMeetingActivity.this, "1");
                        } else if (IflyMeetingActivity.getExtendDuration(IflyMeetingActivity.this) == 3600L) {
                            IflyMeetingActivity.setExtendOption(IflyMeetingActivity.this, "2");
                        } else if (IflyMeetingActivity.getExtendDuration(IflyMeetingActivity.this) == 7200L) {
                            IflyMeetingActivity.setExtendOption(IflyMeetingActivity.this, "3");
                        }
                    }

                }
            }
        }

        @Override
        public void onNotifyEndRecord(NotifyEndRecordEntity endRecordEntity) {
            // The recording flag is cleared for every role once the result is true. Only the toast
            // below depends on role and operator.
            if (endRecordEntity != null && endRecordEntity.isResult()) {
                IflyMeetingActivity.setRecording(IflyMeetingActivity.this, false);
                //系统管理员结束录制
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(endRecordEntity.getOperatorAid())) {
                        // Users who can view history, or who created the recording, are pointed to
                        // the history page. Everyone else is told whom to contact, and the creator
                        // name falls back to MeetingConfig.creatorName when the entity's name is
                        // empty.
                        if (RoleUtils.canViewHistory(MeetingConfig.role) || MeetingConfig.accountId.equals(endRecordEntity.getOriginalCreatorId())) {
                            ToastUtils.show((Context) IflyMeetingActivity.getEndRecordHistoryContext(IflyMeetingActivity.this).get(),
                                    "系统管理员已结束录制，可通过首页【历史会议】查看录制文件");
                        } else {
                            String originalCreatorName = endRecordEntity.getOriginalCreatorName();
                            if (TextUtils.isEmpty(originalCreatorName)) {
                                originalCreatorName = MeetingConfig.creatorName;
                            }
                            // 名称按18截断
                            String truncateName = AccountUtils.truncate(originalCreatorName, 18);
                            String msg = "系统管理员已结束录制，可联系【" + truncateName + "】获取录制查看链接";
                            ToastUtils.show((Context) IflyMeetingActivity.getEndRecordContext(IflyMeetingActivity.this).get(), msg);


                        }

                    }
                }
            }
        }

        @Override
        public void onSaveSummaryInfo(SaveSummaryInfoEntity summaryInfoEntity) {
            if (summaryInfoEntity != null) {
                // A null summary entity leaves the current value unchanged.
                IflyMeetingActivity.setAttendeeIndex(IflyMeetingActivity.this, summaryInfoEntity.getSaveSummary());
            }
        }

        @Override
        public void onLockMeetingSwitch(SwitchTResultEntity switchTResultEntity) {
            if (switchTResultEntity.getSwitchStatus()) {
                MeetingConfig.meetingLocked = true;
            } else {
                MeetingConfig.meetingLocked = false;
            }
            // The global flag is written before the event is posted, so subscribers that read
            // MeetingConfig.meetingLocked see the new value. The same order applies to allMuted in
            // onMuteAllSwitch.
            lf.c_2.f().q(new UpdateLockMeetingEvent());
            if (IflyMeetingActivity.getBottomBarView(IflyMeetingActivity.this) != null) {
                IflyMeetingActivity.getBottomBarView(IflyMeetingActivity.this).setMeetingLocked(MeetingConfig.meetingLocked);
            }
            // The settings dialog is only updated while it is showing. The bottom bar is updated
            // whenever it exists.
            if (IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this) != null
                    && IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this).isShowing()) {
                IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this).setMeetingLocked(MeetingConfig.meetingLocked);
            }
            // The operator is compared with AccountUtils.isEqual here, while the other handlers
            // use String.equals on MeetingConfig.accountId.
            if (AccountUtils.isEqual(MeetingConfig.accountId, switchTResultEntity.getOperatorAid())) {
                ToastUtils.show((Context) IflyMeetingActivity.getSelfLockContext(IflyMeetingActivity.this).get(),
                        MeetingConfig.meetingLocked ? "已开启会议锁定" : "已解除会议锁定");
            } else {
                ToastUtils.show((Context) IflyMeetingActivity.getHostLockContext(IflyMeetingActivity.this).get(),
                        MeetingConfig.meetingLocked ? "主持人已开启会议锁定" : "主持人已解除会议锁定");
            }
        }


        @Override
        public void onWarnMessage(WarnMessageInfo info) {
            // Warnings that arrive while minimized are dropped, not deferred.
            if (!AccountInfo.isMinimized) {
                IflyMeetingActivity.showWarnMessage(IflyMeetingActivity.this, info);
            }
        }

        @Override
        public void onMuteAllSwitch(SwitchTResultEntity switchTResultEntity) {
            if (switchTResultEntity.getSwitchStatus()) {
                MeetingConfig.allMuted = true;
            } else {
                MeetingConfig.allMuted = false;
            }
            lf.c_2.f().q(new UpdateMuteEvent());
        }

        @Override
        public void onShareRange(ShareRangeEntity shareRangeEntity) {
            if (shareRangeEntity != null) {
                // The share range is cached for every role. The host toast only reads it back: 1
                // means all members may share, and any other value is reported as host and
                // co-hosts only.
                IflyMeetingActivity.setScreenWidthCache(IflyMeetingActivity.this, shareRangeEntity.getShareRange());
                //系统管理员修改共享权限
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(shareRangeEntity.getOperatorAid())) {
                        if (IflyMeetingActivity.getScreenWidthCache(IflyMeetingActivity.this) == 1) {
                            ToastUtils.showMessage((Context) IflyMeetingActivity.getShareAllContext(IflyMeetingActivity.this).get(),
                                    "系统管理员已设置共享权限为【全体成员共享】");

                        } else {
                            ToastUtils.showMessage((Context) IflyMeetingActivity.getShareHostContext(IflyMeetingActivity.this).get(),
                                    "系统管理员已设置共享权限为【仅主持人/联席主持人可共享】");
                        }
                    }
                }
            }
        }

        @Override
        public void onSwitchResult(SwitchResultEntity switchResultEntity) {
            // Nothing happens unless the result is "success". A status other than "start" or
            // "stop" still refreshes the settings dialog's switch state.
            if (switchResultEntity != null && "success".equals(switchResultEntity.getSwitchResult())) {
                if ("start".equals(switchResultEntity.getSwitchStatus())) {
                    // The switching flag is set before the screen share starts and cleared before
                    // the stop handling runs, so both calls see the new state.
                    IflyMeetingActivity.setSwitching(IflyMeetingActivity.this, true);
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    IflyMeetingActivity.startScreenShare(activity, IflyMeetingActivity.getShareSourceId(activity),
                            IflyMeetingActivity.getShareMeetingId(IflyMeetingActivity.this));
                } else if ("stop".equals(switchResultEntity.getSwitchStatus())) {
                    IflyMeetingActivity.setSwitching(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.handleSwitchStop(IflyMeetingActivity.this);
                }
                if (IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this) != null) {
                    // The settings dialog gets the switch state whenever it exists, whether or not
                    // it is showing.
                    IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this).setSwitchState(IflyMeetingActivity.getTransState(IflyMeetingActivity.this));
                }
            }
        }

        /**
         * For a host, the recording flag is set and the toast shown only when another account
         * started the recording. For a host's own start, this handler changes nothing. Other roles
         * always get the flag and a toast.
         */
        @Override
        public void onStartRecord(WsResultEntity websResultEntity) {
            if (websResultEntity != null && websResultEntity.isResult()) {
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(websResultEntity.getOperatorAid())) {
                        IflyMeetingActivity.setRecording(IflyMeetingActivity.this, true);
                        //展示系统管理员已开启会议录制
                        ToastUtils.show((Context) IflyMeetingActivity.getRecordContext(IflyMeetingActivity.this).get(),
                                "系统管理员已开启录制，将根据正在发言人动态切换录制画面");
                        // The pending 1002 message is removed before being posted again 2000 ms
                        // later. A burst of start-record notices therefore leaves one delayed
                        // message, restarted by the last notice, rather than several queued ones.
                        IflyMeetingActivity.this.uiHandler.removeMessages(1002);
                        IflyMeetingActivity.this.uiHandler.sendEmptyMessageDelayed(1002, 2000L);

                    }
                } else {
                    IflyMeetingActivity.setRecording(IflyMeetingActivity.this, true);
                    //录制提示
                    ToastUtils.show((Context) IflyMeetingActivity.getRecordStartContext(IflyMeetingActivity.this).get(),
                            IflyMeetingActivity.this.getString(R.string.ifly_toast_start_record_succeed_notify));
                }
            }
        }

        /**
         * This handler and onSentenceResult differ only in the boolean passed to showSentence and
         * addSentence (true here, false there) and in the log text. Keep them in step when
         * changing either one.
         */
        @Override
        public void onSentenceEnd(HearMscResponseEntity hearMscResponseEntity) {
            // Sentences are dropped while minimized, when their content is empty, or when the
            // speaker aid is not in the member map. A sentence arriving before its member is known
            // is lost, not queued.
            if (AccountInfo.isMinimized || TextUtils.isEmpty(hearMscResponseEntity.content)) {
                return;
            }
            MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid);
            if (memberEntity == null) {
                return;
            }
            if (MeetingConfig.subtitleEnabled && IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).isTipShowing()) {
                // The pending 100015 and 100012 messages are removed together with hiding the tip.
                // Otherwise a delayed message could act on the tip again after the first sentence
                // has replaced it.
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100015);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100012);
                IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).showTip(false);
            }
            if (!IflyMeetingActivity.isSubtitleHidden(IflyMeetingActivity.this) && !IflyMeetingActivity.isTranscribeOff(IflyMeetingActivity.this)) {
                IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).showSentence(hearMscResponseEntity.aid, hearMscResponseEntity, true,
                        (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
            }
            Logger.info("ry-EngineListener onSentenceEnd ", "content : " + hearMscResponseEntity.content + "       en:" + hearMscResponseEntity.tranText + "  name:" + hearMscResponseEntity.fromNam);
            // The transcript receives every accepted sentence, even when the bottom subtitle is
            // hidden or transcription is off. Those two flags gate only the subtitle view.
            IflyMeetingActivity.getTranscriptView(IflyMeetingActivity.this).addSentence(hearMscResponseEntity, true, true,
                    (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
        }

        @Override
        public void onNotifyKick(NotifyKickEntity kickEntity) {
            // 被移出的成员在列表中时交由会议接口处理
            if (!IflyMeetingActivity.getHostList(IflyMeetingActivity.this).isEmpty()) {
                for (Object item : IflyMeetingActivity.getHostList(IflyMeetingActivity.this)) {
                    MemberEntity member = (MemberEntity) item;
                    if (!TextUtils.isEmpty(member.getUserId()) && member.getUserId().equals(String.valueOf(kickEntity.getTargetAccountId()))) {
                        MeetingApi.handleKick();
                        break;
                    }
                }
            }
        }

        @Override
        public void onSentenceResult(HearMscResponseEntity hearMscResponseEntity) {
            if (AccountInfo.isMinimized || TextUtils.isEmpty(hearMscResponseEntity.content)) {
                return;
            }
            MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid);
            if (memberEntity == null) {
                return;
            }
            if (MeetingConfig.subtitleEnabled && IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).isTipShowing()) {
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100015);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100012);
                IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).showTip(false);
            }
            if (!IflyMeetingActivity.isSubtitleHidden(IflyMeetingActivity.this) && !IflyMeetingActivity.isTranscribeOff(IflyMeetingActivity.this)) {
                IflyMeetingActivity.getBottomSubtitleView(IflyMeetingActivity.this).showSentence(hearMscResponseEntity.aid, hearMscResponseEntity, false,
                        (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
            }

            Logger.info("ry-EngineListener", "origal:" + hearMscResponseEntity.content + "       en:" + hearMscResponseEntity.tranText + "  name:" + hearMscResponseEntity.fromNam);
            IflyMeetingActivity.getTranscriptView(IflyMeetingActivity.this).addSentence(hearMscResponseEntity, false, true,
                    (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
        }

        /**
         * An empty stored list means no global perspective was active. A non-empty incoming list
         * then means it was just turned on. With a view already active, only changes to the
         * current user's own window are announced. A null or empty incoming list means it was
         * cancelled. A null layout is ignored.
         */
        @Override
        public void onGlobalPerspectiveLayout(GlobalPerspectiveLayout globalPerspectiveLayout) {
            if (globalPerspectiveLayout != null) {
                if (globalPerspectiveLayout.getGlobalPerspectiveUserIds() != null
                        && !globalPerspectiveLayout.getGlobalPerspectiveUserIds().isEmpty()) {
                    if (IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).isEmpty()) {
                        if (globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                // Hosts hear about perspective changes only when the operator role
                                // is 10, and the texts shown then name the system administrator.
                                // Other roles are told on every change, with texts naming the
                                // host.
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.getPerspectiveAdminSelfContext(IflyMeetingActivity.this).get(),
                                            "系统管理员已开启全员视角，并将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.getPerspectiveHostSelfContext(IflyMeetingActivity.this).get(),
                                        "主持人已开启全员视角，并将您设为全员视角窗口");
                            }
                        } else {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.getPerspectiveAdminContext(IflyMeetingActivity.this).get(),
                                            "系统管理员已开启全员视角");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.getPerspectiveHostContext(IflyMeetingActivity.this).get(),
                                        "主持人已开启全员视角");
                            }
                        }
                    } else {
                        if (globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)
                                && !IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.getSetWindowAdminContext(IflyMeetingActivity.this).get(),
                                            "系统管理员已将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.getSetWindowHostContext(IflyMeetingActivity.this).get(),
                                        "主持人已将您设为全员视角窗口");
                            }
                        }
                        if (IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId)
                                && !globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.getCancelWindowAdminContext(IflyMeetingActivity.this).get(),
                                            "系统管理员已取消您的全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.getCancelWindowHostContext(IflyMeetingActivity.this).get(),
                                        "主持人已取消您的全员视角窗口");
                            }
                        }
                    }
                    // The stored list is replaced only after the comparisons above, because they
                    // read it as the state before this event. Moving the clear and addAll earlier
                    // would make every "set as window" and "cancel window" check compare the new
                    // list with itself, so no toast would fire.
                    IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).clear();
                    IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).addAll(globalPerspectiveLayout.getGlobalPerspectiveUserIds());
                } else {
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        if (10 == globalPerspectiveLayout.getOperatorRole()) {
                            ToastUtils.show((Context) IflyMeetingActivity.getCancelAllAdminContext(IflyMeetingActivity.this).get(),
                                    "系统管理员已取消全员视角");
                        }
                    } else {
                        ToastUtils.show((Context) IflyMeetingActivity.getCancelAllHostContext(IflyMeetingActivity.this).get(),
                                "主持人已取消全员视角");
                    }
                    // Cancel toasts are shown whether or not a view was active before. The stored
                    // list is then cleared so that the next non-empty layout counts as a fresh
                    // start.
                    IflyMeetingActivity.getPerspectiveUserIds(IflyMeetingActivity.this).clear();
                }
            }
        }
    }


}
