package com.elsavia.meetingsdk.view.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import api.MeetingApi;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.conference.screencapture.ScreenCaptureService;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;

import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;

import engine.CallEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.FileLogger;

import manager.MeetingManager;

import member.MeetingStatusReporter;
import member.MemberManager;

import rtc.MeetingCallback;
import rtc.MeetingPresenter;
import rtc.MeetingSession;

import screen.StatusBarUtils;

import settings.VideoSettings;

import status.MeetingStatus;

import util.AppConfig;
import util.Logger;
import util.PrefsStore;
import util.ToastUtils;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener
{
    public static final int REQUEST_CODE = 1001;
    public IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    public List<View> pageViews;
    public boolean isFullScreen;
    public boolean sharingPaused;
    public CountDownTimer countDownTimer;
    public FileLogger logger;
    public String logTag;
    public int mainLayoutWidth;
    public boolean isLandscape;
    public boolean hasTransDuration;
    public LottieAnimationView loadingAnimation;
    public boolean cameraEnabled2;
    public boolean isActivityResumed;
    public LinearLayout leftPanel;
    public int sharingState;
    public boolean hasTransDuration2;
    public MeetingManager adapterHelper;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public CustomRecyclerView memberRecyclerView2;
    public MeetingHeadBarView headBarView;
    public MeetingDialog confirmDialog;
    public ScreenShareView screenShareView;
    public String focusUserId;
    public MemberEntity currentMember2;
    public MemberEntity selectedMember;
    public BottomSubtitleView subtitleView2;
    public String currentRoomId;
    public View galleryView;
    public Handler uiHandler2;
    public View cameraItemView;
    public String meetingId2;
    public View overlayView;
    public String localUserId;
    public MeetingModelPagerAdapter pagerAdapter;
    public LinearLayout bottomContainer2;
    public PIPViewBig bigPipView;
    public int layoutMode;
    public String accountId;
    public PIPViewSmall smallPipView;
    public ShareViewSmall smallShareView;
    public CustomWebView whiteBoardWebView;
    public MemberManager memberManager;
    public MeetingPresenter meetingPresenter;
    public MemberListAdapter memberAdapter;
    public String currentShareUser;
    public Map<String, MemberEntity> memberMap;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public String currentFocusId = "";
    public String currentUserId = "";
    public boolean audioFlag = true;
    public int audioExportType = 0;
    public boolean isHost = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public int layoutMode2 = 1;
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public List<Long> timeList;
    public boolean allMuteOn;
    public boolean previousTrialState;
    public boolean hasSubtitleTrial;
    public boolean isCameraPreviewing;
    public BroadcastReceiver networkReceiver;
    public boolean isAloneInRoom;
    public MemberEntity activeSpeaker;
    public MemberEntity cloudRecordSpeaker;

    public final void requestWhiteBoardToolHeight() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.getToolbarHeight()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Logger.info("WhiteBoardJs", "getWhiteBoardToolHeight: " + s);
                // WebView hands back the string "null" when the script yields null or undefined,
                // so that case is skipped along with an empty result.
                if (TextUtils.isEmpty(s) || "null".equals(s)) return;
                DisplayMetrics metrics = IflyMeetingActivity.this.getResources().getDisplayMetrics();
                int densityDpi = metrics.densityDpi;
                // The script result arrives in CSS pixels and must parse as a whole number.
                // Scaling by densityDpi / 160 converts it to device pixels: at 480 dpi the factor
                // is 3.0, so a reported 40 becomes 120 px.
                float density = densityDpi / 160f;
                int webToolHeight = (int)(Integer.valueOf(s) * density);
                IflyMeetingActivity.setWhiteBoardToolHeight(IflyMeetingActivity.this, webToolHeight);
                Logger.info("WhiteBoardJs", "getWhiteBoardToolHeight: "
                        + IflyMeetingActivity.getWhiteBoardToolHeight(IflyMeetingActivity.this));
                if (MeetingConfig.subtitleEnabled) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).getLayoutParams();
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    // The old bottomToTop anchor is cleared so that only the parent bottom
                    // constrains the subtitle view. The bottom margin then lifts it exactly above
                    // the whiteboard toolbar.
                    params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomMargin = IflyMeetingActivity.getWhiteBoardToolHeight(IflyMeetingActivity.this);
                    IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Returns true when the request was answered with a toast or the start-share dialog. Returns
     * false when userId is not in memberMap or the role is none of attendee, host or co-host.
     * onStopShareClick stops early only on true.
     */
    public final boolean tryStartScreenShare(String userId, int actionType) {
        MemberEntity member = memberMap.get(userId);
        if (member == null) return false;
        if (RoleUtils.isAttendee(MeetingConfig.roleType)) {
            // When mainLayoutWidth is 2 the toast says the user has no share permission. Otherwise
            // it says someone else is sharing.
            ToastUtils.show(activityRef.get(), mainLayoutWidth == 2 ? "您没有共享权限": "他人正在共享，你无法发起共享");
            return true;
        }
        if (RoleUtils.isHost(MeetingConfig.roleType)) {
            showStartShareDialog(actionType);
            return true;
        }
        if (RoleUtils.isCoHost(MeetingConfig.roleType)) {
            // A co-host may take over sharing from anyone except a host.
            if (RoleUtils.isHost(member.getRole())) {
                ToastUtils.show(activityRef.get(), "主持人正在共享，你无法发起共享");
                return true;
            }
            showStartShareDialog(actionType);
            return true;
        }
        return false;
    }


    public final void setSubtitleSettingVisible(boolean visible) {
        subtitleView2.setSubtitleSettingVisible(visible);
    }

    public final String getMeetingLanguage() {
        String lang = PrefsStore.getString(SpKeys.LANGUAGE, "");
        if (TextUtils.isEmpty(lang)) {
           lang = getSystemLanguage();
           Logger.warn("IflyMeetingActivity", "getSystemLanguage " + lang);
        }
        return lang;
    }

    /**
     * The small stream uses 200 for both the minimum and the target bitrate, with resolution
     * adjustment off, so its bitrate stays fixed. The resolution mode follows layoutMode2, like
     * the main stream.
     */
    public final void setSmallVideoEncParam() {
        Logger.debug("IflyMeetingActivity", "handleEncSmallVideoStream: ");
        IXRTCCloudDef.XRTCVideoEncParam videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
        videoEncParam.videoResolution = 104;
        videoEncParam.videoResolutionMode = layoutMode2;
        videoEncParam.videoFps = 15;
        videoEncParam.enableAdjustRes = false;
        videoEncParam.minVideoBitrate = 200;
        videoEncParam.videoBitrate = 200;
        CallEngine.getInstance().enableSmallVideoStream(true, videoEncParam);
    }
    public void enterMeeting() {
        Logger.info("IflyMeetingActivity", "onSelfEnterRoom");
        if (leftPanel != null) {
            leftPanel.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null && !loadingAnimation.v()) {
            loadingAnimation.z();
        }
        // The member list is emptied before the local entity is added, so the local user is the
        // only member when the room is entered. memberList2 is reset the same way.
        memberManager.getMembers().clear();
        MemberEntity entity = new MemberEntity();
        MeetingVideoView meetingVideoView = new MeetingVideoView(activityRef.get(), localUserId, true);
        meetingVideoView.setMeetingUserId(localUserId);
        meetingVideoView.setNeedAttach(true);
        entity.setMeetingVideoView(meetingVideoView);
        VideoSettings videoSettings = VideoSettings.INSTANCE;
        entity.setShowAudioEvaluation(videoSettings.isAudioVolumeEvaluation());
        entity.setAudioAvailable(MeetingConfig.audioAvailable);
        entity.setVideoAvailable(MeetingConfig.videoAvailable);
        entity.setUserId(localUserId);
        entity.setUserName(accountId);
        entity.setStreamType(0);
        addMemberEntity(entity);
        memberList2.clear();
        memberList2.add(entity);
        // Hosts enter with scene 1 and everyone else with scene 0. The same value is passed to
        // enterRoom below.
        if (isHost) {
            videoSettings.setScene(1);
        } else {
            videoSettings.setScene(0);
        }
        Logger.info("IflyMeetingActivity", "mXRTCMeeting.enterMeeting scene : " + videoSettings.getScene());
        // The connecting status is reported only while isActivityResumed is false.
        if (!isActivityResumed) {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
        }
        // The start time is taken just before enterRoom. The callback logs end - start as the
        // "fxsdk_init" cost.
        long start = System.currentTimeMillis();
        Logger.info("IflyMeetingActivity", "mXRTCMeeting.enterMeeting mMeetingCode : " + (TextUtils.isEmpty(meetingId2) ? "" : meetingId2));
        meetingPresenter.enterRoom(meetingId2, localUserId,
                videoSettings.getScene(), new MeetingSession.SessionListener() {
            @Override
            public void onCallback(int code, String msg) {
                long end = System.currentTimeMillis();
                Logger.debug("IflyMeetingActivity", "onCallback code: " + code + " msg:" + msg);
                if (IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this) != null) {
                    IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this)
                            .log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this),
                            "onCallback code: " + code + " msg:" + msg);
                }
                if (code == 0) {
                    // Both the timing log and the page event run only while the
                    // local-video-started flag is still false. That flag is set true just below,
                    // so a later successful callback skips them. When both timestamps are set,
                    // creation timing wins over join timing.
                    if (IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this) != null
                            && !IflyMeetingActivity.isLocalVideoStarted(IflyMeetingActivity.this)) {
                        if (AccountInfo.createStartTime > 0L) {
                            IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this)
                                    .log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this),
                                    "create meeting time cost:" + "fxsdk_init: " + (end - start));
                        } else {
                            if (AccountInfo.joinStartTime > 0L) {
                                IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this)
                                        .log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this),
                                        "join meeting time cost:" + "fxsdk_init: " + (end - start));
                            }
                        }
                    }
                    if (!IflyMeetingActivity.isLocalVideoStarted(IflyMeetingActivity.this)) {
                        if (AccountInfo.isNewVersion) {
                            IflyMeetingActivity.reportPageEvent(IflyMeetingActivity.this, "P4200002");
                        } else {
                            IflyMeetingActivity.reportPageEvent(IflyMeetingActivity.this, "P4200001");
                        }
                    }
                    IflyMeetingActivity.setLocalVideoStarted(IflyMeetingActivity.this, true);
                    IflyMeetingActivity.setScreenShareFlag(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.setPendingFlag(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.handleEnterSuccess(IflyMeetingActivity.this);
                    // Any pending 100008 and 100010 messages are dropped first, so at most one
                    // 100010 is queued. It fires 10000 ms after this successful entry.
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100008);
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100010);
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100010, 10000L);
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    IflyMeetingActivity.setMemberIndex(activity, IflyMeetingActivity.findMemberIndex(activity, 0));
                    IflyMeetingActivity.setMeetingJoined(IflyMeetingActivity.this, true);
                    // The engine is created on first entry and restarted only if it exists but has
                    // stopped. A running engine is left as is.
                    if (IflyMeetingActivity.getMeetingManager(IflyMeetingActivity.this) == null) {
                        IflyMeetingActivity.createMeetingEngine(IflyMeetingActivity.this);
                    } else {
                        if (!IflyMeetingActivity.getMeetingManager(IflyMeetingActivity.this).isRunning()) {
                            IflyMeetingActivity.restartMeetingEngine(IflyMeetingActivity.this);
                        }
                    }
                    // runOnUiThread runs the block at once when already on the main thread and
                    // queues it otherwise. The toolbar and bottom bar changes therefore always
                    // happen on the main thread.
                    IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IflyMeetingActivity.updateEnteredUi(IflyMeetingActivity.this);
                            IflyMeetingActivity.getToolbar(IflyMeetingActivity.this).setTitle(MeetingConfig.meetingTitle);
                            IflyMeetingActivity.setBottomBarVisible(IflyMeetingActivity.this, true);
                        }
                    });
                    MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_INMEETING, 0);
                    IflyMeetingActivity.refreshMeetingUi(IflyMeetingActivity.this);
                    IflyMeetingActivity.startMeetingTimers(IflyMeetingActivity.this);
                    Logger.debug("IflyMeetingActivity","onCallback: enterMeeting");
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).sendEmptyMessage(100000);
                    MeetingApi.reportAudioState(MeetingConfig.audioAvailable);
                    MeetingApi.reportVideoState(MeetingConfig.videoAvailable);
                    IflyMeetingActivity.updateMeetingState(IflyMeetingActivity.this);
                    // Client role 20 is set only for the host role. Other roles keep their current
                    // client role.
                    if (IflyMeetingActivity.isHostRole(IflyMeetingActivity.this)) {
                        VideoSettings.INSTANCE.setClientRole(20);
                    }
                    VideoSettings.INSTANCE.setNetworkQualityEvaluation(true);
                    IflyMeetingActivity.onMeetingEntered(IflyMeetingActivity.this);
                } else {
                    Logger.warn("IflyMeetingActivity", "onCallback: enterMeeting fail");
                    // Fewer than 3 recorded attempts leads to a retry with the failing code. From
                    // the third attempt on, the failure handler runs instead.
                    if (IflyMeetingActivity.getRetryAttempts(IflyMeetingActivity.this) < 3) {
                        IflyMeetingActivity.retryEnterMeeting(IflyMeetingActivity.this, code);
                    } else {
                        IflyMeetingActivity.onEnterMeetingFailed(IflyMeetingActivity.this, code);
                    }
                }
            }
        });
    }

    public final void setSubtitleEnabled(boolean enabled) {
        // The event fires only on a real change. The comparison must run before the assignment
        // below, or it would always see the new value.
        if (MeetingConfig.subtitleEnabled != enabled) {
            reportEvent(enabled ? "P5000001" : "P5000002");
        }
        MeetingConfig.subtitleEnabled = enabled;
        if (enabled) {
            // With subtitle support and a trial, the trial tips are used. Otherwise, unless
            // already sharing, the intro message is shown and three messages are posted to fire
            // after 5000 ms.
            if (AppConfig.subtitleSupported && hasSubtitleTrial) {
                if (!hasTransDuration2) {
                    subtitleView2.setSubtitleTrialTipsVisible(true);
                }
                if (isCameraPreviewing) {
                    subtitleView2.showTrialEndTips(false);
                } else {
                    checkServiceMeetingRooms(true);
                }
            } else {
                if (!hasTransDuration2) {
                    setSubtitleVisible(true);
                    setSubtitleEmptyMessage("您已开启字幕，AI识别翻译仅供参考...");
                    subtitleView2.updateMessageHeight();
                    setSubtitleSettingVisible(true);
                    uiHandler2.sendEmptyMessageDelayed(100013, 5000);
                    uiHandler2.sendEmptyMessageDelayed(100012, 5000);
                    uiHandler2.sendEmptyMessageDelayed(100015, 5000);
                }
            }
        } else {
            stopCountdown();
        }
        refreshSidePanel();
    }

    public final void startCameraPreview(IXCloudVideoView xcloudVideoView) {
        // 设置大小流编码
        if (videoEncParam == null) {
            videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
            videoEncParam.videoResolution = 112;
            videoEncParam.videoFps = 15;
            videoEncParam.enableAdjustRes = false;
            videoEncParam.minVideoBitrate = 500;
            videoEncParam.videoBitrate = 1200;
        }
        videoEncParam.videoResolutionMode = layoutMode2;
        // The main-stream parameters are applied before the local preview starts, so the preview
        // starts with them.
        CallEngine.getInstance().applyMainVideoEncParam(videoEncParam);
        meetingPresenter.startLocalPreview(audioFlag, xcloudVideoView);
        Logger.debug("IflyMeetingActivity", "startCameraPreview --- ");
    }


    public final void sendScreenCaptureAction(String action) {
        Logger.debug("IflyMeetingActivity", "handleScreenCaptureEvent: " + action);
        Intent intent = new Intent(this, ScreenCaptureService.class);
        intent.setAction(action);
        // From API 26 a foreground service start is used. The platform expects the service to call
        // startForeground shortly after or it stops the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public final void resetMeetingState() {
        // An active local share is stopped before the member data is cleared.
        if (hasTransDuration2) {
            stopScreenShare();
        }
        if (adapterHelper != null) {
            adapterHelper.setActive(false);
        }
        if (memberManager != null) {
            memberManager.reset();
        }
        memberMap.clear();
        attendeeMap.clear();
        updateAttendeeCount();
        updateBottomBarAnimation(false);
        if (isMemberPanelShowing()) {
            memberAdapter.notifyDataSetChanged();
        }
        isAloneInRoom = true;
        isFullScreen = false;
        smallPipView.setVisibility(View.GONE);
        smallPipView.reset();
        bigPipView.setVisibility(View.GONE);
        bigPipView.reset();

        // The pager is reset to the camera page alone. The contains check keeps cameraItemView
        // from being added twice, and the adapter is notified only after the list is final.
        if (pageViews.contains(overlayView)) {
            pageViews.remove(overlayView);
        }
        if (pageViews.contains(galleryView)) {
            pageViews.remove(galleryView);
        }
        if (!pageViews.contains(cameraItemView)) {
            pageViews.add(cameraItemView);
        }
        pagerAdapter.notifyDataSetChanged();

        // The ids are reset to empty strings rather than null. activeSpeaker and
        // cloudRecordSpeaker keep the same objects; only their user ids are cleared.
        currentRoomId = "";
        focusUserId = "";
        activeSpeaker.setUserId("");
        cloudRecordSpeaker.setUserId("");
        currentUserId = "";
        currentFocusId = "";

    }

    public final void setSubtitleVisible(boolean visible) {
        Logger.warn("IflyMeetingActivity", "setSubtitleVisible " + visible);
        subtitleView2.setVisibility(visible ? View.VISIBLE : View.GONE);
        refreshSubtitleBar();
        if (!visible) {
            subtitleView2.closeEmptyTips(true);
        }
    }

    public final void startCreateOrEnterMeeting() {
        Logger.info("IflyMeetingActivity", "startCreateOrEnterMeeting");
        // The audioAvailable flag chooses between creating and joining the room.
        if (MeetingConfig.audioAvailable) {
            meetingPresenter.createRoom();
        } else {
            meetingPresenter.joinRoom();
        }
            MemberEntity entity = memberMap.get(localUserId);
            if (entity != null) {
                // Unlike startCameraPreview, this path builds fresh encoder parameters on every
                // call.
                videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
                videoEncParam.videoResolution = 112;
                videoEncParam.videoResolutionMode = layoutMode2;
                videoEncParam.videoFps = 15;
                videoEncParam.enableAdjustRes = false;
                videoEncParam.minVideoBitrate = 500;
                videoEncParam.videoBitrate = 1200;

                CallEngine.getInstance().applyMainVideoEncParam(videoEncParam);
                boolean videoAvailable = MeetingConfig.videoAvailable;
                // The camera preview starts only when video is available. cameraEnabled2 is set to
                // true in that case only.
                if (videoAvailable) {
                    cameraEnabled2 = videoAvailable;
                    startCameraPreview(entity.getMeetingVideoView());
                }
            }

        bigPipView.setVisibility(View.VISIBLE);
        // The local member goes into the big view only when it shows nobody yet.
        if (bigPipView.getShowingMember() == null) {
            bigPipView.showMember(entity);
        }
        headBarView.setHeadsetImgVisible(true);

        if (logger != null) {
            long end = System.currentTimeMillis();
            // The render time is measured from startTime, and the total from the create or join
            // start. Creation takes precedence when both timestamps are positive.
            if (AccountInfo.createStartTime > 0L) {
                logger.log(logTag, "create meeting time cost:render:"+ (end - startTime));
                logger.log(logTag, "create meeting time cost:total:" + (end - AccountInfo.createStartTime));
            } else {
                if (AccountInfo.joinStartTime > 0L) {
                    logger.log(logTag, "join meeting time cost:render:" + (end - startTime));
                    logger.log(logTag, "join meeting time cost:total:" + (end - AccountInfo.joinStartTime));
                }
            }
        }
    }

    public final void onScreenShareClick() {
        // While the whiteboard is visible, the local sharer re-enters the share flow. Anyone else
        // goes through the role checks against the current sharer.
        if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
            if (localUserId.equals(currentShareUser)) {
                prepareScreenShare(true);
                checkOverlayPermission();
                return;
            }
            tryStartScreenShare(currentShareUser, 1);
            return;
        }

        // A click does nothing while a local share is already running.
        if (hasTransDuration2) {
            return;
        }

        // Any positive sharingState counts as someone else sharing.
        if (sharingState > 0) {
            ToastUtils.show(activityRef.get(), "他人正在共享，你无法发起共享");
        } else {
            if (mainLayoutWidth == 2 && RoleUtils.isAttendee(MeetingConfig.roleType)) {
                ToastUtils.show(activityRef.get(), "您没有共享权限");
                return;
            }
            checkOverlayPermission();
        }
    }

    public final void checkLiveSubtitleStart() {
        if (hasTransDuration) {
            // Subtitles are reported on for cloud recording with auto subtitles. They are also
            // reported on for a non-zero trial type when a trial has started or subtitles are
            // unsupported. Without hasTransDuration only isLandscape is set.
            if (AccountInfo.isCloudRecord && AccountInfo.isAutoSubtitle) {
                MeetingApi.reportSubtitleState(true);
            } else if (((AccountInfo.trialStartTime > 0L) || !AppConfig.subtitleSupported)
                    && (AccountInfo.trialType != 0)) {
                MeetingApi.reportSubtitleState(true);
            }
        } else {
            isLandscape = true;
        }
    }

    public final void setFullScreen(boolean open) {
        if (open) {
            StatusBarUtils.enterFullScreen(getWindow());
        } else {
            // Leaving full screen clears both window flags and resets the system UI visibility.
            // This undoes what enterFullScreen may have set.
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public final void startRecord() {
        // Nothing happens when there is no main speaker. Otherwise currentMember2 and
        // selectedMember both point to that same entity.
        MemberEntity entity = getMainSpeaker();
        if (entity != null) {
            currentMember2 = entity;
            selectedMember = entity;
            MeetingApi.reportRecordingState(entity.isSub(), entity.getUserId());
            showTip("开启录制中，请稍后");
        }
    }

   public final void onStopShareClick() {
       // A running local share is stopped and the stop action sent right away. The checks below
       // apply only when the user is not sharing.
       if (hasTransDuration2) {
           stopScreenShare();
           sendStopShareAction();
           return;
       }
       if (sharingState > 0) {
           // While someone else shares, a role check that answers with a toast or dialog ends the
           // click here.
           if (tryStartScreenShare(currentFocusId, 2)) return;
       }
       if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
           if (localUserId.equals(currentShareUser)) {
               return;
           }
           tryStartScreenShare(currentShareUser, 2);
           return;
       }

       if (mainLayoutWidth == 2 && RoleUtils.isAttendee(MeetingConfig.roleType)) {
           ToastUtils.show(activityRef.get(), "您没有共享权限");
           return;
       }
       sendStopShareAction();
   }

    public final void refreshMemberSort() {
        showMoreActionPopup();
    }

    public final void sendSubtitleText(String text) {
        setTranslateLanguage(text);
    }

    public final void startRemoteVideo(MemberEntity entity) {
        MeetingVideoView meetingVideoView = entity.getMeetingVideoView();
        // A missing video view is created on demand and marked for attaching.
        if (meetingVideoView == null) {
            Logger.warn("IflyMeetingActivity", "startRemoteVideo MeetingVideoView is null! streamType = " + entity.getStreamType());
            meetingVideoView = new MeetingVideoView(this, entity.getUserId(), 0, false);
            meetingVideoView.setMeetingUserId(entity.getUserId());
            meetingVideoView.setNeedAttach(true);
            entity.setMeetingVideoView(meetingVideoView);
        }
        // Playback starts only for a view that is not yet attached and a member whose video is
        // available. Repeated calls therefore do not replay the stream.
        if (!meetingVideoView.isAttached() && entity.isVideoAvailable()) {
            Logger.info("IflyMeetingActivity", "startRemoteVideo -- " + entity.getUserId() + " userName -- " + entity.getUserName() + " streamType -- " + entity.getMeetingVideoView().getStreamType());
            meetingVideoView.setPlaying(true);
            meetingPresenter.playRemoteStream(entity.getUserId(), entity.getMeetingVideoView().getStreamType(), entity.getMeetingVideoView().getPlayVideoView(), null);
        }
    }


    /**
     * 用户视频可用性变化的回调
     * @param userId 发生变化的用户ID
     * @param available 视频可用性，true 可用/ false 不可用
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Logger.format("IflyMeetingActivity", "onUserVideoAvailable userId:%s, available:%b ",
                userId, available);
        MemberEntity entity = memberMap.get(userId);

        if (entity == null) {
            Logger.warn("IflyMeetingActivity","entity is null");
            return;
        }

        entity.setVideoAvailable(available);
        // Operating time is stamped when video turns on. It is reset to 0 only when both video and
        // audio are off; otherwise the old time stays.
        if (available) {
            entity.setOperatingTime(System.currentTimeMillis());
        } else if (!entity.isAudioAvailable()) {
            entity.setOperatingTime(0L);
        }

        // A view is created only when video becomes available. A member without a view who turns
        // video off keeps none.
        if (available && entity.getMeetingVideoView() == null) {
            MeetingVideoView meetingVideoView = new MeetingVideoView(this, userId, 0, false);
            meetingVideoView.setMeetingUserId(userId);
            entity.setMeetingVideoView(meetingVideoView);
        }
        if (entity.getMeetingVideoView() != null) {
            entity.getMeetingVideoView().setNeedAttach(available);
        }
        // When video is off, the stored render parameters are dropped and the remote stream is
        // stopped.
        if (!entity.isVideoAvailable()) {
            renderParamsMap.remove(entity.getUserId());
            stopRemoteVideo(entity);
        }

        // The small share view is refreshed only in single-view mode and only when it shows this
        // user.
        if (isSingleViewMode() && smallShareView.getShowingMember() != null &&
                userId.equals(smallShareView.getShowingMember().getUserId())) {
            sendShareViewMessage(entity);
        }

        if (isPipShowing()) {
            refreshForUserUpdate(userId);
        }

        if (isMemberPanelShowing()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(entity));
        }
        notifyMemberChanged(entity);
        refreshAttendeeList();
        syncCurrentMember();
    }
}
