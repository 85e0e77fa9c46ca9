package com.elsavia.meetingsdk.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.ResUtils;
import utils.ScreenUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.NotifyWaitingAttendeeJoin;
import com.elsavia.common.entity.OperationEntity;
import com.elsavia.common.entity.SwitchResultEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.HideBottomRedPointEvent;
import com.elsavia.meetingsdk.entity.event.SwitchTwoLanguageEvent;
import com.elsavia.meetingsdk.entity.event.UpdateSharingEvent;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import meeting.MeetingCallback;
import tools.Logger;
import tools.ToastUtils;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final int COUNTDOWN_LOW_MS = 1003;
    public static final int COUNTDOWN_HIGH_MS = 1005;
    public static final String SUBTITLE_KEY_PREFIX = "*sub_";
    public static final int COUNTDOWN_ALERT_LIMIT = 500;
    public static long lastActionTimeMs = 0;
    public static final long COUNTDOWN_TICK_MS = 500L;
    public MeetingDialog meetingDialog;
    public TextView hintTextView;
    public LinearLayout hintLayout;
    public boolean isExiting;
    public TextView timeTextView;
    public Button confirmButton;
    public String meetingId;
    public String meetingPassword;
    public CallStateListener phoneStateListener;
    public MeetingDialog promptDialog;
    public LottieAnimationView loadingAnimView;
    public boolean hasTransDuration;
    public boolean isWaiting;
    public LinearLayout loadingLayout;
    public boolean hasTransDuration2;
    public CustomDragDialog dragDialog;
    public CustomViewPager viewPager;
    public popup.AIPopupWindow aiServiceFragment;
    public RelativeLayout rootLayout;
    public CustomRecyclerView recyclerView;
    public MeetingHeadBarView headBarView;
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView screenShareView;
    public FloatingView floatingView;
    public LinearLayout tipLayout;
    public CurrentSpeakBean currentSpeakBean;
    public BottomSubtitleView subtitleView2;
    public Handler uiHandler2;
    public String localUserId;
    public PIPViewBig bigPipView;
    public int currentPage;
    public state.MeetingState memberManager;
    public meeting.MeetingPresenter meetingPresenter;
    public Map<String, MemberEntity> memberMap;
    public boolean isFrontCamera;
    public int networkQuality;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public String currentFocusId = "";
    public boolean isFirstLoad = true;
    public boolean isBackground = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isSpeakerMode = false;
    public int layoutMode2 = 1;
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public boolean isFirstJoin = true;
    /**
     * This value is computed once, when the activity is constructed. Later changes to AccountInfo
     * do not change the countdown length.
     */
    public long maxDurationMs = config.AccountInfo.durationLimitMs + config.AccountInfo.extraDurationMs;
    public CountDownTimer countDownTimer2;
    public List<Long> timestampList;
    public boolean isMinimized;
    public ScreenShareView.ShareListener shareListener;
    public Rect floatRect;
    public List<String> subtitleKeyList;

    public final void hideFloatingView() {
        FloatingView view = floatingView;
        if (view != null) {
            view.hide();
        }
    }

    // ==================== 横竖屏切换 ====================

    /**
     * 处理横竖屏配置变化：仅调整本地摄像头预览布局方向。
     */
    public final void handleOrientationChange(@ag.d_2 Configuration newConfig) {
        // Portrait maps to 1 and every other orientation to 0. layoutMode2 starts at 1, so the
        // first portrait change returns here and the preview is left alone.
        int newLayoutPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        if (layoutMode2 == newLayoutPortrait) {
            Logger.info("IflyMeetingActivity", "processLocalCamera return");
            return;
        }
        // The new mode is stored before the checks below. A change that arrives while there is no
        // local member or the camera is off is still recorded, and the preview is not rebuilt
        // later for it.
        layoutMode2 = newLayoutPortrait;

        MemberEntity localMember = memberMap.get(localUserId);
        if (localMember == null || !config.MeetingConfig.isCameraOn) return;

        // The local preview is stopped before the big PIP view is released and before the preview
        // restarts on the member's own view. This way no view is released while it is still
        // rendering.
        meetingPresenter.stopLocalPreview();
        // The big PIP view is released only when it is showing the local user. A remote member
        // shown there keeps its view.
        if (isPipShowing()
                && bigPipView.getShowingMember() != null
                && localUserId.equals(bigPipView.getShowingMember().getUserId())) {
            MeetingVideoView oldView = bigPipView.getShowingMember().getMeetingVideoView();
            if (oldView != null) {
                oldView.release();
            }
        }
        startCameraPreview(localMember.getMeetingVideoView());
    }

    // ==================== AI 服务弹窗 ====================

    public final void showAIServiceDialog() {
        // The dialog and its listener are built only once and then reused. Later calls only
        // refresh the content and show the dialog again.
        if (dragDialog == null) {
            dragDialog = new CustomDragDialog();
            final AIServiceView aiServiceView = new AIServiceView(activityRef.get());
            aiServiceView.setAiServiceClickListener(new AIServiceView.ClickListener() {
                @Override
                public void onChangeLanguage() {
                    // The language can be switched only while transcription is running. Otherwise
                    // the toast depends on whether the user has transcription permission.
                    if (config.MeetingConfig.isTranscribing) {
                        IflyMeetingActivity.accessSwitchLanguage(IflyMeetingActivity.this);
                        aiServiceView.setChangeLan(IflyMeetingActivity.accessGetLanguage(IflyMeetingActivity.this));
                    } else {
                        if (IflyMeetingActivity.accessHasTransPermission(IflyMeetingActivity.this)) {
                            ToastUtils.show((Context) IflyMeetingActivity.accessContextRef(IflyMeetingActivity.this).get(),
                                    "请先开启【转写服务】");
                        } else {
                            ToastUtils.show((Context) IflyMeetingActivity.accessTipContextRef(IflyMeetingActivity.this).get(),
                                    IflyMeetingActivity.accessNoTransPermissionTip(IflyMeetingActivity.this));
                        }
                    }
                }

                @Override
                public void onCancel(View view) {
                    if (IflyMeetingActivity.accessDragDialog(IflyMeetingActivity.this).isDialogShowing()) {
                        IflyMeetingActivity.accessDragDialog(IflyMeetingActivity.this).dismiss();
                    }
                }

                @Override
                public void onFullTextClick(View view) {
                    IflyMeetingActivity.accessShowFullText(IflyMeetingActivity.this, true);
                    if (IflyMeetingActivity.accessDragDialog(IflyMeetingActivity.this).isDialogShowing()) {
                        IflyMeetingActivity.accessDragDialog(IflyMeetingActivity.this).dismiss();
                    }
                }

                @Override
                public void onSubtitleSwitch(View view, boolean isChecked) {
                    IflyMeetingActivity.accessSetSubtitleEnabled(IflyMeetingActivity.this, isChecked);
                    // Hosts apply the subtitle setting through the host path. Every other role
                    // uses the plain path.
                    if (config.RoleUtils.isHost(config.MeetingConfig.userRole)) {
                        IflyMeetingActivity.accessApplySubtitleAsHost(IflyMeetingActivity.this);
                    } else {
                        IflyMeetingActivity.accessApplySubtitle(IflyMeetingActivity.this);
                    }
                    Logger.info("ry-IflyMeetingActivity subtitleListener", String.valueOf(isChecked));
                }

                @Override
                public void onTranslateSwitch(View view, boolean isChecked, String selectLanguage) {
                    api.MeetingApi.switchTranslation(isChecked, selectLanguage);
                }

                @Override
                public void onTranscriptionSwitch(View view, boolean isChecked, boolean isRequestChange) {
                    Logger.info("ry-IflyMeetingActivity transcriptionListener", String.valueOf(isChecked));
                    api.MeetingApi.switchTranscription(isChecked);
                    if (isRequestChange) {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The event code depends on whether the user has transcription permission.
                        // It is sent only for changes the user requested.
                        IflyMeetingActivity.accessReportEvent(activity,
                                IflyMeetingActivity.accessHasTransPermission(activity) ? "P4300002" : "P4300001");
                    }
                }
            });
            dragDialog.setContentView(aiServiceView);
        }
        showAiServiceView((AIServiceView) dragDialog.getContentView());
        // The dialog is not shown again if it is already up, so the fragment is never added twice.
        if (!dragDialog.isDialogShowing()) {
            dragDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    // ==================== 共享屏幕 ====================

    public final void startScreenSharing() {
        reportEvent("C1100001");
        // This flag is set before it is used as the sharing state in UpdateSharingEvent below.
        hasTransDuration2 = true;

        // 修改 UI 布局以适应共享屏幕模式
        recyclerView.setVisibility(View.GONE);
        screenShareView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.GONE);
        headBarView.setVisibility(View.GONE);

        // 发送开始共享屏幕的请求
        sendScreenCaptureAction("com.iflytek.xrtcsdk.ACTION_START_PUSH");

        // Focus moves to the local user before the member sync and the layout refresh run.
        currentFocusId = localUserId;
        syncCurrentMember();
        refreshShareLayout();

        setSubtitleVisible(false);
        // Pending 100012 messages on uiHandler2 are dropped, so none of them is delivered after
        // sharing starts.
        uiHandler2.removeMessages(100012);

        // 更新共享状态
        if (memberManager.getGalleryMembers().size() > 0 && memberManager.getGalleryMembers().get(0) != null) {
            ((MemberEntity) memberManager.getGalleryMembers().get(0)).setSharing(hasTransDuration2);
            EventBus.getDefault().q(new UpdateSharingEvent(localUserId, hasTransDuration2));
        }

        // 首位成员为 hostUserId 时上报共享操作
        if (memberManager.getMainMembers().size() > 0
                && config.MeetingConfig.hostUserId.equals(((MemberEntity) memberManager.getMainMembers().get(0)).getUserId())) {
            OperationEntity operation = new OperationEntity();
            // localUserId must be a decimal number, or parseLong throws NumberFormatException.
            operation.setAid(Long.parseLong(localUserId));
            // The user name is left unset when the local user has no entry in memberMap.
            if (memberMap.get(localUserId) != null) {
                operation.setUserName(memberMap.get(localUserId).getUserName());
            }
            operation.setType(2);
            api.MeetingApi.sendOperation(operation);
        }
    }

    public final void stopLoadingAnimation() {
        LottieAnimationView view = loadingAnimView;
        if (view != null && view.v()) {
            loadingAnimView.y();
            loadingAnimView.k();
        }
        // The loading layout is hidden whether or not the animation branch above ran.
        LinearLayout layout = loadingLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    // ==================== 视频播放管理 ====================

    /**
     * 处理视频播放：根据当前视频页面切换情况，启动/停止远端视频渲染。
     *
     * @param start_position 当前页面第一个可见成员的索引
     * @param end_position   当前页面最后一个可见成员的索引
     */
    public final void processVideoPlay(int start_position, int end_position) {
        List<String> oldUserIds = new ArrayList<>();
        List<String> newUserIds = new ArrayList<>();
        List<String> needStopIds = new ArrayList<>();
        List<MemberEntity> newVisibleMembers = new ArrayList<>();

        // 计算新的可见成员列表
        for (int i = start_position; i <= end_position; i++) {
            newUserIds.add(((MemberEntity) memberManager.getGalleryMembers().get(i)).getUserId());
            newVisibleMembers.add((MemberEntity) memberManager.getGalleryMembers().get(i));
        }

        // 计算需要停止播放的成员
        for (MemberEntity member : memberList2) {
            String userId = member.getUserId();
            oldUserIds.add(userId);
            if (!newUserIds.contains(userId)) {
                needStopIds.add(userId);
            }
        }

        Logger.d("IflyMeetingActivity", "processVideoPlay oldUserIds -- " + oldUserIds);
        Logger.d("IflyMeetingActivity", "processVideoPlay newUserIds -- " + newUserIds);
        Logger.d("IflyMeetingActivity", "processVideoPlay needStopIds -- " + needStopIds);

        // 停止不再可见的视频
        for (String userId : needStopIds) {
            MemberEntity member = memberMap.get(userId);
            // Ids that no longer have an entry in memberMap are skipped, so nothing is stopped for
            // them.
            if (member == null) continue;

            MeetingVideoView videoView = member.getMeetingVideoView();
            if (videoView == null) continue;

            // The local user only has its playing flag cleared and the local view detached. It
            // never goes through stopRemoteVideo.
            if (localUserId.equals(userId)) {
                videoView.setPlaying(false);
                meetingPresenter.setLocalVideoView(null);
            } else if (videoView.isPlaying()) {
                Logger.info("IflyMeetingActivity", "stopRemoteVideo -- 画廊模式停流");
                stopRemoteVideo(member);
            }
        }

        // 播放新可见的视频
        for (MemberEntity member : newVisibleMembers) {
            MeetingVideoView videoView = member.getMeetingVideoView();

            // A view is created on demand for members that do not have one yet. It is stored on
            // the member so later calls reuse it.
            if (videoView == null) {
                Logger.d("IflyMeetingActivity", "processVideoPlay MeetingVideoView is null! streamType = " + member.getStreamType());
                videoView = new MeetingVideoView(this, member.getUserId(), 0, false);
                videoView.setMeetingUserId(member.getUserId());
                videoView.setNeedAttach(true);
                member.setMeetingVideoView(videoView);
            }

            videoView.refresh();

            // Members that are already playing or have no video are skipped. A member that stays
            // visible across pages is therefore not restarted.
            if (videoView.isPlaying() || !member.isVideoAvailable()) continue;

            if (localUserId.equals(member.getUserId())) {
                if (config.MeetingConfig.isCameraOn) {
                    // hasTransDuration keeps the camera preview from starting more than once while
                    // the camera is on. It is assigned only inside this branch, so once it is
                    // true, nothing here clears it.
                    if (!hasTransDuration) {
                        videoView.setPlaying(true);
                        startCameraPreview(member.getMeetingVideoView());
                    }
                    hasTransDuration = config.MeetingConfig.isCameraOn;

                    // The local render params are reset to all zeros every time the camera is on,
                    // even when the preview is already running.
                    IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
                    renderParams.rotation = 0;
                    renderParams.fillMode = 0;
                    renderParams.mirrorType = 0;
                    meetingPresenter.setLocalRenderParams(renderParams);
                }
            } else {
                Logger.d("IflyMeetingActivity", "newVisibleStream startRemoteView " + member.getUserId());
                startRemoteVideo(member);

                // Remote render params are pushed only when the member already has an entry in
                // renderParamsMap. Otherwise the remote view starts without them.
                IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member.getUserId());
                if (renderParams != null) {
                    boolean isLandscape = isLandscape();
                    renderParams.rotation = 0;
                    // Fill mode is 0 when the screen orientation matches the video orientation,
                    // and 1 when they differ.
                    renderParams.fillMode = isLandscape == member.isLandscapeVideo() ? 0 : 1;
                    renderParams.mirrorType = 0;
                    member.setStreamType(0);
                    renderParamsMap.put(member.getUserId(), renderParams);
                    rtc.RtcEngine.getInstance().setRemoteRenderParams(member.getUserId(),
                            member.getMeetingVideoView().getStreamType(), renderParams);
                }
            }
        }

        // The new window replaces the old one here, so the next call compares against the current
        // page.
        memberList2 = newVisibleMembers;
    }

    // ==================== 横屏 AI 服务弹窗 ====================

    public final void showAIServiceLandscape() {
        // The popup and its listener are built only once and then reused.
        if (aiServiceFragment == null) {
            final AIServiceView aiServiceView = new AIServiceView(activityRef.get());
            aiServiceFragment = new popup.AIPopupWindow(this, aiServiceView, true,
                    (int) (ScreenUtils.getScreenHeight(this) * 0.78));
            aiServiceView.setAiServiceClickListener(new AIServiceView.ClickListener() {
                @Override
                public void onChangeLanguage() {
                    if (config.MeetingConfig.isTranscribing) {
                        IflyMeetingActivity.accessSwitchLanguage(IflyMeetingActivity.this);
                        aiServiceView.setChangeLan(IflyMeetingActivity.accessGetLanguage(IflyMeetingActivity.this));
                    } else {
                        // Unlike the portrait dialog, this version always shows the same
                        // transcription hint, whatever the user's permission.
                        ToastUtils.show((Context) IflyMeetingActivity.accessLandscapeContextRef(IflyMeetingActivity.this).get(),
                                "请先开启【转写服务】");
                    }
                }

                @Override
                public void onCancel(View view) {
                    if (IflyMeetingActivity.accessAiPopupWindow(IflyMeetingActivity.this).isShowing()) {
                        IflyMeetingActivity.accessAiPopupWindow(IflyMeetingActivity.this).dismiss();
                    }
                }

                @Override
                public void onFullTextClick(View view) {
                    IflyMeetingActivity.accessShowFullText(IflyMeetingActivity.this, true);
                    if (IflyMeetingActivity.accessAiPopupWindow(IflyMeetingActivity.this).isShowing()) {
                        IflyMeetingActivity.accessAiPopupWindow(IflyMeetingActivity.this).dismiss();
                    }
                }

                @Override
                public void onSubtitleSwitch(View view, boolean isChecked) {
                    IflyMeetingActivity.accessSetSubtitleEnabled(IflyMeetingActivity.this, isChecked);
                    if (config.RoleUtils.isHost(config.MeetingConfig.userRole)) {
                        IflyMeetingActivity.accessApplySubtitleAsHost(IflyMeetingActivity.this);
                    } else {
                        IflyMeetingActivity.accessApplySubtitle(IflyMeetingActivity.this);
                    }
                    Logger.info("ry-IflyMeetingActivity subtitleListener", String.valueOf(isChecked));
                }

                @Override
                public void onTranslateSwitch(View view, boolean isChecked, String selectLanguage) {
                    api.MeetingApi.switchTranslation(isChecked, selectLanguage);
                }

                @Override
                public void onTranscriptionSwitch(View view, boolean isChecked, boolean isRequestChange) {
                    Logger.info("ry-IflyMeetingActivity transcriptionListener", String.valueOf(isChecked));
                    api.MeetingApi.switchTranscription(isChecked);
                    if (isRequestChange) {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        IflyMeetingActivity.accessReportEvent(activity,
                                IflyMeetingActivity.accessHasTransPermission(activity) ? "P4300002" : "P4300001");
                    }
                }
            });
            aiServiceView.setLandscape(true);
        }

        showAiServiceView((AIServiceView) aiServiceFragment.getAiServiceView());
        // The popup is anchored at the bottom-right of the decor view, and only when it is not
        // already showing.
        if (!aiServiceFragment.isShowing()) {
            aiServiceFragment.showAtLocation(
                    getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    // ==================== 会议倒计时 ====================

    public final void startTiming() {
        Logger.d("IflyMeetingActivity", "startTiming " + maxDurationMs);
        // Only one timer exists at a time. onFinish clears it, so a later call starts a fresh
        // countdown of maxDurationMs.
        if (countDownTimer2 == null) {
            // The timer ticks once per second for the full allowed duration.
            countDownTimer2 = new CountDownTimer(maxDurationMs, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Warning band: more than the alert threshold remains but no more than the
                    // warn threshold.
                    if (millisUntilFinished > IflyMeetingActivity.accessAlertThresholdMs(IflyMeetingActivity.this)
                            && millisUntilFinished <= IflyMeetingActivity.accessWarnThresholdMs(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.accessOnRemainingWarn(IflyMeetingActivity.this, millisUntilFinished);
                    }
                    // 剩余时间进入提示区间后刷新限时提示文案
                    if (millisUntilFinished <= IflyMeetingActivity.accessAlertThresholdMs(IflyMeetingActivity.this)
                            && millisUntilFinished != 0L) {
                        // Paid accounts update the limit dialog. Other accounts update the limit
                        // notice.
                        if (config.AccountInfo.isPaidAccount) {
                            IflyMeetingActivity.accessUpdateLimitDialogTime(IflyMeetingActivity.this, millisUntilFinished);
                            if (IflyMeetingActivity.accessLimitDialog(IflyMeetingActivity.this) != null
                                    && IflyMeetingActivity.accessLimitDialog(IflyMeetingActivity.this).isShowing()) {
                                String limitTip;
                                // Limits of one hour or more use the hours string. For example,
                                // 5400000 ms gives hours 1. Shorter limits use the minutes string
                                // instead: 2700000 ms gives hours 0 and minutes 45.
                                long hours = config.AccountInfo.durationLimitMs / 3600000L;
                                if (hours <= 0L) {
                                    long minutes = config.AccountInfo.durationLimitMs / 60000L;
                                    // The remaining time is passed in whole seconds, rounded down.
                                    // For example, 299500 ms gives 299.
                                    limitTip = ResUtils.formatString(IflyMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000);
                                } else {
                                    limitTip = ResUtils.formatString(IflyMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000);
                                }
                                IflyMeetingActivity.accessLimitDialog(IflyMeetingActivity.this).setContent(limitTip);
                            }
                        } else {
                            IflyMeetingActivity.accessUpdateLimitNoticeTime(IflyMeetingActivity.this, millisUntilFinished);
                            if (IflyMeetingActivity.accessLimitNotice(IflyMeetingActivity.this) != null
                                    && IflyMeetingActivity.accessLimitNotice(IflyMeetingActivity.this).isShowing()) {
                                String limitTip;
                                long hours = config.AccountInfo.durationLimitMs / 3600000L;
                                if (hours <= 0L) {
                                    long minutes = config.AccountInfo.durationLimitMs / 60000L;
                                    limitTip = ResUtils.formatString(IflyMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000);
                                } else {
                                    limitTip = ResUtils.formatString(IflyMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000);
                                }
                                IflyMeetingActivity.accessLimitNotice(IflyMeetingActivity.this).setMessage(limitTip);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Both events are reported before the time-limit handling runs and before the
                    // timer reference is cleared.
                    IflyMeetingActivity.accessReportEvent(IflyMeetingActivity.this, "P4000068");
                    IflyMeetingActivity.accessReportEvent(IflyMeetingActivity.this, "P4100007");
                    IflyMeetingActivity.accessOnTimeLimitReached(IflyMeetingActivity.this);
                    IflyMeetingActivity.accessSetCountDownTimer(IflyMeetingActivity.this, null);
                }
            };
            countDownTimer2.start();
        }
    }

    // ==================== 状态回调 ====================

    /**
     * 隐藏底部红点事件回调。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HideBottomRedPointEvent event) {
        // The timestamps are cleared before the count is refreshed, so the refresh sees an empty
        // list.
        timestampList.clear();
        updateAccountCount();
    }

    /**
     * 切换双语模式事件回调。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchTwoLanguageEvent event) {
        subtitleView2.switchTwoLanguage();
    }

    // ==================== 会议引擎状态监听 ====================

    @Override
    public void onStateChanged(String content) {}

    @Override
    public void onCustomMessage(String first, String second, meeting.MeetingChannel.ResultCallback callback) {}

    @Override
    public void onCommand(String content, meeting.MeetingChannel.ResultCallback callback) {}

    // ==================== 内部类：EngineListener ====================

    public class EngineListener extends engine.EngineListenerBase {
        public EngineListener() {}

        @Override
        public void onSwitchResult(SwitchResultEntity switchEntity) {
            // Only successful results change state. A failed switch or a null result leaves the
            // switch state and the dialog untouched.
            if (switchEntity != null && "success".equals(switchEntity.getSwitchResult())) {
                if ("start".equals(switchEntity.getSwitchStatus())) {
                    IflyMeetingActivity.accessSetTransSwitchOn(IflyMeetingActivity.this, true);
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    IflyMeetingActivity.accessStartTranslation(activity, IflyMeetingActivity.accessSourceLanguage(activity),
                            IflyMeetingActivity.accessTargetLanguage(IflyMeetingActivity.this));
                } else if ("stop".equals(switchEntity.getSwitchStatus())) {
                    IflyMeetingActivity.accessSetTransSwitchOn(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.accessOnTransStopped(IflyMeetingActivity.this);
                }
                // The dialog shows the stored switch state after the update above. It does not
                // read the raw status.
                if (IflyMeetingActivity.accessSwitchDialog(IflyMeetingActivity.this) != null) {
                    IflyMeetingActivity.accessSwitchDialog(IflyMeetingActivity.this)
                            .setSwitchState(IflyMeetingActivity.accessIsTransSwitchOn(IflyMeetingActivity.this));
                }
            }
        }

        @Override
        public void onWaitingAttendeeJoin(NotifyWaitingAttendeeJoin notifyWaitingAttendeeJoin) {
            // Ids that are zero or negative are ignored. So are all ids when waiting attendees are
            // admitted automatically, and ids already in the list. Each account is therefore added
            // and announced only once.
            if (notifyWaitingAttendeeJoin != null && notifyWaitingAttendeeJoin.getAccountId() > 0L
                    && !config.AccountInfo.autoAdmitWaiting
                    && !IflyMeetingActivity.accessWaitingAttendeeIds(IflyMeetingActivity.this).contains(notifyWaitingAttendeeJoin.getAccountId())) {
                IflyMeetingActivity.accessWaitingAttendeeIds(IflyMeetingActivity.this).add(Long.valueOf(notifyWaitingAttendeeJoin.getAccountId()));
                IflyMeetingActivity.accessOnWaitingAttendeeAdded(IflyMeetingActivity.this);
            }
            // The attendee refresh runs on every notification, including null notifications and
            // ignored ones.
            api.MeetingApi.refreshAttendees(3);
        }
    }
}
