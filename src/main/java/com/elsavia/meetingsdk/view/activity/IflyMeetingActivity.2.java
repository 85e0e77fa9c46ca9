package com.elsavia.meetingsdk.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.SettingsDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.iflytek.xrtcsdk.basic.log.IXLog;

import panel.AiServiceFragment;
import panel.MeetingInfoFragment;
import panel.MeetingStateHolder;
import panel.MeetingViewModel;
import panel.PerspectiveController;
import panel.PipController;
import callback.MeetingCallback;
import callback.MeetingEvents;
import config.AccountInfo;
import monitor.NetworkMonitor;
import playback.PlaybackHelper;
import support.ConnectionHelper;
import support.MemberAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Meeting screen: holds the meeting's view, dialog and state fields and receives MeetingCallback
 * and click events. The static methods that follow each take an activity and read, write or call
 * one of its members, so code holding only an activity reference can reach them.
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final String SUB_TAG_PREFIX = "*sub_";
    public static final int SHORT_INTERVAL = 500;
    /**
     * Static, so one value is shared by every instance of this activity and outlives a recreated
     * activity. A time stored by a destroyed instance still applies to the next one.
     */
    public static long lastActionTimeMs;
    /**
     * SHORT_INTERVAL is an int and ACTION_INTERVAL_MS a long, both 500. Changing one does not
     * change the other.
     */
    public static final long ACTION_INTERVAL_MS = 500L;
    public MemberEntity selectedMember;
    public int counter;
    public RelativeLayout extendLayout;
    public boolean isWaiting;
    public MarqueeTextView marqueeTitleText;
    public MeetingDialog confirmDialog;
    public String pendingText;
    public BluetoothProfile bluetoothProfile;
    /**
     * Volatile makes a write from one thread visible to readers on others. A read-then-write such
     * as an increment is still not atomic.
     */
    public volatile int connectionState;
    public boolean isHost;
    public boolean isCohost;
    public String currentSpeakerId;
    public int layoutMode;
    public RelativeLayout bottomLayout;
    public boolean isExtended;
    public MeetingDialog leaveDialog;
    public MeetingDialog endDialog;
    public MarqueeTextView bottomMarqueeText;
    public MeetingDialog muteAllDialog;
    public MeetingDialog kickDialog;
    public TextView hintText;
    public OrientationEventListener orientationListener;
    public LottieAnimationView loadingAnimation;
    public boolean isLandscape;
    public boolean isAutoRotate;
    public LinearLayout bottomBarLayout;
    public int pageSize;
    public boolean isCameraOff;
    public MeetingStateHolder meetingStateHolder;
    public LinearLayout bottomContainer;
    public PerspectiveController perspectiveController;
    public NetworkMonitor networkMonitor;
    public MeetingInfoFragment meetingInfoFragment;
    public TextView statusText;
    public CustomDragDialog memberDragDialog;
    public MeetingHelper meetingHelper;
    public MeetingDialog recordDialog;
    public MemberAdapter memberAdapter;
    public TextView timeText;
    public MeetingViewModel meetingViewModel;
    public MeetingDialog exitDialog;
    public TextView countText;
    public CustomDragDialog subtitleDragDialog;
    public CustomRecyclerView memberRecyclerView;
    public RecordingView recordingView;
    public AiServiceFragment aiServiceFragment;
    public TextView titleText;
    public MeetingDialog permissionDialog;
    public ConnectionHelper connectionHelper;
    public MeetingDialog hostTransferDialog;
    public TextView attendeesCountText;
    public IflySubtitleView subtitleView;
    public LinearLayout subtitleLayout;
    public MemberAdapter speakerAdapter;
    public MeetingDialog networkDialog;
    public SettingsDialog settingsDialog;
    public TextView knowText;
    public boolean isSubtitleShown;
    public MeetingDialog cohostDialog;
    public PipController pipController;
    public TextView tipText;
    public int audioMode;
    public MeetingDialog lockDialog;
    public String currentRoomId;
    public boolean isScreenShared;
    public SharedPreferences preferences;
    public MeetingDialog renameDialog;
    public String cohostUserId;
    public MemberEntity activeSpeaker;
    public LinearLayout speakingLayout;
    public CurrentSpeakBean currentSpeak;
    public MemberEntity cloudRecordSpeaker;
    public LottieAnimationView speakingAnimation;
    public BottomSubtitleView bottomSubtitleView;
    public boolean isInMeeting;
    public String focusUserId;
    public TextView speakingText;
    public View galleryView;
    public boolean isBluetoothConnected;
    public int reconnectCount;
    public boolean isSharing;
    public int retryCount;
    public int badNetworkCount;
    public PlaybackHelper playbackHelper;
    public MemberListAdapter memberListAdapter;
    /**
     * No initializer, so it stays null until assigned. getMemberMap can return null before that.
     */
    public Map<String, MemberEntity> memberMap;
    /**
     * Audio starts enabled and not muted. Each flag changes only through its own setter.
     */
    public boolean isAudioEnabled = true;
    public boolean isAudioMuted = false;
    /**
     * Starts at 1; no other value is assigned in this class body.
     */
    public int displayMode = 1;
    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException. Entries need
     * a non-null id and entity.
     */
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    /**
     * Same null rule as attendeeMap. This map is created here, unlike memberMap, which has no
     * initializer.
     */
    public Map<String, MemberEntity> concurrentMemberMap = new ConcurrentHashMap<>();
    public boolean isAllowSelfRelieve = false;
    /**
     * 60000 ms is 60 s. It is returned unchanged by getHideDelayMillis.
     */
    public long hideDelayMillis = 60000L;
    public boolean isAutoSubtitle = true;
    /**
     * -1 is the starting value, before any time is stored through setLastHeartbeatTime. A real
     * timestamp is never negative, so the two cannot be confused.
     */
    public long lastHeartbeatTime = -1L;
    /**
     * Starts true for a new instance and only changes through setIsFirstJoin.
     */
    public boolean isFirstJoin = true;
    public boolean isReconnecting = false;
    /**
     * Evaluated once, when the activity instance is created. Later changes to AccountInfo's
     * durations do not reach this field unless it is reassigned. Example: base 2400000 + extra
     * 600000 gives 3000000 ms.
     */
    public long maxDurationMs = AccountInfo.baseDurationMs + AccountInfo.extraDurationMs;
    public long elapsedTime;
    public long lastClickTime;
    public CountDownTimer countDownTimer;
    public boolean isCountdownRunning;
    public boolean isCountdownFinished;
    public boolean isPaused;
    public boolean isDestroying;
    public boolean autoRecordPending;
    public int frameIndex;
    public int highRttTimes;
    public int sharingState;
    /**
     * These lists have no initializer either. Their getters return null until a list is assigned.
     */
    public List<String> kickedUserIds;
    public List<String> mutedIdList;
    public List<MemberEntity> raisedHandMembers;
    public boolean isGlobalChanged;
    public String logTag;
    public List<Long> timestampList;
    public int memberCount;
    public boolean isLoading;
    public boolean isConnectionLost;
    public Handler uiHandler;
    public MemberEntity currentMember;
    public MemberEntity previousMember;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public MeetingEvents.Listener eventListener;
    public boolean isSimpleMode;
    public IflySubtitleView.OnSubtitleListener subtitleListener;

    /**
     * Every numbered getActivityRef variant returns the same activityRef field, so they are
     * interchangeable. WeakReference.get() yields null once the activity has been collected, so
     * callers check the result.
     */
    public static WeakReference getActivityRef1(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessRefreshMemberList(IflyMeetingActivity activity) {
        activity.refreshMemberList();
    }

    /**
     * Returns the live map, not a copy. Changes made through it change the activity's own map.
     */
    public static Map getMemberMap(IflyMeetingActivity activity) {
        return activity.memberMap;
    }

    public static IflySubtitleView getSubtitleView(IflyMeetingActivity activity) {
        return activity.subtitleView;
    }

    public static CustomRecyclerView getMemberRecyclerView(IflyMeetingActivity activity) {
        return activity.memberRecyclerView;
    }

    public static WeakReference getActivityRef2(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef3(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessShowRecordTime(IflyMeetingActivity activity, long time) {
        activity.showRecordTime(time);
    }

    public static CustomDragDialog getSubtitleDragDialog(IflyMeetingActivity activity) {
        return activity.subtitleDragDialog;
    }

    public static MemberEntity getCurrentMember(IflyMeetingActivity activity) {
        return activity.currentMember;
    }

    public static TextView getTitleText(IflyMeetingActivity activity) {
        return activity.titleText;
    }

    /**
     * Like the other setters here, this returns the value it stored, so a write can sit inside an
     * expression.
     */
    public static boolean setIsConnectionLost(IflyMeetingActivity activity, boolean value) {
        activity.isConnectionLost = value;
        return value;
    }

    public static void accessUpdateSubtitleVisibility(IflyMeetingActivity activity, boolean value) {
        activity.updateSubtitleVisibility(value);
    }

    public static WeakReference getActivityRef4(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef5(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int getSharingState(IflyMeetingActivity activity) {
        return activity.sharingState;
    }

    public static void accessUpdateDuration(IflyMeetingActivity activity, long time) {
        activity.updateDuration(time);
    }

    public static void accessUpdateMicState(IflyMeetingActivity activity, boolean first, boolean second) {
        activity.updateMicState(first, second);
    }

    public static String getPendingText(IflyMeetingActivity activity) {
        return activity.pendingText;
    }

    public static int setLayoutMode(IflyMeetingActivity activity, int mode) {
        activity.layoutMode = mode;
        return mode;
    }

    public static boolean getIsHost(IflyMeetingActivity activity) {
        return activity.isHost;
    }

    public static String getCurrentSpeakerId(IflyMeetingActivity activity) {
        return activity.currentSpeakerId;
    }

    public static WeakReference getActivityRef6(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static MemberEntity getActiveSpeaker(IflyMeetingActivity activity) {
        return activity.activeSpeaker;
    }

    public static WeakReference getActivityRef7(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static ConnectionHelper getConnectionHelper(IflyMeetingActivity activity) {
        return activity.connectionHelper;
    }

    public static void accessCheckHeadset(IflyMeetingActivity activity) {
        activity.checkHeadset();
    }

    public static void accessShowEndDialog(IflyMeetingActivity activity) {
        activity.showEndDialog();
    }

    public static String getCurrentRoomId(IflyMeetingActivity activity) {
        return activity.currentRoomId;
    }

    public static void accessHideLoading(IflyMeetingActivity activity) {
        activity.hideLoading();
    }

    public static String setCurrentSpeakerId(IflyMeetingActivity activity, String speakerId) {
        activity.currentSpeakerId = speakerId;
        return speakerId;
    }

    public static WeakReference getActivityRef8(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef9(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int setSharingState(IflyMeetingActivity activity, int state) {
        activity.sharingState = state;
        return state;
    }

    public static void accessShowRemainingTime(IflyMeetingActivity activity, long time) {
        activity.showRemainingTime(time);
    }

    public static void accessCheckBluetooth(IflyMeetingActivity activity) {
        activity.checkBluetooth();
    }

    public static WeakReference getActivityRef10(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int getReconnectCount(IflyMeetingActivity activity) {
        return activity.reconnectCount;
    }

    public static void accessHideSubtitlePanel(IflyMeetingActivity activity) {
        activity.hideSubtitlePanel();
    }

    public static boolean getIsFirstJoin(IflyMeetingActivity activity) {
        return activity.isFirstJoin;
    }

    public static WeakReference getActivityRef11(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef12(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef13(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static MemberAdapter getSpeakerAdapter(IflyMeetingActivity activity) {
        return activity.speakerAdapter;
    }

    public static void accessHandleHeadsetChanged(IflyMeetingActivity activity) {
        activity.handleHeadsetChanged();
    }

    public static WeakReference getActivityRef14(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int setReconnectCount(IflyMeetingActivity activity, int count) {
        activity.reconnectCount = count;
        return count;
    }

    public static boolean getIsAudioMuted(IflyMeetingActivity activity) {
        return activity.isAudioMuted;
    }

    public static boolean setIsFirstJoin(IflyMeetingActivity activity, boolean value) {
        activity.isFirstJoin = value;
        return value;
    }

    public static void accessUpdateNetworkQuality(IflyMeetingActivity activity, int quality) {
        activity.updateNetworkQuality(quality);
    }

    public static WeakReference getActivityRef15(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef16(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Only the field is replaced. Nothing here cancels a timer already held, so an earlier timer
     * keeps running unless cancelled elsewhere.
     */
    public static CountDownTimer setCountDownTimer(IflyMeetingActivity activity, CountDownTimer timer) {
        activity.countDownTimer = timer;
        return timer;
    }

    public static AiServiceFragment getAiServiceFragment(IflyMeetingActivity activity) {
        return activity.aiServiceFragment;
    }

    public static void accessSetRecordingState(IflyMeetingActivity activity, boolean value) {
        activity.setRecordingState(value);
    }

    public static String setCurrentRoomId(IflyMeetingActivity activity, String roomId) {
        activity.currentRoomId = roomId;
        return roomId;
    }

    /**
     * 判断耳机是否插入
     */
    public static boolean isHeadphonesPlugged(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager there is nothing to query, so "not plugged" is reported rather
        // than failing.
        if (audioManager == null) {
            return false;
        }
        // AudioManager.getDevices exists only from API 23. Older releases fall back to
        // isWiredHeadsetOn, so one method covers both paths.
        if (Build.VERSION.SDK_INT >= 23) {
            // GET_DEVICES_ALL lists input and output devices, so one wired headset can appear
            // twice; the first match returns. An empty array falls through to false.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                // Logs the type of every enumerated device, whether or not it matches.
                IXLog.i("IflyMeetingActivity", "isHeadphonesPlugged: true " + device.getType());
                // Only wired headphones and wired headsets count. Bluetooth, USB and other device
                // types leave the result false.
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    IXLog.i("IflyMeetingActivity", "isHeadphonesPlugged: true");
                    return true;
                }
            }
            return false;
        } else {
            // Pre-23 path: this call is deprecated, but it is the only check available there.
            return audioManager.isWiredHeadsetOn();
        }
    }

    public static boolean setIsAudioMuted(IflyMeetingActivity activity, boolean value) {
        activity.isAudioMuted = value;
        return value;
    }

    public static RelativeLayout getBottomLayout(IflyMeetingActivity activity) {
        return activity.bottomLayout;
    }

    public static WeakReference getActivityRef17(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef18(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessHandleWarnMessage(IflyMeetingActivity activity, WarnMessageInfo info) {
        activity.handleWarnMessage(info);
    }

    /**
     * Stores the adapter and returns it. Nothing is attached to a view here.
     */
    public static MemberAdapter setMemberAdapter(IflyMeetingActivity activity, MemberAdapter adapter) {
        activity.memberAdapter = adapter;
        return adapter;
    }

    public static void accessShowSubtitlePanel(IflyMeetingActivity activity, boolean value) {
        activity.showSubtitlePanel(value);
    }

    /**
     * Stores the profile reference only. No connection or proxy state is changed here.
     */
    public static BluetoothProfile setBluetoothProfile(IflyMeetingActivity activity, BluetoothProfile profile) {
        activity.bluetoothProfile = profile;
        return profile;
    }

    public static int getConnectionState(IflyMeetingActivity activity) {
        return activity.connectionState;
    }

    public static boolean getIsCohost(IflyMeetingActivity activity) {
        return activity.isCohost;
    }

    public static WeakReference getActivityRef19(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef20(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef21(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessShowWarnMessage(IflyMeetingActivity activity, WarnMessageInfo info) {
        activity.showWarnMessage(info);
    }

    /**
     * Forwards the runnable unchanged. Which thread it runs on is decided by runOnMainThread
     * itself.
     */
    public static void accessRunOnMainThread(IflyMeetingActivity activity, Runnable runnable) {
        activity.runOnMainThread(runnable);
    }

    public static boolean accessCanSpeak(IflyMeetingActivity activity) {
        return activity.canSpeak();
    }

    public static boolean setIsSharing(IflyMeetingActivity activity, boolean isSharing) {
        activity.isSharing = isSharing;
        return isSharing;
    }

    public static boolean accessIsExtendMode(IflyMeetingActivity activity) {
        return activity.isExtendMode();
    }

    public static void accessHideHint(IflyMeetingActivity activity) {
        activity.hideHint();
    }

    public static WeakReference getActivityRef22(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef23(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef24(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean getIsReconnecting(IflyMeetingActivity activity) {
        return activity.isReconnecting;
    }

    public static void accessMuteLocalAudio(IflyMeetingActivity activity, boolean value) {
        activity.muteLocalAudio(value);
    }

    public static void accessExitMeeting(IflyMeetingActivity activity) {
        activity.exitMeeting();
    }

    public static void accessChangeAudioMode(IflyMeetingActivity activity, int mode) {
        activity.changeAudioMode(mode);
    }

    public static boolean getIsLandscape(IflyMeetingActivity activity) {
        return activity.isLandscape;
    }

    public static void accessHideMemberPanel(IflyMeetingActivity activity) {
        activity.hideMemberPanel();
    }

    public static long getLastHeartbeatTime(IflyMeetingActivity activity) {
        return activity.lastHeartbeatTime;
    }

    public static WeakReference getActivityRef25(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef26(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsReconnecting(IflyMeetingActivity activity, boolean value) {
        activity.isReconnecting = value;
        return value;
    }

    public static long getHideDelayMillis(IflyMeetingActivity activity) {
        return activity.hideDelayMillis;
    }

    public static void accessShowMemberPanel(IflyMeetingActivity activity) {
        activity.showMemberPanel();
    }

    public static boolean getAutoRecordPending(IflyMeetingActivity activity) {
        return activity.autoRecordPending;
    }

    public static boolean setIsLandscape(IflyMeetingActivity activity, boolean landscape) {
        activity.isLandscape = landscape;
        return landscape;
    }

    public static boolean getIsAllowSelfRelieve(IflyMeetingActivity activity) {
        return activity.isAllowSelfRelieve;
    }

    public static long setLastHeartbeatTime(IflyMeetingActivity activity, long time) {
        activity.lastHeartbeatTime = time;
        return time;
    }

    public static WeakReference getActivityRef27(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef28(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Same field as the other numbered variants.
     */
    public static WeakReference getActivityRef29(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessStartCountdown(IflyMeetingActivity activity) {
        activity.startCountdown();
    }

    public static void accessShowKnowTip(IflyMeetingActivity activity) {
        activity.showKnowTip();
    }

    public static boolean setAutoRecordPending(IflyMeetingActivity activity, boolean pending) {
        activity.autoRecordPending = pending;
        return pending;
    }

    public static void accessOnVideoSizeChanged(IflyMeetingActivity activity, int first, int second) {
        activity.onVideoSizeChanged(first, second);
    }

    public static boolean setIsAllowSelfRelieve(IflyMeetingActivity activity, boolean allow) {
        activity.isAllowSelfRelieve = allow;
        return allow;
    }

    public static int getCounter(IflyMeetingActivity activity) {
        return activity.counter;
    }

    public static MemberListAdapter getMemberListAdapter(IflyMeetingActivity activity) {
        return activity.memberListAdapter;
    }

    public static void accessInitViews(IflyMeetingActivity activity) {
        activity.initViews();
    }

    public static MarqueeTextView getBottomMarqueeText(IflyMeetingActivity activity) {
        return activity.bottomMarqueeText;
    }

    public static MarqueeTextView getMarqueeTitleText(IflyMeetingActivity activity) {
        return activity.marqueeTitleText;
    }

    public static RecordingView getRecordingView(IflyMeetingActivity activity) {
        return activity.recordingView;
    }

    public static boolean setIsSubtitleShown(IflyMeetingActivity activity, boolean shown) {
        activity.isSubtitleShown = shown;
        return shown;
    }

    public static TextView getAttendeesCountText(IflyMeetingActivity activity) {
        return activity.attendeesCountText;
    }

    public static void accessUpdateSpeakingView(IflyMeetingActivity activity) {
        activity.updateSpeakingView();
    }

    // 返回自增前的值
    public static int incrementCounter(IflyMeetingActivity activity) {
        return activity.counter++;
    }

    public static WeakReference getActivityRef30(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessShowToastMessage(IflyMeetingActivity activity, String message) {
        activity.showToastMessage(message);
    }

    public static TextView getHintText(IflyMeetingActivity activity) {
        return activity.hintText;
    }

    public static boolean getIsWaiting(IflyMeetingActivity activity) {
        return activity.isWaiting;
    }

    public static void accessShowPermissionDialog(IflyMeetingActivity activity) {
        activity.showPermissionDialog();
    }

    public static boolean setIsGlobalChanged(IflyMeetingActivity activity, boolean changed) {
        activity.isGlobalChanged = changed;
        return changed;
    }

    public static int setBadNetworkCount(IflyMeetingActivity activity, int count) {
        activity.badNetworkCount = count;
        return count;
    }

    public static void accessSwitchCamera(IflyMeetingActivity activity, boolean value) {
        activity.switchCamera(value);
    }

    /**
     * Returns the counter after adding, unlike incrementCounter. Example: counter 3, delta 2
     * stores and returns 5, while incrementCounter at 3 returns 3 and leaves 4.
     */
    public static int addToCounter(IflyMeetingActivity activity, int delta) {
        return activity.counter += delta;
    }

    public static WeakReference getActivityRef31(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessHandleWsResult(IflyMeetingActivity activity, WsResultEntity entity) {
        activity.handleWsResult(entity);
    }

    public static LinearLayout getSpeakingLayout(IflyMeetingActivity activity) {
        return activity.speakingLayout;
    }

    public static boolean setIsWaiting(IflyMeetingActivity activity, boolean waiting) {
        activity.isWaiting = waiting;
        return waiting;
    }

    public static PipController getPipController(IflyMeetingActivity activity) {
        return activity.pipController;
    }

    public static String setLogTag(IflyMeetingActivity activity, String tag) {
        activity.logTag = tag;
        return tag;
    }

    public static int getRetryCount(IflyMeetingActivity activity) {
        return activity.retryCount;
    }

    public static void accessApplyOrientation(IflyMeetingActivity activity, boolean value) {
        activity.applyOrientation(value);
    }

    public static void accessUpdateAttendeesCount(IflyMeetingActivity activity) {
        activity.updateAttendeesCount();
    }

    public static WeakReference getActivityRef32(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean getIsAutoSubtitle(IflyMeetingActivity activity) {
        return activity.isAutoSubtitle;
    }

    public static int getHighRttTimes(IflyMeetingActivity activity) {
        return activity.highRttTimes;
    }

    public static void accessShowTip(IflyMeetingActivity activity, String first, String second) {
        activity.showTip(first, second);
    }

    public static boolean accessIsMicAvailable(IflyMeetingActivity activity) {
        return activity.isMicAvailable();
    }

    public static void accessJoinMeeting(IflyMeetingActivity activity) {
        activity.joinMeeting();
    }

    public static int setRetryCount(IflyMeetingActivity activity, int count) {
        activity.retryCount = count;
        return count;
    }

    public static void accessStopRecording(IflyMeetingActivity activity) {
        activity.stopRecording();
    }

    public static void accessToggleSpeakerphone(IflyMeetingActivity activity, boolean value) {
        activity.toggleSpeakerphone(value);
    }

    public static void accessInitSubtitle(IflyMeetingActivity activity) {
        activity.initSubtitle();
    }

    public static boolean setIsAutoSubtitle(IflyMeetingActivity activity, boolean value) {
        activity.isAutoSubtitle = value;
        return value;
    }

    public static void accessSetExtended(IflyMeetingActivity activity, boolean value) {
        activity.setExtended(value);
    }

    public static MeetingDialog getConfirmDialog(IflyMeetingActivity activity) {
        return activity.confirmDialog;
    }

    public static void accessStartHeartbeat(IflyMeetingActivity activity) {
        activity.startHeartbeat();
    }

    public static String getFocusUserId(IflyMeetingActivity activity) {
        return activity.focusUserId;
    }

    /**
     * Raw List type, so callers cast the elements. The list may be null, as noted at the field.
     */
    public static List getRaisedHandMembers(IflyMeetingActivity activity) {
        return activity.raisedHandMembers;
    }

    public static void accessUpdateMemberState(IflyMeetingActivity activity, String userId, int state) {
        activity.updateMemberState(userId, state);
    }

    public static PlaybackHelper getPlaybackHelper(IflyMeetingActivity activity) {
        return activity.playbackHelper;
    }

    public static boolean setIsCountdownRunning(IflyMeetingActivity activity, boolean running) {
        activity.isCountdownRunning = running;
        return running;
    }

    public static void accessUpdateMemberMute(IflyMeetingActivity activity, String userId, boolean muted) {
        activity.updateMemberMute(userId, muted);
    }

    public static int setHighRttTimes(IflyMeetingActivity activity, int times) {
        activity.highRttTimes = times;
        return times;
    }

    public static void accessOnRecordProgress(IflyMeetingActivity activity, long time, int value) {
        activity.onRecordProgress(time, value);
    }

    public static void accessShowLeaveDialog(IflyMeetingActivity activity) {
        activity.showLeaveDialog();
    }

    public static boolean getIsAudioEnabled(IflyMeetingActivity activity) {
        return activity.isAudioEnabled;
    }

    public static void accessUpdateLayoutSize(IflyMeetingActivity activity, int first, int second) {
        activity.updateLayoutSize(first, second);
    }

    public static void accessApplyElapsedTime(IflyMeetingActivity activity, long time) {
        activity.applyElapsedTime(time);
    }

    public static WeakReference getActivityRef33(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsCountdownFinished(IflyMeetingActivity activity, boolean finished) {
        activity.isCountdownFinished = finished;
        return finished;
    }

    public static List getKickedUserIds(IflyMeetingActivity activity) {
        return activity.kickedUserIds;
    }

    public static WeakReference getActivityRef34(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessCheckPermissions(IflyMeetingActivity activity) {
        activity.checkPermissions();
    }

    public static WeakReference getActivityRef35(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsAudioEnabled(IflyMeetingActivity activity, boolean enabled) {
        activity.isAudioEnabled = enabled;
        return enabled;
    }

    public static MemberEntity getSelectedMember(IflyMeetingActivity activity) {
        return activity.selectedMember;
    }

    public static void accessShowNetworkDialog(IflyMeetingActivity activity) {
        activity.showNetworkDialog();
    }

    public static WeakReference getActivityRef36(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessStopCountdown(IflyMeetingActivity activity) {
        activity.stopCountdown();
    }

    public static List getMutedIdList(IflyMeetingActivity activity) {
        return activity.mutedIdList;
    }

    public static RelativeLayout getExtendLayout(IflyMeetingActivity activity) {
        return activity.extendLayout;
    }

    public static WeakReference getActivityRef37(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessStartRecording(IflyMeetingActivity activity) {
        activity.startRecording();
    }

    public static String setFocusUserId(IflyMeetingActivity activity, String userId) {
        activity.focusUserId = userId;
        return userId;
    }

    public static void accessReleaseResources(IflyMeetingActivity activity) {
        activity.releaseResources();
    }
}
