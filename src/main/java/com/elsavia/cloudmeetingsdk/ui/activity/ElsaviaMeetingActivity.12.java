package com.elsavia.cloudmeetingsdk.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.storage.SettingsStore;
import com.elsavia.cloudmeetingsdk.view.MarqueeTextView;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;

/**
 * Meeting screen that adds subtitles, meeting-time limits and host controls on top of
 * MeetingActivity. It reacts to logout broadcasts and to events from the meeting socket.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {
    private ag meetingService;
    private VideoWebSocketManager socketClient;
    private boolean connectingDone;
    private LinearLayout audioOptionLayout;
    private LinearLayout bottomBarLayout;
    private IflySubtitleView subtitleView;
    private ParticipantOptionsView confirmDialog;
    private boolean isFirstWsConnected;
    private com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup participantPanel;
    private RelativeLayout delayTipLayout;
    private MarqueeTextView marqueeText;
    private TextView buyHintView;
    private boolean delayTipsShown;
    private com.elsavia.cloudmeetingsdk.view.dialog.ExtendMeetingDialog extendDialog;
    private long meetingDuration;
    private boolean isTiming;
    private String freeUserToast;
    private RelativeLayout cloudBannerLayout;
    private boolean hasJoinedMeeting = false;
    private boolean isFirstJoin = false;
    private boolean isReconnecting = false;
    private boolean meetingEnded = false;
    private boolean mIsHost = com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost;
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    private boolean hasDuration = true;
    private boolean isClick = false;
    private boolean corporateNotBought = false;
    private String screenName = com.elsavia.cloudmeetingsdk.config.SdkConfig.serverAddress;
    private String deviceType = com.elsavia.cloudmeetingsdk.config.SdkConfig.PHONE;
    private boolean hasPendingShare = false;
    /**
     * Ids of participants reported with kick == 1 while this user is host and a share is pending
     * (see handleImageEvent).
     */
    private List<Long> kickedUserIds = new ArrayList<>();
    private boolean extendDialogDismissed = false;

    /**
     * Acts only on the "logout" and "InviteByH.323" actions. Any other action is logged and
     * ignored.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            // CloseEvent(0) is posted and the connection released before finish(). eV then
            // receives the same boolean that alc() returns.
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
     * Socket event callbacks. Each one runs against this activity's views and fields.
     */
    private class MeetingEventListener extends com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher {

        @Override
        public void handleImageEvent(String body) {
            Logger.e("MyMeetingActivity - ", "onUserJoin---"+body);
            EventBus.getDefault().post(new Refresh());
            ParticipantBean participantBean = JsonUtils.fromJson(body, ParticipantBean.class);
            // No join tip is shown when the device id equals SdkConfig.roomNumber, ignoring case.
            if (participantBean != null && participantBean.getDeviceId() != null && !participantBean.getDeviceId().equalsIgnoreCase(com.elsavia.cloudmeetingsdk.config.SdkConfig.roomNumber)) {
                showTips(3,participantBean.getName());
            }
            // An account id equal to SdkConfig.roomNumber makes this participant's name and phone
            // the values for screenName and deviceType.
            if (participantBean != null
                    && !TextUtils.isEmpty(participantBean.getAccountId())
                    && participantBean.getAccountId().equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.roomNumber)) {
                screenName = participantBean.getName();
                deviceType = participantBean.getPhone();
            }
            if (null != participantBean) {
                // The runnable is cancelled before the id is added and then posted again, so the
                // new run sees the longer kickedUserIds list.
                if (mIsHost && hasPendingShare && 1 == participantBean.getKick()) {
                    cancelRunnable();
                    kickedUserIds.add(participantBean.getTmpUserId());
                    postRunnable();
                }
            }

        }

        @Override
        public void handleFileEvent(String body) {
            Logger.e("MyMeetingActivity - ", "onUserLeave---"+body);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void handleAlertEvent(String body) {
            Logger.e("MyMeetingActivity - ", "onParticipantData---"+body);
        }

        @Override
        public void handleTriggerEvent() {
            Logger.e("MyMeetingActivity - ", "changeLang success");
        }

        @Override
        public void handleMuteChanged(boolean submitOpen) {
            if (subtitleView.getMVoiceTextRv().getVisibility() == View.GONE){
                subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
            }
            if (!SettingsStore.getPreferences(ElsaviaMeetingActivity.this).getBoolean("l1tips",false)){
                showInviteTips(true);
            }
            // Every socket open clears the reconnecting state, whether it is the first open or a
            // reconnect.
            connectingDone = true;
            isReconnecting = false;
            if (isTiming){
                queryRoomInfo();
            }
            querySaveSummaryInfo();
            if (!hasJoinedMeeting) {
                hasJoinedMeeting = true;
            }
            Logger.e("@wubo onOpenonOpen", "mIsFirstConnectWs:" + isFirstWsConnected +"    ---    " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit);
            // The first open sets up subtitles and reporting. Later opens take the else branch at
            // 202 and only re-query subtitle state.
            if (!isFirstWsConnected) {
                isFirstWsConnected = true;
                Logger.e("InMeetingListener", "isHost -- " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost + " -- isChangeHost -- " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit);
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && !com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit) {
                    if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isMuted && com.elsavia.cloudmeetingsdk.config.SdkConfig.isSubmitOpen) {
                        scheduleSubmitControl(false);
                    }else {
                        if ((com.elsavia.cloudmeetingsdk.config.SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && com.elsavia.cloudmeetingsdk.config.SdkConfig.screenWidth != 0) {
                            scheduleSubmitControl(false);
                        }
                    }

                }
                if (mIsHost && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit){
                    sendStatusUpdates();
                    reportEventCode(12);
                    showSubtitlePanel(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.serverTime));
                    if (participantPanel != null) {
                        participantPanel.setHandControlsVisible(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.serverTime));
                        participantPanel.setUnused(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.serverTime) && raisedHands.size() > 0);
                    }

                    scheduleSubmitControl(true);
                }
                if (!mIsHost){
                    querySubtitleStatus();
                }
                // Only a host returning after an abnormal exit keeps the saved subtitle flag. In
                // every other case the flag is reset to false and subtitles are hidden.
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit) {
                    setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false));
                } else {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this,MeetingKeys.submitOpenKey,false);
                    setSubtitleVisible(false);
                }
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isNotifyEnabled){
                    StatsReporter.reportEventSimple("Y100016");
                }else {
                    if (!com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn || !com.elsavia.cloudmeetingsdk.config.SdkConfig.isAudioOn){
                        if (!com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost) {
                            StatsReporter.reportEventWithAppInfo("Y000002");
                        }else {
                            StatsReporter.reportEventWithAppInfo("Y100002");
                        }
                    }
                }

            } else {
                subtitleView.hideHint();
                releaseSubtitleRequest();
                if (mIsHost) {
                    // isFirstJoin is consumed once. Later reconnects as host fall through to
                    // querySubtitleStatus().
                    if (isFirstJoin){
                        isFirstJoin = false;
                        scheduleSubmitControl(false);
                    }else {
                        querySubtitleStatus();
                    }
                }else {
                    querySubtitleStatus();
                }


            }
            syncMicState();
            // Runs on every open, reconnects included: message 1001 is queued 5000 ms later and
            // the meeting time is requested at once.
            messageHandler.sendEmptyMessageDelayed(1001, 5000);
            socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
            //还原音视频传输状态
            if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn) {
                // Each click handler flips its control, so it is called only when the saved flag
                // differs from the layout's selected state.
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isChatEnabled != bottomBarLayout.isSelected()) {
                    onMicrophoneClick();
                }
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isShareEnabled != audioOptionLayout.isSelected()) {
                    onCameraClick();
                }
            }
            // Clearing these flags means later opens skip the restore block above. That block runs
            // at most once per time the flags are set.
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn = false;
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isAudioOn = false;
        }

        @Override
        public void handleTransDuration(boolean hasDuration) {
            ElsaviaMeetingActivity.this.hasDuration = hasDuration;
            // With no duration left, the subtitle view gets the freeUserToast text, or text mode
            // is turned off when confirmDialog allows changing language.
            if (!ElsaviaMeetingActivity.this.hasDuration){
                if (confirmDialog.isChangeLangEnabled()){
                    setTextModelEnabled(false);
                }else {
                    subtitleView.setTextModelEmptytMsg(freeUserToast);
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false)) {
                        setEmptyMessage(freeUserToast);
                    }
                }
                if (confirmDialog !=null){
                    confirmDialog.setShowTimestamp(false);
                }
                // After a user click the response is a toast, and the stored subtitle flag is left
                // as it is. Otherwise the banner path runs and subtitles are switched off.
                if (isClick) {
                    if (ApiUrls.useAppApi && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && corporateNotBought) {
                        freeUserToast = getString(R.string.meeting_no_corporate_transliteration_buy);
                        setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_buy));

                    }
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                }else {
                    // The cloud banner is not shown while the delay-tip layout is visible, so the
                    // two never show together from this path.
                    if (delayTipLayout.getVisibility() !=View.VISIBLE && null != meetingService && meetingService.alc()) {
                        if (ApiUrls.useAppApi && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost) {
                            if (corporateNotBought) {
                                freeUserToast = getString(R.string.meeting_no_corporate_transliteration_buy);
                                setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_buy));
                                marqueeText.setText(freeUserToast);
                                buyHintView.setVisibility(View.GONE);
                            }else {
                                buyHintView.setVisibility(View.VISIBLE);
                            }
                        }
                        cloudBannerLayout.setVisibility(View.VISIBLE);
                    }
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
                    setSubtitleVisible(false);
                }
            }else {
                cloudBannerLayout.setVisibility(View.GONE);
            }
            // isClick is cleared after every response, so the toast path applies only to the first
            // response after a click.
            isClick = false;
        }

        @Override
        public void handleForceOccupy(boolean killAfk) {
            Logger.e("MyMeetingActivity - ","onForceOccupy");
            // meetingEnded is set before leaving so later callbacks can see the meeting is over.
            meetingEnded = true;
            if (null != meetingService) {
                Logger.e("MyMeetingActivity - ","onForceOccupy leaveCurrentMeeting " + killAfk + " " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost);
                meetingService.eV(killAfk);
            }
            // CloseEvent codes: 2 for host with killAfk, 3 for non-host with killAfk, 4 when
            // killAfk is false.
            if (killAfk){
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost) {
                    EventBus.getDefault().post(new CloseEvent(2));
                }else {
                    EventBus.getDefault().post(new CloseEvent(3));
                }
            }else {
                EventBus.getDefault().post(new CloseEvent(4));
            }
            // The stored meeting switches go back to their starting values (unmute allowed,
            // mute-all off, subtitles and transcription off).
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.allowUnmuteKey, true);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.muteAllKey, false);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, false);
        }
        @Override
        public void handleTimeQuery(long duration,String flag){
            if (mIsHost || meetingService.alc()) {
                // A flag of "1" skips the tip and the timer. For any other flag the timer restarts
                // on every call, but the layout swap happens only once until status 1 resets
                // delayTipsShown.
                if (!"1".equals(flag)) {
                    Logger.e("VideoWebSocket", "mDelaytimeTips---" + delayTipsShown + "extendFlag----" + flag);
                    if (!delayTipsShown) {
                        delayTipsShown = true;
                        cloudBannerLayout.setVisibility(View.GONE);
                        delayTipLayout.setVisibility(View.VISIBLE);
                    }
                    startLimitTimer(duration);
                }
            }
        }
        @Override
        public void handleRemainingTime(long duration){
            if (mIsHost || meetingService.alc()) {
                Logger.e("VideoWebSocket", "forbidExtendedMeetingDialg---" + extendDialogDismissed);
                if (!extendDialogDismissed) {
                    // duration / 60 is integer division, so 1799 gives 29 and maps to "1", and
                    // 1800 gives 30 and maps to "2". Anything under 15 opens no dialog.
                    if (duration / 60 >= 15 && duration / 60 < 30) {
                        showExtendMeetingDialog("1");
                    } else if (duration / 60 >= 30 && duration / 60 < 60) {
                        showExtendMeetingDialog("2");
                    } else if (duration / 60 >= 60 && duration / 60 < 120) {
                        showExtendMeetingDialog("3");
                    } else if (duration / 60 >= 120) {
                        showExtendMeetingDialog("4");
                    }
                }
            }
        }
        @Override
        public void handleIntStatus(int status){
            super.handleIntStatus(status);
            if (mIsHost || meetingService.alc()) {
                // Status 1 clears delayTipsShown and extendDialogDismissed, so the delay tip and
                // extend dialog can appear again later in the meeting.
                if (status == 1) {
                    cancelLimitTimer();
                    delayTipLayout.setVisibility(View.GONE);
                    if (extendDialog !=null && extendDialog.isShowing()){
                        extendDialog.dismiss();
                    }
                    delayTipsShown = false;
                    extendDialogDismissed = false;

                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.extend_meeting_success), Toast.LENGTH_SHORT).show();
                } else if (status == 2) {
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.extend_meeting_fail), Toast.LENGTH_SHORT).show();
                    extendDialog.dismiss();
                    if (!extendDialogDismissed) {
                        // Only exact values reopen the dialog: 1800 → "1", 3600 → "2", 7200 → "3".
                        // Any other meetingDuration just leaves it dismissed.
                        if (meetingDuration == 1800) {
                            showExtendMeetingDialog("1");
                        } else if (meetingDuration == 3600) {
                            showExtendMeetingDialog("2");
                        } else if (meetingDuration == 7200) {
                            showExtendMeetingDialog("3");
                        }
                    }

                }
            }
        }
        @Override
        public void handleHostChanged(NtyHostChangedEntity body){
            hasDuration = body.isHasDuration();
            // Room info is queried only when the new state has no duration, while summary info is
            // queried whenever alc() holds.
            if (body!=null && !body.isHasDuration() && null !=meetingService && meetingService.alc()){
                queryRoomInfo();
            }
            if (null !=meetingService && meetingService.alc()) {
                querySaveSummaryInfo();
            }
        }
    }

}
