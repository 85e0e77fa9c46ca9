package com.elsavia.cloudmeetingsdk.ui.activity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.elsavia.cloudmeetingsdk.ActivityStack;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.AudioRawDataUtil;
import com.elsavia.cloudmeetingsdk.audio.EventDispatcher;
import com.elsavia.cloudmeetingsdk.audio.VideoRawDataUtil;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.RefreshListEvent;
import com.elsavia.cloudmeetingsdk.entity.WarnMessageInfo;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ActivityLogger;
import com.elsavia.cloudmeetingsdk.helper.AudioEncoder;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.LanguageConstants;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.Watermark;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CommonDialog2;
import com.elsavia.cloudmeetingsdk.view.dialog.CountdownDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CountdownDialog2;
import com.elsavia.cloudmeetingsdk.view.dialog.ExtendMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.as;
import us.zoom.sdk.at;
import us.zoom.sdk.x;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {
    // 切换说话人时的最小间隔（毫秒）
    private static long CLICK_DELAY_MS = 500L;
    private WeakReference<Activity> activityRef;
    private ActivityLogger logger;
    private ag meetingService;
    private VideoWebSocketManager socketClient;
    private EventDispatcher connection;
    private MeetingServiceCallback meetingListener;
    private boolean hasPendingSession;
    private ImageView micIcon;
    private ImageView cameraIcon;
    private AudioEncoder recordDataManager;
    private aj shareController;
    private RelativeLayout contentLayout;
    private CustomSubtitleView customSubtitleView;
    private View shareHintView;
    private boolean isLandscape;
    private View bottomBar;
    private ParticipantOptionsView confirmDialog;
    private View controlsView;
    private AudioRawDataUtil mediaSession;
    private TitleDialog muteButton;
    private ConstraintLayout bottomBar3;
    private long focusedUserId;
    private BaseDialog dialogHelper;
    private x boardController;
    private ShareMeetingDialog overlayDialog;
    private Button stopShareButton;
    private MoreOptionsPopup participantPanel;
    private SharedPreferences preferences;
    private RelativeLayout cloudBannerLayout;
    private boolean delayTipsShown;
    private ExtendMeetingDialog extendDialog;
    private long meetingDuration;
    private as activeSessionListener;
    private String srcLanguage;
    private String targetLanguage;
    private long currentSpeakerId;
    private CurrentSpeakBean currentSpeaker;
    private boolean canShowSubtitle;
    private boolean isMenuTop;
    private OrientationEventListener orientationListener;
    private RelativeLayout delayTipLayout;
    private VideoRawDataUtil participantSync;
    private CountdownDialog warnDialog;
    private CountdownDialog2 streamHelper;
    private ImageView screenIcon;
    private CommonDialog2 confirmDialog2;
    private GestureDetector gestureDetector;
    private boolean isFirstJoin = false;
    private boolean isDragging = false;
    private boolean meetingEnded = false;
    private boolean shouldClearInfo = false;
    protected BaseDialog[] dialogArray = null;
    private boolean mIsHost = SdkConfig.isHost;
    private boolean isFirstSpeak = true;
    private int mOrientation = -1;
    private boolean isMeetingFailed = false;
    private String screenName = SdkConfig.serverAddress;
    private String deviceType = SdkConfig.PHONE;
    private boolean hasPendingShare = false;
    private List<Long> kickedUserIds = new ArrayList<>();
    boolean isSharing = false;
    boolean isExtra = false;
    private Handler mHandler = new Handler();
    private boolean extendDialogDismissed = false;

    private void setOriLanguage(String str) {
        applyOriLanguage(LanguageConstants.LANGUAGE_MAP.get(str));
    }

    private void setTransLanguage(String str) {
        applyTransLanguage(str);
    }

    private void applyOriLanguage(String srcLangVal) {
        Logger.e("MyMeetingActivity - ", "ori language is " + srcLangVal);
        // Also updates the process-wide SdkConfig.srcLang, not only the socket.
        com.elsavia.cloudmeetingsdk.config.SdkConfig.srcLang = srcLangVal;
        socketClient.setSourceLang(srcLangVal);
    }

    private void applyTransLanguage(String targetLangVal) {
        Logger.e("MyMeetingActivity - ", "trans language is " + targetLangVal);
        socketClient.setTargetLang(LanguageConstants.LANGUAGE_MAP.get(targetLangVal));
    }

    // 交换源语言与目标语言
    private void swapLanguage() {
        String temp = targetLanguage;
        targetLanguage = srcLanguage;
        srcLanguage = temp;
        PreferenceUtils.putString(this, MeetingKeys.languageKey, srcLanguage);
        Logger.e("MyMeetingActivity - ", "changeLang start " + srcLanguage);
        confirmDialog.setLanguage(srcLanguage);
        setOriLanguage(srcLanguage);
        setTransLanguage(targetLanguage);
    }

    @Override
    protected void tO() { //开始共享
        Logger.e("onStartShare", "--");

    }

    @Override
    protected void tP() { //停止共享
        Logger.e("onStopShare", "--");

    }

    private void refreshAudioVideoState() {
        setAudioMute(alo());
        setVideoMuteStatus(aln());
    }

    /**
     * Codes 2 and 3 share the earphone icon. Any other code leaves the icon unchanged.
     */
    private void updateVoiceIcon(int code) {
        switch (code) {
            case 0:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice_on));
                break;
            case 1:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice));
                break;
            case 2:
            case 3:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_earphone));
                break;
            default:
                break;
        }
    }

    /**
     * -1 is handled as "sharing stopped". An id equal to SdkConfig.serverTime is handled as this
     * device's own share, and any other id as someone else's share.
     */
    @Override
    public void onShareActiveUser(long userId) {
        Logger.e("MyMeetingActivity - ", "onShareActiveUser: " + userId);
        dismissPopups();
        focusedUserId = userId;
        if (focusedUserId == -1) {
            Logger.e("-停止共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setBackground(null);
            cameraIcon.setVisibility(aln() ? View.INVISIBLE : View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            shareHintView.setVisibility(View.GONE);
            isDragging = false;
            // 1002 goes out at once, and any pending 1001 is removed before a new one is queued
            // for 5000 ms, so at most one delayed 1001 is pending.
            messageHandler.sendEmptyMessage(1002);
            if (messageHandler.hasMessages(1001)) {
                messageHandler.removeMessages(1001);
            }
            // This must run before isExtra is reset below. The watermark comes back only when the
            // share being stopped was this device's own (isExtra) and hasPendingShare is set.
            if (isExtra && hasPendingShare) {
                showWatermark(screenName, deviceType);
            }
            isSharing = false;
            isExtra = false;
            setLandscapeMode(false);
            // 关闭屏幕旋转监听
            orientationListener.disable();
            messageHandler.sendEmptyMessageDelayed(1001, 5000L);
            bottomBar3.setBackground(null);
        } else if (focusedUserId != com.elsavia.cloudmeetingsdk.config.SdkConfig.serverTime) {
            Logger.e("-非本人共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(aln() ? View.INVISIBLE : View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            // mOrientation is 0 in portrait and 270 in landscape.
            if (!isLandscape) {
                mOrientation = 0;
            } else {
                mOrientation = 270;
            }
            animateToolbar(true);
            isSharing = true;
            isExtra = false;
        } else {
            Logger.e("-本人共享-", "---");
            stopShareButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            hideWatermark();
            //画笔
            if (participantPanel != null && participantPanel.getShareType() == MoreOptionsPopup.ShareType.WHITEBROAD) {
                bottomBar.setVisibility(View.VISIBLE);
                controlsView.setVisibility(View.INVISIBLE);
                if (confirmDialog.isSubtitleOn()) {
                    bottomBar3.setBackgroundColor(Color.parseColor("#b3b8c3"));
                } else {
                    bottomBar3.setBackgroundColor(Color.WHITE);
                }
            } else if (participantPanel != null && participantPanel.getShareType() == MoreOptionsPopup.ShareType.SCREEN) {

                bottomBar.setVisibility(View.GONE);
            }

            animateToolbar(true);
            cameraIcon.setVisibility(View.INVISIBLE);
            Logger.e("画笔调用情况", "----：" + boardController.isPresenter());
            setLandscapeMode(true);
            isSharing = true;
            isExtra = true;

        }
    }


    private void dismissPopups() {
        // Rebuilt on every call so the current dialogHelper instance is the one dismissed.
        dialogArray = new BaseDialog[]{dialogHelper};
        for (int i = 0; i < dialogArray.length; i++) {
            if (dialogArray[i] != null && dialogArray[i].isShowing())
                dialogArray[i].dismiss();
        }
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        Logger.e("onDestroy", "---");
        super.onDestroy();
        if (logger != null) {
            logger.release();
        }
        EventBus.getDefault().post(new RefreshListEvent());
        // The abnormal-exit flag is cleared here, so only a destroy that never reaches this point
        // leaves it set.
        cancelPreQuitTimer();
        ActivityStack.remove(activityRef);
        com.elsavia.cloudmeetingsdk.config.SdkConfig.isNotifyEnabled = true;
        if ("17".equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.language)) {
            PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false);
        } else {
            preferences.edit().putBoolean(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false).apply();
        }
        PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false);
        // The saved abnormal-exit bean is removed only when hasPendingSession is set, unmute is
        // not allowed and the meeting did not fail.
        if (hasPendingSession && !com.elsavia.cloudmeetingsdk.config.SdkConfig.isAllowUnmute) {
            if (!isMeetingFailed) {
                PreferenceUtils.remove(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitBeanKey);
            }
        }
        unregisterReceivers();
        // Set before the connection is released below.
        meetingEnded = true;
        // When meetingService.alc() is true, the socket session is closed with closeSession(false)
        // instead of a full disconnect().
        if (meetingService != null && meetingService.alc()) {
            releaseConnectionKeepSession(false);
        } else {
            releaseConnection();
        }
        releaseListeners();
        // Either all SdkConfig info is cleared, or only isSelfMuted is reset to the host flag.
        if (shouldClearInfo) {
            com.elsavia.cloudmeetingsdk.config.SdkConfig.clearInfo();
            shouldClearInfo = false;
        } else {
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isSelfMuted = com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost;
        }
        if (mHandler != null) {
            // Drops every pending callback, including mRunnable, so nothing posted here runs after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        clearConnectHandler();
        stopTiming();
        dismissQuitDialogs();
        if (meetingService != null && meetingService.akT()) {
            Logger.e("MyMeetingActivity - ", "onDestroy---还在会议中");
            if (meetingService.alc()) {
                meetingService.eV(true);
            } else {
                meetingService.eV(false);
            }
        }
        com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn = false;
        // joinTime survives the activity only when keepJoinTime is set.
        if (!com.elsavia.cloudmeetingsdk.config.SdkConfig.keepJoinTime) {
            com.elsavia.cloudmeetingsdk.config.SdkConfig.joinTime = 0;
        }
        delayTipsShown = false;

        recycle();
    }

    private void recycle() {
        releaseConnection();
    }

    /**
     * Guarded by connection, which is nulled here, so a second call does nothing.
     * setAllowConnect(false) comes before disconnecting; reconnect() sets it back to true before
     * connecting.
     */
    private void releaseConnection() {
        if (connection != null) {
            socketClient.setAllowConnect(false);
            socketClient.disconnect();
            connection = null;
            recordDataManager.destroy();
        }
    }

    private void releaseConnectionKeepSession(boolean b) {
        if (connection != null) {
            socketClient.setAllowConnect(false);
            socketClient.closeSession(b);
            connection = null;
            recordDataManager.destroy();
        }
    }

    /**
     * Removes this activity and meetingListener from the SDK objects. The raw-data helpers are
     * released and nulled so that a repeat call skips them.
     */
    private void releaseListeners() {
        if (shareController != null) {
            shareController.b(this);
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (participantSync != null) {
            participantSync.release();
            participantSync = null;
        }

        if (meetingService != null) {
            meetingService.b(meetingListener);
        }
        if (activeSessionListener != null) {
            activeSessionListener.b(this);
        }
    }

    // 添加文字水印，名称最多保留 12 个字符
    private void showWatermark(String hostName, final String deviceType) {
        String host = "";
        if (!TextUtils.isEmpty(hostName)) {
            if (hostName.length() > 12) {
                host = hostName.substring(0, 12);
            } else {
                host = hostName;
            }
        }
        List<String> labels = new ArrayList<>();
        labels.add(host);
        labels.add(deviceType);
        Watermark.getInstance()
                .setLabels(labels)
                .setTextColor(0xA8FFFFFF)
                .setTextSize(26.0F)
                .setRotation(-45.0F)
                .setRotated(isMenuTop)
                .attachTo(this, R.id.iv_watermark);
        if (screenIcon.getVisibility() != View.VISIBLE) {
            screenIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideWatermark() {
        if (screenIcon.getVisibility() == View.VISIBLE) {
            screenIcon.setVisibility(View.GONE);
        }
    }

    //版本号一致提示
    public void showVersionWarning(final Context ctx, String newVersion) {
        String content = "1、非最新版本参会人将无法进入会议";
        if (!TextUtils.isEmpty(newVersion)) {
            content = content + "\n2、以下非最新版本参会人将被移出会议【" + newVersion + "】";
        }
        if (confirmDialog2 == null) {
            confirmDialog2 = new CommonDialog2.Builder(ctx)
                    .setContent(content)
                    .setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling stops the pending mRunnable and forgets the users queued
                            // for removal.
                            cancelRunnable();
                            kickedUserIds.clear();
                        }
                    })
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the socket is not connected, confirming sends nothing.
                            if (socketClient.isConnected()) {
                                socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(true));
                            }
                        }
                    }).build();
            confirmDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDialog2 = null;
                }
            });
        }
        if ((confirmDialog2 != null) && (!confirmDialog2.isShowing())) {
            confirmDialog2.show();
        }

    }

    public void postRunnable() {
        // mHandler uses the looper of the thread that constructed the activity.
        mHandler.post(mRunnable);
    }

    public void cancelRunnable() {
        mHandler.removeCallbacks(mRunnable);
    }

    private void showMeetingWarning(WarnMessageInfo warnMessageInfo) {
        // Created only once. While streamHelper is non-null, any further warning is ignored.
        if (streamHelper == null) {
            streamHelper = new CountdownDialog2(this);
            streamHelper.setMessage(warnMessageInfo.getWarnMessage());
            streamHelper.startCountdown(warnMessageInfo.getWarnTime());
            streamHelper.show();
        }
    }

    private void showHostWarning(WarnMessageInfo warnMessageInfo) {
        // Same rule as showMeetingWarning: a second warning is ignored while warnDialog exists.
        if (warnDialog == null) {
            warnDialog = new CountdownDialog(this);
            warnDialog.setMessage(warnMessageInfo.getWarnMessage());
            warnDialog.startCountdown(warnMessageInfo.getWarnTime());
            warnDialog.show();
        }
    }

    private void showExtendMeetingDialog(String extendStatus) {

        // Both banners are hidden while the dialog is up. Only a refusal by the host, or when
        // alc() is true, brings cloudBannerLayout back.
        delayTipLayout.setVisibility(View.GONE);
        cloudBannerLayout.setVisibility(View.GONE);

        if (extendDialog == null) {
            extendDialog = new ExtendMeetingDialog(activityRef.get());
        }
        // Statuses "1" to "4" each set their own time option. Any other value keeps the options
        // and content from the previous call.
        if ("1".equals(extendStatus)) {
            extendDialog.setTimeOptions("1");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_fifteen_minute), "#1E64FF"));
        } else if ("2".equals(extendStatus)) {
            extendDialog.setTimeOptions("2");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        } else if ("3".equals(extendStatus)) {
            extendDialog.setTimeOptions("3");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        } else if ("4".equals(extendStatus)) {
            extendDialog.setTimeOptions("4");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        }
        // The listener is replaced on every call. Agreeing stores the duration and sends extend=1,
        // but does not dismiss the dialog here.
        extendDialog.setListener(new ExtendMeetingDialog.ExtendListener() {
            @Override
            public void onDisagree(long time) {
                extendDialog.dismiss();
                sendExtendMeetingCommand(time, 0);
                extendDialogDismissed = false;
                if (mIsHost || meetingService.alc()) {
                    cloudBannerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAgree(long time) {
                meetingDuration = time;
                sendExtendMeetingCommand(time, 1);
            }
        });
        extendDialog.show();
    }

    /**
     * The data map is serialized first and then embedded as a string inside the outer JSON. For
     * example, time 15 with extend 1 gives a data string holding "time":15 and "extend":1. It is
     * sent without checking isConnected().
     */
    private void sendExtendMeetingCommand(long time, int extend) {

        WebSocketResult websocketPlayResult = new WebSocketResult();
        websocketPlayResult.setCommand("EXTEND_MEETING_TIME");
        Map<String, Object> data = new HashMap<>();
        data.put("time", time);
        data.put("extend", extend);// 0 拒绝 1同意
        websocketPlayResult.setData(JsonUtils.toJson(data));
        socketClient.sendText(JsonUtils.toJson(websocketPlayResult));
    }

    /**
     * The first call adopts userId as the current speaker. Later calls only recreate the bean if
     * it is null and never change currentSpeakerId.
     */
    private void initCurrentSpeaker(long userId) {
        if (isFirstSpeak) {
            isFirstSpeak = false;
            currentSpeakerId = userId;
            currentSpeaker = new CurrentSpeakBean();
            currentSpeaker.setUpdateTime(System.currentTimeMillis());

        }

        if (currentSpeaker == null) {
            currentSpeaker = new CurrentSpeakBean();
            currentSpeaker.setUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * 刷新字幕
     */
    private void updateSubtitle(long userId, HearMscResponseBean mscResponseBean, boolean isFinal) {
        initCurrentSpeaker(userId);
        if (currentSpeakerId == userId) {

            currentSpeaker.setUpdateTime(System.currentTimeMillis());
            // 实时更新
            if (confirmDialog != null && confirmDialog.isShowing()) {
                if (isFinal) {
                    confirmDialog.showFinalResult(mscResponseBean);
                } else {
                    confirmDialog.showDynamicResult(mscResponseBean);
                }
            } else {
                if (isFinal) {
                    customSubtitleView.setSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                    customSubtitleView.setDstText(mscResponseBean.tranText);
                } else {
                    customSubtitleView.setDynamicSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                    customSubtitleView.setDynamicDstText(mscResponseBean.tranText);
                }
            }
        } else { // 不是同一人
            long now = System.currentTimeMillis();
            long delay = now - currentSpeaker.getUpdateTime();
            if (delay > CLICK_DELAY_MS) {
                currentSpeakerId = userId;
                currentSpeaker.setUpdateTime(now);
                // The speaker switch above is recorded even when canShowSubtitle is false.
                // Same-speaker updates are not gated by canShowSubtitle.
                if (!canShowSubtitle) return;
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.clearSubtitle();
                    if (isFinal) {
                        confirmDialog.showFinalResult(mscResponseBean);
                    } else {
                        confirmDialog.showDynamicResult(mscResponseBean);
                    }
                } else {
                    customSubtitleView.clearText();
                    if (isFinal) {
                        customSubtitleView.setSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                        customSubtitleView.setDstText(mscResponseBean.tranText);
                    } else {
                        customSubtitleView.setDynamicSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                        customSubtitleView.setDynamicDstText(mscResponseBean.tranText);

                    }

                }

            }
        }
    }


    private void showReconnectDialog() {
        if (isDestroyed()) return;
        // isFirstJoin is set on every call, even when the dialog is not shown.
        isFirstJoin = true;
        if (muteButton == null) {
            muteButton = new TitleDialog(this, R.style.MyDialog);
            muteButton.setTitle(ResourceUtils.getString(this, R.string.ifly_reconnect_service_title));
            muteButton.setTips(ResourceUtils.getString(this, R.string.reconnect_service));
            muteButton.setButtons(
                    ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.confirm_tip));
            muteButton.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            muteButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    reconnect();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // The dialog needs a live window, so it is skipped once the activity is finishing or
        // destroyed.
        if (!isDestroyed() && !isFinishing()) {
            muteButton.show();
        }
    }

    private void reconnect() {
        confirmDialog.setChangeLangEnabled(true);
        if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost) {
            confirmDialog.setAutoTranslate(true);
        }
        PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.submitOpenKey, true);
        setSubtitleVisible(true);
        startConnectingAnimation(true);
        if (socketClient != null) {
            socketClient.setAllowConnect(true);
            // The retry count is reset so a manual reconnect starts from zero. The application
            // context is passed instead of the activity.
            socketClient.setCount(0);
            socketClient.connect(getApplicationContext());
        }
    }

    private void syncMicState() {
        Logger.e("当前需要同步一次", "-：麦克风状态:" + !alo());
        // The mute state is sent as alo(), and the camera switch as the inverse of aln().
        sendMuteAudio(alo());
        sendCameraSwitch(!aln());
    }

    @Override
    protected void tZ() {
        // super runs first, and the audio connection check follows.
        super.tZ();
        Logger.e("InMeetingListener", "onAudioStatusChanged:--isMute" + alo());
        checkAudioConnection();
    }

}
