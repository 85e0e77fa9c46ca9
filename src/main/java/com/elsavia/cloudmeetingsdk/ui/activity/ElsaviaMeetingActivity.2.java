package com.elsavia.cloudmeetingsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.elsavia.cloudmeetingsdk.ActivityStack;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.callback.NetworkMonitor;
import com.elsavia.cloudmeetingsdk.callback.ThrottledClickListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.MarqueeTextView;
import com.elsavia.cloudmeetingsdk.view.dialog.ActivityDialogHelper;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ab;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.am;
import us.zoom.sdk.as;
import us.zoom.sdk.at;
import us.zoom.sdk.bk;
import us.zoom.sdk.x;
import us.zoom.sdk.y;

public class ElsaviaMeetingActivity extends MeetingActivity implements
        View.OnClickListener, aj.a_2, at {

    private GestureDetector gestureDetector;

    private ImageView backButton;
    private RelativeLayout clickableLayout;
    private TextView connectingText;
    private boolean isAudioOn;
    private TextView meetingIdText2;
    private ImageView cameraIcon;
    private ImageView micIcon;
    private ImageView bellIcon;
    private TextView meetingIdText;    //会议id
    private TextView raiseHandText;
    private TextView chatWaitingCountText;
    private LinearLayout actionLayout;
    private LinearLayout actionLayoutRight;
    private LinearLayout actionLayoutBottom;
    private LinearLayout audioOptionLayout;
    private LinearLayout bottomBarLayout;
    private TextView leaveButton;
    private TextView redDotText;
    private TextView cameraLabel;
    private TextView hostText;

    private LinearLayout leftPanel;
    private Button stopShareButton;
    private RelativeLayout contentLayout;
    private RelativeLayout backgroundLayout;
    private View shareHintView;
    private RelativeLayout cloudBannerLayout;
    private TextView tipsText;
    private ImageView tipsIcon;
    private LinearLayout actionLayoutLeft;
    private ImageView actionIcon;
    private ImageView screenIcon;

    private int dotCount = 0;
    private a.a.b.b_2 connectingAnimation;
    private boolean connectingDone;
    private RelativeLayout delayTipLayout;
    private MarqueeTextView marqueeText;
    private TextView buyHintView;
    private TextView countdownText;
    private ConstraintLayout bottomBar3;
    private Handler handler;
    private MeetingEventListener2 meetingListener;
    private boolean isDragging = false;
    private WeakReference<Activity> activityRef;
    protected ActivityDialogHelper menuDialog = null;
    private ImageView switchScreenIcon;
    private ImageView lockIcon;
    private ShareMeetingDialog overlayDialog;
    private as activeSessionListener;
    private ag meetingService;
    private y audioController;
    private NetworkMonitor adapterHelper = null;
    private boolean isLandscape;
    private ImageView landscapeIcon;
    private RelativeLayout inviteLayout;
    private MoreOptionsPopup participantPanel;
    private aj shareController;
    private boolean meetingEnded = false;
    private ab meetingSettingsProvider;
    private x boardController;
    private am videoController;
    private VideoWebSocketManager socketClient;
    private CustomSubtitleView customSubtitleView;
    private IflySubtitleView subtitleView;
    private View bottomBar;
    private View controlsView;
    private LinearLayout bottomBar2;
    private long focusedUserId;
    private TitleDialog leaveDialog;
    private TextView meetingTimeText;
    private String freeUserToast;
    private View waitingRoomView;
    private boolean isHeadsetOn;
    private int layout_height = 0;
    /**
     * Volatile because the count can be read from threads other than the one writing it.
     */
    private volatile int chatMode = 0;
    boolean isExtra = false;

    private class LogoutBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            // Only the "logout" and "InviteByH.323" actions are acted on. Any other action is
            // logged and ignored.
            if (intent.getAction().equals("logout")) {
                // The close event is posted and the connection released before finish(). The
                // argument to eV then mirrors meetingService.alc().
                EventBus.getDefault().M(new CloseEvent(0));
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
     * EventBus registration happens here, so this must run for event subscriptions to be
     * delivered. Losing and switching networks show the same toast, and restoring shows nothing.
     */
    private void initNetworkMonitor() {
        registerEventBus();
        adapterHelper = new NetworkMonitor(this);
        adapterHelper.setNetworkListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkLost() {

                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkSwitched() {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkRestored() {

            }
        });
    }


    /**
     * EventBus is only registered above API 19. unregisterEventBus uses the same check and also
     * isRegistered, so calling it without a prior register does nothing.
     */
    private void registerEventBus() {
        if (Build.VERSION.SDK_INT <= 19) {
            Logger.e("===当前不注册eventbus", "---");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (Build.VERSION.SDK_INT <= 19) {
            //不用注册EventBus
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    @Override
    public void sT() {
        Logger.e("出现等待会议 switchViewToWaitingJoinView:", "--是否主持人" + meetingService.alc());
        // The dialog is built once and reused. An early return while it is showing keeps repeated
        // calls from stacking dialogs.
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }
        if (leaveDialog == null) {
            leaveDialog = new TitleDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.leave_l1_complete));
            // The first button gets an empty label, so only the quit action carries text.
            leaveDialog.setButtons("", ResourceUtils.getString(this, R.string.l1_quit));
            leaveDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    meetingEnded = true;
                    // The socket is only told the meeting is over, and blocked from reconnecting,
                    // when it is currently connected.
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                        socketClient.setAllowConnect(false);
                    }
                    meetingService.eV(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Showing a dialog on a destroyed or finishing activity fails, so the show is skipped in
        // that state.
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a single-permission RECORD_AUDIO result with request code 1015 skips the superclass
        // handler. Every other result goes to super first and is then also handled by the loop
        // below.
        if (!(permissions.length == 1 && permissions[0].equals(Manifest.permission.RECORD_AUDIO) && requestCode == 1015)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (!ListUtils.isEmpty(permissions)) {
            final int count = permissions.length;
            for (int i = 0; i < count; i++) {
                String permission = ListUtils.isEmpty(permissions) ? "" : permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        //whiteboard
                        ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_WHITEBOARD);
                    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        dd(!alo());
                    } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        sendCameraSwitch(aln());
                        muteVideo(!aln());
                    }
                } else {
                    if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        Logger.e("麦克风被禁", "---");
                        sendMuteAudio(true);
                        // The go-to-settings toast only appears when isAudioOn is set.
                        // sendMuteAudio(true) runs regardless.
                        if (isAudioOn) {
                            ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                        }
                    } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        Logger.e("摄像头被禁止", "---");
                        // Only the camera permission is listed, so the settings hint refers to the
                        // camera alone.
                        PermissionTipsHelper permissionTipsHelper = new PermissionTipsHelper(null);
                        List<String> permissionsList = new ArrayList<String>();
                        permissionsList.add("android.permission.CAMERA");
                        permissionTipsHelper.showGoToSettingsToast(this, permissionsList);
                        sendMuteVideo(true);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    private void initMeetingSession() {
        activeSessionListener = bk.alv().aly();
        meetingService = bk.alv().alz();
        // If either service is missing the activity finishes before registering anything.
        // audioController, shareController and the other controllers then stay null.
        if (meetingService == null || activeSessionListener == null) {
            finish();
            return;
        }
        // This activity is registered as a callback with both activeSessionListener and
        // shareController. That is why the class implements aj.a_2 and at.
        activeSessionListener.a(this);
        meetingListener = new MeetingEventListener2();
        meetingService.a(meetingListener);
        audioController = meetingService.akN();
        shareController = meetingService.akP();
        meetingSettingsProvider = meetingService.akQ();
        boardController = meetingService.akR();
        videoController = meetingService.akS();
        shareController.a(this);
    }

    private void createConnectHandler() {
        // The handler runs on the main looper and re-posts message 0 every 500 ms. It stops when
        // audioController.akJ() returns true, or once alp() returns true, which also removes any
        // retry still queued.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (audioController != null) {
                    boolean connectAudio = audioController.akJ();
                    Logger.e("InMeetingListener", "connectHandler audioConnected -- " + connectAudio);
                    if (!connectAudio) {
                        boolean connectVoIP = alp();
                        Logger.e("InMeetingListener", "connectVoIP -- " + connectVoIP);
                        if (!connectVoIP) {
                            //VoIP not connected, retry in 500ms
                            handler.sendEmptyMessageDelayed(0, 500L);
                        } else {
                            handler.removeMessages(0);
                        }
                    }
                } else {
                    //Audio controller not initialized yet, try again later
                    handler.sendEmptyMessageDelayed(0, 500L);
                }
            }
        };
    }

    /**
     * Drop every queued message before clearing the field, or a pending retry would still run on
     * the main looper after this call.
     */
    private void clearConnectHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initView() {

        freeUserToast = getString(R.string.toast_free_user);
        delayTipLayout = findViewById(R.id.rl_room_tips);
        marqueeText = findViewById(R.id.tips_tv);
        buyHintView = findViewById(R.id.tv_to_buy);
        countdownText = findViewById(R.id.room_tips_tv);
        findViewById(R.id.iv_room_close_tips).setOnClickListener(this);

        meetingTimeText = findViewById(R.id.tv_meeting_time);

        customSubtitleView = findViewById(R.id.subtitle_view);
        customSubtitleView.setTranslationVisible(false);

        subtitleView = findViewById(R.id.imml_isv_subtitle);
        subtitleView.setClickable(true);
        subtitleView.setISVListener(subtitleListener);
        subtitleView.setParentView(findViewById(android.R.id.content));
        subtitleView.setCountVisibe(false);

        shareHintView = findViewById(R.id.switch_screen);
        switchScreenIcon = findViewById(R.id.iv_switch_screen);

        View landscapeButton = findViewById(R.id.submit_landscape_layout);

        bottomBar = findViewById(R.id.meeting_video_bottom);
        bottomBar.setVisibility(View.GONE);
        controlsView = findViewById(R.id.video_buttomm_layout);
        bottomBar2 = findViewById(R.id.ll_video_bottom);
        bottomBar3 = findViewById(R.id.bottom_layout);

        connectingText = findViewById(R.id.tv_connecting);
        bellIcon = findViewById(R.id.iv_pip);
        actionLayout = findViewById(R.id.layout_raise);
        raiseHandText = findViewById(R.id.tv_raise_hand_count);
        startConnectingAnimation();
        bottomBar3.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        landscapeIcon = findViewById(R.id.ifly_iv_landscape);
        landscapeIcon.setOnClickListener(this);
        leaveButton = findViewById(R.id.leave_meeting_video);


        // A host sees the end-now label on the leave button instead of the default text.
        if (SdkConfig.isHost) {
            leaveButton.setText(R.string.ifly_txt_end_now);
        }
        audioOptionLayout = findViewById(R.id.layout_camera);
        bottomBarLayout = findViewById(R.id.layout_mute);
        meetingIdText2 = findViewById(R.id.tv_mute);
        cameraLabel = findViewById(R.id.tv_camera);
        LinearLayout shareLayout = findViewById(R.id.layout_share);
        LinearLayout memberLayout = findViewById(R.id.layout_member);
        cameraIcon = findViewById(R.id.img_camera);
        // INVISIBLE keeps the icon's layout space, and the click listener attached later still
        // exists.
        cameraIcon.setVisibility(View.INVISIBLE);
        micIcon = findViewById(R.id.img_voice);
        micIcon.setVisibility(View.INVISIBLE);

        meetingIdText = findViewById(R.id.tv_meetingid);
        contentLayout = findViewById(R.id.meeting_title_layout);
        backgroundLayout = findViewById(R.id.rl_title);
        redDotText = findViewById(R.id.tv_red_view);
        lockIcon = findViewById(R.id.iv_member);
        redDotText.setVisibility(View.GONE);
        RelativeLayout moreLayout = findViewById(R.id.layout_more);

        stopShareButton = findViewById(R.id.btn_stop_share);
        leftPanel = findViewById(R.id.meeting_title_tips);
        tipsText = findViewById(R.id.tv_tips);
        tipsIcon = findViewById(R.id.img_tips);
        RelativeLayout inviteEntryLayout = findViewById(R.id.layout_invite);

        cloudBannerLayout = findViewById(R.id.tips_layout);
        findViewById(R.id.cloud_close).setOnClickListener(this);

        /**
         * 邀请
         */
        inviteLayout = findViewById(R.id.pop_invite);
        hostText = findViewById(R.id.tv_member);
        backButton = findViewById(R.id.iv_title);
        clickableLayout = findViewById(R.id.rl_meeting_id);
        waitingRoomView = findViewById(R.id.video_waiting_room);
        chatWaitingCountText = findViewById(R.id.tv_chat_waiting_room_count);
        actionLayoutBottom = findViewById(R.id.layout_chat_waiting_room);
        actionLayoutRight = findViewById(R.id.layout_camera_waiting_room);
        actionLayoutBottom.setOnClickListener(this);
        actionLayoutRight.setOnClickListener(this);
        actionLayoutLeft = findViewById(R.id.layout_mute_waiting_room);
        actionIcon = findViewById(R.id.iv_gif_waiting_room);
        screenIcon = findViewById(R.id.iv_watermark);


        actionLayoutLeft.setOnClickListener(this);

        leaveButton.setOnClickListener(this);
        audioOptionLayout.setOnClickListener(this);
        bottomBarLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        // Taps on the mic icon are throttled to one per 500 ms.
        micIcon.setOnClickListener(new ThrottledClickListener(500) {
            @Override
            protected void onThrottledClick(View v) {
                switchLoudSpeaker();
            }
        });
        stopShareButton.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        inviteEntryLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        bellIcon.setOnClickListener(this);
        shareHintView.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        customSubtitleView.setOnClickListener(this);
        buyHintView.setOnClickListener(this);

        meetingIdText.setText(getMeetingId());
        // The stack and the dialog helper get a weak reference. Holding it there does not keep
        // this activity from being garbage collected.
        activityRef = new WeakReference<>(this);
        ActivityStack.push(activityRef);
        menuDialog = ActivityDialogHelper.create(activityRef);
        updateLayoutOrientation();
        initGestureDetector();
    }

    /**
     * 初始化手势管理
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // These three early returns consume the tap without toggling the toolbar.
                if (overlayDialog != null && overlayDialog.getSelectedType() == ShareMeetingDialog.ShareType.SCREEN && isExtra) {
                    return true;
                }
                if (meetingService.isMyself(focusedUserId)) {
                    return true;
                }
                if (SdkConfig.isVideoOn) {
                    return true;
                }

                // Zero means the content height has not been measured yet. It is measured on the
                // first qualifying tap and cached.
                if (layout_height == 0) {
                    layout_height = DisplayUtils.getContentHeight(ElsaviaMeetingActivity.this);
                }
                int[] locations = new int[2];
                controlsView.getLocationOnScreen(locations);
                // A tap only toggles the toolbar when it lands in the band between the bottom of
                // the title layout and the top of the controls. For example, a 120 px title, a 72
                // px status bar and controls starting at y=1800 give 192 < rawY < 1800.
                if (e.getRawY() > (contentLayout.getHeight() + getStatusBarHeight()) && e.getRawY() < locations[1]) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        animateToolbar(!isDragging);
                    }

                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.d("MyMeetingActivity - ", "onFling -- " + e1.getX() + " -- " + e2.getX());
                // A horizontal fling must travel more than 50 px to count as a left or right
                // swipe. Either way it is only logged and the fling is consumed.
                if (e1.getX() - e2.getX() > 50.0F) {
                    Logger.d("MyMeetingActivity - ", "onFling -- 左滑");
                } else if (e2.getX() - e1.getX() > 50.0F) {
                    Logger.d("MyMeetingActivity - ", "onFling -- 右滑");
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });
    }

    /**
     * 举手
     */
    private void toggleRaiseHand() {
        // Nothing happens unless meetingService exists and akT() is true. participantPanel must be
        // non-null here, because it is updated from the hand state read after the call.
        if (meetingService != null && meetingService.akT()) {
            if (meetingService.akX().isRaisedHand()) {
                // Lowering the hand passes SdkConfig.serverTime.
                meetingService.cS(SdkConfig.serverTime);//放下hand
            } else {
                meetingService.ala();//举手
            }
            participantPanel.setHandRaised(meetingService.akX().isRaisedHand());
        }
    }


    /**
     * Reads the system status_bar_height dimension. Returns 0 when the resource cannot be found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * The count is stored in chatMode before any view work. A count of zero or less hides the
     * badge.
     */
    private void updateRaisedHandBadge(int count) {
        chatMode = count;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redDotText.getLayoutParams();
        String displayCount = String.valueOf(count);

        // The right margin shrinks as the number gains digits: under 10 gives 22dp landscape or
        // 10dp portrait, 10–99 gives 16dp or 4dp, and 100 or more gives 12dp or 0 and shows "99+".
        // For example, a count of 150 displays "99+".
        if (count > 0) {
            // Adjust margin based on digit count and layout
            if (count < 10) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 22f)
                        : DisplayUtils.dpToPx(this, 10f);
            } else if (count >= 10 && count < 100) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 16f)
                        : DisplayUtils.dpToPx(this, 4f);
            } else if (count >= 100) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 12f)
                        : 0;
                displayCount = "99+";
            }

            // When isHeadsetOn is set, the count goes to chatWaitingCountText instead. The margin
            // params are only applied to redDotText.
            if (isHeadsetOn) {
                chatWaitingCountText.setText(displayCount);
                chatWaitingCountText.setVisibility(View.VISIBLE);
            } else {
                redDotText.setLayoutParams(params);
                redDotText.setText(displayCount);
                redDotText.setVisibility(View.VISIBLE);
            }
        } else {
            if (isHeadsetOn) {
                chatWaitingCountText.setVisibility(View.GONE);
            } else {
                redDotText.setVisibility(View.GONE);
            }
        }
    }

    // Cycles the trailing dots of the connecting hint every 500 ms until connected.
    private void startConnectingAnimation() {
        // Emits immediately and then every 500 ms. dotCount cycles 0→1→2→0, so the hint shows one,
        // two, then three dots.
        connectingAnimation = a.a.k.a(0L, 500L, TimeUnit.MILLISECONDS)
                .d(a.a.h.a_2.aaM())
                .c(a.a.a.b.a_2.aat())
                .a(new a.a.d.e_2() {
                    @Override
                    public void accept(Object tick) throws Exception {
                        // Once connectingDone is true the ticks keep arriving but leave the text
                        // unchanged. Stopping the ticks requires disposing connectingAnimation.
                        if (!connectingDone) {
                            switch (dotCount) {
                                case 0:
                                    connectingText.setText(getString(R.string.connecting_meeting) + ".");
                                    dotCount = 1;
                                    break;
                                case 1:
                                    connectingText.setText(getString(R.string.connecting_meeting) + "..");
                                    dotCount = 2;
                                    break;
                                case 2:
                                    connectingText.setText(getString(R.string.connecting_meeting) + "...");
                                    dotCount = 0;
                                    break;
                            }
                        }

                    }
                });

    }
}
