package com.elsavia.cloudmeetingsdk.ui.activity;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.audio.AudioCapture;
import com.elsavia.cloudmeetingsdk.audio.AudioPlayer;
import com.elsavia.cloudmeetingsdk.audio.SocketListener;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ActivityLogger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.AudioEncoder;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.network.NetworkStatusHelper;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.MarqueeTextView;
import com.elsavia.cloudmeetingsdk.view.popup.MorePopup;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.SharePopup;
import com.elsavia.cloudmeetingsdk.view.popup.SubtitleSettingPopup;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CountdownDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ActivityDialogHelper;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.InputTipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CommonDialog2;
import com.elsavia.cloudmeetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.LoadingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.RenameDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TipDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.WaitingDialog;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ab;
import us.zoom.sdk.ag;
import us.zoom.sdk.aj;
import us.zoom.sdk.am;
import us.zoom.sdk.as;
import us.zoom.sdk.at;
import us.zoom.sdk.ay;
import us.zoom.sdk.x;
import us.zoom.sdk.y;

public class ElsaviaMeetingActivity extends MeetingActivity
        implements View.OnClickListener, aj.a_2, at {

  private class LogoutReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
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

  private static long CLICK_DELAY_MS = 500;
  private WeakReference<Activity> activityRef;
  private ActivityLogger logger;
  private String logTag;
  private ag meetingService;
  private VideoWebSocketManager socketClient;
  private SocketListener socketListener;
  private boolean hasJoinedMeeting;
  private MeetingEventListener2 meetingListener;
  private boolean isFirstJoin;
  private ImageView bellIcon;
  private ImageView backButton;
  private TextView hostText;
  private AudioEncoder recordDataManager;
  private aj shareController;
  private ab videoController;
  private LinearLayout audioOptionLayout;
  private LinearLayout inviteLayout;
  private ImageView stopShareButton;
  private TextView meetingTimeText;
  private TextView meetingIdText;
  private TextView participantCountText;
  private RelativeLayout contentLayout;
  private InviteFragment inviteFragment;
  private am participantController;
  private CustomSubtitleView customSubtitleView;
  private IflySubtitleView subtitleView;
  private View subtitleContainer;
  private ImageView subtitleButton;
  private boolean recordingEnabled;
  private View rootView;
  private SubtitleSettingPopup optionsPopup;
  private Runnable hideRunnable;
  private View bottomBar;
  private LinearLayout topInfoLayout;
  private boolean connectingDone;
  private boolean rawDataReleased;
  private AudioCapture audioCapture;
  private TitleDialog leaveDialog;
  private TitleDialog endDialog;
  private LoadingDialog loadingDialog;
  private a.a.b.b_2 connectingTimer;
  private a.a.b.b_2 endTimer;
  private TextView tipsText;
  private RelativeLayout tipsContainer;
  private ConstraintLayout meetingStartLayout;
  private LinearLayout bottomBarLayout;
  private RelativeLayout backgroundLayout;
  private ValueAnimator topAnimator;
  private ValueAnimator bottomAnimator;
  private ValueAnimator sideAnimator;
  private long meetingStartTime;
  private TextView connectingText;
  private ImageView tipsIcon;
  private ConfirmDialog confirmDialog;
  private y audioController;
  private x cameraController;
  private ShareMeetingDialog shareMeetingDialog;
  private Handler handler;
  private Button inviteButton;
  private TextView inviteTipsView;
  private TitleDialog removeUserDialog;
  private TitleDialog muteAllDialog;
  private TipDialog tipDialog;
  private TextView recordText;
  private ImageView recordIcon;
  private MorePopup morePopup;
  private SecuritySettingsPopup securityPopup;
  private TitleDialog lockTipDialog;
  private boolean hasPendingSession;
  private TextView micText;
  private SharedPreferences preferences;
  private ConfirmDialog exitConfirmDialog;
  private ImageView closeBannerButton;
  private RelativeLayout cloudBannerLayout;
  private MarqueeTextView marqueeText;
  private TextView buyHintView;
  private TextView topHeightView;
  private boolean isReconnecting;
  private RenameDialog renameDialog;
  private long lastShareTime;
  private boolean isSharePaused;
  private String meetingTopic;
  private as shareSession;
  private boolean isVideoOn;
  private boolean isAudioOn;
  private ImageView screenIcon;
  private String hostName;
  private String meetingPassword;
  private long currentSpeakerId;
  private CurrentSpeakBean currentSpeaker;
  private boolean delayTipsShown;
  private boolean isLandscape;
  private int maxScreenSize;
  private boolean isFullScreen;
  private RelativeLayout clickableLayout;
  private SharePopup sharePopup;
  private OrientationEventListener orientationListener;
  private RelativeLayout videoContainer;
  private View leftPanel;
  private TextView lockText;
  private LinearLayout micLayout;
  private LinearLayout videoLayout;
  private LinearLayout shareLayout;
  private ImageView videoIcon;
  private LinearLayout moreLayout;
  private TextView shareText;
  private long lastSpeakTime;
  private LogoutReceiver logoutReceiver;
  InputTipsDialog inputTipsDialog;
  TitleDialog reconnectDialog;
  private CountDownTimer remainTimer;
  private ConfirmDialog recordConfirmDialog;
  private boolean isPipMode;
  private AudioPlayer audioPlayer;
  private CountdownDialog countdownDialog;
  private BroadcastReceiver headsetReceiver;
  private WaitingDialog waitingDialog;
  private ImageView pipButton;
  private CommonDialog2 commonDialog;
  private PictureInPictureParams.Builder pipParamsBuilder;
  RelativeLayout.LayoutParams videoLayoutParams;
  private CountDownTimer pipCountdownTimer;
  TitleDialog endMeetingDialog;
  private long lastClickTime;
  private int saveSummary;
  private GestureDetector gestureDetector;
  private boolean isConnected = false;
  private boolean audioConnected = false;
  private boolean isLeaving = false;
  private float touchStartX = -1.0F;
  private float touchStartY = -1.0F;
  private int layout_height = 0;
  private boolean isAnimating = false;
  private boolean isMenuHidden = false;
  private boolean isSubtitleOpen = false;
  protected ActivityDialogHelper menuDialog = null;
  protected ConfirmDialog[] pendingDialogs = null;
  private NetworkStatusHelper networkStatusHelper = null;
  private boolean mIsHost = SdkConfig.isHost;
  private int participantCount = 0;
  private int waitingCount = 0;
  private boolean isLocked = false;
  private boolean isFirstResume = true;
  private ArrayMap<Long, String> userNameMap = new ArrayMap<>();
  private int mOrientation = -1;
  private boolean canRotate = true;
  private boolean isClick = false;
  private volatile int retryCount = 0;
  private boolean isChatOpen = false;
  private boolean isControlsVisible = true;
  private boolean isMuteAll = false;
  private boolean isInBackground = false;
  private String screenName = SdkConfig.serverAddress;
  private String phone = SdkConfig.PHONE;
  private boolean hasPendingShare = false;
  private String screenWatermarkSwitch = "";
  private List<Long> usersToRemove = new ArrayList<>();
  public boolean needRestore = false;
  int shareType = 1;
  boolean isSharing = false;
  boolean isShareReady = false;
  private Handler mHandler = new Handler();
  // Removes queued users one at a time, retrying every 500 ms while any remain.
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      if (meetingService != null && !meetingService.alc()) {
        usersToRemove.clear();
        return;
      }
      if (usersToRemove.size() > 0 && meetingService != null) {
        ay result = meetingService.cQ(usersToRemove.get(0));
        Logger.error("MyMeetingActivity - ", "remove user " + String.valueOf((Object) usersToRemove.get(0)));
        if (result != ay.SDKERR_WRONG_USEAGE) {
          usersToRemove.remove(0);
        }
      }
      if (usersToRemove.size() > 0) {
        mHandler.postDelayed(this, 500L);
      }
    }
  };
  private Runnable emptyRunnable = new Runnable() {
    @Override public void run() {
    }
  };
  boolean isSpeaking = false;
  Handler uiHandler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message message) {
      if (ElsaviaMeetingActivity.this.isFinishing()) {
        return;
      }
      super.handleMessage(message);
      switch (message.what) {
        case 1001:
          animateToolbar(true);
          break;
        case 1002:
          animateToolbar(false);
          break;
        case 1003:
          showInviteTips(false);
          break;
        case 1010:
          updateHostNickname();
          break;
        case 1013:
          sendStatusUpdates();
          break;
        case 1014:
          sendStatusUpdate();
          break;
        case 1015:
          showHostChangeTip((Long) message.obj);
          break;
        case 2015:
          subtitleView.refreshSubtitle();
          break;
        default:
          break;
      }
    }
  };
  private long firstWarnDelay = SdkConfig.firstWarnTime + SdkConfig.timeOffset;
  private long secondWarnDelay = SdkConfig.secondWarnTime + SdkConfig.timeOffset;
  private long offsetDelay = SdkConfig.timeOffset;
  private long minuteMillis = 60000L;
  private CountDownTimer meetingTimer = null;
  private boolean isFirstWarnShown = false;
  private boolean isSecondWarnShown = false;
  private boolean isEndWarnShown = false;
  private IflySubtitleView.OnSubtitleClickListener subtitleClickListener = new IflySubtitleView.OnSubtitleClickListener() {
    @Override public void onCloseClick(View view) {
      applySubtitleState(false);
    }

    @Override public void onSettingClick(View view) {
      ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
      optionsPopup.setFromMeeting(true);
      optionsPopup.showAtLocation(contentView, 81, 0, 0);
    }
  };

  @Override protected int getLayout() {
    return R.layout.ifly_my_meeting_layout;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    int childCount = contentView.getChildCount();
    if (childCount <= 0) {
      ToastUtil.showCustomToast(this, ResourceUtils.getString(this, R.string.meeting_init_failed_retry), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    getWindow().setStatusBarColor(0xFF2A2A2A);

    initMeetingSession();
    preferences = getSharedPreferences("SpUtils", MODE_PRIVATE);
    SdkConfig.isAllowUnmute = false;

    fetchHostName();
    fetchShareScreenConfig();
    initManagers();
    createConnectHandler();
    initView();
    updateMeetingIdText();
    initNetworkMonitor();

    if (!SdkConfig.isAbnormalExit) {
      if (SdkConfig.isHost) {
        hasPendingShare = 1 == SdkConfig.retryCount;
        fetchRemainDuration();
        startTiming();
      }
    }
    reportMeetingStart();

    initScreenMetrics();
    initOrientationListener();

    if (!SdkConfig.isNotifyEnabled) {
      PreferenceUtils.putBoolean(this, MeetingKeys.allowUnmuteKey, true);
      PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, false);
    }

    SdkConfig.isTranscribeOpen = false;
    registerLogoutReceiver();
    initLogHelper();
    registerHeadsetReceiver();
  }

  private void registerHeadsetReceiver() {
    headsetReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver action : " + action);
        if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) { // 蓝牙耳机的连接状态发生变化
          Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver ACTION_CONNECTION_STATE_CHANGED");
          BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
          if (state == BluetoothProfile.STATE_CONNECTING) {
            Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 蓝牙耳机连接中");
          } else if (state == BluetoothProfile.STATE_CONNECTED) {
            Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 蓝牙耳机已连接");
          } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 蓝牙耳机已断开");
          } else if (state == BluetoothProfile.STATE_DISCONNECTING) {
            Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 蓝牙耳机断开中");
          }
        } else if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) { // 如果action是有线耳机插拔广播类型，做出以下判定
          if (intent.hasExtra("state")) { // 如果没有以下extra(state:0为耳机拔出；1为耳机插入),则广播接收器接收到的无效
            int headsetPlugState = intent.getIntExtra("state", 0);
            if (headsetPlugState == 1) {
              Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 插入耳机");
            } else if (headsetPlugState == 0) {
              Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver 拔出耳机");
            }
          }
        } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
          int bluetoothState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
          Logger.info("MyMeetingActivity - ", "registerHeadsetPlugReceiver sco状态--" + bluetoothState);
        }
      }
    };
    //注册广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
    intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    registerReceiver(headsetReceiver, intentFilter);
  }

  private void initLogHelper() {
    logTag = ActivityLogger.buildLogTag(SdkConfig.meetingCode, SdkConfig.userName);
    logger = new ActivityLogger(getApplicationContext(), logTag);
    if (socketClient != null) {
      socketClient.setLogger(logger, logTag);
    }
  }

  private void unregisterReceivers() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    unregisterEventBus();
    unregisterReceiver(headsetReceiver);
  }

  private void registerLogoutReceiver() {
    logoutReceiver = new LogoutReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("logout");
    intentFilter.addAction("InviteByH.323");
    LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
  }

  private void initScreenMetrics() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    maxScreenSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
  }

  private void saveAbnormalExitState() {
    if (com.elsavia.cloudmeetingsdk.config.SdkConfig.language == null) {
      return;
    }
    if ("17".equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.language)) {
      com.elsavia.cloudmeetingsdk.helper.PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, true);
    } else {
      preferences.edit()
          .putBoolean(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, true)
          .apply();
    }

    AbnormalExitBean exitBean = new AbnormalExitBean();
    exitBean.setHost(com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost);
    exitBean.setLocalPmi(com.elsavia.cloudmeetingsdk.config.SdkConfig.refreshToken);
    exitBean.setPassword(com.elsavia.cloudmeetingsdk.config.SdkConfig.PASSWORD);
    exitBean.setUserName(com.elsavia.cloudmeetingsdk.config.SdkConfig.extraInfo);
    exitBean.setMeetingId(com.elsavia.cloudmeetingsdk.config.SdkConfig.userName);
    com.elsavia.cloudmeetingsdk.helper.PreferenceUtils.putParcelable(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitBeanKey,
        exitBean);
  }

  //数据打点功能
  private void reportMeetingStart() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.userName);
    if (meetingService != null) {
      params.put("", com.elsavia.cloudmeetingsdk.config.SdkConfig.meetingId);
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.serverAddress);
    StatsReporter.reportEventWithData(com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost ? ""
        : "", params);
  }

  //数据打点功能
  private void reportEventCode(int code) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.userName);
    if (meetingService != null) {
      params.put("", meetingService.ald());
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.serverAddress);
    String eventName = "";
    switch (code) {
      case 1:
        eventName = "";
        break;
      case 2:
        eventName = "";
        break;
      case 3:
        eventName = "";
        break;
      case 4:
        eventName = "";
        break;
      case 5:
        eventName = "";
        break;
      case 6:
        eventName = "";
        break;
      case 11:
        eventName = "";
        break;
      case 12:
        eventName = "";
        break;
      default:
        break;
    }
    StatsReporter.reportEventWithData(eventName, params);
  }

  //数据打点功能
  private void reportEventName(String eventName) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.userName);
    if (meetingService != null) {
      params.put("", meetingService.ald());
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.serverAddress);
    StatsReporter.reportEventWithData(eventName, params);
  }
}
