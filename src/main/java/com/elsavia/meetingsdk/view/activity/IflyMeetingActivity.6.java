package com.elsavia.meetingsdk.view.activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import util.NetworkUtil2;
import util.ScreenUtils;
import com.alibaba.fastjson.JSON;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import popup.PerspectiveController;

import state.MeetingState;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import rtc.MeetingApi;
import logfile.FileLogger;
import callback.MeetingCallback;
import common.ActivityTracker;
import common.AppConfig;
import common.Logger;
import common.ToastUtils;
import service.MeetingManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback,View.OnClickListener{

    public Map<String, String> memberNameMap;
    public RecyclerView recyclerView;
    public boolean isFullScreen;
    public LinearLayout noticeLayout;
    public TextView noticeText;
    public MeetingDialog endMeetingDialog;
    public FileLogger logger;
    public boolean extendDialogDismissed;
    public String logTag;
    public MeetingFloatView chatInputHelper;
    public CallStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    public MeetingPageLayoutManager pageLayoutManager;
    public long lastRecordTime;
    public int pageIndex;
    public RelativeLayout extendLayout;
    public MeetingDialog upperLimitDialog;
    public OrientationEventListener orientationListener;
    public PerspectiveController audioPlayer;
    public MeetingManager adapterHelper;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public TextView statusText;
    public CustomRecyclerView memberRecyclerView2;
    public IflySubtitleView subtitleView;
    public MeetingHeadBarView headBarView;
    public MeetingDialog confirmDialog2;
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView mScreenShareView;
    public String hostAccountId;
    public LinearLayout toolbarLayout;
    public View maskView;
    public BroadcastReceiver broadcastReceiver;
    public LinearLayout loadingLayout;
    public String currentSpeakerName;
    public TextView transDefectText;
    public CustomWebView whiteBoardWebView;
    public MeetingState memberManager;
    public MemberListAdapter memberListAdapter;
    public boolean pendingLayoutManager;
    public Map<String, MemberEntity> memberMap;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public int selectedPosition = 0;
    public boolean isStarted = false;
    public long maxDurationMs = AccountInfo.meetingDurationMs + AccountInfo.extraDurationMs;
    public CountDownTimer countDownTimer2;
    public List<String> pendingIds;
    public List<String> processedIds;
    public boolean isLeaving;
    public List<Long> timestampList;
    public boolean isScreenSharing;
    public BroadcastReceiver networkReceiver;
    public MeetingPageLayoutManager.GalleryPageListener galleryPageListener;
    public boolean isAloneInRoom;

    /**
     * Swaps the full-screen view. Needs at least two members; with fewer, nothing changes and
     * isAloneInRoom keeps its value.
     */
    public final void toggleSwapView(boolean bLandscape) {
        if (memberManager.getMembers().size() < 2) return;
        isAloneInRoom = false;
        // ignore repeated toggles within 500 ms
        if (System.currentTimeMillis() - lastRecordTime < 500L) {
            return;
        }
        // Runs only when the last accepted toggle was 500 ms or more ago. lastRecordTime is
        // stamped after a toggle that goes through, so calls that are dropped do not extend the
        // quiet period.
        isFullScreen ^= true;
        updateFullScreenMode(bLandscape);
        lastRecordTime = System.currentTimeMillis();
    }

    @Override
    public void onNetworkQuality(IXRTCCloudDef.IXRTCQuality quality, List<IXRTCCloudDef.IXRTCQuality> list) {
        Logger.printf("IflyMeetingActivity", "onNetworkQuality: local userId:%s, quality:%d", quality.userId,
                quality.quality);
        Logger.debug("IflyMeetingActivity", "onNetworkQuality: remoteQuality :" + JSON.toJSONString(list));
    }

    /**
     * Host-only countdown. The timer starts only when none exists, so repeated calls never restart
     * it. For any other role, a running timer is stopped.
     */
    public final void updateCountDownTimer(long startTime) {
        if (RoleUtils.isHost(MeetingConfig.role)) {
            if (countDownTimer2 == null) {
                // Remaining time is the meeting length minus startTime plus the extra allowance.
                // For example, 3,600,000 - 600,000 + 900,000 = 3,900,000 ms.
                maxDurationMs = (AccountInfo.meetingDurationMs - startTime) + AccountInfo.extraDurationMs;
                toggleCountDown(true);
            }
        } else {
            if (countDownTimer2 != null) {
                toggleCountDown(false);
            }
        }
    }

    /**
     * Uses the (1, 4) grid only for a tablet in landscape; every other case gets (2, 2). Spacing
     * and padding are zero. The current page is restored from pageIndex before the manager is
     * attached.
     */
    public final void initPageLayoutManager() {
        if (isLandscape() && MeetingConfig.isTablet) {
            pageLayoutManager = new MeetingPageLayoutManager(1, 4);
        } else {
            pageLayoutManager = new MeetingPageLayoutManager(2, 2);
        }
        // Paging is driven through setCurrentPage and the page listener, not by free scrolling.
        pageLayoutManager.setScrollEnabled(false);
        pageLayoutManager.setPageListener(galleryPageListener);
        pageLayoutManager.setItemSpacing(ScreenUtils.dp2px(this, 0.0F), ScreenUtils.dp2px(this, 0.0F));
        pageLayoutManager.setPagePadding(0, ScreenUtils.dp2px(this, 0.0F));
        pageLayoutManager.setCurrentPage(pageIndex);
        if (isLayoutReady()) {
            memberRecyclerView2.setLayoutManager(pageLayoutManager);
        } else {
            // applied once the layout is ready
            pendingLayoutManager = true;
        }
    }

    /**
     * If the telephony service is unavailable, no listener is created and phoneStateListener stays
     * null.
     */
    public final void registerPhoneStateListener() {
        if ((telephonyManager = (TelephonyManager) getSystemService("phone")) != null) {
            phoneStateListener = new CallStateListener();
            // 32: listen for call state changes
            telephonyManager.listen(phoneStateListener, 32);
        }
    }

    /**
     * Built once and reused. The member limit in the message is fixed at the first build, even if
     * AccountInfo.maxMemberCount changes later.
     */
    public final void showUpperLimitDialog() {
        if (upperLimitDialog == null) {
            // Anchors the dialog to the top tracked activity when there is one, and falls back to
            // this activity's own reference when the tracker is empty.
            WeakReference reference = ActivityTracker.getActivities().size() == 0 ? activityRef : ActivityTracker.getTopActivity();
            upperLimitDialog =
                new MeetingDialog.Builder((Context) reference.get()).setTitle("会议人数已达到上限").setMessage("当前参会人数已达到上限" +
                    AccountInfo.maxMemberCount +
                    "人，如需更多方数会议室请进行扩容").setConfirmText("知道了").setCancelable(false).setSingleButton(true).build();
        }
        upperLimitDialog.show();
    }

    public final void toggleCountDown(boolean isShow) {
        if (isShow) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    /**
     * needSync must not be null, because unboxing it throws. The engine is told only when needSync
     * is true, but the buttons and the local member tile always follow MeetingConfig.audioEnabled.
     */
    public final void updateLocalAudioState(Boolean needSync) {
        if (needSync) {
            MeetingApi.enableLocalAudio(MeetingConfig.audioEnabled);
        }
        bottomBarView.setAudioSelected(MeetingConfig.audioEnabled);
        mScreenShareView.setAudioSelected(MeetingConfig.audioEnabled);
        // The local member is looked up by account id. If it is not in memberMap, the list item is
        // not refreshed.
        MemberEntity entity = memberMap.get(MeetingConfig.accountId);
        if (entity != null) {
            entity.setAudioAvailable(MeetingConfig.audioEnabled);
            refreshMemberItem(entity, "mic_icon");
        }
    }

    /**
     * The logger exists only when logging is enabled. The load-time line prefers the
     * create-meeting start over the join start and is written only for a start time greater than
     * zero.
     */
    public final void initFileLogger() {
        if (AppConfig.logEnabled) {
            logTag = FileLogger.buildLogName(AccountInfo.meetingId, AccountInfo.userId);
            logger = new FileLogger(getApplicationContext(), logTag);
            if (adapterHelper != null) {
                adapterHelper.setFileLogger(logger, logTag);
            }
        }
        if (logger != null) {
            if (AccountInfo.createMeetingStartTime > 0L) {
                logger.write(logTag, "create meeting time cost:app_load:" + (loadFinishTime - AccountInfo.createMeetingStartTime));
            } else if (AccountInfo.joinMeetingStartTime > 0L) {
                logger.write(logTag, "join meeting time cost:app_load:" + (loadFinishTime - AccountInfo.joinMeetingStartTime));
            }
        }
    }

    /**
     * 广播注册
     */
    public final void registerHeadsetReceiver() {
        // Bluetooth states 1 (connecting) and 3 (disconnecting) are only logged. A connected event
        // without a device is ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.info("ry-MyHeadsetPlugReceiver", "action : " + action);
                if (IflyMeetingActivity.getLogger(IflyMeetingActivity.this) != null) {
                    IflyMeetingActivity.getLogger(IflyMeetingActivity.this)
                        .write(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this),
                            "ry-MyHeadsetPlugReceiver--action : " + action);
                }

                if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {// headset bluetooth
                    Logger.info("ry-MyHeadsetPlugReceiver", "ACTION_CONNECTION_STATE_CHANGED");
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int status = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1); //-1 -> None ; 1 -> connecting, 2 -> connected, 3 -> disconnecting, 0 -> disconnected
                    if (status == 1) {
                        Logger.info("ry-MyHeadsetPlugReceiver", "STATE_CONNECTING");
                    } else if (status == 2) {
                        if (bluetoothDevice == null) {
                            return;
                        }
                        Logger.info("IflyMeetingActivity", "链接蓝牙耳机");
                        //链接蓝牙
                        IflyMeetingActivity.setBluetoothHeadsetPlugged(IflyMeetingActivity.this, true);
                        // Bluetooth routing uses route 3; on disconnect the route goes back to
                        // whatever getCurrentAudioRoute reports.
                        IflyMeetingActivity.updateAudioRoute(IflyMeetingActivity.this, 3);
                    } else if (status == 0) {
                        Logger.info("IflyMeetingActivity", "断开蓝牙耳机");
                        //断开蓝牙
                        IflyMeetingActivity.setBluetoothHeadsetPlugged(IflyMeetingActivity.this, false);
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        IflyMeetingActivity.updateAudioRoute(activity, IflyMeetingActivity.getCurrentAudioRoute(activity));
                    } else if (status == 3) {
                        Logger.info("ry-MyHeadsetPlugReceiver", "STATE_DISCONNECTING");
                    }
                } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {//head wire headset
                    // A plug broadcast without a "state" extra changes nothing.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            Logger.info("IflyMeetingActivity", "插入耳机");
                            IflyMeetingActivity.setWiredHeadsetPlugged(IflyMeetingActivity.this, true);
                            // The speakerphone is closed before the route switches to the wired
                            // headset (route 2).
                            IflyMeetingActivity.closeSpeakerphone((Context) IflyMeetingActivity.getActivityRef(IflyMeetingActivity.this).get());
                            IflyMeetingActivity.updateAudioRoute(IflyMeetingActivity.this, 2);
                        } else if (state == 0) {
                            Logger.info("IflyMeetingActivity", "拔出耳机");
                            IflyMeetingActivity.setWiredHeadsetPlugged(IflyMeetingActivity.this, false);
                            IflyMeetingActivity activity = IflyMeetingActivity.this;
                            IflyMeetingActivity.updateAudioRoute(activity, IflyMeetingActivity.getCurrentAudioRoute(activity));
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Audio-state broadcasts reach onReceive but match neither branch, so they are only
        // logged.
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction("test");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The controller and its listener are built once. The host flag is passed again on every show,
     * so a role change since the first build is still reflected.
     */
    public void showLeaveMeetingDialog() {
        if (audioPlayer == null) {
            (audioPlayer = new PerspectiveController(this)).setOnActionListener(new PerspectiveController.OnActionListener() {
                @Override
                public void onCancel(View view) {
                    if (IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this) != null) {
                        IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this).dismiss();
                    }
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000041");
                    } else {
                        IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000027");
                    }
                }

                @Override
                public void onLeave(View view) {
                    if (IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this) != null) {
                        IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this).dismiss();
                    }
                    IflyMeetingActivity.leaveMeeting(IflyMeetingActivity.this);
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000007");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000032");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000035");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4100004");
                }

                @Override
                public void onEnd(View view) {
                    if (IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this) != null) {
                        IflyMeetingActivity.getAudioPlayer(IflyMeetingActivity.this).dismiss();
                    }
                    // The ending flag is set before endMeeting runs.
                    IflyMeetingActivity.setEndingMeeting(IflyMeetingActivity.this, true);
                    IflyMeetingActivity.endMeeting(IflyMeetingActivity.this);
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000006");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000035");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000046");
                    IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4100004");
                }
            });
        }
        audioPlayer.showDialog(this, RoleUtils.isHost(MeetingConfig.role));
    }

    /**
     * Does nothing if either argument is null. For the local account, audio and video come from
     * the local config, not from the attendee record.
     */
    public final void updateMemberFromAttendee(MemberEntity entity, AttendeeEntity attendee) {
        if (entity != null && attendee != null) {
            entity.setUserName(attendee.getName());
            if (MeetingConfig.accountId.equals(attendee.getAccountId())) {
                entity.setAudioAvailable(MeetingConfig.audioEnabled);
                entity.setVideoAvailable(MeetingConfig.videoEnabled);
            }
            entity.setAccountId(attendee.getAccountId());
            entity.setRole(attendee.getRole());
            // Only the first host seen is kept; later hosts do not replace hostAccountId.
            if (RoleUtils.isHost(attendee.getRole()) && TextUtils.isEmpty(hostAccountId)) {
                hostAccountId = attendee.getAccountId();
            }
            entity.setDeviceType(attendee.getDeviceType());
            entity.setFocus(attendee.isFocusVideoStatus());
            Logger.info("IflyMeetingActivity",
                entity.getUserName() + " - audio : " + entity.isAudioAvailable() + " - video : "
                    + entity.isVideoAvailable() + " - focus : " + entity.isFocus());
        }
    }

    /**
     * An orientation value of 2 is Configuration.ORIENTATION_LANDSCAPE. The member layout margin
     * is taken from isLandscape() instead of this argument.
     */
    public final void updateOrientationLayout(int orientation) {
        if (headBarView != null) {
            headBarView.setFullScreen(orientation == 2);
        }
        updateBottomMargin(orientation == 2);
        updateMemberLayoutMargin(isLandscape());
        subtitleView.updateOrientation(orientation);
        updateHeadBarMargin(orientation == 2);
        updateScreenShareMargin(orientation == 2);
        // Visible tips are re-shown for the new orientation using the text kept in their view
        // tags.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            showTransDefectTip((String) transDefectText.getTag(), orientation == 2);
        }
        if (noticeLayout.getVisibility() == View.VISIBLE) {
            showNoticeTip((String) noticeText.getTag(), orientation == 2);
        }
    }

    public final void initOrientationListener() {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. This method only creates the listener; it
        // does not enable it.
        orientationListener = new OrientationEventListener(this, 3) {
            @Override public void onOrientationChanged(int rotation) {
                if (IflyMeetingActivity.this.isFinishing()) {
                    return;
                }
                int lastOrientationIndex = IflyMeetingActivity.getOrientationIndex(IflyMeetingActivity.this);
                if (rotation == ORIENTATION_UNKNOWN) {
                    IflyMeetingActivity.setOrientationIndex(IflyMeetingActivity.this, -1);
                    return;
                }
                // Snaps to 0, 90, 180 or 270 only inside ±10° of each. Readings between those
                // bands leave the previous index unchanged, which stops the index from flickering
                // near a boundary.
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation > 80 && rotation < 100) {
                        IflyMeetingActivity.setOrientationIndex(IflyMeetingActivity.this, 90);
                    } else if (rotation > 170 && rotation < 190) {
                        IflyMeetingActivity.setOrientationIndex(IflyMeetingActivity.this, 180);
                    } else if (rotation > 260 && rotation < 280) {
                        IflyMeetingActivity.setOrientationIndex(IflyMeetingActivity.this, 270);
                    }
                } else {
                    IflyMeetingActivity.setOrientationIndex(IflyMeetingActivity.this, 0);
                }
                // When auto-rotate is off, the index is still updated but the requested
                // orientation is left alone. If the setting cannot be read, the change is applied.
                try {
                    // 判断是否开启了屏幕自动旋转
                    if (Settings.System.getInt(IflyMeetingActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) ==
                        0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Clears any locked orientation only when the snapped index actually changed.
                if (lastOrientationIndex != IflyMeetingActivity.getOrientationIndex(IflyMeetingActivity.this)) {
                    IflyMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
    }

    /**
     * The script result is only logged.
     */
    public final void reloadWhiteBoard() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.reload()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.info("WhiteBoardJs", "reload: " + value);
            }
        });
    }

    /**
     * The view is reused across calls. A type other than "1" to "4" keeps the previous type and
     * content. Type "1" shows no options.
     */
    public final void showExtendMeetingDialog(String type) {
        extendLayout.setVisibility(View.GONE);
        setBottomLayoutVisible(false);
        if (chatInputHelper == null) {
            chatInputHelper = new MeetingFloatView(IflyMeetingActivity.this);
        }
        if ("1".equals(type)) {
            chatInputHelper.setType("1");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_fifteen_minute));
        } else if ("2".equals(type)) {
            chatInputHelper.setType("2");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();

        } else if ("3".equals(type)) {
            chatInputHelper.setType("3");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();
        } else if ("4".equals(type)) {
            chatInputHelper.setType("4");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();
        }
        // The listener is replaced on every call, so only the most recent one is active.
        chatInputHelper.setExtendListener(new MeetingFloatView.ExtendListener() {
            @Override
            public void onExtendConfirmed(long extendTime) {
                IflyMeetingActivity.getChatInputHelper(IflyMeetingActivity.this).dismiss();
                IflyMeetingActivity.extendMeeting(IflyMeetingActivity.this, extendTime, 0);
                IflyMeetingActivity.setAutoLeave(IflyMeetingActivity.this, false);
                IflyMeetingActivity.setExtendHost(IflyMeetingActivity.this, true);
            }

            @Override
            public void onCountDownSelected(long extendTime) {
                IflyMeetingActivity.leaveMeetingCountDown(IflyMeetingActivity.this, extendTime);
                IflyMeetingActivity.extendMeeting(IflyMeetingActivity.this, extendTime, 1);
            }
        });
        chatInputHelper.show();
    }

    /**
     * Does nothing if either argument is null. Invited users always start with audio and video
     * off, and the numeric aid is stored as a string account id.
     */
    public final void updateMemberFromInvitedUser(MemberEntity entity, InvitedUserEntity invitedUser) {
        if (entity != null && invitedUser != null) {
            entity.setUserName(invitedUser.getUserName());
            entity.setAudioAvailable(false);
            entity.setVideoAvailable(false);
            entity.setRealUserId(invitedUser.getUserId());
            entity.setAccountId(String.valueOf(invitedUser.getAid()));
            entity.setRole(invitedUser.getRole());
            entity.setResId(invitedUser.getResId());
            Logger.info("IflyMeetingActivity",
                entity.getUserName() + " - audio : " + entity.isAudioAvailable() + " - video : "
                    + entity.isVideoAvailable());
        }
    }

    /**
     * Checks device connectivity first, then the meeting connection. A null adapterHelper counts
     * as a service failure. Each failure shows its own toast.
     */
    public final boolean checkNetworkAvailable() {
        if (!NetworkUtil2.isNetworkConnected(activityRef.get())) {
            ToastUtils.showToast(activityRef.get(), "网络异常，请检查网络设置");
            return false;
        }
        if (adapterHelper != null && adapterHelper.isConnected()) {
            return true;
        }
        ToastUtils.showToast(activityRef.get(), "服务异常，请稍后重试");
        return false;
    }

    public final void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public final boolean removeTimestamp(long timestamp) {
        // Long.valueOf makes this call List.remove(Object), so the value itself is removed. A
        // plain long would select remove(int) and treat it as an index. Returns false if the value
        // is absent.
        return timestampList.remove(Long.valueOf(timestamp));
    }

    /**
     * Nothing happens while the activity is finishing. An open extension dialog is dismissed
     * first, and extendDialogDismissed records that.
     */
    public final void showEndMeetingDialog(String content, String confirmText) {
        if (!isFinishing()) {
            Dialog dialog = chatInputHelper;
            if (dialog != null && dialog.isShowing()) {
                chatInputHelper.dismiss();
                extendDialogDismissed = true;
                Logger.verbose("VideoWebSocket", "message---mExtendedMeetingDialg.dismiss");
            }
            setBottomLayoutVisible(false);
            // Built once: the confirm text comes from the first call, while the content is updated
            // on every call.
            if (endMeetingDialog == null) {
                endMeetingDialog = new MeetingDialog.Builder(this).setTitle("结束会议").setCancelable(false).setConfirmText(confirmText)
                    .setConfirmTextColor("#FF4754")
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IflyMeetingActivity.setEndDialogAnswered(IflyMeetingActivity.this, true);
                        }
                    }).setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both buttons mark the dialog as answered. On confirm, a host ends
                            // the meeting for everyone and any other role only leaves.
                            IflyMeetingActivity.setEndDialogAnswered(IflyMeetingActivity.this, true);
                            IflyMeetingActivity.prepareEndMeeting(IflyMeetingActivity.this);
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                IflyMeetingActivity.setEndingMeeting(IflyMeetingActivity.this, true);
                                IflyMeetingActivity.endMeeting(IflyMeetingActivity.this);
                            } else {
                                IflyMeetingActivity.leaveMeeting(IflyMeetingActivity.this);
                            }
                            IflyMeetingActivity.trackEvent(IflyMeetingActivity.this, "P4000035");
                        }
                    }).build();
            }
            if (endMeetingDialog != null) {
                endMeetingDialog.setContent(content);
                endMeetingDialog.show();
            }
        }
    }

    public final void showAiServiceView(AIServiceView view) {
        showCallingTip(view, true);
    }

    public final void requestOverlayPermission() {
        // The permission dialog appears only on API 23 and above. Older versions start sharing
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!d7.f_2.m(this)) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent("权限申请",
                    "请在设置中开启悬浮框权限，以正常使用屏幕分享。",
                    "取消", "确定", null);
                dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick(View view) {
                        d7.f_2.y(IflyMeetingActivity.this).t("android.permission.SYSTEM_ALERT_WINDOW").v(new d7.b_2() {
                            @Override
                            public void a(List<String> permissions, boolean all) {
                                ToastUtils.showTip((Context) IflyMeetingActivity.getContextRef(IflyMeetingActivity.this).get(),
                                    "需要打开悬浮窗权限");
                            }

                            @Override
                            public void b(List<String> permissions, boolean all) {
                                IflyMeetingActivity.onOverlayPermissionGranted(IflyMeetingActivity.this);
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialog.showDialog(this);
            } else {
                startScreenShare();
            }
        } else {
            startScreenShare();
        }
    }

}
