package com.elsavia.cloudmeetingsdk.ui.activity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.MeetingLockedEvent;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.entity.ZoomUserBean;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ActivityLogger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.InputTipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ExtendMeetingDialog;
import com.belrozo.videobox.fragment.ba;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ag;
import us.zoom.sdk.ai;
import us.zoom.sdk.aj;
import us.zoom.sdk.at;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, aj.a_2, at {

    // region 成员变量
    // dialog
    private CustomSubtitleView customSubtitleView;
    private ParticipantOptionsView confirmDialog;
    private Disposable connectingTimer;
    private ImageView lockIcon;
    private RelativeLayout delayTipLayout;
    private TextView countdownText;
    private ExtendMeetingDialog extendDialog;
    InputTipsDialog hostTimeDialog;
    TitleDialog nearQuitDialogNew;
    private CountDownTimer autoLeaveTimer;
    private BaseDialog extendLastMinuteDialog;
    TitleDialog exitButton;

    private ag meetingService;
    private CountDownTimer elapsedTimer;
    private boolean meetingEnded = false;


    //region 对日志模块的引用
    private ActivityLogger logger;
    private String logTag;
    //endregion

    // endregion
    private boolean mIsHost = SdkConfig.isHost;
    private VideoWebSocketManager socketClient;
    private ArrayMap<Long, String> raisedHands = new ArrayMap<Long, String>();

    private boolean isLoading = false;
    //region 成员变量
    private boolean hasPendingShare = false;
    private boolean hasPendingSession;
    //endregion

    private WeakReference<Activity> activityRef;
    private Handler mHandler = new Handler();

    private long meetingDuration2 = SdkConfig.tokenExpireMillis + SdkConfig.oneMinuteMillis;
    // 剩余时间低于该值（毫秒）时弹出最后一分钟提示
    private long lastMinuteThreshold = 60000L;
    private CountDownTimer cdTimer = null;
    private boolean firstQuitDismissed = false;
    private boolean isTimeWarned = false;
    private boolean extendDialogDismissed = false;


    private void stopTiming() {
        Logger.error("MyMeetingActivity - ", "stopTiming");

        if (cdTimer != null) {
            cdTimer.cancel();
            cdTimer = null;
        }
    }

    private void cancelPreQuitTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    /**
     * 首次退出提示
     *
     * @param leftTime 剩余时间（毫秒）
     */
    private void showFirstQuitDialog(long leftTime) {
        if (exitButton == null){
            exitButton = new TitleDialog(activityRef.get(), R.style.MyDialog);
            long hours = SdkConfig.tokenExpireMillis / (1000 * 60 * 60);   // 毫秒前部分转换为小时
            if(hours <= 0){
                long minutes = SdkConfig.tokenExpireMillis / (1000 * 60);   // 毫秒前部分转换为分
                exitButton.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit1_c,""+minutes,""+leftTime / (1000 * 60)));
            }else {
                exitButton.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit1,""+hours,""+leftTime/ (1000 * 60)));
            }
            exitButton.setButtons("", ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.i_know));

            exitButton.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    firstQuitDismissed = true;
                }
            });
        }

        if (exitButton != null && !exitButton.isShowing() && !firstQuitDismissed) {
            exitButton.show();
        }
    }

    private void dismissQuitDialogs() {
        if (exitButton != null && exitButton.isShowing()) {
            exitButton.dismiss();
        }
        if (hostTimeDialog != null && hostTimeDialog.isShowing()) {
            hostTimeDialog.dismiss();
        }
        if (nearQuitDialogNew != null && nearQuitDialogNew.isShowing()) {
            nearQuitDialogNew.dismiss();
        }
    }

    private void showNearQuitDialogNew(long leftTime) {
       Logger.error("MyMeetingActivity - ", "showNearQuitDialogNew " + leftTime);
        if (exitButton != null && exitButton.isShowing()) {
            exitButton.dismiss();
        }
        if (nearQuitDialogNew == null) {
            nearQuitDialogNew = new TitleDialog(activityRef.get(), R.style.MyDialog);
        }

        if (!nearQuitDialogNew.isShowing() && !isTimeWarned) {
            long hours = SdkConfig.tokenExpireMillis / (1000 * 60 * 60);   // 毫秒前部分转换为小时
            if(hours <= 0){
                long minutes = SdkConfig.tokenExpireMillis / (1000 * 60);   // 毫秒前部分转换为分
                nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit2_c,minutes,leftTime/1000));
            }else {
                nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit2,hours,leftTime/1000));
            }
            nearQuitDialogNew.setButtons("", ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.txt_end_now));
                    nearQuitDialogNew.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Logger.error("MyMeetingActivity - ", "showNearQuitDialogNew onDismiss ");
                            isTimeWarned = true;
                        }
                    });
                    nearQuitDialogNew.setListener(new TitleDialog.TitleListener() {
                        @Override
                        public void onConfirm() {
                            exitMeeting(true);
                            reportEventName("");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

            nearQuitDialogNew.show();
        }
    }

    private void showNearQuitDialog(long leftTime) {
        Logger.error("MyMeetingActivity - ", "showNearQuitDialog " + leftTime);
        if (exitButton != null && exitButton.isShowing()) {
            exitButton.dismiss();
        }
        if (hostTimeDialog == null) {
            hostTimeDialog = new InputTipsDialog(activityRef.get(), R.style.MyDialog);
        }

        if (!hostTimeDialog.isShowing() && !isTimeWarned) {
            long hours = SdkConfig.tokenExpireMillis / (1000 * 60 * 60);   // 毫秒前部分转换为小时
            if(hours <= 0){
                long minutes = SdkConfig.tokenExpireMillis / (1000 * 60);   // 毫秒前部分转换为分
                hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit2_c,minutes,leftTime/1000));
            }else {
                hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.str_l1timelimit2,hours,leftTime/1000));
            }
            hostTimeDialog.setButtons("", ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.txt_end_now));
            hostTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.error("MyMeetingActivity - ", "showNearQuitDialog onDismiss ");
                    isTimeWarned = true;
                }
            });
            hostTimeDialog.setListener(new InputTipsDialog.InputListener() {
                @Override
                public void onConfirm(String input) {
                    exitMeeting(true);
                    reportEventName("");
                }

                @Override
                public void onCancel() {

                }
            });
            if (!hostTimeDialog.isShowing()) {
                if (SdkConfig.isMuted) {
                    hostTimeDialog.setInputText(SdkConfig.nickname + TimeUtils.formatClock(System.currentTimeMillis()));
                } else {
                    if (SdkConfig.isAbnormalExit) {
                        hostTimeDialog.setInputText(TimeUtils.formatElapsed(SdkConfig.startTime) + "");
                    } else {
                        hostTimeDialog.setInputText(TimeUtils.formatDuration(SdkConfig.startTime) + "");
                    }
                    hostTimeDialog.show();
                }
            }
        }
    }

    private void changeMeetingTime(long leftTime) {
        if (meetingService == null) {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime inMeetingService == null");
        } else {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime isMeetingHost " + meetingService.alc());
        }
        if (cdTimer == null) {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime cdTimer == null");
        }


        if (meetingService != null && meetingService.alc() && cdTimer == null) {
            meetingDuration2 = SdkConfig.tokenExpireMillis - leftTime + SdkConfig.oneMinuteMillis;
            switchTiming(true);
        } else if (meetingService != null && !meetingService.alc() && cdTimer != null) {
            switchTiming(false);
        }
    }

    private void switchTiming(boolean start) {
        if (start) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    //region 更新emptyMessage
    private void setEmptyMessage(String message) {
        customSubtitleView.setEmptyMessage(message);
        if (confirmDialog != null) {
            confirmDialog.setEmptyMessage(message);
        }
    }
    //endregion

    //region 资源释放
    private void releaseSubtitleRequest() {
        if (connectingTimer != null && !connectingTimer.isDisposed()) {
            connectingTimer.dispose();
            connectingTimer = null;
        }
        clearSubtitles();
    }

    private void clearSubtitles() {
        customSubtitleView.releaseSubtitleRequest();
        if (confirmDialog != null) {
            confirmDialog.releaseSubtitleRequest();
        }
    }
    //endregion

    // region 会议是否锁定事件

    /**
     * 会议锁定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MeetingLockedEvent event) {
        if (event.isMeetingLocked()) {
            lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
        } else {
            lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
        }
    }
    //endregion

    //region 会议剩余一分钟提示
    private void startLimitTimer(long doTime) {
        if (autoLeaveTimer == null) {
            autoLeaveTimer = new CountDownTimer((long) doTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished > lastMinuteThreshold) {
                        countdownText.setText(getString(R.string.finish_meeting_limited, TimeUtils.formatSeconds((int) millisUntilFinished)));
                    } else {
                        if (!isLoading) {
                            showExtendLastMinuteDialog(ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.ifly_end_meeting), ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.meeting_limited_last_minute, TimeUtils.formatSeconds((int) millisUntilFinished)), ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.i_know_it));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    delayTipLayout.setVisibility(View.GONE);
                    if (extendLastMinuteDialog != null) extendLastMinuteDialog.dismiss();
                    cancelLimitTimer();
                    meetingEnded = true;
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                        socketClient.setAllowConnect(false);
                    }
                    if (meetingService != null) {
                        meetingService.eV(true);
                    }
                }
            };
            autoLeaveTimer.start();
            Logger.error("VideoWebSocket", "message---" + autoLeaveTimer);
        }
    }

    private void cancelLimitTimer() {
        if (autoLeaveTimer != null) {
            autoLeaveTimer.cancel();
            autoLeaveTimer = null;
        }
    }

    /**
     * 显示会议即将结束的提示框。
     */

    private void showExtendLastMinuteDialog(String title, String tip, String rightBtnText) {
        if (!isFinishing()) {
            if (extendDialog != null && extendDialog.isShowing()) {
                extendDialog.dismiss();
                extendDialogDismissed= true;
                Logger.error("VideoWebSocket", "message---mExtendedMeetingDialg.dismiss");
            }
            delayTipLayout.setVisibility(View.GONE);
            if (extendLastMinuteDialog == null) {
                extendLastMinuteDialog = new BaseDialog(activityRef, new BaseDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        isLoading = true;
                        extendLastMinuteDialog.dismiss();
                    }
                });
            }
            if (extendLastMinuteDialog != null) {
                extendLastMinuteDialog.setTitle(title);
                extendLastMinuteDialog.showSpannable(StringUtils2.toText(tip, ""), null, rightBtnText);
                Logger.error("VideoWebSocket", "message---mExtendLastMinuteDialog.show");
            }
        }
    }
    //endregion

    // region 邀请H323入会
    private void showH323Invite() {
        ba.b(this, 0);
    }
    // endregion

    @Override
    protected boolean sJ() {
        return false;
    }

    @Override
    protected boolean sI() {
        return false;
    }

    @Override
    protected void ah(boolean isByPassConfig) {

    }

    @Override
    public void onShareUserReceivingStatus(long userId) {

    }

    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("LogoutBroadcastReceiver", "action -- " + intent.getAction());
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
    private class MeetingEventListener2 implements ai {


        @Override
        public void N(int errorCode, int internalErrorCode) {
            if (errorCode == 12) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.msg_error_meeting_locked), Toast.LENGTH_SHORT).show();
                StatsReporter.reportEventSimple("");
            } else if (errorCode == 10) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.msg_error_user_full), Toast.LENGTH_SHORT).show();
                StatsReporter.reportEventSimple("");
            }

            if (!mIsHost && !meetingService.alc()) {
                StatsReporter.reportEventWithData("", buildReportParams(errorCode, internalErrorCode, SdkConfig.refreshToken));
            } else {
                StatsReporter.reportEventWithData("", buildReportParams(errorCode, internalErrorCode, SdkConfig.refreshToken));
            }

            Logger.error("InMeetingListener", "onMeetingFail--errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
            if (logger != null) {
                logger.info(logTag, "MyMeetingActivity - onMeetingFail : errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
            }
        }

        @Override
        public void w(long userPromoted) {
            Logger.error("InMeetingListener", "onMeetingLeaveComplete--" + userPromoted);
            //会议中主持人强制参会人退出会议后，根据退出code显示弹窗
            if (hasPendingSession) {
                if (!SdkConfig.isVideoOn) {
                    StatsReporter.reportEventSimple("");
                }

                if (!SdkConfig.isAllowUnmute && SdkConfig.isVideoOn) {
                    StatsReporter.reportEventSimple("");
                }
            }


            if (userPromoted == 1) {
                StatsReporter.reportEventSimple("");
                meetingEnded = true;
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "您已被主持人移出当前会议", Toast.LENGTH_SHORT).show();
            } else if (userPromoted == 2) {
                meetingEnded = true;
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "主持人已结束当前会议！", Toast.LENGTH_SHORT).show();
            }

            EventBus.getDefault().post(new CloseEvent(0));
        }


        @Override
        public void q(List<Long> lstUserID) {
            Logger.error("InMeetingListener", "onMeetingUserJoin--" + lstUserID.size());
            EventBus.getDefault().post(new Refresh());
            refreshMemberCount();

            if (lstUserID != null && lstUserID.size() > 0) {
                final List<ZoomUserBean> userList = new ArrayList<>();
                for (int i = 0; i < lstUserID.size(); i++) {
                    ZoomUserBean zoomUserBean = new ZoomUserBean();
                    zoomUserBean.setTmpuserid(lstUserID.get(i));
                    userList.add(zoomUserBean);
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPendingShare && socketClient != null && socketClient.isConnected()) {
                            socketClient.sendText(WebSocketMessages.getInstance().oldVersionUsersMessage(userList));
                        }
                    }
                }, 10000);
            }
        }

        @Override
        public void r(List<Long> lstUserID) {
            Logger.error("InMeetingListener", "onMeetingUserLeave--" + lstUserID.size());
            EventBus.getDefault().post(new Refresh());

            if (meetingService.cR(SdkConfig.serverTime)) {
                for (long id : lstUserID) {
                    raisedHands.remove(id);
                }
                refreshRaiseHandTips();
            }
            refreshMemberCount();
        }
    }
}
