package com.elsavia.cloudmeetingsdk.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.InputTipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.ConfirmPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.ak;
import us.zoom.sdk.at;
import us.zoom.sdk.bk;
import us.zoom.sdk.x;
import us.zoom.sdk.y;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    private RelativeLayout contentLayout;
    private LinearLayout actionLayout;
    private ConstraintLayout bottomBar3;

    private ValueAnimator slideAnimator;
    private float bottomSlideDistance = -1;
    private float topSlideDistance = -1;

    private boolean isMenuTop;
    private boolean isDragging = false;

    private TextView meetingTimeText;
    private Button stopShareButton;
    private ImageView lockIcon;
    private CustomSubtitleView customSubtitleView;
    private IflySubtitleView subtitleView;
    private TextView raiseHandText;

    private TitleDialog raiseHandButton;

    private boolean meetingEnded = false;
    private boolean hasEnded = false;

    /**
     * 控制语音等
     */
    private y audioController;
    /**
     * 控制白板共享
     */
    private x boardController;

    private aj shareController;

    private MoreOptionsPopup participantPanel;

    private ConfirmPopup confirmDialog;

    private VideoWebSocketManager socketClient;

    /**
     * key -- userId
     * value -- userName
     */
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();

    private Handler handler;

    private boolean isLandscape2;
    private int maxScreenSize;
    private boolean connectingDone;
    private ag meetingService;

    private boolean mIsHost = SdkConfig.isHost;
    private boolean hasDuration = true;

    boolean audioStateApplied = false;

    @Override
    public int bD(String permission) {
        Logger.e("zm_checkSelfPermission","---+"+permission);
        return super.bD(permission);
    }
    /**
     * 会议时长
     */
    private long meetingDuration2 = SdkConfig.maxMeetingDuration + SdkConfig.exitGraceDuration;

    /**
     * 警告时长
     */
    private long warnLimitMs = SdkConfig.warnDuration + SdkConfig.exitGraceDuration;

    /**
     * 主动退出时长
     */
    private long graceMs = SdkConfig.exitGraceDuration;
    private CountDownTimer cdTimer = null;
    private String freeUserToast;

    @Override
    public void onBackPressed() {
        if(KF()){
            return;
        }
        if (all()) {
            endShare();
        } else if (ConfMgr.getInstance().isConfConnected()) {
            showLeaveMeetingDialog();
        } else {
            KT();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFastClick()) {
                return true;
            }
            handleBackKey();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void handleBackKey() {
        Logger.e("", "onBackPressed()");
        if (isLandscape2) {
            applySubtitleState(false);
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            return;
        }

        if (!connectingDone && !bk.alv().alz().akT()) {
            onLeaveClick();
        } else {
            onBackPressed();
        }
    }
    private void applySubtitleState(boolean useSubtitle) {
        isLandscape2 = useSubtitle;
        if (confirmDialog != null) {
            confirmDialog.setFocusBlocked(useSubtitle);
        }
        applyPendingAudio();

        boolean transcribeOpen = PreferenceUtils.getBoolean(this, MeetingKeys.transcribeOpenKey, false);
        subtitleView.animateTextMode(
                useSubtitle,
                maxScreenSize,
                transcribeOpen,
                mIsHost,
                hasDuration,
                freeUserToast
        );
    }

    private void applyPendingAudio() {
        if (isMenuTop) {
            setSystemUiFullScreen(true);
        }
    }

    private void checkAudioConnection() {
        if (audioController != null) {
            Logger.d("audio",
                    "isAudioConnected: " + akJ() + " controller isAudioConnected:  " + audioController.akJ() + " isAudioMuted:  "
                    + alo());
        }
        if (!akJ()) {
            Logger.e("", "--");
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            updateAudioState();
        }
    }

    private void updateAudioState() {
        Logger.d("video", "update audio , set audio enable");
        if (alo()) {
            Logger.d("onClick audio", "");
        } else {
            Logger.d("onClick audio", "");
            // 只在第一次未静音时同步一次
            if (!audioStateApplied) {
                setAudioMute(false);
                audioStateApplied = true;
            }
        }
        updateAudioButton(alo());
    }

    @Override
    protected void onMyVideoStatusChanged() {
        Logger.e("videos onMyVideoStatusChanged:" + meetingService.akT(), "--mute video:" + aln());
        super.onMyVideoStatusChanged();
    }

    public String truncateName(String str) {
        if (str.length() > 11) {
            return str.substring(0, 11) + "...";
        }
        return str;
    }
    private HashMap<String, String> buildReportParams(int code, int subCode, String message) {
        HashMap<String, String> nMap = new HashMap<>();
        nMap.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        nMap.put("meetingid", SdkConfig.meetingId);
        nMap.put("", message);
        nMap.put("b_code", "" + code);
        nMap.put("b_code_2", "" + subCode);
        nMap.put("meetingnickname", SdkConfig.meetingNickname);
        return nMap;
    }
    private void sendStatusUpdates() {
        if (socketClient.isConnected()) {
            socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
            socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
        } else {
            messageHandler.sendEmptyMessageDelayed(1013, 2000);
        }
    }

    private void sendStatusUpdate() {
        if (socketClient.isConnected()) {
            socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
        } else {
            messageHandler.sendEmptyMessageDelayed(1014, 1000);
        }
    }


    private void refreshRaiseHandTips() {
        if (raisedHands.size() > 0) {
            if (actionLayout.getVisibility() != View.VISIBLE) {
                actionLayout.setVisibility(View.VISIBLE);
            }
            actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_tips);
            raiseHandText.setText((raisedHands.size() > 1 ? ("" + raisedHands.size() + ")") : raisedHands.get(raisedHands.keyAt(0))));
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        if (participantPanel != null) {
            participantPanel.setUnused(mIsHost && raisedHands.size() > 0);
        }
    }

    private void showBecomeHostTips(long userId) {
        if (meetingService != null) {
            String tips = meetingService.cO(userId).getUserName() + ResourceUtils.getString(this, R.string.str_l1becomehosttips);
            if (meetingService.cO(userId).getUserName().endsWith("@corp.example")) {
                if (messageHandler.hasMessages(1015)) {
                    messageHandler.removeMessages(1015);
                }
                Message message = Message.obtain();
                message.what = 1015;
                message.obj = userId;
                messageHandler.sendMessageDelayed(message, 1000L);
                return;
            }
            ToastUtil.showCustomToast(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    private void reportLeaveMeeting(String str) {
        HashMap<String, String> aa = new HashMap<>();
        aa.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        aa.put("meetingid", SdkConfig.meetingId);
        aa.put("leavecode", str);
        if (meetingService != null) {
            aa.put("", meetingService.ald());
        }
        aa.put("meetingnickname", SdkConfig.meetingNickname);
        StatsReporter.reportEventWithData("", aa);
    }
    private ShareMeetingDialog overlayDialog;

    private void updateHostNickname() {
        if (SdkConfig.myUserId < 0) {
            messageHandler.sendEmptyMessageDelayed(1010, 1000);
        } else {
            if (!isFinishing()){
                try {
                    ak userInfo = bk.alv().alz().cO(SdkConfig.myUserId);
                    if (userInfo != null) {
                        bk.alv().alz().g(SdkConfig.meetingNickname, userInfo.getUserId());
                    }
                } catch (Exception e) {
                    Logger.e("主持人修改名出错","--");
                }
            }
        }
    }


    /**
     * 隐藏或展示工具栏及字幕
     */
    private void animateToolbar(final boolean show) {
        Logger.e("当前开始动画", show ? "" : "");
        if (bottomSlideDistance == -1) {
            bottomSlideDistance = DisplayUtils.dpToPx(this, 90);
        }

        if (topSlideDistance == -1) {
            topSlideDistance = DisplayUtils.dpToPx(this, 48);
        }

        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        if (show) {
            slideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        } else {
            slideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        }

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    showInviteTips(false);
                } else {
                    if (meetingService != null && meetingService.isMeetingLocked()) {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                    } else {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ConstraintLayout.LayoutParams subtilleParams = (ConstraintLayout.LayoutParams) customSubtitleView.getLayoutParams();
                subtilleParams.bottomMargin = (show ? DisplayUtils.dpToPx(ElsaviaMeetingActivity.this, 17.5f) : 0);
                customSubtitleView.setLayoutParams(subtilleParams);

                if (SdkConfig.keepToolbarShown && isDragging) {
                    messageHandler.sendEmptyMessage(1002);
                }
                if (SdkConfig.keepToolbarShown && isDragging) {
                    messageHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (Float) animation.getAnimatedValue();
                contentLayout.setTranslationY(-topSlideDistance * a);
                bottomBar3.setTranslationY(bottomSlideDistance * a);
                bottomBar3.bringToFront();
                contentLayout.bringToFront();
            }
        });

        if (show && bottomBar3.getTranslationY() == 0 || !show && bottomBar3.getTranslationY() != 0) {
            slideAnimator.start();
        }

        isDragging = show;
        if (!isDragging && !SdkConfig.keepToolbarShown) {
            messageHandler.sendEmptyMessageDelayed(1001, 5000);
        } else {
            if (messageHandler.hasMessages(1001)) {
                messageHandler.removeMessages(1001);
            }
        }
    }


    private void showShareTypeDialog() {
        if (overlayDialog == null) {
            overlayDialog = new ShareMeetingDialog(this, R.style.MyDialog);
            overlayDialog.setEventListener(new ShareMeetingDialog.ShareListener() {
                @Override
                public void onShareSelected(int selected) {
                    switch (selected) {
                        case 0:
                            showStarShareDialog();
                            break;
                        case 1:
                            if (messageHandler.hasMessages(1001)) {
                                messageHandler.removeMessages(1001);
                            }
                            shareContent(2);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        if (overlayDialog.isShowing()) return;
        overlayDialog.show();
    }

    private void showStarShareDialog() {
        if (raiseHandButton != null && raiseHandButton.isShowing()) return;
        if (raiseHandButton == null) {
            raiseHandButton = new TitleDialog(this, R.style.MyDialog);
            raiseHandButton.setTitle(ResourceUtils.getString(this, R.string.meeting_starshare_title));
            raiseHandButton.setTips(ResourceUtils.getString(this, R.string.meeting_starshare_content));
            raiseHandButton.setButtons(ResourceUtils.getString(this, R.string.meeting_starshare_tip1), ResourceUtils.getString(this, R.string.meeting_starshare_tip2));
            raiseHandButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    shareContent(1);
                    HashMap<String, String> nMap = new HashMap<>();
                    nMap.put("isHost", SdkConfig.isHost ? "1" : "0");
                    StatsReporter.reportEventWithData("", nMap);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (isDestroyed() || isFinishing()) return;
        raiseHandButton.show();
    }


    /**
     * 共享屏幕
     */
    private void startShareScreen() {
        if (checkShareBlocked(R.string.other_sharing)) {
            return;
        }
        if (!meetingService.alc() && shareController.isShareLocked()) {
            ToastUtil.showCustomToast(this, getString(R.string.share_locked), Toast.LENGTH_SHORT).show();
            return;
        }
        if (SdkConfig.useCustomScreenShare) {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_CUSTOM_SCREEN);
        } else {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_SCREEN);
        }
    }

    private boolean checkShareBlocked(int shareBlockResId) {
        if (!meetingService.alc() && shareController.alf()) {
            ToastUtil.showCustomToast(this, getString(shareBlockResId), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 共享白板
     */
    private void startWhiteboardShare() {
        if (checkShareBlocked(R.string.other_sharing)) {
            return;
        }
        if (!meetingService.alc() && shareController.isShareLocked()) {
            ToastUtil.showCustomToast(this, getString(R.string.share_locked), Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionTipsHelper permissionTipsHelper = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_WHITEBOARD);
                Logger.i("MyMeetingActivity - ", "startShareWithBoard -- " + boardController.akH());
            }

            @Override
            public void onRationaleAgreed() {
            }
        });
        permissionTipsHelper.requestPermissions(this, 5, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void endShare() {
        if (all()) {
            Logger.e("", "--");
            stopShareButton.setVisibility(View.GONE);
            stopShare();
        }
    }

    /**
     * 默认竖屏
     */
    int layoutMode = 1;

    private void setLandscapeMode(boolean landscape) {
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (landscape) {
            layoutMode = getOrientation();
            Logger.e("获取当前屏幕方向", "===" + (layoutMode == 1 ? "" : ""));
            if (layoutMode == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void startElapsedTimer() {
        if (elapsedTimer == null) {
            elapsedTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SdkConfig.meetingElapsedTime += 1000;
                    meetingTimeText.setText(TimeUtils.formatDuration(SdkConfig.meetingElapsedTime));
                }

                @Override
                public void onFinish() {
                }
            };
            elapsedTimer.start();
        }
    }
    private CountDownTimer elapsedTimer;

    private void startTiming() {
        Log.e("MyMeetingActivity - ", "startTiming " + meetingDuration2);
        if (cdTimer == null) {
            cdTimer = new CountDownTimer(meetingDuration2, 1000L) {
                @Override
                public void onTick(long millisLeft) {
                    Logger.e("MyMeetingActivity - ", "onTick " + millisLeft);
                    if (millisLeft > graceMs && millisLeft <= warnLimitMs) {
                        showFirstQuitDialog(millisLeft);
                    }
                    if (millisLeft <= graceMs && millisLeft != 0) {
                        if (SdkConfig.isHost) {
                            showNearQuitDialog(millisLeft);
                            if (hostTimeDialog != null && hostTimeDialog.isShowing()) {
                                long hours = SdkConfig.maxMeetingDuration / (60 * 60 * 1000);
                                if (hours <= 0) {
                                    long minutes = SdkConfig.maxMeetingDuration / (60 * 1000);
                                    hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisLeft / 1000));
                                } else {
                                    hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisLeft / 1000));
                                }
                            }
                        } else {
                            showNearQuitDialogNew(millisLeft);
                            if (nearQuitDialogNew != null && nearQuitDialogNew.isShowing()) {
                                long hours = SdkConfig.maxMeetingDuration / (60 * 60 * 1000);
                                if (hours <= 0) {
                                    long minutes = SdkConfig.maxMeetingDuration / (60 * 1000);
                                    nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisLeft / 1000));
                                } else {
                                    nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisLeft / 1000));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    hasEnded = true;
                    reportEventName("");
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                    }
                    meetingEnded = true;
                    meetingService.eV(true);
                    cdTimer = null;
                }
            };
            cdTimer.start();
        }
    }
    InputTipsDialog hostTimeDialog;//主持人提下限时提示框
  TitleDialog nearQuitDialogNew;
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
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
}
