package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.callback.NetworkMonitor;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.helper.ActivityLogger;
import com.elsavia.cloudmeetingsdk.helper.AudioEncoder;
import com.elsavia.cloudmeetingsdk.helper.AudioRouteUtils;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopup;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ab;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.ak;
import us.zoom.sdk.am;
import us.zoom.sdk.at;
import us.zoom.sdk.av;
import us.zoom.sdk.bk;
import us.zoom.sdk.y;

/**
 * Meeting screen built on the SDK's MeetingActivity. It drives the toolbar, popups, orientation
 * and full-screen state, raised hands, the waiting room and the start of raw audio/video capture
 * and the websocket once the user id is known.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    private ImageView micIcon;
    private ImageView backButton;
    private ag meetingService;
    private ab meetingSettingsProvider;
    private boolean isClosing = false;
    private a.a.b.b_2 connectingAnimation;
    private RelativeLayout backgroundLayout;
    private ImageView cameraIcon;
    private y audioController;
    private am meetingFeatures;
    private ImageView lockIcon;
    private NetworkMonitor adapterHelper = null;
    private TextView connectingText;
    private TextView meetingIdText;
    /**
     * Starts from SdkConfig.isHost and is replaced by cR(serverTime) once initUserSession gets a
     * positive id.
     */
    private boolean mIsHost = SdkConfig.isHost;// 是否是主持人
    /**
     * Keyed by user id, so a user listed twice keeps one entry with the last name seen.
     */
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    private boolean hasPendingSession;
    private volatile int chatModeState = 0;
    private com.elsavia.cloudmeetingsdk.audio.AudioRawDataUtil mediaSession;
    private AudioEncoder recordDataManager;
    private com.elsavia.cloudmeetingsdk.audio.VideoRawDataUtil participantSync;
    private ImageView actionIcon;
    private ImageView switchScreenIcon;
    private boolean isLandscape;// 是否是横屏
    private ConstraintLayout bottomBar3;
    private RelativeLayout inviteLayout;
    private TextView leaveButton;
    private LinearLayout audioOptionLayout;
    private boolean isFirstWsConnected;
    private boolean isHeadsetOn;
    private IflySubtitleView subtitleView;
    private Handler handler;
    private TextView raiseHandText;
    private long currentHostId;
    private ImageView landscapeIcon;
    private boolean isMeetingFailed = false;
    private VideoWebSocketManager socketClient;
    private View bottomBar;
    private RelativeLayout clickableLayout;
    private View waitingRoomView;
    private ParticipantOptionsView confirmDialog;
    private LinearLayout bottomBarLayout;
    private String logTag;//日志tag
    private MoreOptionsPopup participantPanel;
    private SecuritySettingsPopup hostControlDialog;
    private RelativeLayout contentLayout;
    private boolean chatOpened;
    private LinearLayout actionLayout;
    private com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher connection;
    private ImageView bellIcon;
    private boolean isMenuTop;
    private WeakReference<Activity> activityRef;
    private LinearLayout bottomBar2;
    private ActivityLogger logger;
    private String meetingPassword;
    private String meetingTopic;
    private InvitePopup bottomPopup;
    public boolean inPictureInPicture = false;
    /**
     * Read by checkRotation; any value other than 1 or 2 only locks the current orientation.
     */
    int layoutMode = 1;//1:竖屏， 2:横屏
    boolean isSharing = false;
    boolean isExtra = false;
    RelativeLayout.LayoutParams rootLayoutParams;

    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            // For "logout" the order is: post CloseEvent(0), release the connection while keeping
            // the session, finish, then pass eV the same boolean that alc() returned.
            if (intent.getAction().equals("logout")) {
                EventBus.getDefault().post(new CloseEvent(0));
                releaseConnectionKeepSession(true);
                finish();
                if (meetingService.alc()) {
                    meetingService.eV(true);
                } else {
                    meetingService.eV(false);
                }
            } else if (intent.getAction().equals("InviteByH.323")) {
                showH323Invite();
            }
        }
    }

    /**
     * Orientation 0 means landscape; every other value is handled as portrait. rootLayoutParams is
     * captured once, and the capture is retried on later calls while contentLayout is still null.
     */
    private void applyOrientation(int orientation) {
        if (rootLayoutParams == null) {
            if (contentLayout != null) {
                rootLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            }
        }
        isLandscape = (orientation == 0);

        adjustBottomBarMargins(isLandscape);
        adjustSubmitMargins(orientation == 0);
        adjustTitleMargins(isLandscape);
        updateSwitchScreenIcon(isLandscape);
        updateFullScreen(orientation == 0);
        // A showing popup is dismissed, updated and shown again so it reappears with the new
        // landscape or full-screen setting. A hidden popup only gets the flag, which applies the
        // next time it opens.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog.setFullScreen(isLandscape);
                showInfoPopup();
            } else {
                confirmDialog.setFullScreen(isLandscape);
            }
        }
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            bottomPopup.showPopup(isMenuTop, viewGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        subtitleView.updateOrientation(orientation);
        if (participantPanel != null) {
            if (participantPanel.isShowing()) {
                participantPanel.dismiss();
                participantPanel.setLandscape(isLandscape);
                ViewGroup popupRoot = (ViewGroup) findViewById(android.R.id.content);
                participantPanel.showAtLocation(popupRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                participantPanel.setLandscape(isLandscape);
            }
        }
        if (hostControlDialog != null) {
            if (hostControlDialog.isShowing()) {
                hostControlDialog.dismiss();
                hostControlDialog.setFullScreen(isLandscape);
                ViewGroup popupRoot = (ViewGroup) findViewById(android.R.id.content);
                hostControlDialog.showAtLocation(popupRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                hostControlDialog.setFullScreen(isLandscape);
            }
        }
    }

    /**
     * While sharing with the configuration already landscape, the system bars stay visible even
     * when landscape was requested.
     */
    private void updateFullScreen(boolean isLandscape) {
        boolean status = isLandscape;
        if (isSharing) {
            if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                status = false;
            }
        }
        setSystemUiFullScreen(status);
    }

    /**
     * Entering full screen hides the status and navigation bars. The listener applies the same
     * flags again on every visibility change, so bars brought back by a swipe are hidden again.
     */
    private void setSystemUiFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // 隐藏顶部状态栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19 (KITKAT).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        // 隐藏导航栏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏顶部状态栏
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                // 隐藏导航栏
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        } else {
            // 退出全屏
            View decorView = getWindow().getDecorView();
            // The listener is removed first; if it stayed, it would hide the bars again right
            // after they are made visible below.
            decorView.setOnSystemUiVisibilityChangeListener(null);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void adjustSubmitMargins(boolean isLandscape) {
        if (isLandscape) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) inviteLayout.getLayoutParams();
            // Values are in dp and converted per display density. At density 2.0, 186.5 dp becomes
            // 373 px and 10.5 dp becomes 21 px.
            int marginRight = DisplayUtils.dp2px(this, 186.5f);
            int marginBottom = DisplayUtils.dp2px(this, 10.5f);
            Logger.e("@wubo setSubmitViaScreenOrientation marginRight:", marginRight + " marginBottom:" + marginBottom);
            layoutParams.rightMargin = marginRight;
            layoutParams.bottomMargin = marginBottom;
            inviteLayout.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) inviteLayout.getLayoutParams();
            int marginRight = DisplayUtils.dp2px(this, 64.5f);
            Logger.e("@wubo setSubmitViaScreenOrientation marginRight:", marginRight + "");
            layoutParams.rightMargin = marginRight;
            // Portrait resets the bottom margin to 0 so the landscape value does not remain.
            layoutParams.bottomMargin = 0;
            inviteLayout.setLayoutParams(layoutParams);
        }
    }

    private void adjustTitleMargins(boolean isLandscape) {
        //title
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) micIcon.getLayoutParams();
        int marginLeft;
        if (isLandscape) {
            marginLeft = DisplayUtils.dp2px(this, 39f);
        } else {
            marginLeft = DisplayUtils.dp2px(this, 11f);
        }
        Logger.e("@wubo setTitleViaScreenOrientation marginLeft:", marginLeft + "");
        titleParams.leftMargin = marginLeft;
        micIcon.setLayoutParams(titleParams);
        // Bottom bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
        int marginRight;
        if (isLandscape) {
            marginRight = DisplayUtils.dp2px(this, 32f);
        } else {
            marginRight = DisplayUtils.dp2px(this, 6f);
        }
        Logger.e("@wubo setBottomViaScreenOrientation marginRight:", marginRight + "");
        params.rightMargin = marginRight;
        leaveButton.setLayoutParams(params);
        //title2
        RelativeLayout.LayoutParams titleParams2 = (RelativeLayout.LayoutParams) landscapeIcon.getLayoutParams();
        int marginRight2;
        if (isLandscape) {
            marginRight2 = DisplayUtils.dp2px(this, 29f);
            landscapeIcon.setImageResource(R.mipmap.ifly_icon_landscape);
        } else {
            marginRight2 = DisplayUtils.dp2px(this, 18f);
            landscapeIcon.setImageResource(R.mipmap.ifly_icon_portrait);
        }
        Logger.e("@wubo setBottomViaScreenOrientation marginRight2:", marginRight2 + "");
        titleParams2.rightMargin = marginRight2;
        landscapeIcon.setLayoutParams(titleParams2);
    }

    private void adjustBottomBarMargins(boolean isLandscape) {
        int margin;
        if (isLandscape) {
            margin = DisplayUtils.dp2px(this, 93.5f);
        } else {
            margin = DisplayUtils.dp2px(this, 10f);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
        Logger.e("@wubo setBottomViaScreenOrientation marginRight:", margin + "");
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        bottomBar2.setLayoutParams(layoutParams);
        // Margins change with orientation, so the raised-hand badge is redrawn using the current
        // chatModeState.
        updateRaisedHandBadge(chatModeState);
    }

    private void updateSwitchScreenIcon(boolean isLandscape) {
        // The icon only changes while sharing and when isExtra is false.
        if (!isSharing || isExtra)
            return;
        switchScreenIcon.setImageResource(isLandscape ? R.mipmap.ifly_icon_switch_screen : R.mipmap.ifly_icon_switch_screen_default);
    }

    private void updateMeetingIdText() {
        // The meeting id is shown only when SdkConfig.userName is non-empty; otherwise the text
        // keeps its previous value.
        if (!StringUtils2.isEmpty(SdkConfig.userName)) {
            meetingIdText.setText(getMeetingId());
        }
    }

    private void switchLoudSpeaker() {
        // Does nothing when akJ() is false. eP is called only when akK() is true, and it is given
        // the opposite of the current speaker state.
        if (!audioController.akJ()) {
            Logger.i("MyMeetingActivity - ", "switchLoudSpeaker isAudioConnected -- false");
            return;
        }
        Logger.i("MyMeetingActivity - ", "canSwitchAudioOutput : " + audioController.akK());
        if (audioController.akK()) {
            Logger.i("MyMeetingActivity - ", "switchLoudSpeaker -- " + audioController.eP(!AudioRouteUtils.isSpeakerOn(this)).name());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        Logger.e("onMultiWindowModeChanged", "---");
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        refreshAudioVideoState();
        if (socketClient != null && !socketClient.isConnected()) {
            waitForMeetingReady();
        }
        // Set so that the next onResume refreshes audio and video state once more.
        isClosing = true;
    }

    @Override
    protected void onResume() {
        Logger.e("onResume", "----");
        super.onResume();
        chatOpened = false;
        if (inPictureInPicture) {
            // Coming back from picture-in-picture always leaves the user marked as self-muted.
            SdkConfig.isSelfMuted = true;
        }
        inPictureInPicture = false;
        if (adapterHelper != null) {
            adapterHelper.resume();
        }
        // isClosing is set by onPause or onMultiWindowModeChanged. It causes one refresh here and
        // is then cleared.
        if (isClosing) {
            refreshAudioVideoState();
            isClosing = false;
        }

        if (isSharing && isExtra) {
            checkRotation();
        }
        // Passing 0, 0 disables the enter and exit animations.
        overridePendingTransition(0, 0);
    }

    /**
     * 按 layoutMode 重新设置屏幕方向，之后锁定当前方向
     */
    private void checkRotation() {
        if (layoutMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Logger.e("当前需要重新旋转", "--横屏-");
        } else if (layoutMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Logger.e("当前需要重新旋转", "--竖屏-");
        }
        // Requesting the target orientation first and then SCREEN_ORIENTATION_LOCKED holds the
        // screen in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * 当前屏幕方向
     * Configuration.ORIENTATION_LANDSCAPE 横屏，竖屏是；Configuration.ORIENTATION_PORTRAIT
     */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("onPause", "====");
        if (this.adapterHelper != null) {
            this.adapterHelper.pause();
        }
        this.isClosing = true;
    }

    @Override
    protected void onStart() {
        Logger.e("onStart", "====");
        super.onStart();
    }

    @Override
    public void a(av meetingStatus, int errorCode, int internalErrorCode) {
        if (this.logger != null) {
            this.logger.i(this.logTag, "MyMeetingActivity - onMeetingStatusChanged - meetingStatus : " + meetingStatus + " - i : " + errorCode + " - i1 : " + internalErrorCode);
        }
        Logger.e("InMeetingListener", "zoom meetingStatus--" + meetingStatus + "i" + errorCode + "i1" + internalErrorCode);
        if (meetingStatus == av.MEETING_STATUS_INMEETING) {
            // The lock icon is updated only when the meeting reaches INMEETING.
            if (meetingService != null && meetingService.isMeetingLocked()) {
                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
            } else {
                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
            }
        } else if (meetingStatus == av.MEETING_STATUS_DISCONNECTING) {
            // The setting is applied before CloseEvent(0) is posted.
            this.meetingSettingsProvider.a(ab.a_2.Everyone_Publicly_And_Privately);
            EventBus.getDefault().post(new CloseEvent(0));
        } else if (meetingStatus == av.MEETING_STATUS_FAILED) {
            // Only error code 7 marks the meeting as failed. Other failure codes leave
            // isMeetingFailed unchanged.
            if (errorCode == 7) {
                this.isMeetingFailed = true;
            }
        } else if (meetingStatus == av.MEETING_STATUS_RECONNECTING) {
            // Acts only after the first websocket connection. The event is reported only when
            // video is off, but unmuting is re-allowed in every case.
            if (this.isFirstWsConnected) {
                if (!SdkConfig.isVideoOn) {
                    StatsReporter
                            .reportEventSimple("Y200009");
                }
                SdkConfig.isAllowUnmute = true;
            }
        } else if (meetingStatus == av.MEETING_STATUS_IN_WAITING_ROOM) {
            showWaitingRoom();
            startElapsedTimer();
        }
    }

    private void showWaitingRoom() {
        // The badge is reset to state 0, and video is forced on before the waiting-room controls
        // are hidden.
        chatModeState = 0;
        updateRaisedHandBadge(chatModeState);
        isHeadsetOn = true;
        SdkConfig.isVideoOn = true;
        this.messageHandler.sendEmptyMessage(1002);
        this.connectingText.setVisibility(View.GONE);
        this.waitingRoomView.setVisibility(View.VISIBLE);

        this.micIcon.setVisibility(View.GONE);
        this.cameraIcon.setVisibility(View.GONE);

        this.backButton.setVisibility(View.GONE);
        this.bottomBar3.setVisibility(View.INVISIBLE);
        // hasPendingSession becomes true only in tH. After a connection, the toggle selections
        // carry over into the share and chat flags; otherwise both are true. isChatEnabled then
        // drives the audio mute and isShareEnabled the video mute.
        if (this.hasPendingSession) {
            SdkConfig.isShareEnabled = this.audioOptionLayout.isSelected();
            SdkConfig.isChatEnabled = this.bottomBarLayout.isSelected();
            SdkConfig.isAudioOn = true;
            Logger.e("MyMeetingActivity - ", "" + this.aln());
            Logger.e("MyMeetingActivity - ", "" + alo());
        } else {
            SdkConfig.isShareEnabled = true;
            SdkConfig.isChatEnabled = true;
        }
        setAudioMuteWaitingRoom(SdkConfig.isChatEnabled);
        setVideoMuteWaitingRoom(SdkConfig.isShareEnabled);
        Glide.with(this).asGif().load(R.mipmap.ifly_gif_waiting_room).into(actionIcon);
    }

    @Override
    protected void tH() {
        Logger.e("InMeetingListener", "--onMeetingConnected-");
        startElapsedTimer();
        // The animation is disposed only once. The background colour and the hiding of the
        // connecting text happen only on that first call.
        if (!this.connectingAnimation.isDisposed()) {
            Logger.e("textViewConnectingDisposable.isDisposed():", this.connectingAnimation.isDisposed() + "");
            this.connectingAnimation.dispose();
            backgroundLayout.setBackgroundColor(Color.parseColor("#FF2A2A2A"));
            this.connectingText.setVisibility(View.GONE);
        }
        initSubtitleControl();
        showMoreMenu();
        this.meetingFeatures.fd(false);
        this.clickableLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        this.bottomPopup = new InvitePopup(activityRef.get());
        saveAbnormalExitState();

        this.bottomBar.setVisibility(View.VISIBLE);
        this.micIcon.setVisibility(View.VISIBLE);
        // Must be true before initMeetingServices so that a later waiting room keeps the toggle
        // selections.
        this.hasPendingSession = true;
        this.initMeetingServices();
        // Message 1012 is posted 2500 ms after connecting.
        this.messageHandler.sendEmptyMessageDelayed(1012, 2500);

        // Whatever the video state, Y100018 is reported whenever audio is off.
        if (SdkConfig.isVideoOn && !SdkConfig.isAudioOn) {
            StatsReporter.reportEventSimple("Y100018");
        } else if (!SdkConfig.isAudioOn) {
            Logger.e("InMeetingListener", "zoom端通知入会");
            StatsReporter.reportEventSimple("Y100018");
        }

        // If alc() is true, the full raised-hand list is loaded; otherwise only the local user's
        // raised hand shows a tip with empty text.
        if (this.meetingService.alc()) {
            this.loadRaisedHands();
        } else if (this.meetingService.akX().isRaisedHand()) {// isRaisedHand：是否为举手状态
            this.raiseHandText.setText("");
            this.actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
            this.actionLayout.setVisibility(View.VISIBLE);
        }
        if (SdkConfig.isInMeeting) {
            this.bellIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadRaisedHands() {
        List<Long> userIdList = meetingService.akV();

        // A null or empty list returns before clear(), so earlier entries stay in the map.
        if (userIdList == null || userIdList.size() == 0) {
            return;
        }

        this.raisedHands.clear();
        for (int i = 0; i < userIdList.size(); i++) {
            ak userInfo = meetingService.cO(userIdList.get(i));
            // Users that cO cannot resolve are skipped.
            if (userInfo != null) {
                if (userInfo.isRaisedHand()) {
                    this.raisedHands.put(userInfo.getUserId(), userInfo.getUserName());
                }
            }
        }
        this.refreshRaiseHandTips();
    }


    private void initMeetingServices() {
        if (meetingService == null) {
            // The service is fetched only when none was set earlier.
            meetingService = bk.alv().alz();
        }
        initUserSession();
        this.handler.sendEmptyMessage(0);
        refreshAudioVideoState();
        waitForMeetingReady();
    }

    private void waitForMeetingReady() {
        // Connects only when socketClient exists and serverTime is positive. Otherwise it calls
        // initUserSession again every 500 ms until that holds or the activity is finishing.
        if (socketClient != null && SdkConfig.serverTime > 0L) {
            refreshAudioVideoState();
            socketClient.setAllowConnect(true);
            socketClient.connect(getApplicationContext());
        } else {
            messageHandler
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                initUserSession();
                                waitForMeetingReady();
                            }
                        }
                    }, 500);
        }
    }

    private void initUserSession() {
        if (meetingService != null) {
            // The value from akW() is stored in SdkConfig.serverTime. When positive, it is used as
            // the user id for both capture helpers and for the host check.
            SdkConfig.serverTime = this.meetingService.akW();

            if (SdkConfig.serverTime > 0L) {
                mediaSession = new com.elsavia.cloudmeetingsdk.audio.AudioRawDataUtil(getApplicationContext(), this.recordDataManager);
                mediaSession.setUserId(SdkConfig.serverTime);
                mediaSession.startCapture();
                participantSync = new com.elsavia.cloudmeetingsdk.audio.VideoRawDataUtil(getApplicationContext());
                participantSync.setUserId(SdkConfig.serverTime);
                participantSync.startCapture();
                this.mIsHost = this.meetingService.cR(SdkConfig.serverTime);
                Logger.d("InMeetingListener", "mIsHost -- " + this.mIsHost);
                if (this.mIsHost) {
                    this.leaveButton.setText(R.string.ifly_txt_end_now);
                } else {
                    this.leaveButton.setText(R.string.ifly_tv_leave);
                }
            }
            Logger.d("InMeetingListener", "userID -- " + SdkConfig.serverTime);

            // Runs even when serverTime is not positive, so currentHostId can then hold 0 or a
            // negative value.
            if (SdkConfig.isHost) {
                updateHostNickname();
                this.currentHostId = SdkConfig.serverTime;
            }
        }
    }

    private void initManagers() {
        // If getInstance throws, the error is logged and recordDataManager stays null.
        // AudioRawDataUtil then receives null.
        try {
            recordDataManager = AudioEncoder.getInstance(getApplicationContext());
        } catch (Exception e) {
            Logger.logException("mRecordDataManager initError", "--", e);
        }
        socketClient = VideoWebSocketManager.getInstance(this);
        socketClient.setAllowConnect(true);
        socketClient.resetCount();
        // 初始化事件监听器
        connection = new MeetingEventListener();
        // With no stored source language, Chinese is written as the default.
        if (TextUtils.isEmpty(PreferenceUtils.getString(this, MeetingKeys.srcLangKey))) {
            PreferenceUtils.putString(this, MeetingKeys.srcLangKey, ResourceUtils.getString(this, R.string.lang_cn));
        }
        // meetingPassword holds the source language and meetingTopic the target. English as source
        // gives Chinese as target; any other stored value gives Chinese as source and English as
        // target.
        if (ResourceUtils.getString(this, R.string.lang_en).equals(PreferenceUtils.getString(this, MeetingKeys.srcLangKey))) {
            meetingPassword = ResourceUtils.getString(this, R.string.lang_en);
            meetingTopic = ResourceUtils.getString(this, R.string.lang_cn);
        } else {
            meetingPassword = ResourceUtils.getString(this, R.string.lang_cn);
            meetingTopic = ResourceUtils.getString(this, R.string.lang_en);
        }
        setOriLanguage(meetingPassword);
        applyTransLanguage(meetingTopic);
        // 添加监听器
        socketClient.setListener(connection);
    }
}
