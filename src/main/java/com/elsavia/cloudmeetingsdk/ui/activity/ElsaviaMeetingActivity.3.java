package com.elsavia.cloudmeetingsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.CompereOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ab;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;
import us.zoom.sdk.ay;

public class ElsaviaMeetingActivity extends MeetingActivity
        implements View.OnClickListener, aj.a_2, at {
    private ag meetingService;
    private VideoWebSocketManager socketClient;
    private boolean connectingDone;    // 代表socket是否连接成功
    private ab meetingSettingsProvider;
    private IflySubtitleView subtitleView;
    private boolean isLandscape;
    private View bottomBar;
    private ParticipantOptionsView confirmDialog;
    private TitleDialog closeTransferDialog;
    private CheckDialog chatDialog;
    private a.a.b.b_2 connectingTimer;          // 连接等待的计时器
    private ImageView lockIcon;            // 锁定/解锁图标
    private MoreOptionsPopup participantPanel;
    private SecuritySettingsPopup hostControlDialog;
    private TitleDialog captionButton;
    private boolean chatOpened;
    private String freeUserToast;
    private GestureDetector gestureDetector;
    private boolean isReconnecting = false;
    private boolean mIsHost = SdkConfig.isHost;           // 是否是会议主持人
    private int dotCount2 = 0; // 连接等待
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    private boolean hasDuration = true;
    private boolean isClick = false;
    private volatile int chatMode = 0;
    private boolean isWatermarkOpened = false; // 是否开启水印

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            if (intent.getAction().equals("logout")) {
                org.greenrobot.eventbus.c_2.aew().M(new CloseEvent(0));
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
     * 连接等待时的省略号动画，每500ms刷新一次
     */
    private void startConnectingAnimation(boolean isManual) {
        if (connectingTimer == null) {
            connectingTimer = a.a.k.a(0L, 500L, TimeUnit.MILLISECONDS)
                    .d(a.a.h.a_2.aaM())
                    .c(a.a.a.b.a_2.aat())
                    .a(new a.a.d.e_2() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!connectingDone) {
                                switch (dotCount2) {
                                    case 0:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + ".  ");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + ".  ");
                                        }
                                        dotCount2 = 1;
                                        break;
                                    case 1:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + ".. ");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + ".. ");
                                        }
                                        dotCount2 = 2;
                                        break;
                                    case 2:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + "...");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + "...");
                                        }
                                        dotCount2 = 0;
                                        break;
                                default:break;
                                }
                            } else {
                                releaseSubtitleRequest();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showOpenTransferDialog() {
        if (ElsaviaMeetingActivity.this.isDestroyed()) {
            return;
        }

        if (chatDialog == null) {
            chatDialog = new CheckDialog(this, R.style.MyDialog);
            chatDialog.setTitle(ResourceUtils.getString(this, R.string.dialog_title_open_transfer));
            chatDialog.setTips(ResourceUtils.getString(this, R.string.dialog_tips_open_transfer));
            chatDialog.setButtons(ResourceUtils.getString(this, R.string.dialog_btn_keep_close),
                    ResourceUtils.getString(this, R.string.dialog_btn_open_transfer));
            chatDialog.setListener(new CheckDialog.CheckListener() {
                @Override
                public void onLeftClick(boolean checked) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey, checked);
                }

                @Override
                public void onRightClick(boolean checked) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey, checked);
                    scheduleSubmitControl(false);
                }
            });
        }
        chatDialog.show();
    }

    private void showCloseTransferDialog() {
        if (ElsaviaMeetingActivity.this.isDestroyed()) {
            return;
        }

        EventReporter.reportEvent("");
        if (closeTransferDialog == null) {
            closeTransferDialog = new TitleDialog(this, R.style.MyDialog);
            closeTransferDialog.setTitle(ResourceUtils.getString(this, R.string.txt_close_transfer));
            closeTransferDialog.setTips(ResourceUtils.getString(this, R.string.tip_close_transfer));
            closeTransferDialog.setButtons(ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.ifly_btn_close_transfer));

            closeTransferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            closeTransferDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    setTransferEnabled(false);
                    EventReporter.reportEvent("");
                }

                @Override
                public void onCancel() {

                }
            });
        }
        closeTransferDialog.show();
    }

    private void showMoreMenu() {
        if (participantPanel == null) {
            participantPanel = new MoreOptionsPopup(this,
                    new MoreOptionsPopup.MoreOptionsListener() {
                        @Override
                        public void onRaiseHandClick() {
                            toggleRaiseHand();
                        }

                        @Override
                        public void onShareWhiteboardClick() {
                            if (messageHandler.hasMessages(1001)) {
                                messageHandler.removeMessages(1001);
                            }
                            shareContent(2);
                        }

                        @Override
                        public void onShareScreenClick() {
                            showStarShareDialog();
                        }

                        @Override
                        public void onChatClick() {
                            chatOpened = true;
                            chatMode = 0;
                            updateRaisedHandBadge(chatMode);
                            com.belrozo.videobox.fragment.s.a(ElsaviaMeetingActivity.this, (com.belrozo.videobox.view.f) null);
                        }

                        @Override
                        public void onClose() {
                            bottomBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLowAllHandClick() {
                            if (meetingService == null) return;
                            if (meetingService.akT()) {
                                meetingService.alb();
                            }
                        }

                        @Override
                        public void onSecuritySettingClick() {
                            showHostControlMenu();
                        }
                    });
        }
        participantPanel.setHandControlsVisible(
                meetingService != null ? meetingService.alc() : SdkConfig.isHost);
        participantPanel.setUnused(mIsHost && raisedHands.size() > 0);
        participantPanel.setHandRaised(meetingService
                .akX().isRaisedHand());
        participantPanel.setRedDotCount(chatMode);
    }

    private void showHostControlMenu() {
        if (hostControlDialog == null) {
            hostControlDialog = new SecuritySettingsPopup(this,

                    new SecuritySettingsPopup.SecuritySettingsListener() {
                        @Override
                        public void onAllowAll() {
                            meetingSettingsProvider.a(ab.a_2.Everyone_Publicly_And_Privately);
                        }

                        @Override
                        public void onPrivateHostsOnly() {
                            meetingSettingsProvider.a(ab.a_2.Host_Only);
                        }

                        @Override
                        public void onNotAllow() {
                            meetingSettingsProvider.a(ab.a_2.No_One);
                        }

                        @Override
                        public void onLockChanged(boolean locked) {
                            showLockMeetingDialog(!meetingService.isMeetingLocked());
                        }

                        @Override
                        public void onWatermarkChanged(boolean open) {
                            if (socketClient.isConnected()) {
                                if (open) {
                                    socketClient.sendText(WebSocketMessages.getInstance().queryWatermarkSwitchMessage());
                                } else {
                                    socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(false));
                                }
                            }
                        }

                        @Override
                        public void onClose() {

                        }
                    });
        }
        hostControlDialog.syncChatPrivilege();
        hostControlDialog.setLockOpened(meetingService.isMeetingLocked());
        hostControlDialog.setWatermarkOpened(isWatermarkOpened);
        if (!hostControlDialog.isShowing()) {
            hostControlDialog.setFullScreen(isLandscape);
            ViewGroup parent = findViewById(android.R.id.content);
            hostControlDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showLockMeetingDialog(boolean locked) {
        if (captionButton == null) {
            captionButton = new TitleDialog(this, R.style.MyDialog);
            captionButton.setButtons(ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.ok));
        }
        if (!captionButton.isShowing()) {
            if (locked) {
                captionButton.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_lock_meeting));
                captionButton.setTips(ResourceUtils.getString(this, R.string.ifly_tip_lock_meeting));
            } else {
                captionButton.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_unlock_meeting));
                captionButton.setTips(ResourceUtils.getString(this, R.string.ifly_tip_unlock_meeting));
            }

            captionButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        if (meetingService.eU(locked) == ay.SDKERR_SUCCESS) {
                            if (locked) {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                            } else {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                            }
                            hostControlDialog.setLockOpened(locked);
                        }
                        if (locked) {
                            EventReporter.reportEvent("");
                        } else {
                            EventReporter.reportEvent("");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            captionButton.show();
        }
    }

    private void initSubtitleControl() {
        Logger.e("@alex mSocketConnectRunnable1:", socketClient.isConnected()
                + "=======inMeetingService:"
                + meetingService.alc()
                + "#######isHost:" + SdkConfig.isHost);
        showSubtitlePanel(meetingService != null
                ? meetingService.alc() : SdkConfig.isHost);
    }

    private void showSubtitlePanel(Boolean isHost) {
        if (isHost) {
            confirmDialog = new CompereOptionsPopup(this, new CompereOptionsPopup.CompereOptionsListener() {
                @Override
                public void onClose() {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMainControlChanged(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    if (!open) {
                        showCloseTransferDialog();
                        return;
                    }

                    isClick = true;
                    setTransferEnabled(true);
                    EventReporter.reportEvent("");
                }

                //转译翻译按钮调用
                @Override
                public void onTranslationControlChanged(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    if (!hasDuration) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!socketClient.isConnected()) {
                        confirmDialog.dismiss();
                        return;
                    }
                    if (!confirmDialog.isChangeLangEnabled()) {
                        isClick = true;
                        setTransferEnabled(true);
                    }

                    sendTranslateSwitch(open, "2");
                    HashMap<String, String> extensionParams = new HashMap<>();
                    if (open) {
                        extensionParams.put("clickTranslaterBtn", "1");
                    } else {
                        extensionParams.put("clickTranslaterBtn", "0");
                    }
                    EventReporter.reportEventWithData("", extensionParams);
                }

                @Override
                public void onSubmitControlChanged(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }
                    if (open && !confirmDialog.isChangeLangEnabled() && hasDuration) {
                        isClick = true;
                        setTransferEnabled(true);
                    }

                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, open);

                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "1");
                    if (open) {
                        extensionParams.put("clickZimuBtn", "1");
                    } else {
                        extensionParams.put("clickZimuBtn", "0");
                    }
                    EventReporter.reportEventWithData("", extensionParams);
                    setSubtitleVisible(open);
                    if (!confirmDialog.isDurationAvailable()) {
                        setEmptyMessage(freeUserToast);
                    } else if (!confirmDialog.isChangeLangEnabled()) {
                        setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    }
                }

                @Override
                public void onChangeLanguageClicked() {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!hasDuration) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!confirmDialog.isChangeLangEnabled()) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    swapLanguages();
                }

                @Override
                public void onMoreClicked() {
                    confirmDialog.dismiss();
                    applySubtitleState(true);
                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "1");
                    EventReporter.reportEventWithData("", extensionParams);
                }
            });

            if (!hasDuration) {
                confirmDialog.setShowTimestamp(false);
            }
        } else {
            confirmDialog = new ParticipantOptionsPopup(this, new ParticipantOptionsPopup.ParticipantOptionsListener() {
                @Override
                public void onClose() {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSubtitleToggled(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    boolean isSubtitleOn = confirmDialog.isSubtitleOn();
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, open);

                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "0");
                    if (open) {
                        extensionParams.put("clickZimuBtn", "1");
                    } else {
                        extensionParams.put("clickZimuBtn", "0");
                    }
                    EventReporter.reportEventWithData("", extensionParams);
                    setSubtitleVisible(!isSubtitleOn);
                    querySubtitleStatus();
                }

                @Override
                public void onChangeLangClick() {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!confirmDialog.isChangeLangEnabled()) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    swapLanguages();
                }

                @Override
                public void onMoreClick() {
                    confirmDialog.dismiss();
                    applySubtitleState(true);
                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "0");
                    EventReporter.reportEventWithData("", extensionParams);
                }
            });
        }
        confirmDialog.setFullScreen(isLandscape);
    }

}
