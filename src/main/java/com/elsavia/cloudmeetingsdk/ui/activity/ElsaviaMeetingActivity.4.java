package com.elsavia.cloudmeetingsdk.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.GotoBuyEvent;
import com.elsavia.cloudmeetingsdk.entity.HostNameEntity;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.RemainTransDurationEntity;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.settings.SettingsProvider;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import java.util.HashMap;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;

public class ElsaviaMeetingActivity extends MeetingActivity implements
        View.OnClickListener, aj.a_2, at {
    private boolean mIsHost = SdkConfig.isHost;

    private ag meetingService;
    private int mOrientation = -1;
    boolean isSharing = false;
    boolean isExtra = false;
    private VideoWebSocketManager socketClient;
    private RelativeLayout cloudBannerLayout;
    private boolean hasDuration = true;
    private LinearLayout leftPanel;
    private TextView tipsText;
    private ImageView tipsIcon;
    private boolean isSpeaking;
    private boolean isAudioOn;
    private RelativeLayout inviteLayout;
    private ValueAnimator inviteFadeAnimator;
    private ValueAnimator bottomBarAnimator;
    private RelativeLayout delayTipLayout;
    private CustomSubtitleView customSubtitleView;
    private boolean chatOpened;
    private volatile int chatMode = 0;
    private OrientationEventListener orientationListener;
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

    private Handler handler;
    private Runnable hideControlsRunnable;

    private void scheduleSubmitControl(final boolean transferHost) {
        Logger.e("openSubmitControl", "transferHost:" + transferHost);
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (transferHost) {
            hideControlsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (socketClient.isConnected()) {
                        querySubtitleStatus();
                        handler.removeCallbacks(hideControlsRunnable);
                    } else {
                        handler.postDelayed(hideControlsRunnable, 1000);
                    }
                }
            };
            handler.postDelayed(hideControlsRunnable, 1000);
        } else {
            hideControlsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (socketClient.isConnected()) {
                        toggleSubmitControl(true);
                        handler.removeCallbacks(hideControlsRunnable);
                    } else {
                        handler.postDelayed(hideControlsRunnable, 1000);
                    }
                }
            };
            handler.postDelayed(hideControlsRunnable, 1000);
        }
    }

    private String getMeetingId() {
        String meetingId = SdkConfig.refreshToken;
        StringUtils2.isEmpty(meetingId);
        return meetingId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutOrientation();
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                if (isFinishing()) {
                    return;
                }
                int oldOrientation = mOrientation;
                Logger.e("MyMeetingActivity - ", "mOrientation " + mOrientation);
                if (newOrientation == -1) {
                    mOrientation = -1;
                    return;
                }
                if (newOrientation <= 350 && newOrientation >= 10) {
                    if (newOrientation > 80 && newOrientation < 100) {
                        mOrientation = 90;
                    } else if (newOrientation > 170 && newOrientation < 190) {
                        mOrientation = 180;
                    } else if (newOrientation > 260 && newOrientation < 280) {
                        mOrientation = 270;
                    }
                } else {
                    mOrientation = 0;
                }
                if (isExtra) {
                    return;
                }
                try {
                    if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation") == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if (oldOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void showInviteTips(boolean show) {
        Log.e("MyMeetingActivity - ", "showInviteTips " + show);
        if (messageHandler.hasMessages(1003)) {
            messageHandler.removeMessages(1003);
        }
        if (show) {
            SettingsProvider.getSettings(this).putBoolean("", true);
            inviteLayout.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(1003, 3000);
        } else {
            if (inviteLayout.getVisibility() != View.VISIBLE) return;
            if (inviteFadeAnimator != null && inviteFadeAnimator.isRunning()) return;
            inviteFadeAnimator = ValueAnimator.ofFloat(1, 0).setDuration(150);
            inviteFadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            inviteFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float real_value = 255 * value;
                    Log.e("MyMeetingActivity - ", value + " " + real_value);
                    inviteLayout.setAlpha(real_value);
                }
            });
            inviteFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    inviteLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            inviteFadeAnimator.start();
        }
    }

    private void showTips(int type, String... arg) {
        switch (type) {
            case 7:
                ToastUtil.showToast(this, ResourceUtils.getString(this, R.string.tips_l1cantshare1), 0);
                break;
            case 5:
                ToastUtil.showToast(this, ResourceUtils.getFormattedString(this, R.string.tips_userchangename, arg[0]), 0);
                break;
            case 1:
                ToastUtil.showToast(this, ResourceUtils.getString(this, R.string.tips_allmute), R.mipmap.ifly_icon_muteon);
                break;
            case 2:
                ToastUtil.showToast(this, ResourceUtils.getString(this, R.string.tips_allmute_off), R.mipmap.ifly_icon_muteoff);
                break;
            case 22:
                ToastUtil.showToast(this, ResourceUtils.getString(this, R.string.tips_mic_muteon), R.mipmap.ifly_icon_muteon);
                break;
            case 11:
                ToastUtil.showToast(this, ResourceUtils.getString(this, R.string.tips_mic_muteoff), R.mipmap.ifly_icon_muteoff);
                break;
            default:
                break;
        }
        if (tipsIcon == null || tipsText == null) return;
        if (bottomBarAnimator == null) {
            bottomBarAnimator = ValueAnimator.ofFloat(1, 0).setDuration(3000);
            bottomBarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    leftPanel.setAlpha(value);
                }
            });
            bottomBarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    leftPanel.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    leftPanel.setAlpha(0);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    leftPanel.setAlpha(1);
                }
            });
        }
        if (bottomBarAnimator.isRunning()) {
            bottomBarAnimator.cancel();
        }
    }

    @NonNull
    public static Class<?> getAttendeeListClass(@NonNull Context activityContext) {
        String clsName = activityContext.getString(R.string.zm_config_meeting_list_activity);
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
        } catch (Exception e) {
            Logger.e("MyMeetingActivity - ", "" + e.getMessage());
        }
        if (cls == null) {
            cls = ElsaviaMeetingAttendeeListActivity.class;
        }
        return cls;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (isFastClick()) {
            return;
        }
        if (messageHandler.hasMessages(1001)) {
            messageHandler.removeMessages(1001);
        }
        messageHandler.sendEmptyMessageDelayed(1001, 5000);

        if (i == R.id.leave_meeting_video) {
            if (meetingService != null) {
                onLeaveClick();
            }
        } else if (i == R.id.layout_mute) {
            reportEventCode(4);
            if (meetingService != null && !meetingService.akT()) {
                return;
            }
            isAudioOn = true;
            onMicrophoneClick();
        } else if (i == R.id.layout_share) {
            reportEventCode(6);
            if (isSharing) {
                Logger.e("is sharing", "---");
                showTips(7, "");
                return;
            } else {
                showShareTypeDialog();
            }
        } else if (i == R.id.layout_raise) {
            if (meetingService != null && !meetingService.akT() && !meetingService.alc()) {
                return;
            }
            Intent attendeeIntent = new Intent(this, getAttendeeListClass(this));
            ParticipantBean participantBean = new ParticipantBean();
            participantBean.setName(SdkConfig.serverAddress);
            participantBean.setDeviceId(SdkConfig.roomNumber);
            participantBean.setInitiator(false);
            participantBean.setSoundForbid(alo());
            participantBean.setCameraForbid(aln());
            attendeeIntent.putExtra("meeting_participant_info", participantBean);
            startActivity(attendeeIntent);
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(webSocketResult));
        } else if (i == R.id.layout_member) {
            if (meetingService != null && !meetingService.akT()) {
                return;
            }
            Intent attendeeIntent = new Intent(this, getAttendeeListClass(this));
            ParticipantBean participantBean = new ParticipantBean();
            participantBean.setName(SdkConfig.serverAddress);
            participantBean.setDeviceId(SdkConfig.roomNumber);
            participantBean.setInitiator(false);
            participantBean.setSoundForbid(alo());
            participantBean.setCameraForbid(aln());
            attendeeIntent.putExtra("meeting_participant_info", participantBean);
            startActivity(attendeeIntent);
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("ATTENDEE_LIST");
            socketClient.send(JsonUtils.toJson(webSocketResult));
        } else if (i == R.id.layout_camera) {
            reportEventCode(5);
            if (meetingService != null && !meetingService.akT()) {
                return;
            }
            onCameraClick();
        } else if (i == R.id.img_camera) {
            if (!aln()) {
                meetingService.akO().switchToNextCamera();
            }
        } else if (i == R.id.btn_stop_share) {
            endShare();
        } else if (i == R.id.layout_invite) {
            showInviteTips(false);
            showInviteDialog();
        } else if (i == R.id.submit_landscape_layout) {
            if (meetingService == null || !meetingService.akT()) {
                return;
            }
            HashMap<String, String> reportData = new HashMap<>();
            reportData.put("isHost", SdkConfig.isHost ? "1" : "0");
            StatsReporter.reportEventWithData("", reportData);
            if (mIsHost) {
                showInfoPopup();
            } else {
                if (PreferenceUtils.getBoolean(this, MeetingKeys.transcribeOpenKey, false)) {
                    showInfoPopup();
                } else {
                    querySubtitleStatus();
                    showInfoPopup();
                }
            }
        } else if (i == R.id.rl_meeting_id || i == R.id.iv_title) {
            if (!SdkConfig.isVideoOn) {
                showBottomPopup();
                fetchHostName();
            }
        } else if (v.getId() == R.id.switch_screen) {
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) { // current landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) { // current portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        } else if (v.getId() == R.id.layout_camera_waiting_room) {
            SdkConfig.isShareEnabled = !SdkConfig.isShareEnabled;
            setVideoMuteWaitingRoom(SdkConfig.isShareEnabled);
        } else if (v.getId() == R.id.layout_chat_waiting_room) {
            chatOpened = true;
            chatMode = 0;
            updateRaisedHandBadge(chatMode);
            com.belrozo.videobox.fragment.s.a(this, (com.belrozo.videobox.view.f) null);
        } else if (v.getId() == R.id.layout_mute_waiting_room) {
            SdkConfig.isChatEnabled = !SdkConfig.isChatEnabled;
            setAudioMuteWaitingRoom(SdkConfig.isChatEnabled);
        } else if (i == R.id.cloud_close) {
            cloudBannerLayout.setVisibility(View.GONE);
        } else if (i == R.id.layout_more) {
            showParticipantPanel();
        } else if (i == R.id.subtitle_view) {
            if (!customSubtitleView.isHidden()) {
                applySubtitleState(true);
            }
        } else if (i == R.id.iv_pip) {
            enterPipIfSupported();
        } else if (i == R.id.iv_room_close_tips) {
            delayTipLayout.setVisibility(View.GONE);
            if (ApiUrls.useAppApi && !hasDuration) {
                cloudBannerLayout.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.tv_to_buy) {
            org.greenrobot.eventbus.c_2.aew().M(new GotoBuyEvent());
        } else if (i == R.id.ifly_iv_landscape) {
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) { // current landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) { // current portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            Logger.e("MyMeetingActivity - ", "canDetectOrientation " + orientationListener.canDetectOrientation());
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
        super.onClick(v);
    }

    private void enterPipIfSupported() {
        final boolean pipModeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (pipModeSupported) {
            enterPictureInPicture();
        }
    }

    private PictureInPictureParams.Builder pipBuilder;
    private void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (pipBuilder == null) {
                pipBuilder = new PictureInPictureParams.Builder();
            }
            // Square aspect ratio for the PiP window.
            Rational aspectRatio = new Rational(300, 300);
            pipBuilder.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pipBuilder.build());
            inPictureInPicture = true;
            hideControls();
        }
    }

    private void hideControls() {
        messageHandler.sendEmptyMessage(1001);
    }

    public boolean inPictureInPicture = false;

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("onStop -- ", "onStop");
        if (inPictureInPicture) {
            resetPipState();
        }
    }

    private void resetPipState() {
        inPictureInPicture = false;
        if (meetingService != null && meetingService.akT()) {
            Logger.e("MyMeetingActivity - ", "");
            if (meetingService.alc()) {
                meetingService.eV(true);
            } else {
                meetingService.eV(false);
            }
        }
    }

    private void fetchRemainDuration() {
        HashMap<String, String> obj = new HashMap<>();
        obj.put("mid", SdkConfig.userName);
        HttpRequests.getRequest(ApiUrls.remainDurationPath, obj, new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        RemainTransDurationEntity data = JsonUtils.fromJson(apiResponse.getBiz(), RemainTransDurationEntity.class);
                        if (data.getTotalQutas() >= 0) {
                            SdkConfig.createTime = data.getTotalQutas();
                            hasDuration = data.getTotalQutas() > 0;
                            Logger.e("MyMeetingActivity - ", "remainTransDuration " + data.getTotalQutas() + "mHasTransDuration " + hasDuration);
                        }
                        if (!SdkConfig.isAbnormalExit && SdkConfig.isHost) queryRoomInfo();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleResponse((ApiResponse) obj);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }

    private void fetchHostName() {
        HttpRequests.getRequest("L1_mtp/app/meeting/" + SdkConfig.userName + "/host/name", new HashMap(), new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        HostNameEntity data = JsonUtils.fromJson(apiResponse.getBiz(), HostNameEntity.class);
                        SdkConfig.extraInfo = data.getHostName();
                        if (bottomPopup != null && bottomPopup.isShowing()) {
                            bottomPopup.updateHostTitle();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleResponse((ApiResponse) obj);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }

    private com.elsavia.cloudmeetingsdk.view.popup.InvitePopup bottomPopup;

    private void fetchShareScreenConfig() {
        HttpRequests.getRequest("L1_mtp/device/getSysConfig/?configKey=SHARE_SCREEN_ENABLE", new HashMap(), new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        isSpeaking = !"0".equals(apiResponse.getBiz());
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                handleResponse((ApiResponse) obj);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }
}
