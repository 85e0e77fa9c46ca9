package com.elsavia.cloudmeetingsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.ChangeName;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.Kick;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;
import us.zoom.sdk.ay;
import us.zoom.sdk.bk;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    private ag meetingService;
    private VideoWebSocketManager socketClient;
    private boolean connectingDone;
    private CustomSubtitleView customSubtitleView;
    private BaseDialog dialogHelper;
    private String freeUserToast;
    private boolean hasEnded = false;
    /**
     * Chooses between the host no-transfer message and freeUserToast when transcription is off.
     */
    private boolean hasDuration = true;
    private IflySubtitleView subtitleView;
    private boolean isLandscape2;
    private ParticipantOptionsView confirmDialog;
    private boolean mIsHost = SdkConfig.isHost;
    private RelativeLayout cloudBannerLayout;
    private boolean hasJoinedMeeting = false;
    private boolean isReconnecting = false;
    private boolean meetingEnded = false;
    private boolean hasPendingShare = false;
    /**
     * Starts from SdkConfig.serverAddress and is replaced by the renamed user's name for the
     * watermark.
     */
    private String screenName = SdkConfig.serverAddress;
    private String deviceType = SdkConfig.PHONE;
    /**
     * When true, the watermark is never redrawn on rename.
     */
    boolean isExtra = false;

    // Leaves the meeting on logout and forwards H.323 invitations.
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            if (intent.getAction().equals("logout")) {
                EventBus.getDefault().post(new CloseEvent(0));
                // Runs before finish() so the connection is released while the activity still
                // exists.
                releaseConnectionKeepSession(true);
                finish();
                // The flag passed to eV always equals the result of alc().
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

    private class MeetingEventListener extends MeetingEventDispatcher {
        /**
         * Posts CloseEvent(1) and calls eV only when meetingService exists; logout and kick paths
         * post CloseEvent(0) instead.
         */
        private void postCloseEvent() {
            if (meetingService != null) {
                EventBus.getDefault().post(new CloseEvent(1));
                meetingService.eV(false);
            }
        }

        @Override
        public void handleHearMscFailure(HearMscResponseBean hearMscResponseBean) {
            Logger.e("@kestrelonSentenceEnd", ":" + hearMscResponseBean.content + "       en:" + hearMscResponseBean.tranText + "  name:" + hearMscResponseBean.fromNam);

            // Sets the host flag on the bean even when empty content is dropped below. If either
            // lookup returns null, the speaker is treated as host.
            long fromId = hearMscResponseBean.zoomUserId;
            if (bk.alv().alz() != null && bk.alv().alz().cO(hearMscResponseBean.zoomUserId) != null) {
                hearMscResponseBean.isHost = bk.alv().alz().cR(hearMscResponseBean.zoomUserId);
            } else {
                hearMscResponseBean.isHost = true;
            }
            // Empty text is dropped before any subtitle update.
            if (TextUtils.isEmpty(hearMscResponseBean.content))
                return;
            // The speaker's subtitle is updated first, then the bean goes to the subtitle list
            // view.
            updateSubtitle(fromId, hearMscResponseBean, true);
            subtitleView.applyMscResponse(hearMscResponseBean, true, isLandscape2);
        }

        @Override
        public void handleSwitchTResult(SwitchTResultEntity switchTResultEntity) {
            // All three views follow the same isOpen value.
            confirmDialog.setAutoTranslate(switchTResultEntity.isOpen());
            customSubtitleView.setTranslationVisible(switchTResultEntity.isOpen());
            confirmDialog.setTranslationVisible(switchTResultEntity.isOpen());
            // Only non-hosts get a toast, and only for switch type "2"; the host sends type "1" in
            // handleAllowChanged.
            if (!mIsHost && TextUtils.equals(switchTResultEntity.getSwitchType(), "2")) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, switchTResultEntity.isOpen() ? R.string.L1_translation_control_open_tips : R.string.L1_translation_control_close_tips), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void handleAllowChanged(boolean allow) {
            // Read before setChangeLangEnabled(allow) below, so this holds the previous state,
            // which decides whether the subtitle pref is cleared.
            boolean subViewVisible = confirmDialog.isChangeLangEnabled();
            Logger.e("@kestrel 触发转写", allow + " " + PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false) + " " + subViewVisible);
            confirmDialog.setChangeLangEnabled(allow);
            if (!allow) {
                if (mIsHost) {
                    sendTranslateSwitch(false, "1");
                    if (subViewVisible) {
                        PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
                        setSubtitleVisible(false);
                    }
                    if (hasDuration) {
                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer_host));
                        // When the subtitle was visible, the pref was just cleared at 131, so this
                        // reads false and no empty message is set. It is set only when the
                        // subtitle was hidden but the pref was still true.
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    } else {
                        subtitleView.setTextModelEmptytMsg(freeUserToast);
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(freeUserToast);
                    }
                } else {
                    confirmDialog.dismiss();
                    // The toast shows only when the subtitle pref is off; otherwise the empty
                    // message is shown in the subtitle instead.
                    if (!PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_close_tips), Toast.LENGTH_SHORT).show();
                    subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                }
            } else {
                if (mIsHost) {
                    // A host turning transcription on also forces the subtitle pref on, and hides
                    // the cloud banner below.
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, true);
                    setSubtitleVisible(true);
                } else {
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_open_tips), Toast.LENGTH_SHORT).show();

                }
                subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
                subtitleView.hideHint();
                releaseSubtitleRequest();
                cloudBannerLayout.setVisibility(View.GONE);


            }
            // Stores the last allow value on every path, including the host and non-host branches.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, allow);
        }

        @Override
        public void handleTranscribeFlags(boolean transcribeOpen, boolean transTargetOpen) {
            Logger.e("@kestrel 触发查询", transcribeOpen + "--" + transTargetOpen);
            // The only handler that creates confirmDialog; the others dereference it directly, so
            // this event must arrive before them.
            if (confirmDialog == null) {
                initSubtitleControl();
            }
            confirmDialog.setChangeLangEnabled(transcribeOpen);
            // Restores subtitle visibility from the stored pref, defaulting to hidden.
            setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false));
            if (mIsHost) {
                if (transcribeOpen) {
                    // For a host this only turns translation on; a closed target leaves the
                    // current state untouched.
                    if (transTargetOpen) {
                        confirmDialog.setAutoTranslate(transTargetOpen);
                        customSubtitleView.setTranslationVisible(true);
                    }
                } else {
                    if (hasDuration) {
                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer_host));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    } else {
                        subtitleView.setTextModelEmptytMsg(freeUserToast);
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(freeUserToast);
                    }

                }
            } else {
                if (transcribeOpen) {
                    if (!transTargetOpen) {
                        confirmDialog.setTranslationVisible(false);
                        customSubtitleView.setTranslationVisible(false);
                    } else {
                        customSubtitleView.setTranslationVisible(true);
                    }
                    subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                }
            }

            // Stores the flag on every path, so a later handleAllowChanged reads an up-to-date
            // value.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, transcribeOpen);
        }

        @Override
        public void handleTimeUpdate(long leftTime) {
            Logger.e("MyMeetingActivity - ", "onRespQueryTime " + leftTime + " " + SdkConfig.payType);
            changeMeetingTime(leftTime);
            // Local time is updated before the dispatcher's own handling.
            super.handleTimeUpdate(leftTime);
        }

        @Override
        public void handleErrorMessage(int subCode, String subMsg) {
            connectingDone = false;
            // The animation starts once per reconnect cycle. handleStopEvent clears
            // isReconnecting, and connectingDone is cleared on every error.
            if (!isReconnecting) {
                isReconnecting = true;
                // The animation is started with true when the subtitle pref is on, and with false
                // otherwise.
                if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false)) {
                    startConnectingAnimation(true);
                } else {
                    startConnectingAnimation(false);
                }
            }
        }


        @Override
        public void handleStartEvent() {
            reportEventCode(2);
            Logger.e("heron", "onMeetingClose ==== " + SdkConfig.isHost);
            if (SdkConfig.isHost) {
                // A host always returns here, so a host never clears SdkConfig info or posts a
                // close event from this handler.
                if (!hasEnded && !SdkConfig.isTranscribeOpen)
                    StatsReporter.reportEventSimple("Y200003");
                return;
            }
            StatsReporter.reportEventSimple("Y200002");
            if (meetingEnded) {
                SdkConfig.clearInfo();
                meetingEnded = false;
            }
            postCloseEvent();
        }

        @Override
        public void handleStopEvent() {
            isReconnecting = false;
            if (!hasJoinedMeeting) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.net_bad_createmeeting), Toast.LENGTH_LONG).show();
                // sendOver is sent only when the socket is connected and meetingService exists
                // with alc() false.
                if (socketClient.isConnected()) {
                    if (meetingService != null && !meetingService.alc()) {
                        socketClient.sendOver();
                    }
                }
                StatsReporter.reportEventSimple("Y200005");
                // Makes the next start event clear SdkConfig info once and reset this flag.
                meetingEnded = true;
                EventBus.getDefault().post(new CloseEvent(0));
                meetingService.eV(true);
            } else {
                // Already joined: language change, auto-translate (host only) and the subtitle are
                // turned off before the reconnect dialog appears.
                confirmDialog.setChangeLangEnabled(false);

                if (SdkConfig.isHost)
                    confirmDialog.setAutoTranslate(false);
                setSubtitleVisible(false);
                releaseSubtitleRequest();
                showReconnectDialog();
            }
        }

        @Override
        public void onUserNameChange(String data) {
            Logger.e("MyMeetingActivity - ", "onUserNameChange---" + data);
            ChangeName changeName = JsonUtils.fromJson(data, ChangeName.class);
            // Unparseable data is ignored. A false result shows the content warning toast and
            // changes nothing.
            if (changeName == null) return;
            if (changeName.getResult()) {
                EventBus.getDefault().post(new Refresh());
                if (SdkConfig.roomNumber.equals(changeName.getDeviceId())
                        && !changeName.getName().equals(meetingService.akX().getUserName())) {
                    // The same SdkConfig.serverTime value is passed here and set as zoomUserId
                    // when the current name is sent back.
                    if (ay.SDKERR_SUCCESS == bk.alv().alz().g(changeName.getName(), SdkConfig.serverTime)) {
                        PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey, changeName.getName());
                        showTips(5, changeName.getName());
                        if (!screenName.equals(changeName.getName())) {
                            screenName = changeName.getName();
                            // The watermark is redrawn only while a share is pending and isExtra
                            // is false; screenName is updated either way.
                            if (hasPendingShare) {
                                if (!isExtra)
                                    showWatermark(screenName, deviceType);
                            }
                        }
                    } else {
                        // Rename was refused: keep the current name and send it back to the server
                        PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey, meetingService.akX().getUserName());
                        ChangeName changeName1 = new ChangeName();
                        changeName1.setName(meetingService.akX().getUserName());
                        changeName1.setZoomUserId(SdkConfig.serverTime);
                        WebSocketResult webSocketResult = new WebSocketResult();
                        webSocketResult.setCommand("CHANGENAME");
                        webSocketResult.setData(JsonUtils.toJson(changeName1));
                        socketClient.sendText(JsonUtils.toJson(webSocketResult));
                        // Skips the subtitle renaming below, so entries keep the old name when the
                        // rename is refused.
                        return;
                    }
                } else if (SdkConfig.roomNumber.equals(changeName.getDeviceId())) {
                    if (!screenName.equals(changeName.getName())) {
                        screenName = changeName.getName();
                        if (hasPendingShare) {
                            if (!isExtra)
                                showWatermark(screenName, deviceType);
                        }
                    }
                }
                boolean flag = false;
                // Every entry with a matching sn is renamed, not only the first; the list is
                // refreshed only in landscape.
                for (int i = 0; i < subtitleView.getDatas().size(); i++) {
                    VoiceTextBean voiceTextBean = subtitleView.getDatas().get(i);
                    if (subtitleView.getDatas().get(i).getSn().equals(changeName.getDeviceId())) {
                        voiceTextBean.setName(changeName.getName());
                        subtitleView.getDatas().set(i, voiceTextBean);
                        flag = true;
                    }
                }
                if (flag && isLandscape2) {
                    subtitleView.findMatches();
                    subtitleView.refreshList(true);
                }
            } else {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getString(R.string.meeting_input_content_involves), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void handleTitleEvent(String title) {
            Logger.e("MyMeetingActivity - ", "onAudioStateChange---" + title);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void handleEndEvent() {
            super.handleEndEvent();

            // Further socket connects are disallowed before the account error dialog is shown.
            socketClient.setAllowConnect(false);

            // Built once and reused. An open dialog is dismissed first so showContent starts from
            // a closed state.
            if (dialogHelper == null) {
                dialogHelper = new BaseDialog(ElsaviaMeetingActivity.this, new BaseDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        meetingService.eV(false);
                    }

                    @Override
                    public void onLeftClick() {
                        dialogHelper.dismiss();
                    }
                });
            }
            if (dialogHelper.isShowing())
                dialogHelper.dismiss();
            dialogHelper.showContent(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.account_error), ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.ok));

        }

        @Override
        public void onCameraSwitchAck(String data) {
            Logger.e("MyMeetingActivity - ", "onCameraSwitchAck---" + data);
            EventBus.getDefault().post(new Refresh());

        }

        @Override
        public void onCameraStateChange(String data) {
            Logger.e("MyMeetingActivity - ", "onCameraStateChange---" + data);
            EventBus.getDefault().post(new Refresh());

        }

        @Override
        public void onUserKick(String kick1) {
            Logger.e("MyMeetingActivity - ", "onUserKick---" + kick1);
            Kick kick = JsonUtils.fromJson(kick1, Kick.class);
            // With no local device id nobody can be matched, so the kick is dropped.
            if (StringUtils2.isEmpty(SdkConfig.roomNumber)) {
                Logger.e("deviceId is null", "--");
                return;
            }
            // Only a kick aimed at this device closes the meeting, with the socket disconnected
            // before eV; other kicks only refresh the list.
            if (SdkConfig.roomNumber.equals(kick.getDeviceId())) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "您已被主持人移出当前会议", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CloseEvent(0));
                socketClient.disconnect();
                meetingService.eV(false);
            } else
                EventBus.getDefault().post(new Refresh());
        }
    }
}
