package com.elsavia.meetingsdk.view.activity;

import android.content.BroadcastReceiver;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import session.ChatController;
import session.MeetingState;
import utils.ScreenUtils;
import utils.TimeUtils2;
import com.elsavia.common.entity.RemoveInvitedAttendee;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import controller.BluetoothHelper;
import controller.MeetingStateHolder;
import controller.MeetingViewModel;
import controller.PipController;

import config.MeetingConfig;
import api.MeetingApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meeting.MeetingCallback;
import meeting.MeetingPresenter;
import meeting.MeetingService;

import logger.Logger;

import rtc.RtcManager;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final long ONE_SECOND_MS = 1000L;
    public static final String TAG = "IflyMeetingActivity";

    public List<String> attendeeUserIds;
    public int retryCount;
    public int failureCount;
    public List<MemberEntity> memberList;
    public ShareViewSmall smallShareView;
    public CustomViewPager viewPager;
    public MeetingStateHolder meetingController;
    public PipController cameraHelper;
    public BluetoothHelper bluetoothHelper;
    public ZoomTranslateDoubleTapController zoomController;
    public int badNetworkCount;
    public ChatController chatController;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public long lastClickTime = 0L;
    public PIPViewBig bigPipView;
    public MeetingDialog alertDialog;

    public LinearLayout firstIcon;
    public LinearLayout bottomContainer;
    public LinearLayout toolbarLayout;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>(); // 渲染参数
    public int activeSpeakerIndex = -1;
    public int currentReconnectCount;
    public LinearLayout bottomBarLayout;
    public LinearLayout bottomContainer2;
    public LinearLayout bottomContainer3;
    public int memberCount;
    public String localUserId; // 本地用户ID
    public LinearLayout loadingLayout;
    public boolean selfAudioIgnored;
    public Map<String, String> memberNameMap;
    public int defaultPageIndex;
    public List<String> mutedIdList;
    public CustomWebView whiteBoardWebView;
    public View cameraItemView;
    public int displayMode;
    public MeetingDialog currentDialog;
    public boolean audioFlag;
    public int frameIndex;
    public MeetingModelPagerAdapter pagerAdapter;
    public int lastPageIndex;
    public String currentShareUser;
    public boolean isCameraEnabled2;
    public boolean isConnected;
    public long lastRecordTime2;
    public long lastTouchTime;
    public List<String> kickedUserIds;
    public boolean isAudioRequested;
    public int mainLayoutWidth;
    public boolean isAutoScroll;
    public List<Long> timestampList;

    public boolean isConnectionLost;

    public ImageView bottomMicTipsIcon;
    public Handler uiHandler;
    public LinearLayout bottomMicTipsLayout;
    public boolean animationEnabled;
    public boolean isFullScreen2;
    public int lastTouchY;
    public boolean isCallingDialogShown;
    public int exitCode;
    public MeetingPresenter meetingPresenter;
    public MemberEntity currentMember;
    public BroadcastReceiver broadcastReceiver;
    public MeetingViewModel cameraController;
    public boolean hasReconnectFailed;
    public TextView aiServiceText;
    public TextView tipText;
    public boolean isFullScreenShown;
    public TextView hintTextView;
    public Handler uiHandler2;
    public List<String> pendingCallerNames;
    public CountDownTimer countdownTimer;
    public boolean allMute;
    public boolean handRaisedFlag;
    public Button actionButton2;
    public Map<String, MemberEntity> memberMap;
    public ImageView closeIconView;
    public RelativeLayout videoContainer;
    public boolean connectedFlag;
    public int pageSize;
    public View overlayView;
    public MeetingHeadBarView.HeadBarCallback headBarListener;
    public boolean isCameraPreviewing;
    public ScreenShareView.ScreenShareCallback screenShareCallback;
    public boolean isAutoLeave;
    public int avatarSize;
    public BottomSubtitleView subtitleView2;
    public PIPViewSmall smallPipView;
    public int currentPosition;
    public MeetingBottomBarView.BottomBarListener bottomBarListener;
    public boolean isRecording;
    public boolean isFullScreen;
    public MeetingDialog connectionDialog;
    public RelativeLayout rootLayout;
    public MeetingDialog confirmDialog2;
    public boolean ifLocalScreenShared;
    public MeetingBottomBarView bottomBarView;
    public MeetingState memberManager;
    public MeetingDialog cancelDialog;

    public boolean exitFlag;

    public ImageView iconView;
    public int selectedIndex;
    public MeetingService.EndMeetingCallback endMeetingCallback;
    public Rect visibleRect;

    public final void hideRightPanel() {
        // Acts only when the panel is shown; when animationEnabled it also brings the bottom
        // layout back.
        if (bottomContainer2.getVisibility() == View.VISIBLE) {
            bottomContainer2.setVisibility(View.GONE);
            if (animationEnabled) {
                setBottomLayoutVisible(true);
            }
        }
    }

    // 更新视频窗口：停掉不再可见的流，开启新可见的流
    public final void updateVideoPlayRange(int startIndex, int endIndex) {
        List<String> oldUserIds = new ArrayList<>();
        List<String> newUserIds = new ArrayList<>();
        List<MemberEntity> tempList = new ArrayList<>();
        // Entries with an empty user ID get no stream and are left out of the new visible set.
        for (int i = startIndex; i <= endIndex; i++) {
            String userId = memberList.get(i).getUserId();
            if (!TextUtils.isEmpty(userId)) {
                newUserIds.add(userId);
                tempList.add(memberList.get(i));
            }
        }

        List<String> stopStreamUserIds = new ArrayList<>();
        for (MemberEntity member2 : memberList2) {
            String userId = member2.getUserId();
            oldUserIds.add(userId);
            if (!newUserIds.contains(userId)) {
                stopStreamUserIds.add(userId);
            }
        }

        Logger.d(TAG, "processVideoPlayNew oldUserIds -- " + oldUserIds);
        Logger.d(TAG, "processVideoPlayNew newUserIds -- " + newUserIds);
        Logger.d(TAG, "processVideoPlayNew needStopIds -- " + stopStreamUserIds);

        for (String userId : stopStreamUserIds) {
            MemberEntity member2 = memberMap.get(userId);
            if (member2 != null) {
                MeetingVideoView surfaceView = member2.getMeetingVideoView();
                if (surfaceView != null) {
                    // The local camera view is only marked not playing and detached from the
                    // presenter; stopRemoteVideo is reserved for remote users.
                    if (localUserId.equals(userId)) {
                        surfaceView.setPlaying(false);
                        meetingPresenter.updateLocalVideoView(null);
                    } else if (surfaceView.isRendering()) {
                        Logger.write(TAG, "stopRemoteVideo -- 画廊模式停流");
                        stopRemoteVideo(member2);
                    }
                }
            }
        }

        for (MemberEntity member2 : tempList) {
            MeetingVideoView surfaceView = member2.getMeetingVideoView();
            // A member arriving without a view gets one here, so every member in the range has a
            // view before the rendering check below.
            if (surfaceView == null) {
                Logger.d(TAG, "processVideoPlayNew MeetingVideoView is null! streamType = " + member2.getStreamType());
                surfaceView = new MeetingVideoView(this, member2.getUserId(), 0, false);
                surfaceView.setMeetingUserId(member2.getUserId());
                surfaceView.setNeedAttach(true);
                member2.setMeetingVideoView(surfaceView);
            }
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            surfaceView.refreshLayout();
            // Already rendering or no video: the view is resized but no stream is started again.
            if (surfaceView.isRendering() || !member2.isVideoAvailable()) {
                continue;
            }
            if (localUserId.equals(member2.getUserId())) {
                if (MeetingConfig.cameraEnabled) {
                    // The preview starts only on the change from camera off to on; later calls
                    // keep the running preview.
                    if (!isCameraEnabled2) {
                        surfaceView.setPlaying(true);
                        startCameraPreview(member2.getMeetingVideoView());
                    }
                    isCameraEnabled2 = MeetingConfig.cameraEnabled;
                    IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
                    renderParams.rotation = 0;
                    renderParams.fillMode = 0;
                    renderParams.mirrorType = 0;
                    meetingPresenter.setLocalRenderParams(renderParams);
                }
            } else {
                Logger.d(TAG, "newVisibleStream startRemoteView " + member2.getUserId());
                startRemoteVideo(member2);
                // Render params are applied only if this user already has an entry in
                // renderParamsMap; no new entry is made here.
                IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member2.getUserId());
                if (renderParams != null) {
                    renderParams.rotation = 0;
                    // Fill mode 0 when the screen and the remote video have the same orientation,
                    // otherwise 1.
                    renderParams.fillMode = isLandscape() == member2.isLandscapeVideo() ? 0 : 1;
                    renderParams.mirrorType = 0;
                    member2.setStreamType(0);
                    renderParamsMap.put(member2.getUserId(), renderParams);
                    RtcManager.getInstance().setRemoteRenderParams(member2.getUserId(), member2.getMeetingVideoView().getStreamType(), renderParams);
                }
            }

        }
        // Becomes the old set for the next call, even for members whose stream did not start.
        memberList2 = tempList;

    }

    public final void showBottomMicTips(boolean show) {
        if (show) {
            bottomMicTipsLayout.setVisibility(View.VISIBLE);
            int tipLeft;
            if (isLandscape()) {
                // Landscape offset in px: (screenWidth - 120) / 8 + dp(60) - dp(14). For a 2400 px
                // wide screen at density 3: (2400 - 120) / 8 = 285, plus 180, minus 42, gives 423.
                tipLeft = ((ScreenUtils.getScreenWidth(activityRef.get()) - 120) / 8) + ScreenUtils.dp2px(activityRef.get(), 60.0F);
                tipLeft -= ScreenUtils.dp2px(activityRef.get(), 14.0F);
            } else {
                // Portrait offset: screenWidth / 8 - dp(14). For 1080 px at density 3: 135 - 42 =
                // 93.
                tipLeft = ((ScreenUtils.getScreenWidth(activityRef.get())) / 8) - (ScreenUtils.dp2px(activityRef.get(), 14.0F));
            }
            Logger.print(TAG, "showBottomMicTips--" + tipLeft +"--"+ScreenUtils.getScreenWidth(activityRef.get())+ "---" + ScreenUtils.getScreenHeight(activityRef.get()));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomMicTipsIcon.getLayoutParams();
            layoutParams.leftMargin = (int) (tipLeft);
            bottomMicTipsIcon.setLayoutParams(layoutParams);
        } else {
            bottomMicTipsLayout.setVisibility(View.GONE);
        }
    }

    public final void startTrialCountdown() {
        // Only one timer is made; a call while countdownTimer is set does nothing, so the count is
        // not restarted.
        if (countdownTimer == null) {
            // lastTouchTime is read as whole seconds left. 90 gives a 90000 ms countdown ticking
            // each second.
            countdownTimer = new CountDownTimer(lastTouchTime * ONE_SECOND_MS, ONE_SECOND_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Writes the remaining seconds back, floored: 45500 ms left stores 45, so a
                    // new timer built from it resumes near where this one stood.
                    lastTouchTime = millisUntilFinished / ONE_SECOND_MS;
                    if (subtitleView2.getVisibility() == View.VISIBLE) {
                        String format = TimeUtils2.formatCountdown(millisUntilFinished);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append("[ 试用中 " + format + " ]");
                        // Length taken before the tail is appended, so only the bracketed time
                        // part is bold.
                        int length = builder.length();
                        if (isCameraPreviewing) {
                            builder.append(" 已购买付费服务，您新创建的会议将不限时使用");
                        } else {
                            builder.append(" 购买付费服务，您新创建的会议将不限时使用");
                        }
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        subtitleView2.setTvSubtitleTrialTipsContent(builder);
                    }
                }

                @Override
                public void onFinish() {
                    // Clears the remaining time so no trial seconds are left for a later timer.
                    lastTouchTime = 0;
                    setTrialEnded(IflyMeetingActivity.this, true);
                    // The trial tips become visible only when isTrialPending is false.
                    if (!isTrialPending(IflyMeetingActivity.this)) {
                        subtitleView2.setSubtitleTrialTipsVisible(true);
                    }

                    if(isCameraPreviewing){
                        subtitleView2.showTrialEndTips(false);
                    }else {
                        setSubtitleTrialEnded(IflyMeetingActivity.this, true);
                    }
                }
            };
            countdownTimer.start();
        }
    }

    @Override
    public void onUserEnterRoom(String userId) {
        Logger.write(TAG, "onUserEnterRoom userId: " + userId);
        // Same entry path as a join that carries extra data, with null for that data.
        onUserEnterRoom(userId, null);
    }

    public final void hideMeetingHead() {
        // Views are not touched once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) return;
        uiHandler.removeMessages(1001);
        bottomContainer.setVisibility(View.GONE);
    }

    public final void handleRemovedAttendees(RemoveInvitedAttendee removeInvitedAttendee) {
        // Nothing to match: no removed IDs or no members means no call to MeetingApi.
        if (removeInvitedAttendee == null
                || removeInvitedAttendee.getRemoveUserIds() == null
                || removeInvitedAttendee.getRemoveUserIds().isEmpty()
                || memberList.isEmpty()) {
            return;
        }

        List<String> targetIds = new ArrayList<>();

        // attendeeUserIds is used only when both lists have entries and the current user is in
        // mutedIdList; otherwise kickedUserIds is used, and when that is empty the method returns.
        if (mutedIdList.isEmpty() || attendeeUserIds.isEmpty() || !mutedIdList.contains(MeetingConfig.currentUserId)) {
            if (!kickedUserIds.isEmpty()) {
                targetIds.clear();
                targetIds.addAll(kickedUserIds);
            }
        } else {
            targetIds.clear();
            targetIds.addAll(attendeeUserIds);
        }

        if (targetIds.isEmpty()) {
            return;
        }

        // handleInviteRemoved runs at most once per event, on the first removed ID found in the
        // chosen list.
        for (String userId : removeInvitedAttendee.getRemoveUserIds()) {
            if (targetIds.contains(userId)) {
                MeetingApi.handleInviteRemoved();
                return;
            }
        }
    }

}
