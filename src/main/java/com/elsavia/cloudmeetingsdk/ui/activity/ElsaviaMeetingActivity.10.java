package com.elsavia.cloudmeetingsdk.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.ChangeName;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.HostEntity;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ActivityLogger;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.dialog.CommonDialog2;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ac;
import us.zoom.sdk.ag;
import us.zoom.sdk.ai;
import us.zoom.sdk.aj;
import us.zoom.sdk.ak;
import us.zoom.sdk.at;
import us.zoom.sdk.ay;
import us.zoom.sdk.bk;
import us.zoom.sdk.y;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {
    private String freeUserToast;
    private long currentHostId;
    private CommonDialog2 confirmDialog2;
    private ActivityLogger logger;
    private String logTag;
    private VideoWebSocketManager socketClient;
    private ag meetingService;
    private LinearLayout actionLayout;
    private ImageView lockIcon;
    private TextView raiseHandText;
    private RelativeLayout cloudBannerLayout;
    private RelativeLayout delayTipLayout;
    private TextView leaveButton;
    private ParticipantOptionsView confirmDialog;
    private SecuritySettingsPopup hostControlDialog;
    private IflySubtitleView subtitleView;
    private boolean chatOpened;
    private com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup participantPanel;
    private boolean mIsHost = SdkConfig.isHost;
    private boolean isVideoOn;
    private boolean isLandscape2;
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    private volatile int chatMode = 0;
    private boolean firstQuitDismissed = false;
    private boolean isTimeWarned = false;

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            // Only the "logout" and "InviteByH.323" actions are handled. Any other action is
            // logged and ignored.
            if (intent.getAction().equals("logout")) {
                EventBus.aew().M(new CloseEvent(0));
                // The connection is released and finish() is requested before eV is called.
                // finish() does not stop this method, so the call at 82 still runs.
                ElsaviaMeetingActivity.this.releaseConnectionKeepSession(true);
                ElsaviaMeetingActivity.this.finish();
                // Both branches pass the same boolean that alc() returned.
                if (ElsaviaMeetingActivity.this.meetingService.alc()) {
                    ElsaviaMeetingActivity.this.meetingService.eV(true);
                } else {
                    ElsaviaMeetingActivity.this.meetingService.eV(false);
                }
            } else if (intent.getAction().equals("InviteByH.323")) {
                ElsaviaMeetingActivity.this.showH323Invite();
            }
        }
    }

    /**
     * This listener handles meeting callbacks for the activity. Callbacks with empty bodies are
     * deliberately ignored.
     */
    private class MeetingEventListener2 implements ai {

        @Override
        public void x(long userId) {
            Logger.e("InMeetingListener", "onMeetingUserUpdated--" + userId + "--"
                    + PreferenceUtils.getString(ElsaviaMeetingActivity.this, MeetingKeys.userNameKey) + "--"
                    + ElsaviaMeetingActivity.this.meetingService.akX().getUserName());
            EventBus.aew().M(new Refresh());
            // The name is stored and sent only for the id in SdkConfig.serverTime, and only when
            // the stored name differs. A repeated update with the same name sends no CHANGENAME
            // command.
            if (userId == SdkConfig.serverTime && !PreferenceUtils.getString(ElsaviaMeetingActivity.this,
                    MeetingKeys.userNameKey).equals(ElsaviaMeetingActivity.this.meetingService.akX().getUserName())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.userNameKey,
                        ElsaviaMeetingActivity.this.meetingService.akX().getUserName());
                ChangeName name = new ChangeName();
                name.setName(ElsaviaMeetingActivity.this.meetingService.akX().getUserName());
                name.setZoomUserId(SdkConfig.serverTime);
                WebSocketResult result = new WebSocketResult();
                result.setCommand("CHANGENAME");
                result.setData(JsonUtils.toJson(name));
                ElsaviaMeetingActivity.this.socketClient.sendText(JsonUtils.toJson(result));
            }
            // selfUserName is refreshed on every update for that id, even when the name is
            // unchanged.
            if (userId == SdkConfig.serverTime) {
                SdkConfig.selfUserName = ElsaviaMeetingActivity.this.meetingService.akX().getUserName();
            }
            // This runs only when cR(SdkConfig.serverTime) is true and exactly one hand is
            // tracked, belonging to the updated user. The map is cleared first and refilled only
            // if that hand is still raised. For example, with {42→"A"}, an update for 42 with the
            // hand down leaves the map empty, and the tips are not refreshed here.
            if (ElsaviaMeetingActivity.this.meetingService.cR(SdkConfig.serverTime)
                    && ElsaviaMeetingActivity.this.raisedHands.size() == 1
                    && ElsaviaMeetingActivity.this.raisedHands.keyAt(0).longValue() == userId) {
                ElsaviaMeetingActivity.this.raisedHands.clear();
                ak userInfo = ElsaviaMeetingActivity.this.meetingService.cO(userId);
                if (userInfo.isRaisedHand()) {
                    ElsaviaMeetingActivity.this.raisedHands.put(userInfo.getUserId(), userInfo.getUserName());
                    ElsaviaMeetingActivity.this.refreshRaiseHandTips();
                }
            }
        }

        @Override
        public void y(long userId) {
            Logger.e("InMeetingListener", "onMeetingHostChanged - userId : " + userId + " -- isMyself : " + ElsaviaMeetingActivity.this.meetingService.isMyself(userId));
            if (ElsaviaMeetingActivity.this.logger != null) {
                ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - userId : " + userId + " -- isMyself : " + ElsaviaMeetingActivity.this.meetingService.isMyself(userId));
            }
            // Every host change clears both quit flags and closes the quit dialogs before anything
            // else, so no prompt from the previous host state stays on screen after the switch.
            ElsaviaMeetingActivity.this.firstQuitDismissed = false;
            ElsaviaMeetingActivity.this.isTimeWarned = false;
            ElsaviaMeetingActivity.this.dismissQuitDialogs();
            // currentHostId still holds the previous host here, because it is only overwritten at
            // 173. This branch runs when that previous id equals SdkConfig.serverTime and the new
            // host is someone else, and it tears down host-only UI: the delay tip, the limit
            // timer, raised hands and open host dialogs.
            if (ElsaviaMeetingActivity.this.currentHostId == SdkConfig.serverTime && !ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                // 8 is View.GONE.
                ElsaviaMeetingActivity.this.delayTipLayout.setVisibility(8);
                ElsaviaMeetingActivity.this.cancelLimitTimer();
                ElsaviaMeetingActivity.this.raisedHands.clear();
                ElsaviaMeetingActivity.this.refreshRaiseHandTips();
                if (ElsaviaMeetingActivity.this.confirmDialog2 != null && ElsaviaMeetingActivity.this.confirmDialog2.isShowing()) {
                    ElsaviaMeetingActivity.this.confirmDialog2.dismiss();
                }
                if (ElsaviaMeetingActivity.this.hostControlDialog != null && ElsaviaMeetingActivity.this.hostControlDialog.isShowing()) {
                    ElsaviaMeetingActivity.this.hostControlDialog.dismiss();
                }
                if (ElsaviaMeetingActivity.this.participantPanel != null && ElsaviaMeetingActivity.this.participantPanel.isShowing()) {
                    ElsaviaMeetingActivity.this.participantPanel.dismiss();
                }
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged1 - 主持人转移给了别人");
                }
            } else if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                if (ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.akT()) {
                    Logger.e("MyMeetingActivity - ", "onMeetingHostChanged " + ElsaviaMeetingActivity.this.meetingService.akX().isRaisedHand());
                    if (ElsaviaMeetingActivity.this.meetingService.akX().isRaisedHand()) {
                        ay ret = ElsaviaMeetingActivity.this.meetingService.cS(SdkConfig.serverTime);
                        Logger.e("MyMeetingActivity - ", "ret = " + ret);
                        // A non-success result gets exactly one retry, 500 ms later on
                        // messageHandler. The retry's result is only logged.
                        if (ret != ay.SDKERR_SUCCESS) {
                            // Retry once after a short delay
                            ElsaviaMeetingActivity.this.messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.e("MyMeetingActivity - ", "ret1 = " + ElsaviaMeetingActivity.this.meetingService.cS(SdkConfig.serverTime));
                                }
                            }, 500L);
                        }
                    }
                }
                ElsaviaMeetingActivity.this.loadRaisedHands();
            }
            // This must stay after the comparison at 137, which needs the previous value.
            ElsaviaMeetingActivity.this.currentHostId = userId;
            if (ElsaviaMeetingActivity.this.meetingService != null) {
                // The first clause alone is enough to enter. The second clause requires
                // confirmDialog to be non-null.
                if ((SdkConfig.isHost && !ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) || ((ElsaviaMeetingActivity.this.isVideoOn || ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) && ElsaviaMeetingActivity.this.confirmDialog != null)) {
                    ElsaviaMeetingActivity.this.confirmDialog.dismiss();
                    ElsaviaMeetingActivity.this.showSubtitlePanel(Boolean.valueOf(ElsaviaMeetingActivity.this.meetingService.isMyself(userId)));
                    if (ElsaviaMeetingActivity.this.participantPanel != null) {
                        ElsaviaMeetingActivity.this.participantPanel.setHandControlsVisible(ElsaviaMeetingActivity.this.meetingService.isMyself(userId));
                        ElsaviaMeetingActivity.this.participantPanel.setUnused(ElsaviaMeetingActivity.this.meetingService.isMyself(userId) && ElsaviaMeetingActivity.this.raisedHands.size() > 0);
                    }
                    ElsaviaMeetingActivity.this.scheduleSubmitControl(true);
                }
                if (ElsaviaMeetingActivity.this.meetingService.isMeetingLocked()) {
                    ElsaviaMeetingActivity.this.lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                } else {
                    ElsaviaMeetingActivity.this.lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                }
                if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                    ElsaviaMeetingActivity.this.isVideoOn = true;
                    ElsaviaMeetingActivity.this.leaveButton.setText(R.string.ifly_txt_end_now);
                } else {
                    ak userInfo = ElsaviaMeetingActivity.this.meetingService.cO(userId);
                    if (userInfo != null && SdkConfig.isHost) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ElsaviaMeetingActivity.this.truncateName(userInfo.getUserName()) + "已成为主持人", 0).show();
                    }
                    ElsaviaMeetingActivity.this.leaveButton.setText(R.string.ifly_tv_leave);
                }
                // allowUnmuteKey is set to true on every host change, whoever the new host is.
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.allowUnmuteKey, true);
                HostEntity hostEntity = new HostEntity();
                hostEntity.setHost(ElsaviaMeetingActivity.this.meetingService.alc());
                EventBus.aew().N(hostEntity);
                // mIsHost starts from SdkConfig.isHost and from here on mirrors alc() as read at
                // each host change.
                ElsaviaMeetingActivity.this.mIsHost = ElsaviaMeetingActivity.this.meetingService.alc();
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged — isMeetingHost" + ElsaviaMeetingActivity.this.meetingService.alc());
                }
            }
            // When this user becomes host without SdkConfig.isHost, code 1 is reported and two
            // messages are sent in this order: change host, then query meeting time.
            if (!SdkConfig.isHost && ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                ElsaviaMeetingActivity.this.reportEventCode(1);
                ElsaviaMeetingActivity.this.socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
                ElsaviaMeetingActivity.this.socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged2 - 当前自己不是主持人 变成了主持人");
                }
            }
            // At most one branch of this chain runs. The first needs SdkConfig.isHost false and
            // another user as host. The second needs SdkConfig.isHost and
            // SdkConfig.isAbnormalExit. The third runs only when neither matched and alc() is
            // true.
            if (!SdkConfig.isHost && ElsaviaMeetingActivity.this.meetingService != null && !ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                // isVideoOn is set to true at 190 when this user becomes host, so here it marks
                // that the role was lost. Resetting it means code 11 is reported once per loss,
                // not on every later change.
                if (ElsaviaMeetingActivity.this.isVideoOn) {
                    ElsaviaMeetingActivity.this.reportEventCode(11);
                    ElsaviaMeetingActivity.this.setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false));
                    ElsaviaMeetingActivity.this.isVideoOn = false;
                    if (ElsaviaMeetingActivity.this.logger != null) {
                        ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged3 - 上次是主持人被夺走");
                    }
                }
                ElsaviaMeetingActivity.this.showHostChangeTip(userId);
                ElsaviaMeetingActivity.this.freeUserToast = ElsaviaMeetingActivity.this.getString(R.string.toast_free_user);
                ElsaviaMeetingActivity.this.cloudBannerLayout.setVisibility(8);
            } else if (SdkConfig.isHost && SdkConfig.isAbnormalExit) {
                ElsaviaMeetingActivity.this.sendStatusUpdates();
                ElsaviaMeetingActivity.this.reportEventCode(12);
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged4 - 自己原先是主持人 现在拿回来了");
                }
            } else if (ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.alc()) {
                ElsaviaMeetingActivity.this.sendStatusUpdate();
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - startPollChange");
                }
            }
            // This check is independent of the chain above. Whenever alc() is false after the
            // change, timing stops and the cloud banner is hidden.
            if (ElsaviaMeetingActivity.this.meetingService != null && !ElsaviaMeetingActivity.this.meetingService.alc()) {
                ElsaviaMeetingActivity.this.stopTiming();
                ElsaviaMeetingActivity.this.cloudBannerLayout.setVisibility(8);
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - stopTiming");
                }
            }
        }

        @Override
        public void A(long userId) {
            Logger.e("InMeetingListener", "onUserVideoStatusChanged--" + userId);
            if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                if (!ElsaviaMeetingActivity.this.meetingService.akT()) {
                    return;
                }
                // The early return at 254 also skips the Refresh post at 259. Own-video changes
                // therefore refresh nothing unless akT() is true.
                boolean commonDecisionBaseOnConfig = ElsaviaMeetingActivity.this.aln();
                ElsaviaMeetingActivity.this.setVideoMuteStatus(commonDecisionBaseOnConfig);
            }
            EventBus.aew().M(new Refresh());
        }

        @Override
        public void C(long userId) {
            Logger.e("InMeetingListener", "onUserAudioStatusChanged--" + userId);
            // Only the id in SdkConfig.serverTime updates the local mute icon, but every user's
            // change posts a Refresh.
            if (userId == SdkConfig.serverTime) {
                ElsaviaMeetingActivity.this.setAudioMute(ElsaviaMeetingActivity.this.alo());
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.i(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onUserAudioStatusChanged -- " + userId);
                }
            }
            EventBus.aew().M(new Refresh());
        }

        @Override
        public void F(long userId) {
            Logger.e("InMeetingListener", "onActiveVideoUserChanged--" + userId);
        }

        @Override
        public void G(long userId) {
            Logger.e("InMeetingListener", "onActiveSpeakerVideoUserChanged--" + userId);
        }

        @Override
        public void a(y.a_2 error) {
            // Only feedback detection is logged. Every other error is ignored.
            switch (error) {
                case MobileRTCMicrophoneError_FeedbackDetected:
                    Logger.e("InMeetingListener", "回音断开--");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void H(long userId) {
            Logger.e("InMeetingListener", "onUserAudioTypeChanged--" + userId);
            // As with status changes, only the id in SdkConfig.serverTime updates the mute icon.
            // Other users are only logged.
            if (userId == SdkConfig.serverTime) {
                ElsaviaMeetingActivity.this.setAudioMute(ElsaviaMeetingActivity.this.alo());
            }
        }

        @Override
        public void cy(int type) {
            Logger.e("InMeetingListener", "onMyAudioSourceTypeChanged--" + type);
            ElsaviaMeetingActivity.this.updateVoiceIcon(type);
        }

        @Override
        public void b(long userId, boolean raised) {
            Logger.e("InMeetingListener", "onLowOrRaiseHandStatusChanged--" + userId + " -- " + raised);
            // When alc() is true, every user's change is tracked by user id. A put on an existing
            // id replaces the name, and removing an absent id does nothing. Otherwise only changes
            // for SdkConfig.serverTime reach the own tip view.
            if (ElsaviaMeetingActivity.this.meetingService.alc()) {
                if (raised) {
                    ElsaviaMeetingActivity.this.raisedHands.put(userId, ElsaviaMeetingActivity.this.meetingService.cO(userId).getUserName());
                } else {
                    ElsaviaMeetingActivity.this.raisedHands.remove(userId);
                }
                ElsaviaMeetingActivity.this.refreshRaiseHandTips();
            } else if (userId == SdkConfig.serverTime) {
                ElsaviaMeetingActivity.this.raiseHandText.setText("");
                ElsaviaMeetingActivity.this.actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                // 0 is View.VISIBLE and 8 is View.GONE, so the empty tip shows only while the hand
                // is raised.
                ElsaviaMeetingActivity.this.actionLayout.setVisibility(raised ? 0 : 8);
                if (ElsaviaMeetingActivity.this.participantPanel != null) {
                    ElsaviaMeetingActivity.this.participantPanel.setHandRaised(raised);
                }
            }
            EventBus.aew().M(new Refresh());
        }

        @Override
        public void a(ac chatMessage) {
            // Messages that arrive while chat is closed raise the counter by one each, so three
            // messages show a count of 3. The panel's red dot updates only while the panel is
            // showing.
            if (!ElsaviaMeetingActivity.this.chatOpened) {
                ElsaviaMeetingActivity.this.chatMode++;
                ElsaviaMeetingActivity.this.updateRaisedHandBadge(ElsaviaMeetingActivity.this.chatMode);
                if (ElsaviaMeetingActivity.this.participantPanel != null && ElsaviaMeetingActivity.this.participantPanel.isShowing()) {
                    ElsaviaMeetingActivity.this.participantPanel.setRedDotCount(ElsaviaMeetingActivity.this.chatMode);
                }
            }
        }

        @Override
        public void cz(int type) {
            Logger.e("InMeetingListener", "onSinkAttendeeChatPriviledgeChanged--" + type);
        }

        @Override
        public void cA(int type) {
            Logger.e("InMeetingListener", "onSinkAllowAttendeeChatNotification--" + type);
        }

        @Override
        public void B(long userId) {
        }

        @Override
        public void D(long userId) {
        }

        @Override
        public void E(long userId) {
        }

        @Override
        public void I(long userId) {
        }

        @Override
        public void J(byte[] raw) {
        }

        @Override
        public void a(long userId, ai.a_2 audioStatus) {
        }

        @Override
        public void a(long userId, ai.c_2 videoStatus) {
        }

        @Override
        public void a(us.zoom.sdk.ad payload) {
        }

        @Override
        public void a(ai.b_2 recordingStatus) {
        }

        @Override
        public void a(us.zoom.sdk.f permission, String s) {
        }

        @Override
        public void a(boolean enabled, boolean support, us.zoom.sdk.ad payload) {
        }

        @Override
        public void ah(boolean flag) {
        }

        @Override
        public void ay(boolean flag) {
        }

        @Override
        public void b(us.zoom.sdk.ad payload) {
        }

        @Override
        public void b(boolean permission, boolean isHost2, boolean allLowerHandsButtonEnabled) {
        }

        @Override
        public void bO(String topic) {
        }

        @Override
        public void c(long userId, String s) {
        }

        @Override
        public void uQ() {
        }

        @Override
        public void uR() {
        }

        @Override
        public void uS() {
        }

        @Override
        public void uT() {
        }

        @Override
        public void z(long userId) {
        }
    }

    /**
     * Subtitle responses from the socket are routed into the subtitle state and view.
     */
    private class MeetingEventListener extends com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher {
        @Override
        public void handleHearMscResponse(HearMscResponseBean data) {
            Logger.e("@alexonSentenceUpdate", "origal:" + data.content + "       en:" + data.tranText + "  name:" + data.fromNam);
            long tmpUserId = data.zoomUserId;
            // isHost falls back to true when either alz() or the user info for zoomUserId is null.
            // Otherwise it takes cR(zoomUserId).
            data.isHost = (bk.alv().alz() == null || bk.alv().alz().cO(data.zoomUserId) == null) ? true : bk.alv().alz().cR(data.zoomUserId);
            // TextUtils.isEmpty covers both null and "", so such responses update neither the
            // subtitle state nor the view.
            if (!TextUtils.isEmpty(data.content)) {
                ElsaviaMeetingActivity.this.updateSubtitle(tmpUserId, data, false);
                ElsaviaMeetingActivity.this.subtitleView.applyMscResponse(data, false, ElsaviaMeetingActivity.this.isLandscape2);
            }
        }
    }
}
