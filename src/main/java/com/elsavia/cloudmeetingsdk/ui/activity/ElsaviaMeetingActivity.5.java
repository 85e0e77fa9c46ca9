package com.elsavia.cloudmeetingsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.Mute;
import com.elsavia.cloudmeetingsdk.entity.MuteRequest;
import com.elsavia.cloudmeetingsdk.entity.SendCameraBean;
import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.settings.Settings2;
import com.elsavia.cloudmeetingsdk.settings.SettingsProvider;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.LeaveMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;
import us.zoom.sdk.bk;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    private TextView hostText;
    private ImageView screenIcon;
    private ImageView cameraIcon;

    private LinearLayout actionLayoutLeft;
    private LinearLayout actionLayoutRight;
    private TextView cameraLabel;

    private LinearLayout cameraLayout;
    private int layout_height = 0;
    private TextView meetingIdText2;
    private TitleDialog leaveDialog;
    private WeakReference<Activity> activityRef;
    private BaseDialog dialogHelper2;
    private boolean meetingEnded = false;
    private boolean mIsHost = SdkConfig.isHost;
    private ag meetingService;
    private boolean hasEnded = false;
    private Handler handler;
    private ParticipantOptionsView confirmDialog;
    private View bottomBar;
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    private InviteFragment inviteFragment;
    private LinearLayout audioOptionLayout;
    private boolean hasPendingSession;
    private SecuritySettingsPopup participantPanel;
    private volatile int chatMode = 0;
    private boolean fullNoticeShown = true;
    private boolean isFirstWsConnected;
    private boolean connectingDone;
    private String screenName = SdkConfig.serverAddress;
    private String deviceType = SdkConfig.PHONE;
    private boolean isTiming;
    private boolean isSpeaking;
    private boolean canShowSubtitle;
    private VideoWebSocketManager socketClient;
    private CustomSubtitleView customSubtitleView;
    private boolean isMenuTop;
    private boolean hasPendingShare = false;
    private InvitePopup bottomPopup;
    private LeaveMeetingDialog menuHelper;
    private long lastClickTime;
    private boolean isLandscape;
    private IflySubtitleView subtitleView;
    private int saveSummary;


    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.info("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            if (intent.getAction().equals("logout")) { // 用户注销
                EventBus.getDefault().post(new CloseEvent(0));
                releaseConnectionKeepSession(true);
                finish();
                if (meetingService.alc()) {
                    meetingService.eV(true);
                } else {
                    meetingService.eV(false);
                }

            } else if (intent.getAction().equals("InviteByH.323")) { // 邀请H.323
                showH323Invite();
            }
        }
    }

    private void showBottomPopup() {
        ViewGroup viewById = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
        if (bottomPopup == null) {
            bottomPopup = new InvitePopup(activityRef.get());
            bottomPopup.showPopup(isMenuTop, viewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            if (!bottomPopup.isShowing()) {
                bottomPopup.showPopup(isMenuTop, viewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    private void sendTranslateSwitch(boolean b, String lang) {
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_TRANSLATE");
        TransferEntity entity = new TransferEntity();
        entity.setSwitchScribe(b ? "" : "off");
        entity.setSwitchType(lang);
        transferEntity.setData(JsonUtils.toJson(entity));
        Logger.info("@alice sendAllTranslate", socketClient.isConnected() + "--" + JsonUtils.toJson(transferEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void queryRoomInfo() {
        if (connectingDone) {
            WebSocketResult transferEntity = new WebSocketResult();
            transferEntity.setCommand("QUERY_MEETING_ROOM_INFO");
            socketClient.sendText(JsonUtils.toJson(transferEntity));
        } else {
            isTiming = true;
        }

    }

    private void querySaveSummaryInfo() {
        //查询本会议是否开启总结纪要
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("QUERY_SAVE_SUMMARY_INFO");
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void sendTranscribeSwitch(boolean b) {
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_TRANSCRIBE");
        TransferEntity entity = new TransferEntity();
        entity.setSwitchScribe(b ? "" : "off");
        transferEntity.setData(JsonUtils.toJson(entity));
        Logger.info("sendAllTranscibe", socketClient.isConnected() + "--" + JsonUtils.toJson(transferEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }


    private void querySubtitleStatus() {
        Logger.info("@alice queryStatu", "queryStatu");
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("CHECK_SUBTITLE_STATUS");
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void showInfoPopup() {

        if (confirmDialog == null) {
            return;
        }
        showInviteTips(false);
        SettingsProvider.getSettings(this).setBoolean("", true);
        bottomBar.setVisibility(View.GONE);
        ViewGroup content = findViewById(android.R.id.content);
        confirmDialog.showAtLocation(content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showParticipantPanel() {
        showInviteTips(false);
        Settings2 settings = SettingsProvider.getSettings(this);
        settings.setBoolean("", true);
        bottomBar.setVisibility(View.GONE);
        if (participantPanel == null) {
            showMoreMenu();
        } else {
            participantPanel.setHandControlsVisible(mIsHost);
            participantPanel.setUnused( (mIsHost && raisedHands.size() > 0));
            participantPanel.setHandRaised(meetingService.akX() == null ? false
                            : meetingService.akX().isRaisedHand());
            participantPanel.setRedDotCount(chatMode);
        }
        participantPanel.setShareScreenVisible(isSpeaking);
        participantPanel.setLandscape(isLandscape);
        ViewGroup content = findViewById(android.R.id.content);
        participantPanel.showAtLocation(content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setSubtitleVisible(boolean visible) {
        canShowSubtitle = visible;

        customSubtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (confirmDialog != null) {
            confirmDialog.setShowOriginal(visible);
            confirmDialog.setSubtitleOn(visible);
        }
    }

    private void onMicrophoneClick() {
        Logger.info("", "--" + (!alo() ? "" : ""));
        if (alo() && !meetingService.akN().akI()) {
            ToastUtil.showCustomToast(this, "主持人已开启全员静音，您无法自行解除静音", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isHost", SdkConfig.isHost ? "1" : "0");
        if (!alo()) {
            map.put("clickMicrophoneBtn", "0");
        } else {
            map.put("clickMicrophoneBtn", "1");
        }
        StatsReporter.reportEventWithData("", map);
        Logger.info("-canUnmuteMyAudio--", "" + meetingService.akN().akI());
        new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                dd(!alo());
            }

            @Override
            public void onRationaleAgreed() {

            }
        }).requestPermissions(this, 2, Manifest.permission.RECORD_AUDIO);

    }

    private void onCameraClick() {
        Logger.info("", "--" + (!aln() ? "" : ""));
        if (meetingService != null) {
            meetingService.akN().akI();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isHost", SdkConfig.isHost ? "1" : "0");
        if (!aln()) {
            map.put("clickCameraBtn", "0");
        } else {
            map.put("clickCameraBtn", "1");
        }
        StatsReporter.reportEventWithData("", map);
        new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                sendCameraSwitch(aln());
                muteVideo(!aln());
            }

            @Override
            public void onRationaleAgreed() {

            }
        }).requestPermissions(this, 1, Manifest.permission.CAMERA);

    }

    private void sendCameraSwitch(boolean b) {
        SendCameraBean bean = new SendCameraBean();
        bean.setSwitchCamera(b ? "" : "off");
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_CAMERA");
        transferEntity.setData(JsonUtils.toJson(bean));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void showInviteDialog() {
        SettingsProvider.getSettings(this).setBoolean("", true);
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
        }
        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("onSaveInstanceState", "---");
        if (all()) {
            Logger.info("isSharingOut", "---");
        }
        if (alm()) {
            Logger.info("isSharingScreen", "---");
        }
    }

    private void onLeaveClick() {
         if (!hasPendingSession) {
             if (mIsHost || meetingService.alc()) {
                 meetingService.eV(true);
             } else {
                 meetingService.eV(false);
             }
            return;
        }
        if (mIsHost || meetingService.alc()) {
            //结束会议
            showSaveSummaryDialog();
        } else {
            showLeaveDialog();
        }
    }

    private void showSaveSummaryDialog() {
        if (menuHelper != null && menuHelper.isShowing()) return;
        if (menuHelper == null) {
            menuHelper = new LeaveMeetingDialog(activityRef.get());
            menuHelper.setListener(new LeaveMeetingDialog.LeaveListener() {
                @Override
                public void onCancel() {
                    hasEnded = false;
                }

                @Override
                public void onEndMeeting() {
                    if (menuHelper != null) {
                        menuHelper.dismiss();
                    }
                    exitMeeting(true);
                    if (1 == saveSummary) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ElsaviaMeetingActivity.this.getString(R.string.txt_record_auto_save), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLeave() {
                    if (menuHelper != null) {
                        menuHelper.dismiss();
                    }
                    exitMeeting(false);
                }
            });
        }
        if (!menuHelper.isShowing()) {
            menuHelper.show();
        }
    }

    private void exitMeeting(boolean lock) {
        hasEnded = true;
        if (isFirstWsConnected) {
            StatsReporter.reportEventSimple("");
        }
        meetingEnded = true;
        if (socketClient.isConnected()) {
            if (lock) {
                socketClient.sendOver();
            } else {
                socketClient.sendOverWithType("2");
            }
        }

        reportLeaveMeeting("0");
        meetingService.eV(lock);

        PreferenceUtils.putBoolean(this, MeetingKeys.allowUnmuteKey, true);
        PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, false);
        PreferenceUtils.putBoolean(this, MeetingKeys.submitOpenKey, false);
        PreferenceUtils.putBoolean(this, MeetingKeys.transcribeOpenKey, false);
    }

    private void showLeaveDialog() {
        if (leaveDialog != null && leaveDialog.isShowing()) return;
        if (leaveDialog == null) {
            leaveDialog = new TitleDialog(this, com.elsavia.cloudmeetingsdk.R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tips_l1_quit_content));
            leaveDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setRightTextColor("");
            leaveDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    if (isFirstWsConnected) {
                        StatsReporter.reportEventSimple("");
                    }
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                    }
                    reportLeaveMeeting("0");
                    meetingService.eV(false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, false);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }

    }


    public void shareContent(int what) {
        HashMap params1 = new HashMap<>();
        params1.put("", SdkConfig.userName);
        HttpRequests.getRequest(ApiUrls.sharePath, params1, new ResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handleResponse((ApiResponse) res);
            }

            @Override
            public void onError(String code, String msg) {

            }

            public void handleResponse(ApiResponse response) {
                if (response != null && "000000".equalsIgnoreCase(response.getRetcode())) {
                    if (what == 1) {
                        startShareScreen();
                    } else if (what == 2) {
                        startWhiteboardShare();
                    }
                } else {
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "暂时无法共享", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void tA() {
        Logger.info("onClickBtnBack", "quit");
         onLeaveClick();
    }

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void sendMuteAudio(boolean b) {
        MuteRequest muteEntity = new MuteRequest();
        if (!b) {
            muteEntity.setSwitchStatus("");
        } else {
            muteEntity.setSwitchStatus("off");
        }
        if (StringUtils2.isEmpty(SdkConfig.roomNumber)) {
            Logger.info("deviceId is null", "--muteMyAudio");
            return;
        }
        muteEntity.setAccountId(Long.parseLong(SdkConfig.roomNumber));
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SOUND_SWITCH");
        transferEntity.setData(JsonUtils.toJson(muteEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void sendMuteVideo(boolean b) {
        Mute mute = new Mute();
        mute.setType(1);
        if (!b) {
            mute.setSwitchStatus("");
        } else {
            mute.setSwitchStatus("off");
        }
        if (StringUtils2.isEmpty(SdkConfig.roomNumber)) {
            Logger.info("deviceId is null", "--muteMyVideo");
            return;
        }
        mute.setAccountId(Long.parseLong(SdkConfig.roomNumber));
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("CAMERA_SWITCH_V13");
        transferEntity.setData(JsonUtils.toJson(mute));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void setAudioMute(boolean isMuted) {
        Logger.debug("setAudioMute", "---" + isMuted + "---" + akJ());
        if (akJ()) {
            audioOptionLayout.setSelected(isMuted);
            meetingIdText2.setText(ResourceUtils.getString(this, isMuted ? R.string.L1_voice_mute_on : R.string.L1_voice_mute));
            sendMuteAudio(isMuted);
        } else {
            audioOptionLayout.setSelected(true);
            handler.sendEmptyMessage(0);
        }
    }

    private void setAudioMuteWaitingRoom(boolean isMuted) {
        Logger.debug("setAudioMuteWaitingRoom", "---" + isMuted + "---" + akJ());
        actionLayoutLeft.setSelected(isMuted);
    }

    private void setVideoMuteWaitingRoom(boolean isMuted) {
        Logger.debug("setAudioMuteWaitingRoom", "---" + isMuted + "---" + akJ());
        actionLayoutRight.setSelected(isMuted);
    }

    private void refreshMemberCount() {
        int count = bk.alv().alz().akU();
        Logger.debug("InMeetingListener", "refreshMemberCount ---" + count);
        String countText = "" + count;
        hostText.setText("" + countText);
        if (SdkConfig.httpOkCode > 0) {
            if (count >= SdkConfig.httpOkCode && fullNoticeShown && mIsHost && SdkConfig.isHost) {
                fullNoticeShown = false;
                showFullNotice(ResourceUtils.getString(this, R.string.in_meeting_full_title),
                        ResourceUtils.getFormattedString(this, R.string.in_meeting_full_content, SdkConfig.httpOkCode),
                        ResourceUtils.getString(this, R.string.i_know_it)
                );
            }
        }
    }

    private void showFullNotice(String title, String content, String button) {
        if (dialogHelper2 == null) {
            dialogHelper2 = new BaseDialog(activityRef, new BaseDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                }
            });
        }
        dialogHelper2.setTitle(title);
        dialogHelper2.showContent(content, button);
    }

    private void setVideoMuteStatus(boolean isMuted) {
        Logger.debug("onUserVideoStatusChanged", "---" + ResourceUtils.getString(this, !isMuted ? R.string.open_camera : R.string.close_camera));
        cameraLayout.setSelected(isMuted);
        cameraLabel.setText(ResourceUtils.getString(this, isMuted ? R.string.L1_close_camera_on : R.string.L1_close_camera));
        if (isMuted) {
            cameraIcon.setVisibility(View.INVISIBLE);
        } else {
            cameraIcon.setVisibility(View.VISIBLE);
        }

    }

    private void updateLayoutOrientation() {
        layout_height = DisplayUtils.getContentHeight(this);
        int layout_width = DisplayUtils.getScreenWidth(this);
        if (layout_height < layout_width) {
            isMenuTop = true;
            applyOrientation(0);
        } else {
            isMenuTop = false;
            applyOrientation(1);
        }
        subtitleView.setScreenHorizontal(isMenuTop);
        if (hasPendingShare) {
            if (screenIcon.getVisibility() == View.VISIBLE) {
                showWatermark(screenName, deviceType);
            }
        }
    }
}
