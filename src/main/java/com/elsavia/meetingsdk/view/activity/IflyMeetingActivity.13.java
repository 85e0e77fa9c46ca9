package com.elsavia.meetingsdk.view.activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import b7.AudioFocusManager;
import b7.MemberStateHolder;
import c7.ResUtils;
import c7.ScreenUtils;
import c7.TimeUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.GotoBuyEvent;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.SettingsDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import f7.AiServiceFragment;
import f7.MeetingInfoFragment;
import f7.MeetingViewModel;
import f7.MeetingStateHolder;
import g5.AccountInfo;
import g5.MeetingConfig;
import g5.RoleUtils;
import i5.ApiResponse;
import i5.LanguageApi;
import i5.RequestManager;
import j5.ResponseCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o5.FileLogger;

import q6.MeetingCallback;
import r5.AppConfig;
import r5.Logger;
import u5.MeetingManager;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public Map<String, String> extras;
    public MeetingDialog promptDialog;
    public RecyclerView memberRecyclerView;
    public MeetingDialog cancelDialog;
    public LinearLayout transDefectLayout;
    public LinearLayout bottomSubtitleTipsLayout;
    public TextView transDefectText;
    public TextView hostName;
    public CountDownTimer countDownTimer;
    public TextView durationText;
    public boolean isMeetingLimited;
    public MeetingDialog confirmDialog;
    public FileLogger logger;
    public String logTag;
    public boolean isControlsVisible;
    public CallStateListener phoneStateListener;
    public MeetingPageLayoutManager pageLayoutManager2;
    public ImageView shareIcon;
    public RelativeLayout extendLayout;
    public OrientationEventListener orientationListener;
    public int sharingState;
    public MeetingStateHolder meetingController;
    public LinearLayout bottomBarLayout;
    public MeetingManager adapterHelper;
    public MeetingViewModel cameraController;
    public CustomDragDialog dragDialog;
    public CustomViewPager viewPager;
    public AiServiceFragment aiServiceFragment;
    public RelativeLayout rootLayout;
    public MeetingDialog tipDialog;
    public CustomDragDialog dragDialog2;
    public CustomRecyclerView memberRecyclerView2;
    public RecordingView recordingView;
    public MeetingInfoFragment meetingInfoFragment;
    public TextView titleText;
    public LinearLayout bottomContainer;
    public SettingsDialog settingsDialog;
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView screenShareView;
    public boolean isRecording;
    public LinearLayout loadingLayout;
    public LottieAnimationView loadingAnim;
    public BottomSubtitleView subtitleView2;
    public boolean isDestroying;
    public String focusUserId;
    public TextView countdownText;
    public Handler uiHandler2;
    public boolean isFullScreenShown;
    public String roomId;
    public View overlayView;
    public String localUserId;
    public LinearLayout bottomContainer2;
    public LinearLayout toolbarLayout;
    public LinearLayout bottomMicTipsLayout;
    public ShareViewSmall smallShareView;
    public int pageSize;
    public ZoomTranslateDoubleTapController zoomController;
    public int exitCode;
    public RelativeLayout videoContainer;
    public CustomWebView whiteBoardWebView;
    public MemberStateHolder memberManager;
    public AudioFocusManager audioManagerHelper;
    public MemberListAdapter memberAdapter;
    public String currentShareUser;
    public Map<String, MemberEntity> memberMap;
    public LinearLayout bottomContainer3;
    public boolean isAudioMuted4;
    public List<MemberEntity> memberList = new ArrayList<>();
    public String currentFocusId = "";
    public String currentUserId = "";
    public boolean isHost = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isAudioEnabled = true;
    public boolean isAutoSubtitle = true;
    public boolean isAutoScroll;
    public List<String> pendingUserIds;
    public List<MemberEntity> pageMemberList;
    public String audioFileName;
    public String recordSavePath;
    public boolean isAudioMuted2;
    public boolean isConnectionLost;
    public boolean audioFlag;
    public boolean isCameraPreviewing;
    public boolean isHostAssigned;
    public MeetingPageLayoutManager.PageListener fullPageListener;
    public boolean isAloneInRoom;
    public Handler uiHandler;

    public final void startLimitCountdown(long duration) {
        // Only the first call creates and starts a timer. While countDownTimer is non-null, later
        // calls are ignored, even with a different duration.
        if (this.countDownTimer == null) {
            // duration is in seconds and ticks come every second, for example 300 gives 300000 ms
            // and about 300 ticks.
            this.countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 控制提示展示
                    if (millisUntilFinished > getLastMinuteMillis(IflyMeetingActivity.this)) {
                        // Above the last-minute threshold the tick only refreshes the
                        // remaining-time text.
                        getTimeLimitView(IflyMeetingActivity.this).setText(getString(R.string.ifly_finish_meeting_limited,
                            TimeUtils2.formatTime(millisUntilFinished)));
                    } else {
                        // Inside the last minute the tip is shown at most once, guarded by
                        // isLastMinuteTipShown, even though ticks keep arriving.
                        if (!isLastMinuteTipShown(IflyMeetingActivity.this)) {
                            showLastMinuteTip(IflyMeetingActivity.this, ResUtils.getFormatString(IflyMeetingActivity.this, R.string.ifly_meeting_limited_last_minute,
                                    TimeUtils2.formatSeconds(millisUntilFinished)), ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_end_meeting));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The limit state, dialog and tips are cleared before leaving, so nothing
                    // stays on screen while the exit is in progress.
                    setTimeLimitShown(IflyMeetingActivity.this, false);
                    if (getTimeLimitDialog(IflyMeetingActivity.this) != null) {
                        getTimeLimitDialog(IflyMeetingActivity.this).dismiss();
                    }
                    hideTimeLimitTips(IflyMeetingActivity.this);
                    // Hosts end the meeting for everyone; every other role only leaves.
                    if (!RoleUtils.isHost(MeetingConfig.role)) {
                        leaveMeeting(IflyMeetingActivity.this);
                    } else {
                        endMeetingForAll(IflyMeetingActivity.this);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Pad in landscape gets a (1,4,1) page manager and everything else (2,2,1). The manager is
     * configured and stored in pageLayoutManager2 even when it cannot be attached.
     */
    public final void updateLayoutManager() {
        //如果是横屏，增加布局
        if (this.isLandscape() && MeetingConfig.isPad) {
            this.pageLayoutManager2 = new MeetingPageLayoutManager(1,4,1,this);
        }else {
            this.pageLayoutManager2 = new MeetingPageLayoutManager(2,2,1,this);
        }
        this.pageLayoutManager2.setAllowContinuousScroll(false);
        this.pageLayoutManager2.setPageListener(fullPageListener);
        this.pageLayoutManager2.setItemMargin(ScreenUtils.dp2px(this, 0.0f), ScreenUtils.dp2px(this, 0.0f));
        this.pageLayoutManager2.setPagePadding(0, ScreenUtils.dp2px(this, 0.0f));
        this.pageLayoutManager2.setPageSize(pageSize);
        // isAudioMuted4 ends up true when the manager was built but not attached (no recycler view
        // or an empty page list) and false only after attaching.
        if(memberRecyclerView == null) {
            isAudioMuted4 = true;
            return;
        }
        if(pageMemberList.isEmpty()) {
            isAudioMuted4 = true;
            return;
        }
        memberRecyclerView.setLayoutManager(pageLayoutManager2);
        isAudioMuted4 = false;
    }


    /**
     * The dialog is built once and then reused. isCameraPreviewing picks the already-purchased
     * variant, which cannot be cancelled and only has an acknowledge button, or the purchase
     * variant with cancel and buy buttons.
     */
    public final void showTrialEndDialog() {
        if (cancelDialog == null) {
            if (isCameraPreviewing){
                cancelDialog = new MeetingDialog.Builder(activityRef.get())
                        .setTitle("字幕试用已结束")
                        .setContent("已购买付费服务，您新创建的会议\n将不限时使用")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .setPositiveColor("#007AFF")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSubtitleDialog(IflyMeetingActivity.this).dismiss();
                            }
                        })
                        .build();
            } else {
                cancelDialog = new MeetingDialog.Builder(activityRef.get())
                        .setTitle("字幕试用已结束")
                        .setContent("购买付费服务，您新创建的会议\n将不限时使用")
                        .setNegativeText("取消")
                        .setNegativeColor("#007AFF")
                        .setPositiveText("立即购买")
                        .setPositiveColor("#007AFF")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lf.c_2.f().q(new GotoBuyEvent());
                            }
                        })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSubtitleDialog(IflyMeetingActivity.this).dismiss();
                            }
                        })
                        .build();
            }
            // On dismiss, null is passed to setSubtitleDialog. cancelDialog itself keeps its
            // reference, so later calls only re-show this same dialog.
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setSubtitleDialog(IflyMeetingActivity.this, null);
                }
            });
        }
        // Showing only when not already visible keeps repeated calls from stacking show requests.
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }



    @Override
    public void onExitRoom(int code) {
        Logger.info("IflyMeetingActivity", "onExitRoom: " + code + "--isMeetingReconnecting:" + this.isConnectionLost + "--isRejoin:" + this.audioFlag);
        if (logger != null) {
            logger.writeLog(logTag, "onExitRoom: " + code + "--isMeetingReconnecting:" + this.isConnectionLost + "--isRejoin:" + this.audioFlag);
        }
        isAutoScroll = false;
        // A reconnect in progress (audioFlag and isConnectionLost both set) turns this exit into a
        // rejoin. The method returns before the member clear, audio focus release and finish
        // below, so the activity stays open.
        if (this.audioFlag && this.isConnectionLost) {
            resetMeetingState();
            enterMeeting();
            return;
        }
        // Teardown order is report, clear members, release audio focus, post the close event, then
        // record the exit code before anything is stopped or finished.
        reportEventWithCode("P4000070", code);
        this.memberManager.clear();
        audioManagerHelper.abandonFocus();
        lf.c_2.f().q(new CloseEvent(0));
        this.exitCode = code;
        // The adapter is stopped only while it reports started, and the flag is cleared right
        // away, so a repeated onExitRoom does not stop it twice.
        if (this.adapterHelper != null && this.adapterHelper.isStarted()) {
            this.adapterHelper.stop(isDestroying);
            this.adapterHelper.setStarted(false);
        }
        // Both picture-in-picture flags are cleared before finishing, because showMessageTip and
        // onConfigurationChanged read isInPip.
        AccountInfo.isInPip = false;
        AccountInfo.isPipPending = false;
        // finish is routed through runOnUiThread so it runs on the main thread whichever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    //订阅是否允许共享屏幕
    public final void subscribeShareScreenSwitch() {
        RequestManager.getInstance().create(LanguageApi.class).queryConfig("SHARE_SCREEN_ENABLE")
            .subscribe(new ResponseCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null) {
                        // Screen sharing counts as enabled for any biz value except exactly "0". A
                        // non-matching retcode, a null biz or a failed request leaves the previous
                        // setting untouched.
                        setShareScreenEnabled(IflyMeetingActivity.this, !"0".equals(apiResponse.getBiz()));
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {

                }
            });
    }


    //按横竖屏重新显示弹窗
    public final void refreshLayoutByOrientation() {
        if (!isLandscape()) {
            showRecordMenuPortrait();
        } else {
            showRecordMenu();
        }
    }

    public final void setPageLayout(int num,int pageSize){
        MeetingPageLayoutManager layoutManager = new MeetingPageLayoutManager(num,pageSize, 1, IflyMeetingActivity.this);
        layoutManager.setAllowContinuousScroll(false);
        layoutManager.setPageListener(fullPageListener);
        if(memberRecyclerView != null) {
            memberRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public final void updateTrialText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("[ 试用已结束 ]");
        // start is the prefix length. "[ 试用已结束 ]" is 9 chars, so the bold span covers 0..9 and the
        // message after it stays regular.
        int start = spannableStringBuilder.length();
        if (isCameraPreviewing) {
            spannableStringBuilder.append(" 已购买付费服务，您新创建的会议将不限时使用");
        } else {
            spannableStringBuilder.append(" 购买付费服务，您新创建的会议将不限时使用");
        }
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary of the span from
        // becoming bold.
        spannableStringBuilder.setSpan(boldSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hostName.setText(spannableStringBuilder);
        // The duration text is hidden once the service is purchased and shown otherwise.
        durationText.setVisibility(isCameraPreviewing ? View.GONE : View.VISIBLE);
        bottomSubtitleTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScreenCaptureStarted() {
        Logger.debug("IflyMeetingActivity", "onScreenCaptureStarted: ");

        clearSnapshotImage();
    }

    //订阅二维码开关
    public final void subscribeQrCodeSwitch() {
        RequestManager.getInstance().create(LanguageApi.class).queryConfig("FX_QRCODE_SWITCH")
            .subscribe(new ResponseCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null) {
                        // The QR switch is the reverse of the share switch: it is on only when biz
                        // is exactly "1", and any other value turns it off.
                        setQrCodeSwitch(IflyMeetingActivity.this, "1".equals(apiResponse.getBiz()));
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {

                }
            });
    }

    //获取二维码外部提示
    public final void subscribeQrCodeTips() {
        RequestManager.getInstance().create(LanguageApi.class).queryConfig("FX_QRCODE_EXTERNAL_TIPS")
            .subscribe(new ResponseCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    // An empty tips value is ignored, so the last non-empty tips text is kept.
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null
                            && !TextUtils.isEmpty(apiResponse.getBiz())) {
                        setQrCodeExternalTips(IflyMeetingActivity.this, apiResponse.getBiz());
                    }
                }

                @Override
                public void onFailure(String errorNo, String errorMsg) {

                }
            });
    }

    public final void adjustSubtitleLayout() {
        // Phones keep their layout; on pads the subtitle is centred horizontally and anchored
        // directly on top of the bottom bar.
        if (!MeetingConfig.isPad) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subtitleView2.getLayoutParams();
        layoutParams.startToStart = ConstraintSet.PARENT_ID;
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams.bottomToTop = R.id.ac_mbb_bottombar;
        layoutParams.bottomMargin = 0;
        subtitleView2.setLayoutParams(layoutParams);
    }

    public final void updateBottomMargin(boolean isFillParent) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
        // Both side margins are 60dp when isFillParent is true and 8dp otherwise.
        int margin = isFillParent ? ScreenUtils.dp2px(this, 60f) : ScreenUtils.dp2px(this, 8f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        bottomContainer.setLayoutParams(layoutParams);
    }

    public final void showMessageTip(String message) {
        bottomBarLayout.setVisibility(View.GONE);
        extendLayout.setVisibility(View.GONE);
        setBottomLayoutVisible(false);
        bottomContainer2.setVisibility(View.GONE);
        countdownText.setText(message);
        // In picture-in-picture the loading layout is not shown, though the bars are still hidden
        // and the message text is still set.
        if (!AccountInfo.isInPip) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingAnim != null && !loadingAnim.v()) {
                loadingAnim.z();
            }
        }
    }

    @Override
    public void onRemoteScreenCaptureResumed(String userId) {
        Logger.debug("IflyMeetingActivity", "onRemoteScreenCaptureResumed userId: " + userId);
        // The video container is hidden only when the resumed share belongs to the focused user.
        if (this.currentFocusId.equals(userId)) {
            this.videoContainer.setVisibility(View.GONE);
        }
    }

    public final void adjustTipsLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer3
                .getLayoutParams();
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams.bottomToTop = R.id.ac_csv_subtitle;
        bottomContainer3.setLayoutParams(layoutParams);
    }

    public final void setRecordingState(boolean isRecord) {
        if (isRecord) {
            recordingView.setVisibility(View.VISIBLE);
            recordingView.playRecordingAnimation();
            setRecordingMargin(isControlsVisible);
            // Only hosts can click the recording indicator.
            recordingView.setClickable(RoleUtils.isHost(MeetingConfig.role));
            // isRecording is assigned last, so this check sees the previous state. The bar appears
            // only for a host on a switch from not recording to recording. Moving the assignment
            // above would stop the bar from ever showing.
            if (RoleUtils.isHost(MeetingConfig.role) && !isRecording) {
                showRecordingBar();
            }
        } else {
            recordingView.setVisibility(View.GONE);
            recordingView.clearAnimation();
        }
        if (RoleUtils.isHost(MeetingConfig.role)) {
            notifyChatAndMenu(getString(isRecord ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        }
        isRecording = isRecord;
    }

    public final void showTransDefectTip(String message, boolean isFillParent) {
        transDefectText.setText(message);
        transDefectText.setTag(message);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) transDefectLayout.getLayoutParams();
        int margin = isFillParent ? ScreenUtils.dp2px(this, 60f) : ScreenUtils.dp2px(this, 8f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        transDefectLayout.setLayoutParams(layoutParams);
        transDefectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first. Otherwise it refreshes the member sort, and super is
        // never called, so back never closes the activity here.
        if (isFullScreenShown) {
            showFullScreen(false);
        } else {
            refreshMemberSort();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast clicks are dropped before any id is checked, so every branch below is rate-limited.
        if (isFastClick()) {
            Logger.warn("IflyMeetingActivity", "onClick: you click too fast");
            return;
        }
        if (v.getId() == R.id.ac_csv_subtitle) {
            // A tap on the subtitle toggles the bars only when its background is transparent.
            // isAudioEnabled is flipped and passed as the bar visibility state.
            if (subtitleView2.isBackgroundTransparent()) {
                updateBottomBarAnimation(isAudioEnabled = !isAudioEnabled);
            }
        } else if (v.getId() == R.id.plm_ps_big || v.getId() == R.id.fl_container || v.getId() == R.id.plm_share_user) {
            updateBottomBarAnimation(isAudioEnabled = !isAudioEnabled);
        } else if (v.getId() == R.id.plm_ps_small) {
            // Swapping views is blocked while a focus user is set.
            if (!TextUtils.isEmpty(focusUserId)) {
                Logger.debug("IflyMeetingActivity", "已设置焦点视频，无法切换");
                return;
            }
            isAloneInRoom = true;
            toggleSwapView(true);
        } else if (v.getId() == R.id.iv_switch_screen) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // After forcing an orientation, the listener is enabled only on devices that can
            // report orientation.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        } else if (v.getId() == R.id.tv_know) {
            // Pending 1001 messages are removed before sending, so only one is queued.
            uiHandler.removeMessages(1001);
            uiHandler.sendEmptyMessage(1001);
        } else if (v.getId() == R.id.btn_close_calling_tips) {
            toolbarLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_close_trans_defect) {
            transDefectLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_close_time_tips) {
            setBottomLayoutVisible(false);
            // The extend layout comes back only when cloud is enabled and subtitles are not
            // automatic.
            if (AppConfig.isCloudEnabled && !isAutoSubtitle) {
                extendLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.ll_wb_cb) {
            // Anyone but the current sharer gets a prompt, built once and reused, and
            // collaboration is not entered.
            if (!localUserId.equals(currentShareUser)) {
                if (promptDialog == null) {
                    promptDialog = new MeetingDialog.Builder(this)
                            .setTitle("无法参与白板协作")
                            .setContent("因共享人已关闭【白板】协作，您无法参与协作，如有需求可联系共享人开启")
                            .setCancelable(false)
                            .setPositiveText("知道了")
                            .build();
                }
                promptDialog.show();
                return;
            }
            // The pending 100006 message is cancelled before its container is hidden.
            uiHandler2.removeMessages(100006);
            bottomContainer3.setVisibility(View.GONE);
            whiteBoardWebView.setCollaborationEnabled(true);
            enterCollaboration();
            updateBottomBarAnimation(false);
        } else if (v.getId() == R.id.cloud_close) {
            extendLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_to_buy || v.getId() == R.id.tv_goto_bug) {
            lf.c_2.f().q(new GotoBuyEvent());
        } else if (v.getId() == R.id.tv_goto_waiting_room) {
            openAttendeeList(true);
        } else if (v.getId() == R.id.tv_never_notify) {
            AccountInfo.neverNotifyWaitingRoom = true;
            bottomBarLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_close_network_tips) {
            hideRightPanel();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("IflyMeetingActivity", "onConfigurationChanged in pip:" + AccountInfo.isInPip);
        // 横竖屏切换时调用
        // 刷新视频界面 - 先调整视频窗口大小
        if (isHostAssigned) return;
        // This point is reached only when isHostAssigned is false. The surface is resized only for
        // a remote user's share, looked up under the "*sub_" + userId key.
        if (sharingState > 0 && !TextUtils.isEmpty(currentUserId) && !currentUserId.equals(localUserId)) {
            MemberEntity participant = memberMap.get("*sub_" + currentUserId);
            if (participant != null) {
                MeetingVideoView meetingVideoView = participant.getMeetingVideoView();
                if (meetingVideoView != null) {
                    ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
                    if (parent != null) {
                        // The surface size is reset from the layout only while the view sits
                        // inside zoomController.
                        if (parent == zoomController) {
                            meetingVideoView.getSurfaceView().getHolder().setSizeFromLayout();
                        }

                    }
                }
            }
        }
        if (!isHostAssigned) {
            handleOrientationChange(newConfig);
        }
        smallShareView.loadScreenSize();
        updateOrientation(newConfig.orientation);
        bottomBarView.setCurrentOrientation(newConfig.orientation);
        refreshVideoLayout();
        // Focus and share-view refreshes are skipped in picture-in-picture.
        if (!AccountInfo.isInPip) {
            updateFocusMember(false);
            if (isSingleViewMode() && smallShareView.getShowingMember() != null) {
                sendShareViewMessage(smallShareView.getShowingMember());
            }
        }
        //横竖屏切换刷新弹窗
        if (cameraController != null && cameraController.isShowing()) {
            // Open dialogs are dismissed and reopened so they take the layout for the new
            // orientation.
            cameraController.dismiss();
            refreshLayoutByOrientation();
        }
        if (meetingController != null && meetingController.isShowing()) {
            meetingController.dismiss();
            refreshLayoutByOrientation();
        }

        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
            showSettingsDialog();
        }
        // Landscape reopens the drag dialogs; portrait reopens the fragment versions.
        if (isLandscape()) {
            if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                dragDialog2.dismiss();
                showMeetingInfoLandscape(true);
            }
            if (dragDialog != null && dragDialog.isDialogShowing()) {
                dragDialog.dismiss();
                showAIServiceLandscape();
            }
        } else {
            if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                meetingInfoFragment.dismiss();
                showMeetingInfoDialog(true);
            }
            if (aiServiceFragment != null && aiServiceFragment.isShowing()) {
                aiServiceFragment.dismiss();
                showAIServiceDialog();
            }
        }
        // The watermark is redrawn only while isAudioMuted2 is set and the share icon is visible.
        if (isAudioMuted2 && shareIcon.getVisibility() == View.VISIBLE) {
            showWatermark(audioFileName, recordSavePath);
        }
        if (bottomMicTipsLayout.getVisibility() == View.VISIBLE) {
            // Visible mic tips are re-shown only while micTipsEnabled is on.
            if (MeetingConfig.micTipsEnabled) {
                showBottomMicTips(true);
            }
        }
    }
}
