package com.elsavia.meetingsdk.view.activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import c7.ScreenUtils;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.OperationEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.DisableChatEvent;
import com.elsavia.meetingsdk.entity.event.UpdateSharingEvent;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.PagerSnapHelper;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import f7.PipController;
import i7.DoubleTapDetector;
import b7.ChatController;
import b7.MeetingState;
import b7.MeetingStatusReporter;
import g5.MeetingConfig;
import g5.RoleUtils;
import h5.MeetingApi;
import n5.MeetingStatus;
import o5.FileLogger;
import q6.MeetingCallback;
import q6.MeetingPresenter;
import r5.AppConfig;
import r5.Logger;
import t5.AttendeeAdapter;
import t5.OptionDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会议主界面 Activity
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {

    public static final int REQUEST_CODE_1002 = 1002;
    public Map<String, String> extras;
    public CountDownTimer countdownTimer;
    /** 当前聚焦的成员实体 */
    public MemberEntity currentMember;
    public RecyclerView memberRecyclerView;
    public MemberListAdapter customLayoutAdapter;
    public Button actionButton;
    public ImageView backButton;
    public FileLogger logger;
    public String logTag;
    public BluetoothAdapter bluetoothAdapter;
    public ImageView backIconView;
    public AttendeeAdapter warnDialog;
    public OptionDialog watermarkDialog;
    public int sharingState;
    public boolean screenShared;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public CustomRecyclerView memberRecyclerView2;
    public RecordingView recordingView;
    public TextView statusText2;
    public MeetingHeadBarView headBarView;
    public MeetingDialog confirmDialog2;
    public PipController cameraHelper;
    public MeetingBottomBarView bottomBarView;
    public TextView knowText;
    public ScreenShareView screenShareView;
    public MeetingDialog serviceErrorDialog;
    public BottomSubtitleView subtitleView2;
    public String focusUserId;
    public String meetingId;
    public View overlayView;
    public String localUserId;
    public int avatarSize;
    public PIPViewBig bigPipView;
    public boolean bluetoothHeadsetConnected;
    public String accountId;
    public PIPViewSmall smallPipView;
    public int currentPageIndex;
    public boolean wiredHeadsetConnected;
    public ShareViewSmall smallShareView;
    public Button actionButton2;
    public ZoomTranslateDoubleTapController zoomController;
    public MeetingState memberManager;
    public MeetingPresenter meetingPresenter;
    public ChatController chatController;
    public MemberListAdapter memberAdapter;
    public LinearLayout whiteBoardLayout;
    public boolean hasTransDuration2;
    public int frameIndex;
    public String currentFocusId = "";
    public int audioExportType = 0;
    public CountDownTimer countDownTimer2;
    public List<String> kickedUserIds;
    public List<String> mutedIdList;
    public List<String> attendeeUserIds;
    public List<MemberEntity> memberList;
    public boolean hasSubtitleTrial;
    public MemberEntity localMember;
    public MeetingHeadBarView.HeadBarCallback headBarListener;
    public ScreenShareView.ScreenShareCallback screenShareCallback;
    public MeetingBottomBarView.MbbClickListener bottomBarListener;

    /**
     * 停止指定成员的远程视频流
     */
    public final void stopRemoteVideo(MemberEntity member) {
        // A null member is logged and ignored.
        if (null == member) {
            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- empty");
            return;
        }
        // The local user's own view is never stopped here, and neither is a view that is absent or
        // already stopped.
        if (!localUserId.equals(member.getUserId())
                && null != member.getMeetingVideoView()
                && member.getMeetingVideoView().isPlaying()) {
            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- " + member.getUserId()
                    + " userName -- " + member.getUserName()
                    + " streamType -- " + member.getMeetingVideoView().getStreamType());
            // The view is marked not playing before the presenter call, so a second call for the
            // same member is skipped.
            member.getMeetingVideoView().setPlaying(false);
            // 停止远端视频流渲染
            meetingPresenter.stopRemoteView(member.getUserId(), member.getMeetingVideoView().getStreamType(), null);
        }
    }

    /**
     * 同步视频开关状态
     */
    public final void syncVideoToggle() {
        bottomBarView.setVideoSelected(MeetingConfig.videoEnabled);
        // The camera-switch button is shown only while video is enabled.
        headBarView.setCameraSwitchVisible(MeetingConfig.videoEnabled);
    }

    /**
     * 初始化点击事件监听
     */
    public final void initClickListeners() {
        screenShareView.setScreenShareCallback(screenShareCallback);
        knowText.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 大窗PIP点击事件
        bigPipView.setOnClickListener(this);
        // 小窗PIP点击事件
        smallPipView.setOnClickListener(this);
        // 视频渲染视图单击事件
        zoomController.setOnSingleClickListener(new ZoomTranslateDoubleTapController.SingleClickListener() {
            @Override
            public void onSingleClick() {
                // This toggles immersive mode, flipping the current state on each tap.
                updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this)));
            }
        });
        // 小窗共享视图点击事件
        smallShareView.setOnClickListener(this);
        backIconView.setOnClickListener(this);

        whiteBoardLayout.setOnClickListener(this);
        recordingView.setRecordingCallback(new RecordingView.RecordingCallback() {
            @Override
            public void onStopRecord() {
                handleRecordStop(IflyMeetingActivity.this);
            }
        });
        // Single and double tap both toggle immersive mode. Only the log line differs.
        memberRecyclerView2.setOnTouchListener(new DoubleTapDetector(this, new DoubleTapDetector.TapCallback() {
            @Override
            public void onSingleClick(float x, float y) {
                updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this)));
                Logger.info("IflyMeetingActivity", "onSingleClick ");
            }

            @Override
            public void onDoubleClick(float x, float y) {
                Logger.info("IflyMeetingActivity", "onDoubleClick ");
                updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this)));
            }
        }));
        memberRecyclerView.setOnTouchListener(new DoubleTapDetector(this, new DoubleTapDetector.TapCallback() {
            @Override
            public void onSingleClick(float x, float y) {
                updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this)));
                Logger.info("IflyMeetingActivity", "onSingleClick ");
            }

            @Override
            public void onDoubleClick(float x, float y) {
                Logger.info("IflyMeetingActivity", "onDoubleClick ");
                updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this)));
            }
        }));
        // 覆盖层点击
        overlayView.setOnClickListener(view -> updateImmersive(IflyMeetingActivity.this, setImmersive(IflyMeetingActivity.this, !isImmersive(IflyMeetingActivity.this))));
    }

    /**
     * 设置聊天权限并通知
     */
    public final void disableChat(int num) {
        // The permission is stored before the event is posted, so receivers see the new value.
        chatController.setChatPermission(num);
        lf.c_2.f().q(new DisableChatEvent(num));
    }

    /**
     * 显示网络异常对话框
     */
    public final void showNetworkErrorDialog(int errorCode) {
        if (confirmDialog2 == null) {
            // The dialog is built once and reused. Its listener keeps the errorCode from the first
            // call, and later calls only re-show the dialog.
            confirmDialog2 = new MeetingDialog.Builder(activityRef.get())
                    .setContent("网络异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setConfirmText("离开会议")
                    .setConfirmTextColor("#FF3B30")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A failed status is reported only if the meeting was never entered.
                            // Leaving after entry just logs and finishes.
                            if (!hasEnteredMeeting(IflyMeetingActivity.this)) {
                                MeetingStatusReporter.getInstance().report(MeetingStatus.MEETING_STATUS_FAILED, errorCode);
                            }
                            Logger.debug("IflyMeetingActivity", "showConnectFailDialog: enterMeeting fail");
                            if (getFileLogger(IflyMeetingActivity.this) != null) {
                                getFileLogger(IflyMeetingActivity.this).error(getLogTag(IflyMeetingActivity.this),
                                        "showConnectFailDialog: enterMeeting fail " + errorCode);
                            }
                            finish();
                        }
                    })
                    .build();
        }
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }
    }

    // ===================== 屏幕共享 =====================

    /**
     * 停止共享流程（调整布局可见性并通知共享状态）
     */
    public final void stopScreenShare() {
        // The flag is cleared before anything else, so the member update and event below carry
        // false.
        screenShared = false;
        stopShareCapture();
        memberRecyclerView2.setVisibility(View.VISIBLE);
        screenShareView.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.VISIBLE);
        headBarView.setVisibility(View.VISIBLE);
        sendScreenCaptureAction("com.iflytek.xrtcsdk.ACTION_STOP_PUSH");
        // The sharing flag is cleared on the first member, and the event is posted with
        // localUserId.
        if (memberManager.getMembers().size() > 0 && memberManager.getMembers().get(0) != null) {
            memberManager.getMembers().get(0).setSharing(screenShared);
            lf.c_2.f().q(new UpdateSharingEvent(localUserId, screenShared));
        }
        if (memberManager.getTopMembers().size() > 0
                && MeetingConfig.userId.equals(memberManager.getTopMembers().get(0).getUserId())) {
            OperationEntity operationEntity = new OperationEntity();
            // The focus id is parsed here as the operation's aid, so this must run before
            // currentFocusId is cleared below. The operation is sent only when the local user is
            // the first top member.
            operationEntity.setAid(Long.parseLong(currentFocusId));
            operationEntity.setUserName("");
            operationEntity.setType(2);
            MeetingApi.sendOperation(operationEntity);
        }
        currentFocusId = "";
        syncCurrentMember();
        if (AppConfig.subtitleSupported && MeetingConfig.subtitleOn && hasSubtitleTrial) {
            subtitleView2.setSubtitleTrialTipsVisible(true);
        }
        refreshSidePanel();
        if (isGalleryMode()) {
            memberAdapter.notifyDataSetChanged();
        }
        bringAppToFront();
    }

    // ===================== 焦点管理 =====================

    /**
     * 判断是否存在焦点成员、本地音量或可用的音视频成员
     */
    public final boolean hasActiveParticipants() {
        // 焦点成员id存在：直接返回true
        boolean containsInfo = !TextUtils.isEmpty(currentFocusId);
        if (containsInfo) {
            return true;
        }

        // 本地用户有音量：返回true
        boolean hasVideoOrAudio = localMember.getAudioVolume() > 0;
        if (hasVideoOrAudio) {
            return true;
        }
        // An empty member list falls through to false.
        if (memberManager.getMembers().size() > 0) {
            for (MemberEntity item : memberManager.getMembers()) {
                boolean hasSelfAudioOrVideo = item.isAudioAvailable() || item.isVideoAvailable();
                if (hasSelfAudioOrVideo) {
                    return true;
                }
            }
        }
        return false;
    }

    // ===================== 成员列表 =====================

    /**
     * 初始化成员列表
     */
    public final void initMemberList() {
        // The adapter shares the list returned by memberManager.getMembers().
        memberAdapter = new MemberListAdapter(this, memberManager.getMembers());
        memberRecyclerView2.setHasFixedSize(true);
        // 禁用 item 动画
        memberRecyclerView2.setItemAnimator(null);
        // 30dp转像素
        avatarSize = ScreenUtils.dp2px(this, 30.0F);
        // The layout is set up before the adapter is attached, and the snap helper is attached
        // after it.
        this.setupMemberLayout();
        memberRecyclerView2.setAdapter(memberAdapter);
        // 使用PagerSnapHelper实现页面对齐，类似ViewPager效果
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(memberRecyclerView2);
    }

    // ===================== 自定义布局 =====================

    /**
     * 刷新自定义布局区域（共享屏幕时不刷新）
     */
    public final void refreshCustomLayout() {
        // No refresh while in single-view mode or while sharingState is above 0.
        if (isSingleViewMode() || sharingState > 0) {
            Logger.info("IflyMeetingActivity", "refreshCustomLayout -- 当前是共享屏幕");
        } else {
            boolean hasCurrentUser = false;
            // The current user is checked against mutedIdList only when both lists are non-empty.
            // The result picks attendeeUserIds (true) or kickedUserIds (false) as the source list
            // for collection.
            if (!mutedIdList.isEmpty() && !attendeeUserIds.isEmpty()) {
                hasCurrentUser = mutedIdList.contains(MeetingConfig.realUserId);
            }
            Logger.debug("IflyMeetingActivity", "--" + hasCurrentUser + "--" + MeetingConfig.realUserId);
            // The old count is taken only if the custom layout is already on screen, so coming
            // from another mode always counts as a change from 0. It must be read before
            // memberList.clear() below.
            boolean containOffscreenMember = memberList.size() > 0 && rootLayout.getVisibility() == View.VISIBLE;
            int oldItemCount = containOffscreenMember ? memberList.size() : 0;
            memberList.clear();
            collectCustomLayoutMembers(hasCurrentUser);
            Logger.debug("IflyMeetingActivity", "refreshCustomLayout -- " + memberList.size() + " -- " + containOffscreenMember);
            if (memberList.size() > 0) {
                if (containOffscreenMember) {
                    // Layout params are recomputed only when the count changes, unless the old and
                    // new counts are both 3 or more. For example, 3 to 5 keeps the params, while 2
                    // to 3 or 4 to 1 recomputes them.
                    if (oldItemCount >= 3 && memberList.size() >= 3 || oldItemCount == memberList.size()) {

                    } else {
                        setGlobalLayoutParams();
                    }
                    customLayoutAdapter.notifyDataSetChanged();
                } else {
                    // When switching into the custom layout from gallery or PIP mode, their remote
                    // streams are stopped before the pager is hidden.
                    if (isGalleryMode()) {
                        Logger.info("IflyMeetingActivity", "refreshCustomLayout -- 当前是画廊模式");
                        resetRemoteVideosToSelf();
                    }
                    if (isPipShowing()) {
                        Logger.info("IflyMeetingActivity", "refreshCustomLayout -- 当前是画中画模式");
                        stopPipRemoteVideos();
                    }
                    // 切换到自定义布局
                    viewPager.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    if (oldItemCount >= 3 && memberList.size() >= 3 || oldItemCount == memberList.size()) {

                    } else {
                        setGlobalLayoutParams();
                    }
                    customLayoutAdapter.notifyDataSetChanged();
                }
                // 自定义视图页码（每页4个成员）
                if (statusText2.getVisibility() == View.VISIBLE) {
                    int ceil = memberList.size() / 4;
                    if (memberList.size() % 4 != 0) {
                        ceil++;
                    }
                    statusText2.setText((currentPageIndex + 1) + "/" + ceil);
                }
            } else {
                // 无成员时恢复主视图
                if (containOffscreenMember) {
                    showMainPagerView();
                }
            }
        }
    }

    /**
     * 显示服务异常对话框
     */
    public final void showServiceErrorDialog() {
        if (serviceErrorDialog == null) {
            serviceErrorDialog = new MeetingDialog.Builder(activityRef.get())
                    .setContent("服务异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setConfirmText("离开会议")
                    .setConfirmTextColor("#FF3B30")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("IflyMeetingActivity", "showConnectFailDialog: enterMeeting fail");
                            if (getFileLogger(IflyMeetingActivity.this) != null) {
                                getFileLogger(IflyMeetingActivity.this).error(getLogTag(IflyMeetingActivity.this),
                                        "showConnectFailDialog: enterMeeting fail ");
                            }
                            finish();
                        }
                    })
                    .build();
        }
        if (!serviceErrorDialog.isShowing()) {
            serviceErrorDialog.show();
        }
    }

    /**
     * 停止计时器
     */
    public final void stopTiming() {
        Logger.debug("IflyMeetingActivity", "stopTiming");
        if (this.countDownTimer2 != null) {
            // The timer is nulled after cancel, so repeated calls are no-ops.
            countDownTimer2.cancel();
            countDownTimer2 = null;
        }
    }

    // ===================== 蓝牙/音频设备 =====================

    /**
     * 切换音频输出类型，按已连接的耳机调整
     *
     * @param type 请求的音频输出类型（0-3）
     */
    public final void switchAudioMode(int type) {

        if (type == 0) {
            if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = type;
            }
        } else if (type == 1) {
            if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = type;
            }

        } else if (type == 2) {
            if (wiredHeadsetConnected) {
                audioExportType = type;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = 0;
            }
        } else if (type == 3) {
            if (bluetoothHeadsetConnected) {
                audioExportType = type;
            } else if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else {
                audioExportType = 0;
            }
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Logger.info("ry-HeadsetUtil", "curMode " + audioManager.getMode());
        // 模式切换
        if (audioExportType == 0) {

            meetingPresenter.switchAudioRoute(true);
        } else if (audioExportType == 1) {
            meetingPresenter.switchAudioRoute(false);
        }
        // 更新顶部导航栏音频图标
        headBarView.setAudioExportImg(audioExportType);
        // The audio mode is logged again after the route change, to compare with the value logged
        // above.
        int curMode = audioManager.getMode();
        Logger.info("ry-HeadsetUtil", "curMode " + curMode + ",type = " + type + ",audioExportType = " + audioExportType);
        if (logger != null) {
            logger.info(logTag, "curMode " + curMode + ",type = " + type + ",audioExportType = " + audioExportType);
        }
    }

    // ===================== 界面更新 =====================

    /**
     * 初始化底部操作栏和顶部导航栏
     */
    public final void refreshBarsState() {
        // The orientation is read on each call, so calling this again after a rotation updates the
        // bottom bar.
        int orientation = getResources().getConfiguration().orientation;
        bottomBarView.setCurrentOrientation(orientation);
        bottomBarView.setMbbClickListener(bottomBarListener);
        headBarView.setTitle(MeetingConfig.meetingTitle);
        headBarView.setHeadBarCallback(headBarListener);
        // The exit label depends on the role: "结束" for the host, "离开" for others.
        headBarView.setExitText(RoleUtils.isHost(MeetingConfig.userRole) ? "结束" : "离开");
        headBarView.setFullScreen(isLandscape());
    }

    /**
     * 目标用户为焦点用户或当前成员时刷新焦点视图
     *
     * @param id 目标用户ID
     */
    public final void refreshForUserUpdate(String id) {
        // id must be non-null. A null focusUserId or currentMember simply does not match.
        if (id.equals(focusUserId) || (currentMember != null && id.equals(currentMember.getUserId()))) {
            updateFocusMember(true);
        }
    }

    // ===================== 对话框 =====================

    public void showWatermarkDialog(Context context, String str) {
        String inviteInfo;
        // An empty or null str gives the generic notice without a member list.
        if (TextUtils.isEmpty(str)) {
            inviteInfo = "1、低版本无法显示水印的成员将无法进入会议";
        } else {
            inviteInfo = "为保障会议信息安全，开启后，以下低版本无法显示水印的成员将被移出会议【"
                    + str + "】";
        }
        // The content text is fixed when the dialog is built. The dismiss listener resets the
        // field to null, so the next call rebuilds it with the current str.
        if (watermarkDialog == null) {
            watermarkDialog = new OptionDialog.Builder(context)
                    .setContent(inviteInfo)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeetingApi.setWatermarkEnabled(true);
                        }
                    }).build();
            watermarkDialog.setOnDismissListener(dialog -> setWatermarkDialog(IflyMeetingActivity.this, null));
        }
        Dialog dialog = watermarkDialog;
        if (dialog != null && !dialog.isShowing()) {
            watermarkDialog.show();
        }
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            // The timer is nulled after cancel, so repeated calls are no-ops.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 设置画中画视图布局监听器
     */
    public final void setupPipLayoutListener() {
        // The listener fires on each layout pass until isPipLayoutReady is false. It then removes
        // itself, so onPipLayoutReady runs once.
        if (this.isWindowSizeValid()) {
            bigPipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.verbose("IflyMeetingActivity", "onGlobalLayout plm_ps_big "
                            + getBigPipView(IflyMeetingActivity.this).getWidth()
                            + "---" + getBigPipView(IflyMeetingActivity.this).getHeight());
                    if (!isPipLayoutReady(IflyMeetingActivity.this)) {
                        getBigPipView(IflyMeetingActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        onPipLayoutReady(IflyMeetingActivity.this);
                    }
                }
            });
        } else {
            // When the window size is not valid, the head view is sized directly without waiting
            // for layout.
            setHeadViewSize();
        }
    }

    /**
     * 初始化蓝牙耳机
     */
    public final void initBluetoothHeadset() {
        // 获取蓝牙适配器实例
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This is skipped when the device has no adapter or Bluetooth is off. The headset flag
        // then stays as it was.
        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
            // The proxy arrives asynchronously in onServiceConnected. ret only says whether the
            // bind was started.
            boolean ret = bluetoothAdapter.getProfileProxy(activityRef.get(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Logger.debug("IflyMeetingActivity", "onServiceConnected profile = " + profile);
                    if (getFileLogger(IflyMeetingActivity.this) != null) {
                        getFileLogger(IflyMeetingActivity.this).info(getLogTag(IflyMeetingActivity.this),
                                "onServiceConnected profile = " + profile);
                    }
                    setBluetoothProfile(IflyMeetingActivity.this, proxy);
                    if (profile == BluetoothProfile.HEADSET) {
                        if (proxy != null) {
                            List<BluetoothDevice> devices = proxy.getDevicesMatchingConnectionStates(
                                    new int[]{BluetoothProfile.STATE_CONNECTED});
                            // Any connected headset device counts. The flag is set before the
                            // switch to type 3, so switchAudioMode keeps 3.
                            if (devices != null && !devices.isEmpty()) {
                                Logger.info("IflyMeetingActivity", "蓝牙耳机已连接");
                                if (getFileLogger(IflyMeetingActivity.this) != null) {
                                    getFileLogger(IflyMeetingActivity.this).info(getLogTag(IflyMeetingActivity.this),
                                            "蓝牙耳机已连接");
                                }
                                setBluetoothHeadsetConnected(IflyMeetingActivity.this, true);
                                setAudioModeForHeadset(IflyMeetingActivity.this, 3);
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    Logger.debug("IflyMeetingActivity", "onServiceDisconnected profile = " + profile);
                    if (getFileLogger(IflyMeetingActivity.this) != null) {
                        getFileLogger(IflyMeetingActivity.this).info(getLogTag(IflyMeetingActivity.this),
                                "onServiceDisconnected profile = " + profile);
                    }
                    // Only the stored proxy is cleared on disconnect. bluetoothHeadsetConnected is
                    // not reset here.
                    setBluetoothProfile(IflyMeetingActivity.this, null);
                }
            }, BluetoothProfile.HEADSET);
            Logger.debug("IflyMeetingActivity", "getProfileProxy ret = " + ret);
            if (logger != null) {
                logger.info(logTag, "getProfileProxy ret = " + ret);
            }
        }
    }

    /**
     * 收集自定义布局的成员（会议成员与邀请名单中匹配ID列表的成员）
     */
    public final void collectCustomLayoutMembers(boolean isObscure) {
        // When the chosen ID list is empty, memberList is left as the caller set it. The same
        // holds when nothing matches.
        if (isObscure && attendeeUserIds.isEmpty()) return;
        if (!isObscure && kickedUserIds.isEmpty()) return;
        List<MemberEntity> collectedMembers = new ArrayList<>();
        // 用于储存已收集的用户ID
        List<String> foundUserIds = new ArrayList<>();
        if (memberManager != null && memberManager.getMembers() != null && !memberManager.getMembers().isEmpty()) {
            // Meeting members are matched by getRealUserId, while invited users below are matched
            // by getUserId.
            for (MemberEntity m : memberManager.getMembers()) {
                if ((isObscure && attendeeUserIds.contains(m.getRealUserId()))
                        || (!isObscure && kickedUserIds.contains(m.getRealUserId()))) {
                    Logger.debug("IflyMeetingActivity", "add member " + m.getRealUserId());
                    collectedMembers.add(m);
                    foundUserIds.add(m.getRealUserId());
                }
            }
        }

        // 扫描邀请名单列表
        if (memberManager != null && memberManager.getInvitedUsers() != null && !memberManager.getInvitedUsers().isEmpty()) {
            for (InvitedUserEntity iu : memberManager.getInvitedUsers()) {
                Logger.debug("IflyMeetingActivity", "--" + iu.getUserId());
                if ((isObscure && attendeeUserIds.contains(iu.getUserId()))
                        || (!isObscure && kickedUserIds.contains(iu.getUserId()))) {
                    // 已在会议成员中收集过时直接返回
                    if (foundUserIds.contains(iu.getUserId())) return;

                    MemberEntity ent = new MemberEntity();
                    fillMemberFromInvitedUser(ent, iu);
                    Logger.debug("IflyMeetingActivity", "add member 2 --" + ent.getRealUserId());

                    collectedMembers.add(ent);
                }
            }
        }

        // 按对应的ID列表排序并赋值
        if (!collectedMembers.isEmpty()) {
            if (isObscure) {
                sortMembersByOrder(attendeeUserIds, collectedMembers);
            } else {
                sortMembersByOrder(kickedUserIds, collectedMembers);
            }
            // 清空现有列表并添加新排序的数据
            memberList.clear();
            memberList.addAll(collectedMembers);
        }
    }

    /**
     * 显示用户警告对话框
     */
    public final void showWarnDialog(WarnMessageInfo warnInfo) {
        // Only the first warning builds and shows a dialog. Nothing here clears warnDialog, so
        // later calls do nothing while it is set.
        if (null == warnDialog) {
            warnDialog = new AttendeeAdapter(IflyMeetingActivity.this);
            warnDialog.setWarnMessage(warnInfo.getWarnMessage());
            warnDialog.setWarnTime(warnInfo.getWarnTime());
            warnDialog.show();
        }
    }

}
