package com.elsavia.meetingsdk.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import utils.NetworkUtil2;
import utils.ScreenUtils;
import utils.SessionUtils;
import utils.StatusBarUtils;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.CallingEvent;
import com.elsavia.meetingsdk.entity.event.InMeetingEvent;
import com.elsavia.meetingsdk.entity.event.RefreshListEvent;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.MeetingInfoView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import manager.ChatController;
import manager.MeetingStatusReporter;
import manager.MemberState;
import popup.MeetingInfoPopupWindow;
import popup.MenuPopup;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;
import api.MeetingApi;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import status.MeetingStatus;
import logging.FileLogger;
import org.greenrobot.eventbus.ThreadMode;
import presenter.MeetingCallback;
import presenter.MeetingPresenter;
import common.AppConfig;
import common.DeviceUtils;
import common.Logger;
import common.PrefsStore;
import common.ToastUtils;
import alert.WarnMessageDialog;
import rtc.MeetingManager;

/**
 * 会议主界面
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {

    private static final String TAG = "IflyMeetingActivity";

    public MemberEntity currentMember;

    public boolean isFullScreen;

    public MemberListAdapter customLayoutAdapter;

    public MeetingDialog cancelDialog;

    public int memberCount2;

    public FileLogger logger;

    public String logTag;

    public int globalPerspectiveCount;

    public BluetoothAdapter bluetoothAdapter;

    public int maxWindowSize;

    public BluetoothProfile bluetoothProfile;

    public CallStateListener phoneStateListener;

    public WarnMessageDialog warnDialog;

    public TelephonyManager telephonyManager;

    public RelativeLayout extendLayout;

    public boolean isCameraEnabled2;

    public boolean hasTransDuration;

    public boolean hasTransDuration2;

    public LinearLayout bottomBarLayout;

    public MeetingManager callManager;

    public TextView countText;

    public CustomDragDialog dragDialog3;

    public CustomRecyclerView memberRecyclerView2;

    public RecordingView recordingView;

    public MeetingInfoPopupWindow infoPopupWindow;

    public MeetingHeadBarView headBarView;

    public MenuPopup menuPopup;

    public MeetingBottomBarView bottomBarView;

    public int memberCount;

    public SharedPreferences sharedPreferences;

    public FloatingView floatingView;

    public boolean isDestroying;

    public Handler uiHandler2;

    public String templateId;

    public String localUserId;

    public LinearLayout bottomContainer2;

    public PIPViewBig bigPipView;

    public LinearLayout toolbarLayout;

    public PIPViewSmall smallPipView;

    public ShareViewSmall smallShareView;

    public int exitCode;

    public CustomWebView whiteBoardWebView;

    public MemberState memberManager;

    public MeetingPresenter meetingPresenter;

    public ChatController chatManager;

    public boolean exitFlag;

    public MemberListAdapter memberAdapter;

    public Map<String, MemberEntity> memberMap;

    public String currentUserId = "";

    public boolean isAutoRotate = true;

    public int pageIndex = 0;

    public Map<String, IXRTCCloudDef.IXRTCRenderParams> userVideoParams1 = new HashMap<>();

    public boolean isLandscape = false;

    public boolean isReadyToRecord;

    public int audioMode;

    public int cameraIndex;

    public int badNetworkCount;

    public boolean isAutoScroll;

    public List<MemberEntity> memberList;

    public int displayMode;

    public boolean isConnectionLost;

    public boolean startedShare;

    public int failureCount;

    public boolean isHostAssigned;

    public BroadcastReceiver networkReceiver;

    public boolean connectedFlag;

    public boolean isGlobalChanged;

    public Handler uiHandler;

    public List<String> pendingCallerNames;

    public boolean isCallingDialogShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate");
        // AccountInfo and MeetingConfig fields are static and outlive a single activity, so they
        // are reset for every new meeting.
        AccountInfo.isJoinedRoom = false;
        AccountInfo.isLeavingRoom = false;
        //默认都是关闭状态
        MeetingConfig.isCameraOn = false;
        MeetingConfig.isMicOn = false;
        AccountInfo.isFirstLaunch = false;
        //字幕按钮默认隐藏
        MeetingConfig.isSubtitleOn = false;
        PrefsStore.putValue(SpKeys.KEY_MEETING_ID, MeetingConfig.meetingNumber);
        setWhiteBoardVisible(isLandscape());

        // The handler is bound to the looper of the thread running onCreate, which is the main
        // thread.
        uiHandler2 = new MeetingMessageHandler(Looper.myLooper(), this);
        sharedPreferences = getSharedPreferences("SpUtils", Context.MODE_PRIVATE);

        initData();
        initView();
        subscribeSubtitleLanguage();
        enterMeeting();

        initOrientationListener();
        // Registration happens after initView and enterMeeting. A pending sticky CallingEvent is
        // delivered during register(), and its handler reads toolbarLayout, uiHandler and
        // pendingCallerNames, so these must already be set.
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
        subscribeShareScreenSwitch();
        if (AppConfig.isQrEnabled) {
            subscribeQrCodeSwitch();
            subscribeQrCodeTips();


            checkServiceMeetingRooms(false);
        }


        initReportLogger();


        registerPhoneStateListener();
    }

    @Override
    public void onDestroy() {
        AccountInfo.isInPipMode = false;
        AccountInfo.isOutOfPipMode = false;
        if (logger != null) {
            logger.close();
        }
        if (bluetoothAdapter != null && bluetoothProfile != null) {
            // The headset proxy is closed and then nulled, so it is never closed twice.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile);
            bluetoothProfile = null;
        }
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters phoneStateListener from TelephonyManager.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        hideLottieAnimation();

        releaseResources();

        // WebStorage is process-wide, so this clears web storage for every WebView in the app, not
        // only the white board.
        WebStorage.getInstance().deleteAllData();
        whiteBoardWebView.destroy();
        Logger.i(TAG, "onDestroy isLocalCameraOpen: " + isCameraEnabled2);

        memberManager.clear();
        chatManager.release();
        MeetingConfig.cachedMembers.clear();
        EventBus.getDefault().post(new RefreshListEvent());

        EventBus.getDefault().post(new CloseEvent(0));
        // The channel is left and the camera turned off before releaseEngine and stopEngine below,
        // which then drop callManager.
        if (callManager != null && callManager.isConnected()) {
            callManager.leaveChannel(isDestroying);
            callManager.setCameraEnabled(false);
        }

        // exitCode 0 counts as a normal leave. The "saved" toast appears only for a host who was
        // the last member (memberCount 1) and was destroying. exitCode 1 means removed by the
        // host. exitCode 2 means the meeting ended.
        if (exitCode == 0 && !isGlobalChanged) {
            if (RoleUtils.isHost(MeetingConfig.currentRole)) {
                if (1 == memberCount && isDestroying) {
                    // 保存会议记录成功。
                    ToastUtils.showToast(activityRef.get(), "会议记录已自动保存");
                }
            }
        } else if (exitCode == 1) {
            // 踢出当前会议
            reportEvent("P4000036");
            reportEvent("P4100010");
            ToastUtils.showToast(activityRef.get(), "您已被主持人移出当前会议");
        } else if (exitCode == 2) {
            if (RoleUtils.isHost(MeetingConfig.currentRole)) {
                if (1 == memberCount) {
                    // 保存会议记录成功。
                    ToastUtils.showToast(activityRef.get(), "会议记录已自动保存");
                }
            } else {
                // 结束当前会议
                reportEvent("P4000048");
                ToastUtils.showToast(activityRef.get(), "主持人已结束当前会议！");
            }
        }


        // All pending messages are removed before the handler is dropped, so delayed messages
        // cannot run against a destroyed activity.
        if (null != uiHandler2) {
            uiHandler2.removeMessages(100000);
            uiHandler2.removeMessages(100005);
            uiHandler2.removeCallbacksAndMessages(null);
        }
        uiHandler2 = null;

        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        StatusBarUtils.setStatusBarDark(this, false);
        hideFloatingView();
        stopTiming();

        releaseCallResources();

        dismissTimerAndDialog();


        // The presenter's view is cleared before local audio and camera are restarted and before
        // the static destroy() call.
        if (meetingPresenter != null) {
            meetingPresenter.setView(null);
            if (hasTransDuration2) {
                meetingPresenter.startLocalAudio();
            }
            if (isCameraEnabled2) {
                meetingPresenter.startLocalCamera();
            }
            MeetingPresenter.destroy();
        }

        headBarView.cancelAutoHide();
        bottomBarView.cancelHideTimer();


        if (callManager != null) {
            callManager.releaseEngine();
            callManager.stopEngine();
            callManager = null;
        }

        EventBus.getDefault().unregister(this);


        MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);

        if (null != networkReceiver) {
            this.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (DeviceUtils.isPad()) {
            SessionUtils.setFlag(this, SpKeys.KEY_RECORD_ENABLED, false);
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SpKeys.KEY_RECORD_ENABLED, false).apply();
        }
        SessionUtils.setFlag(this, SpKeys.KEY_RECORD_ENABLED, false);
        // The camera key is cleared only when hasTransDuration is set and isGlobalChanged is not.
        if (hasTransDuration && !isGlobalChanged) {
            SessionUtils.clear(SpKeys.KEY_CAMERA_ENABLED);
        }

        // super.onDestroy() runs last, after every listener, receiver and engine has been
        // released.
        super.onDestroy();
    }

    @Override
    public void onError(int errorCode, String message) {

        Logger.w(TAG, "onError:%d, message:%s ", errorCode, message);
        // The last error code is kept. onResume checks it for -1382 and -1383 to restore the local
        // video, then resets it to 0.
        failureCount = errorCode;

        if (logger != null) {
            logger.log(logTag, "onError: " + errorCode + " message:  " + message);
        }

        //屏幕共享异常
        if (errorCode == -1308) {
            // The network toast appears only when there is no connection, but screen sharing is
            // stopped in every case.
            if (!NetworkUtil2.isNetworkAvailable(activityRef.get())) {
                ToastUtils.showToast(activityRef.get(), "网络异常，请检查网络设置");
            }
            stopScreenShare();
        } else if (errorCode == -3301 || errorCode == -3316 || errorCode == -3318 || errorCode == -3319 || errorCode == -3320 || errorCode == -3394 || errorCode == -3391 || errorCode == -3392) {
            if (displayMode < 3) {
                showReconnectDialog(errorCode);
            } else {
                showNetworkErrorDialog(errorCode);
            }
            Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
        } else {
            if (errorCode == -1301) {
                // 启动设备本地视频抓取失败
                ToastUtils.showError(activityRef.get(), "打开摄像头失败");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1314) {
                // 本地设备未授权
                ToastUtils.showError(activityRef.get(), "摄像头设备未授权");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1315) {
                // 获取视频参数失败
                ToastUtils.showError(activityRef.get(), "摄像头参数设置出错");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1381) {
                // 切换摄像头太快。
                ToastUtils.showError(activityRef.get(), "摄像头切换太快，请稍后再试");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1382 || errorCode == -1383) {
                ToastUtils.showError(activityRef.get(), "摄像头已断开");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1317) {
                // 启动音频抓取之前，向用户获取麦克风权限失败。
                ToastUtils.showError(activityRef.get(), "麦克风设备未授权");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else {
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CallingEvent event) {
        if (event != null) {
            // The subscription is sticky, so a CallingEvent posted before register() is delivered
            // as soon as this activity registers. Removing it here stops the same call from being
            // delivered again to a later sticky subscriber.
            EventBus.getDefault().removeStickyEvent(event);
            String meetingId1 = String.valueOf(event.getMeetingId());
            Logger.e(TAG, meetingId1 + "--" + MeetingConfig.currentMeetingId);
            if (!MeetingConfig.currentMeetingId.equals(meetingId1) && !TextUtils.isEmpty(event.getUserName())) {
                // While the toolbar is visible and a calling tip is already up, further callers
                // are only queued. Otherwise the tip is shown at once and message 1003 is posted
                // 5000 ms later.
                if (toolbarLayout.getVisibility() == View.VISIBLE && isCallingDialogShown) {
                    pendingCallerNames.add(event.getUserName());
                } else {
                    showCallingTip(event.getUserName(), isLandscape());
                    isCallingDialogShown = true;
                    //显示5s后再显示后续弹窗
                    uiHandler.sendEmptyMessageDelayed(1003, 5000);
                }
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.i(TAG, "onNewIntent " + (meetingPresenter == null));
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        exitFlag = false;
        AccountInfo.isOutOfPipMode = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
        exitFlag = true;
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume " + failureCount + " -- " + MeetingConfig.isNetworkRecovering);
        if (logger != null) {
            logger.log(logTag, "onResume " + failureCount + " -- " + MeetingConfig.isNetworkRecovering);
        }
        // Video is restored only while MeetingConfig.isNetworkRecovering is set and the last error
        // was one of the two camera-disconnected codes.
        if (MeetingConfig.isNetworkRecovering && (failureCount == -1382 || failureCount == -1383)) {
            MemberEntity member = memberMap.get(localUserId);
            if (member != null) {
                MeetingVideoView meetingVideoView = member.getMeetingVideoView();
                if (meetingVideoView != null) {
                    meetingPresenter.resumeRemoteVideo(isAutoRotate, meetingVideoView);
                }
                updateFocusMember(true);
                if (isGalleryMode()) {
                    int position = memberManager.getMembers().indexOf(member);
                    memberAdapter.notifyItemChanged(position);
                }
            }
            failureCount = 0;

        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.e(TAG, "onPictureInPictureModeChanged " + isInPictureInPictureMode);
        // isHostAssigned mirrors the PiP state on every change.
        isHostAssigned = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_IN_PIP, 0);
            AccountInfo.isInPipMode = true;
            bottomBarLayout.setVisibility(View.GONE);
            extendLayout.setVisibility(View.GONE);
            setBottomLayoutVisible(false);
            bottomContainer2.setVisibility(View.GONE);

            hideLoadingLayout();
            if (MeetingConfig.isSubtitleShowing) {
                setSubtitleVisible(false);
            }
            //关闭共享大屏幕视图
            if (isSingleViewMode()) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是共享屏幕");
                Logger.i(TAG, "stopRemoteVideo -- 关闭共享小窗口视频流");
                stopRemoteVideo(smallShareView.getShowingMember());
            }
            //关闭画廊模式所有远端视频
            if (isGalleryMode()) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是画廊模式");
                resetRemoteVideosToSelf();
            }
            //关闭画中画远端视频
            if (isPipShowing()) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是画中画模式");
                if (TextUtils.isEmpty(currentUserId)) {
                    MemberEntity showingMember = smallPipView.getShowingMember();
                    Logger.i(TAG, "stopRemoteVideo -- 关闭画中画小窗口模式视频");
                    stopRemoteVideo(showingMember);
                } else {
                    stopPipRemoteVideos();
                }
            }
            // A View can have only one parent. The small PiP member's video view is detached
            // before smallPipView is hidden, so that it can be added to another container later.
            if (smallPipView.getShowingMember() != null) {
                FrameLayout meetingVideoView = smallPipView.getShowingMember().getMeetingVideoView();
                if (meetingVideoView != null) {
                    ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
                    if (parent != null) {
                        parent.removeView(meetingVideoView);
                        Logger.d(TAG, "onPictureInPictureModeChanged  plm_ps_small removeView " + meetingVideoView);
                    }
                }
            }
            smallPipView.setVisibility(View.GONE);
            setupPipLayoutListener();
        } else {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_OUT_PIP, 0);
            AccountInfo.isInPipMode = false;
            AccountInfo.isOutOfPipMode = true;
            bigPipView.setMargin(true);
            setBottomLeftLayoutMargin(true);
            // exitFlag is true only between onStop and the next onStart. Leaving PiP while stopped
            // is treated as closing PiP with its own close button.
            if (exitFlag) {
                Logger.e(TAG, "onPictureInPictureModeChanged 点击画中画自带的关闭按钮");
                EventBus.getDefault().post(new InMeetingEvent());
            }
            // The single-view restore and the PiP restore each cancel the other's pending
            // messages. Both post after 200 ms, so only the most recent restore runs.
            if (isSingleViewMode()) {
                uiHandler2.removeMessages(100003);
                uiHandler2.removeMessages(100004);
                uiHandler2.sendEmptyMessageDelayed(100002, 200);
            }
            if (isPipShowing()) {
                uiHandler2.removeMessages(100004);
                uiHandler2.removeMessages(100002);
                uiHandler2.sendEmptyMessageDelayed(100003, 200);
            }
            setupPipLayoutListener();

            // Both timers are removed before being posted again, so leaving PiP repeatedly does
            // not stack duplicate 5 s (100008) or 60 s (100007) messages.
            if (isConnectionLost) {
                uiHandler2.removeMessages(100008);
                uiHandler2.sendEmptyMessageDelayed(100008, 5000);

                uiHandler2.removeMessages(100007);
                uiHandler2.sendEmptyMessageDelayed(100007, 60000);
            } else if (isGlobalChanged && !connectedFlag) {
                if (isLandscape) {
                    showServiceErrorDialog();
                } else {
                    showServiceErrorDialog2();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i(TAG, "onWindowFocusChanged: " + hasFocus);
        // Content width and height are read only when focus is gained, since the layout has been
        // measured by then.
        if (hasFocus) {
            final View decorView = findViewById(android.R.id.content);
            globalPerspectiveCount = decorView.getWidth();
            maxWindowSize = decorView.getHeight();
            Logger.d(TAG, "onWindowFocusChanged " + globalPerspectiveCount + "---" + maxWindowSize);
        }

        // White board visibility is re-evaluated on every focus change, including focus loss.
        setWhiteBoardVisible(isLandscape());
    }


    @Override
    public void onUserNetworkQuality(String userId, int quality) {
        // Only the local quality is handled. A null id, an empty id or the literal text "null"
        // counts as local, and every other user id is ignored.
        if (userId == null || TextUtils.isEmpty(userId) || "null".equals(userId)) {
            int level;
            MeetingApi.reportNetworkQuality(quality);

            // Every local quality is reported to MeetingApi, but a value of 0 or below changes no
            // counters and no UI.
            if (quality > 0) {
                if (NetworkUtil2.isNetworkAvailable(activityRef.get()) && isAutoScroll) {
                    // cameraIndex counts every sample and badNetworkCount counts samples of
                    // quality 3 or worse, but only while the network is available and isAutoScroll
                    // is set. For example, qualities 1, 3 and 5 give cameraIndex +3 and
                    // badNetworkCount +2.
                    cameraIndex++;
                    if (quality >= 3) {
                        badNetworkCount++;
                    }
                }

                // 网络质量 1~6 映射为信号等级 3~0
                switch (quality) {
                    case 1:
                    case 2:
                        level = 3;
                        break;
                    case 3:
                        level = 2;
                        break;
                    case 4:
                    case 5:
                        level = 1;
                        break;
                    case 6:
                        level = 0;
                        break;
                    // Any quality above 6 falls through to level 3, the same level as the best
                    // qualities.
                    default:
                        level = 3;
                }
                // audioMode keeps the last level shown, so the UI is touched only when the level
                // changes. It starts at 0, so a first sample of quality 6 changes nothing. Quality
                // 4 after quality 1 moves the level from 3 to 1.
                if (audioMode != level) {

                    Logger.d(TAG, "onUserNetworkQuality:" + audioMode + "--" + level);

                    // The detailed line is written only when the level drops to 0 or 1, or when it
                    // leaves the starting 0. It also needs callManager and the activity to be
                    // alive, because getLevelL0 and related calls go through callManager.
                    if ((level == 0 || 1 == level || audioMode == 0) && logger != null && callManager != null && !isFinishing() && !isDestroyed()) {
                        logger.log(logTag, "onUserNetworkQuality: local quality:" + quality + " L0:" + callManager.getLevelL0() + " L3:" + callManager.getLevelL3() + " L6:" + callManager.getLevelL6() + " L12:" + callManager.getLevelL12() + " " + NetworkUtil2.getNetworkType(activityRef.get()));
                    }

                    audioMode = level;


                    // The dragged dialog takes precedence, so only one of the two info views is
                    // updated per change.
                    if (dragDialog3 != null && dragDialog3.isDialogShowing()) {
                        ((MeetingInfoView) dragDialog3.getContentView()).updateNetworkQuality(audioMode);
                    } else if (infoPopupWindow != null && infoPopupWindow.isShowing()) {
                        ((MeetingInfoView) infoPopupWindow.getInfoView()).updateNetworkQuality(audioMode);
                    }


                    if (headBarView != null && headBarView.getVisibility() == View.VISIBLE) {
                        headBarView.setNetworkQuality(audioMode);
                    }

                }
            }
        }


    }


    /**
     * The screen width is returned in landscape and the screen height in portrait.
     */
    public final int getBarHeight() {
        return isLandscape() ? ScreenUtils.getScreenWidth(this) : ScreenUtils.getScreenHeight(this);
    }


    public final void refreshMemberItem(MemberEntity member, String eventName) {
        if (isGalleryMode()) {
            Logger.e(TAG, "notifyAudio");
            int position = memberManager.getMembers().indexOf(member);
            memberAdapter.notifyItemChanged(position, eventName);
        }
        // The eventName payload lets each adapter rebind only the affected part of the item. The
        // custom layout list is skipped when it is empty.
        if (!memberList.isEmpty()) {
            int index2 = memberList.indexOf(member);
            customLayoutAdapter.notifyItemChanged(index2, eventName);
        }
    }


    public final void setRecordingMargin(boolean isLandscape) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recordingView.getLayoutParams();
        // The same margin is set on both sides: 60 dp in landscape, 8 dp in portrait.
        int margin = isLandscape ? ScreenUtils.dp2px(this, 60.0F) : ScreenUtils.dp2px(this, 8.0F);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        recordingView.setLayoutParams(layoutParams);
    }


    public final void showWarnDialog2(WarnMessageInfo warnMessageInfo) {
        // Only the first warning creates a dialog. Later calls are ignored while warnDialog is
        // set, and nothing in this class resets it.
        if (warnDialog == null) {
            warnDialog = new WarnMessageDialog(this);
            warnDialog.setMessage(warnMessageInfo.getWarnMessage());
            warnDialog.setTime(warnMessageInfo.getWarnTime());
            warnDialog.show();
        }
    }


    @Override
    public void onUserAudioAvailable(String userId, int type, boolean audioAvailable) {
        Logger.d(TAG, "onUserAudioAvailable userId: " + userId + " audioType:" + type + " -- " + audioAvailable);
        MemberEntity member2 = memberMap.get(userId);

        // Member state changes only for audio type 1. The operating time becomes now when audio
        // turns on, and 0 when audio turns off only if video is off too.
        if (member2 != null && type == 1) {
            member2.setAudioAvailable(audioAvailable);
            if (audioAvailable) {
                member2.setOperatingTime(System.currentTimeMillis());
            } else {
                if (!member2.isVideoAvailable()) {
                    member2.setOperatingTime(0);
                }
            }


            refreshMemberItem(member2, "mic_icon");

            //不可用
            if (!audioAvailable) {
                // A member whose audio goes away gets volume 0 and is dropped from the speakers
                // before its row is refreshed.
                member2.setAudioVolume(0);
                removeSpeaker(member2);
                refreshMemberItem(member2, "current_speaker");
            }
        }

        if (isSingleViewMode() && smallShareView.getShowingMember() != null && userId.equals(smallShareView.getShowingMember().getUserId())) {
            smallShareView.refreshView();
        }

        if (isSingleViewMode() && userId.equals(currentUserId)) {
            updateShareViewBig();
        }
        refreshMemberViews();

        // The presenter is updated unless isReadyToRecord is set and audio is available. The third
        // argument is true when audio is unavailable.
        if (!isReadyToRecord || !audioAvailable) {
            meetingPresenter.updateRemoteAudio(userId, type, !audioAvailable);
        }
        // Focus is recalculated only for audio type 1, while shared views and member views refresh
        // for every type.
        if (type == 1) {
            updateFocusMember(false);
        }

        syncCurrentMember();
    }
}
