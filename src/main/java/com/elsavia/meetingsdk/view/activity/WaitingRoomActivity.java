/*
 * Shows a waiting room while the shared MeetingManager connection waits for the host to admit the
 * user. startWaitingRoom stores the join parameters in MeetingConfig, resets shared meeting state
 * and launches the activity. onCreate styles the window, registers with ActivityTracker, reports
 * waiting-room status, starts MonitorService, binds views, builds the join URL and connects, then
 * creates the file logger. The nested MeetingEventListener drives everything after that: a drop
 * schedules a delayed loading tip, a connect failure picks one of four dialogs, and server notices
 * either finish the activity or hand off to IflyMeetingActivity. navigatedToMeeting decides
 * whether onDestroy leaves the connection and clears config.
 */
package com.elsavia.meetingsdk.view.activity;

import alert.WarnMessageDialog;

import utils.ResUtils;

import g5.AccountInfo;

import r5.ToastUtils;

import utils.StatusBarUtils;

import com.elsavia.basemodule.util.NetworkUtils;

import state.MeetingState;

import manager.ChatController;

import org.greenrobot.eventbus.EventBus;

import report.FileLogger;

import config.MeetingConfig;


import tools.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import manager.MeetingStatusReporter;
import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.service.MonitorService;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;

import popup.PerspectiveController;
import config.SpKeys;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import status.MeetingStatus;
import util.PrefsStore;
import r5.Logger;
import session.MeetingGlobals;
import engine.EngineListenerBase;
import service.MeetingManager;
/**
 * 等候室 Activity
 */
public class WaitingRoomActivity extends AppCompatActivity {

    /**
     * Tag for Logger calls; also prefixes several reporter messages.
     */
    public static final String TAG = "WaitingRoomActivity";
    /**
     * What-code of the delayed message that onDisconnected posts; hideLoading removes it, so a
     * reconnect within the delay never shows the tip.
     */
    public static final int RECONNECT_MESSAGE_WHAT = 10000;

    public LinearLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public TextView loadingText;
    public TextView meetingNameView;
    public TextView meetingIdView;
    public TextView userNameView;
    public TextView leaveView;

    /**
     * Mirrors the latest callback: true after onConnected, false after onDisconnected.
     */
    public boolean connected;
    public MeetingManager meetingClient;
    public MeetingEventListener meetingListener;
    public String joinUrl;
    public PerspectiveController leaveDialog;
    public WarnMessageDialog warnDialog;
    public MeetingDialog enterFailDialog;
    public MeetingDialog connectFailDialog;
    public MeetingDialog reconnectDialog;
    public MeetingDialog wsReconnectDialog;
    public FileLogger reporter;
    public String traceId;
    /**
     * Status sent with leave(): "2" by default, "1" after the user confirms leaving, "3" when the
     * host admits the user into the meeting.
     */
    public String exitStatus = "2";
    public Intent serviceIntent;
    /**
     * Set by goToMeeting so onDestroy keeps the connection and MeetingConfig for the meeting
     * activity.
     */
    public boolean navigatedToMeeting = false;

    /**
     * True while a reconnect is under way; it stops repeated disconnects from rescheduling the
     * tip. Cleared by onConnected and onConnectFailed, set by either retry button.
     */
    public boolean reconnectPending = false;
    /**
     * Becomes true once the user presses a retry button; after that, onConnectFailed shows
     * leave-only dialogs instead of retry dialogs.
     */
    public boolean manualReconnect = false;

    /**
     * Weak reference registered with ActivityTracker and also used as the Context for dialogs,
     * toasts and network checks.
     */
    public WeakReference<Activity> activityRef;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // showLoading touches views, so messages arriving after the activity is finishing or
            // destroyed are dropped.
            if (isDestroyed() || isFinishing()) return;
            if (msg.what == RECONNECT_MESSAGE_WHAT) {
                // The tip text depends on whether the device has a network: a service-error text
                // when it does, a network-error text when it does not.
                if (NetworkUtils.isNetworkConnected(activityRef.get())) {
                    showLoading("服务异常，正在连接…");
                } else {
                    showLoading("网络异常，正在连接…");
                }
            }
        }
    };

    /**
     * 启动等候室
     */
    public static void startWaitingRoom(Context context, String url, String meetingId,
                                        String meetingShowID, String meetingNumber,
                                        String userId, String userName, String appId,
                                        String sessionId, boolean isMuted,
                                        boolean isVideo, int interactive, String longToken,
                                        int port, String thirdLongToken,
                                        String thirdToken, String hash) {
        // Parameters are stored statically rather than as Intent extras; onCreate and the URL
        // builder read them back from MeetingConfig and AccountInfo.
        MeetingConfig.init(url, meetingId, meetingShowID,
                meetingNumber, userId, userName, appId, sessionId, isMuted, isVideo, interactive,
                longToken, thirdLongToken, thirdToken, hash);

        // 清理之前的会议状态
        MeetingState.getInstance().reset();
        ChatController.getInstance().clear();
        MeetingGlobals.clear();

        Intent intent = new Intent(context, WaitingRoomActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 加入会议连接
     */
    public final void joinMeeting() {
        // meetingClient is null until initWebSocket assigns it. The same sequence serves the first
        // join and each manual retry: enable reconnect, reset the old connection, then connect to
        // joinUrl.
        if (meetingClient != null) {
            meetingClient.setReconnectEnabled(true);
            meetingClient.resetConnection();
            meetingClient.connect(joinUrl, MeetingConfig.connectOptions);
        }
    }

    /**
     * 跳转到会议 Activity
     */
    public void goToMeeting() {
        // Set before the activity finishes so onDestroy skips leave(), the IDLE status report and
        // MeetingConfig.clear().
        navigatedToMeeting = true;
        // 清理之前的会议状态
        MeetingState.getInstance().reset();
        ChatController.getInstance().clear();
        MeetingGlobals.clear();

        Intent intent = new Intent(activityRef.get(), IflyMeetingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 隐藏加载动画
     */
    public final void hideLoading() {
        // Removing the pending message keeps a delayed tip from reopening the layout after it is
        // hidden.
        handler.removeMessages(RECONNECT_MESSAGE_WHAT);
        // The animation is only stopped when it is running, and the layout is only hidden when it
        // is visible.
        if (loadingAnimation != null && loadingAnimation.isAnimating()) {
            loadingAnimation.pauseAnimation();
            loadingAnimation.cancelAnimation();
        }
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化日志系统
     */
    public final void initLogger() {
        // The trace id is built from user and app id. Because onCreate calls this after
        // initWebSocket, the reporter is attached to the already-created client here.
        traceId = FileLogger.createTraceId(AccountInfo.userId, AccountInfo.appId);
        reporter = new FileLogger(getApplicationContext(), traceId);
        if (meetingClient != null) {
            meetingClient.setReporter(reporter, traceId);
        }
    }

    /**
     * 初始化 View 组件
     */
    public final void initViews() {
        loadingLayout = findViewById(R.id.ll_tips_loading);
        loadingAnimation = findViewById(R.id.lottie_tips_loading);
        loadingText = findViewById(R.id.tv_tips_loading);
        meetingNameView = findViewById(R.id.tv_meeting_name);
        meetingIdView = findViewById(R.id.tv_show_meeting_id);
        userNameView = findViewById(R.id.tv_user_name);
        leaveView = findViewById(R.id.tv_leave);

        // The leave text opens the same dialog as the back button.
        leaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaveDialog();
            }
        });

        // Empty name or pmi leaves the layout's default text in place.
        if (!TextUtils.isEmpty(MeetingConfig.meetingName)) {
            meetingNameView.setText(MeetingConfig.meetingName);
        }
        if (!TextUtils.isEmpty(MeetingConfig.pmi)) {
            meetingIdView.setText(MeetingConfig.pmi);
        }
        userNameView.setText(MeetingConfig.userName);
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing() || !isDestroyed()) {
            showLeaveDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours both system bars and keeps the screen on for as long as the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#2D3033"));
        getWindow().setNavigationBarColor(Color.parseColor("#2D3033"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_waiting_room_new);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 注册Activity追踪
        activityRef = new WeakReference<>(this);
        // Paired with ActivityTracker.remove in onDestroy.
        ActivityTracker.add(activityRef);

        // 更新会议状态
        MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_WAITING_ROOM, 0);

        // 启动监控服务
        startMonitorService();

        // 初始化界面
        initViews();

        // 初始化 WebSocket 连接
        initWebSocket();

        // 初始化日志
        initLogger();
    }

    @Override
    public void onDestroy() {
        // 取消Handler中的消息
        handler.removeMessages(RECONNECT_MESSAGE_WHAT);

        // Only when the user was not handed off: leave with the current exitStatus, disable
        // reconnect, report IDLE and clear the static config.
        if (!navigatedToMeeting) {
            meetingClient.leave(exitStatus);
            meetingClient.setReconnectEnabled(false);

            // 更新会议状态
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
            MeetingConfig.clear();
        }
        if (reporter != null) {
            reporter.release();
        }
        StatusBarUtils.setStatusBarDark(this, false);
        // Stops the service started in onCreate, whichever path ended the activity.
        stopMonitorService();
        ActivityTracker.remove(activityRef);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

// ================= WebSocket 相关 =================

    /**
     * 初始化 WebSocket 连接
     */
    public final void initWebSocket() {
        Logger.i(TAG, "initWS");

        // Both start empty; if encoding throws, the exception is ignored and the parameter goes
        // into the URL empty.
        String nickName = "", pwd = "";
        try {
            nickName = URLEncoder.encode(MeetingConfig.userName, "utf-8");
            pwd = URLEncoder.encode(MeetingConfig.password, "utf-8");
        } catch (Exception ignored) {
        }

        // 未设置语言时使用默认语言
        if (TextUtils.isEmpty(PrefsStore.getString(SpKeys.LANGUAGE, ""))) {
            // Stores the resource's language string only when no language was saved before.
            PrefsStore.putString(SpKeys.LANGUAGE,
                    ResUtils.getString(this, R.string.lang_cn));
        }

        // 获取 SID
        String sid = AccountInfo.sessionId;
        // Falls back to the sessionId saved in PrefsStore when AccountInfo has none.
        if (TextUtils.isEmpty(sid)) {
            Logger.e(TAG, "SID is null");
            // During onCreate, reporter is still null here because initLogger runs later, so these
            // log lines are skipped on the first join.
            if (reporter != null) {
                reporter.log(traceId, "SID is null");
            }
            sid = PrefsStore.getString("sessionId", "");
            if (reporter != null) {
                reporter.log(traceId,
                        TextUtils.isEmpty(sid) ? "sid is null" : "sid is not null");
            }
        }

        // Query string for the join: name and password are URL-encoded, the other values are
        // appended as they are, pd is added only when non-empty, and joinWaitingRoom=true puts the
        // connection in the waiting room.
        joinUrl = MeetingConfig.serverUrl + "?pmi="
                + MeetingConfig.pmi
                + "&lang=" + AccountInfo.language + "&meetingId="
                + MeetingConfig.meetingId
                + "&password=" + pwd + "&sn="
                + MeetingConfig.accountId + "&accountId="
                + MeetingConfig.accountId + "&tmpuserid=" + AccountInfo.tmpUserId + "&name=" + nickName
                + "&bizId=" + AccountInfo.bizId + "&bizVer=" + "1.9.0009"
                + "&deviceType=" + AccountInfo.deviceType
                + "&speex=" + 10
                + (!TextUtils.isEmpty(AccountInfo.pd)
                ? "&pd=" + AccountInfo.pd : "")
                + "&sid=" + sid
                + "&joinWaitingRoom="+true ; //等候室

        // 添加 WebSocket 协议前缀
        if (!MeetingConfig.serverUrl.startsWith("ws://")
                && !MeetingConfig.serverUrl.startsWith("wss://")) {
            joinUrl = "ws://" + joinUrl;
        }

        // The manager is a singleton; setListener points its callbacks at this activity before the
        // first connect.
        meetingClient = MeetingManager.getInstance();
        meetingListener = new MeetingEventListener();
        meetingClient.setListener(meetingListener);
        joinMeeting();
    }

    /**
     * 会议事件监听器
     */
    public class MeetingEventListener extends EngineListenerBase {

        @Override
        public void onConnectFailed() {
            // Clearing this lets the next disconnect schedule the tip again.
            reconnectPending = false;
            // Network up and manual retry gives the service-fail dialog; up and automatic gives
            // the service retry dialog; down and manual gives the network-fail dialog; down and
            // automatic gives the network retry dialog.
            if (NetworkUtils.isNetworkConnected(activityRef.get())) {
                if (manualReconnect) {
                    showEnterFailDialog();
                } else {
                    showWsReconnectDialog();
                }
            } else {
                if (manualReconnect) {
                    showConnectFailDialog();
                } else {
                    showReconnectDialog();
                }
            }
        }

        @Override
        public void onNtyMeetingClosed(boolean manual) {
            // Posts CloseEvent 2 when the close was manual and 4 otherwise.
            finish();
            if (manual) {
                EventBus.getDefault().post(new CloseEvent(2));
            } else {
                EventBus.getDefault().post(new CloseEvent(4));
            }
        }

        @Override
        public void onNtyEnterMeeting(NotifyEnterMeetingEntity message) {
            // Leaves the waiting room with status "3" and disables reconnect before the hand-off,
            // so the manager stops working on the waiting-room connection.
            exitStatus = "3";
            meetingClient.leave(exitStatus);
            meetingClient.setReconnectEnabled(false);
            goToMeeting();
            finish();
        }

        @Override
        public void onNtyWarnMessage(WarnMessageInfo info) {
            // Null infos and empty warnings are ignored.
            if (info != null && !TextUtils.isEmpty(info.getWarnMessage())) {
                showWarnDialog(info);
            }
        }

        @Override
        public void onRemoteLogin() {
            Logger.e(TAG, "remoteLogin");
            // Reconnect is disabled before finishing so the manager stops retrying.
            meetingClient.setReconnectEnabled(false);
            ToastUtils.show(activityRef.get(), "您已在其它设备登录");
            finish();
        }

        @Override
        public void onNtyEndMeeting() {
            ToastUtils.show(activityRef.get(), "主持人已结束当前会议！");
            meetingClient.setReconnectEnabled(false);
            finish();
        }

        @Override
        public void onNtyReconnectError(String message) {
            Logger.e(TAG, "onNtyReconnectError -- " + message);
            // Finishes and posts CloseEvent 5.
            finish();
            EventBus.getDefault().post(new com.elsavia.common.entity.CloseEvent(5));
        }

        @Override
        public void onConnected(boolean isMuted) {
            // hideLoading also cancels any pending tip message.
            connected = true;
            reconnectPending = false;
            hideLoading();
        }

        @Override
        public void onDisconnected(int code, String reason) {
            connected = false;
            // Only the first disconnect in a run schedules the tip, 5000 ms later; earlier pending
            // copies are removed first, so at most one is queued.
            if (!reconnectPending) {
                reconnectPending = true;
                handler.removeMessages(RECONNECT_MESSAGE_WHAT);
                handler.sendEmptyMessageDelayed(RECONNECT_MESSAGE_WHAT, 5000);
            }
        }

        @Override
        public void onNtyRemoveWaitingRoom(NotifyEnterMeetingEntity message) {
            Logger.d(TAG, "onNtyRemoveWaitingRoom");
            ToastUtils.show(activityRef.get(), "您已被主持人移出当前会议");
            finish();
        }
    }

    /**
     * 显示加入失败对话框
     */
    public final void showEnterFailDialog() {
        // Built once and reused. The loading layout is hidden first so it does not cover the
        // dialog, and show is skipped when the dialog is already visible.
        if (enterFailDialog == null) {
            enterFailDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("服务异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveText("离开会议")
                    .setPositiveColor("#FF3B30")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.e(TAG, "showConnectFailDialog: enterMeeting fail");
                            if (reporter != null) {
                                reporter.error(traceId,
                                        "showConnectFailDialog: enterMeeting fail ");
                            }
                            finish();
                        }
                    }).build();
        }
        hideLoading();
        if (!enterFailDialog.isShowing()) {
            enterFailDialog.show();
        }
    }

    /**
     * 显示连接失败对话框
     */
    public final void showConnectFailDialog() {
        // Same lazy build as the service-fail dialog, but with the network-error title; its only
        // button logs and finishes.
        if (connectFailDialog == null) {
            connectFailDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("网络异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveText("离开会议")
                    .setPositiveColor("#FF3B30")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.e(TAG, "showConnectFailDialog:网络异常-离开会议");
                            if (reporter != null) {
                                reporter.error(traceId,
                                        TAG + " showConnectFailDialog:网络异常-离开会议");
                            }
                            finish();
                        }
                    }).build();
        }
        hideLoading();
        if (!connectFailDialog.isShowing()) {
            connectFailDialog.show();
        }
    }

    /**
     * 显示重连对话框
     */
    public final void showReconnectDialog() {
        // Retry dialog for a failed automatic reconnect with no network. Leave logs and finishes;
        // retry starts a manual reconnect.
        if (reconnectDialog == null) {
            reconnectDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("网络异常")
                    .setContent("请先检查网络设置，再尝试重新连接")
                    .setNegativeText("离开会议")
                    .setPositiveText("重连")
                    .setNegativeColor("#FF3B30")
                    .setPositiveColor("#007AFF")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.e(TAG, "showReconnectDialog: 网络异常-离开会议");
                            if (reporter != null) {
                                reporter.error(traceId,
                                        TAG + " showReconnectDialog: " +
                                                "网络异常-离开会议");
                            }
                            finish();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (reporter != null) {
                                reporter.error(traceId,
                                        TAG + " showReconnectDialog:网络异常-手动重连ws");
                            }
                            // Marks the retry as manual so a further failure shows the leave-only
                            // dialog. Setting reconnectPending keeps onDisconnected from
                            // scheduling another tip while the loading text is shown.
                            manualReconnect = true;
                            reconnectPending = true;
                            showLoading("网络异常，正在连接...");
                            joinMeeting();
                        }
                    }).build();
        }
        hideLoading();
        if (!reconnectDialog.isShowing()) {
            reconnectDialog.show();
        }
    }

    /**
     * 显示 WebSocket 重连对话框
     */
    public final void showWsReconnectDialog() {
        // Service-side version of the retry dialog, shown when the network is up but the automatic
        // reconnect failed.
        if (wsReconnectDialog == null) {
            wsReconnectDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("服务异常，请尝试重新连接")
                    .setCancelable(false)
                    .setNegativeText("离开会议")
                    .setPositiveText("重连")
                    .setPositiveColor("#007AFF")
                    .setNegativeColor("#FF3B30")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (reporter != null) {
                                reporter.error(traceId,
                                        TAG + " showReconnectWsDialog:服务异常-离开会议");
                            }
                            finish();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (reporter != null) {
                                reporter.error(traceId,
                                        TAG + " showReconnectWsDialog:服务异常-手动重连ws");
                            }
                            // Same retry sequence as in the network dialog, with the service-error
                            // loading text.
                            manualReconnect = true;
                            reconnectPending = true;
                            showLoading("服务异常，正在连接...");
                            joinMeeting();
                        }
                    }).build();
        }
        hideLoading();
        if (!wsReconnectDialog.isShowing()) {
            wsReconnectDialog.show();
        }
    }

    /**
     * 显示警告对话框
     */
    public final void showWarnDialog(WarnMessageInfo info) {
        // The dialog is created and shown only while warnDialog is null. Once set, the field is
        // never cleared in this class, so later warnings do not reach this branch.
        if (warnDialog == null) {
            warnDialog = new WarnMessageDialog(this);
            warnDialog.setWarnMessage(info.getWarnMessage());
            warnDialog.setWarnTime(info.getWarnTime());
            warnDialog.show();
        }
    }

    /**
     * 显示离开对话框
     */
    public void showLeaveDialog() {
        // Built once. Cancel and stay only dismiss it. Leave dismisses it, sets exitStatus to "1"
        // and finishes, so onDestroy calls leave("1").
        if (leaveDialog == null) {
            leaveDialog = new PerspectiveController(this);
            leaveDialog.setLeaveListener(new PerspectiveController.LeaveListener() {
                @Override
                public void onCancel(View v) {
                    if (leaveDialog != null) {
                        leaveDialog.dismiss();
                    }
                }

                @Override
                public void onLeave(View v) {
                    if (leaveDialog != null) {
                        leaveDialog.dismiss();
                    }
                    exitStatus = "1";
                    if (reporter != null) {
                        reporter.log(traceId, "leaveClick");
                    }
                    finish();
                }

                @Override
                public void onStay(View v) {
                    if (leaveDialog != null) {
                        leaveDialog.dismiss();
                    }
                }
            });
        }
        // Shown on every call, including repeat back presses.
        leaveDialog.showDialog(this, false);
    }

// ================= loading动画 =================

    /**
     * 显示加载动画
     */
    public final void showLoading(String tip) {
        // Unlike hideLoading, this does not check for null views, so initViews must have run
        // first.
        loadingText.setText(tip);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null && !loadingAnimation.isAnimating()) {
            loadingAnimation.playAnimation();
        }
    }


// ================= Service =================

    /**
     * 启动监控服务
     */
    public final void startMonitorService() {
        serviceIntent = new Intent(this, MonitorService.class);
        // From API 26, startForegroundService is used instead of startService to start the
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    /**
     * 停止监控服务
     */
    public final void stopMonitorService() {
        // serviceIntent is null only if startMonitorService never ran.
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }
}
