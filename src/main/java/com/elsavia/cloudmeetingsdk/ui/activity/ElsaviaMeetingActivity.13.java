package com.elsavia.cloudmeetingsdk.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.EffectiveUserBean;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.cloudmeetingsdk.entity.OldVersionUserResult;
import com.elsavia.cloudmeetingsdk.entity.SaveSummaryInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.ScreenWatermarkSwitch;
import com.elsavia.cloudmeetingsdk.entity.SwitchResultBean;
import com.elsavia.cloudmeetingsdk.entity.WarnMessageInfo;
import com.elsavia.cloudmeetingsdk.entity.ZoomUserBean;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.view.MarqueeTextView;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;
import us.zoom.sdk.bk;

/**
 * Meeting screen built on the SDK's MeetingActivity. Watermark state, kick lists and transfer
 * prompts are driven by the MeetingEventListener callbacks below.
 */
public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    /**
     * True while the screen watermark is shown. Every path that changes it also shows or hides the
     * watermark, and the switch results push it into hostControlDialog.
     */
    private boolean hasPendingShare = false;
    private boolean corporateNotBought = false;

    private String freeUserToast;
    /**
     * screenName and deviceType start from config defaults and are replaced in onMeetingStartInfo.
     * Both are passed to every showWatermark call.
     */
    private String screenName = SdkConfig.serverAddress;
    private String deviceType = SdkConfig.PHONE;

    /**
     * Tmp user ids whose kick flag is 1. onEffectiveUsers clears the list, while onOldVersionUsers
     * only appends to it.
     */
    private List<Long> kickedUserIds = new ArrayList<>();

    private GestureDetector gestureDetector;

    private RelativeLayout cloudBannerLayout;
    private MarqueeTextView marqueeText;
    private TextView buyHintView;

    private int saveSummary;

    private VideoWebSocketManager socketClient;
    private SecuritySettingsPopup hostControlDialog;

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("LogoutBroadcastReceiver", "action -- " + intent.getAction());
            // The CloseEvent is posted before the connection is released and the activity
            // finishes, so subscribers hear of the close first.
            if (intent.getAction().equals("logout")) {
                EventBus.getDefault().post(new CloseEvent(0));
                releaseConnectionKeepSession(true);
                finish();
                if (meetingService.alc()){
                    meetingService.eV(true);
                }else {
                    meetingService.eV(false);
                }
            }else if (intent.getAction().equals("InviteByH.323")){
                showH323Invite();
            }
        }
    }

    private class MeetingEventListener extends MeetingEventDispatcher {

        @Override
        public void onMeetingRoomInfo(MeeetingRoomInfoEntity meetingRoomInfo) {
            // Only room types 0, 1, 4 and 5 take this path and check the AI service permission. An
            // empty permission sets corporateNotBought but changes no text.
            if ("0".equals(meetingRoomInfo.getMeetingRoomType())
                    || "1".equals(meetingRoomInfo.getMeetingRoomType())
                    || "4".equals(meetingRoomInfo.getMeetingRoomType())
                    || "5".equals(meetingRoomInfo.getMeetingRoomType())){
                corporateNotBought = true;
                if (!TextUtils.isEmpty(meetingRoomInfo.getAiServicePermission())){
                    if ("0".equals(meetingRoomInfo.getAiServicePermission())){//不能使用转写服务
                        freeUserToast = getString(R.string.meeting_no_corporate_transliteration_usage_rights);
                        setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_usage_rights));
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_LONG);
                        marqueeText.setText(freeUserToast);
                        buyHintView.setVisibility(View.GONE);
                    }else if ("1".equals(meetingRoomInfo.getAiServicePermission())) {
                        // With permission "1" and no positive createTime, the buy hint goes into
                        // the banner and no dialog is offered.
                        if (SdkConfig.createTime <= 0) {
                            freeUserToast = getString(R.string.meeting_no_corporate_transliteration_buy);
                            setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_buy));
                            marqueeText.setText(freeUserToast);
                            buyHintView.setVisibility(View.GONE);
                            cloudBannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (SdkConfig.isHost) {
                                // Here createTime is already positive, so only the host's opt-out
                                // preference and screenWidth decide. A missing preference defaults
                                // to false, which shows the dialog.
                                if ((SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && !PreferenceUtils.getBoolean(
                                        ElsaviaMeetingActivity.this,
                                        MeetingKeys.notNotifyOpenTransferKey,
                                        false)) {
                                    if (SdkConfig.screenWidth != 1) {
                                        showOpenTransferDialog();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Other room types skip the permission check and use the same host prompt rule.
                if (SdkConfig.isHost) {
                    if ((SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && !PreferenceUtils.getBoolean(
                            ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey,
                            false)) {
                        if (SdkConfig.screenWidth != 1) {
                            showOpenTransferDialog();
                        }
                    }
                }
            }
        }

        @Override
        public void onSaveSummaryInfo(SaveSummaryInfoEntity saveSummaryInfoEntity) {
            if (saveSummaryInfoEntity != null){
                saveSummary = saveSummaryInfoEntity.getSaveSummary();
            }
        }

        @Override
        public void onHostWarnMessage(WarnMessageInfo warnMessageInfo) {
            showHostWarning(warnMessageInfo);
        }

        @Override
        public void onMeetingWarnMessage(WarnMessageInfo warnMessageInfo) {
            if (warnMessageInfo != null && !TextUtils.isEmpty(warnMessageInfo.getWarnMessage())) {
                showMeetingWarning(warnMessageInfo);
            }
        }

        @Override
        public void onWatermarkSwitchResult(SwitchResultBean switchResultBean) {
            // Only a successful result changes anything. A status other than start or stop still
            // refreshes the dialog with the current flag.
            if (switchResultBean != null && "success".equals(switchResultBean.getSwitchResult())) {
                if ("start".equals(switchResultBean.getSwitchStatus())) {
                    hasPendingShare = true;
                    showWatermark(screenName, deviceType);

                    // Each current user id is wrapped in a ZoomUserBean holding only tmpuserid.
                    // The list is sent only while the socket is connected; otherwise it is
                    // dropped.
                    List<Long> userIdList = bk.alv().alz().akV();
                    if (userIdList != null && userIdList.size() > 0) {
                        List<ZoomUserBean> userBeanList = new ArrayList<>();
                        for (int i = 0; i < userIdList.size(); i++) {
                            ZoomUserBean userBean = new ZoomUserBean();
                            userBean.setTmpuserid(userIdList.get(i));
                            userBeanList.add(userBean);
                        }

                        if (hasPendingShare && socketClient != null && socketClient.isConnected()){
                            socketClient.sendText(WebSocketMessages.getInstance().oldVersionUsersMessage(userBeanList));
                        }
                    }
                } else if ("stop".equals(switchResultBean.getSwitchStatus())) {
                    hasPendingShare = false;
                    hideWatermark();
                }


                if (hostControlDialog != null){
                    hostControlDialog.setWatermarkOpened(hasPendingShare);
                }
            }
        }

        @Override
        public void onShareSwitchResult(SwitchResultBean shareSwitchResultBean) {
            // Same as the watermark switch, but with no user query.
            if (shareSwitchResultBean != null && "success".equals(shareSwitchResultBean.getSwitchResult())) {
                if ("start".equals(shareSwitchResultBean.getSwitchStatus())) {
                    hasPendingShare = true;
                    showWatermark(screenName, deviceType);
                } else if ("stop".equals(shareSwitchResultBean.getSwitchStatus())) {
                    hasPendingShare = false;
                    hideWatermark();
                }


                if (hostControlDialog != null){
                    hostControlDialog.setWatermarkOpened(hasPendingShare);
                }
            }
        }

        @Override
        public void onEffectiveUsers(EffectiveUserBean effectiveUserBean) {
            // Any pending runnable is cancelled and the kick list reset before rebuilding, so a
            // newer list replaces the older one. A null bean leaves them empty and shows nothing.
            cancelRunnable();
            kickedUserIds.clear();
            if (effectiveUserBean != null) {
                if (effectiveUserBean.getOldVersionAttendees() != null && effectiveUserBean.getOldVersionAttendees().size() > 0) {
                    StringBuilder nameSb = new StringBuilder();
                    for (int i = 0; i < effectiveUserBean.getOldVersionAttendees().size(); i++) {
                        EffectiveUserBean.OldVersionAttendeesBean oldVersionAttendeesBean = effectiveUserBean.getOldVersionAttendees().get(i);
                        if (oldVersionAttendeesBean != null) {
                            // Names are joined with "、", so A and B give "A、B". A null first entry
                            // leaves a leading separator.
                            if (i != 0) {
                                nameSb.append("、");
                            }
                            nameSb.append(oldVersionAttendeesBean.getName());

                            if (1 == oldVersionAttendeesBean.getKick()) {
                                Logger.e("MyMeetingActivity - ", "add tmpUserId " + oldVersionAttendeesBean.getTmpuserid());
                                kickedUserIds.add(oldVersionAttendeesBean.getTmpuserid());
                            }
                        }
                    }
                    String nickNames = nameSb.toString();
                    showVersionWarning(ElsaviaMeetingActivity.this, nickNames);
                } else {
                    // The warning is still shown when there are no old-version attendees, with an
                    // empty name string.
                    showVersionWarning(ElsaviaMeetingActivity.this, "");
                }
            }
        }

        @Override
        public void onMeetingStartInfo(MeetingStartInfo meetingStartInfo) {
            screenName = meetingStartInfo.getRealName();
            deviceType = meetingStartInfo.getPhone();
            // A start flag of 1 shows the watermark and any other value hides it.
            hasPendingShare = (1 == meetingStartInfo.getScreenWatermark());
            if (hasPendingShare) {
                showWatermark(screenName, deviceType);
            } else {
                hideWatermark();
            }
        }

        @Override
        public void onScreenWatermarkSwitch(ScreenWatermarkSwitch screenWatermarkSwitch) {
            // "1" asks for the watermark users. Anything else, including a null switch, sends a
            // request to turn the watermark on.
            if (screenWatermarkSwitch != null && "1".equals(screenWatermarkSwitch.getScreenWatermarkSwitch())){
                socketClient.sendText(WebSocketMessages.getInstance().queryWatermarkUsersMessage());
            }else {
                socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(true));
            }
        }

        @Override
        public void onOldVersionUsers(OldVersionUserResult result) {
            // The list is not cleared here, so ids added by onEffectiveUsers remain. The runnable
            // is cancelled first and posted again only when kickedUserIds is non-empty.
            cancelRunnable();
            if (result != null && result.getOldVersionAttendees() != null && result.getOldVersionAttendees().size() > 0){
                for (OldVersionUserResult.OldVersionAttendeesBean oldVersionAttendeesBean : result.getOldVersionAttendees()){
                    if (oldVersionAttendeesBean != null) {
                        if (1 == oldVersionAttendeesBean.getKick()){
                            Logger.e("MyMeetingActivity - ", "onRspOldVersionUser add tmpUserId " + oldVersionAttendeesBean.getTmpuserid());
                            kickedUserIds.add(oldVersionAttendeesBean.getTmpuserid());
                        }
                    }
                }
            }

            if (kickedUserIds.size() > 0){
                postRunnable();
            }
        }

        @Override
        public void onMeetingNotice() {
        }
    }

}
