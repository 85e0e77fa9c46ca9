/*
 * Runs an in-meeting screen on top of a meeting SDK activity, with a WebSocket client that carries
 * transcription, translation, watermark, host and meeting-time commands. onCreate fetches the SDK
 * services, creates the socket client with its MeetingEventListener, and sets up the views,
 * receivers and timers. onMeetingConnected then starts per-user capture and opens the socket. From
 * that point, socket callbacks and SDK callbacks (MeetingEventListener2) update shared fields such
 * as connectingDone, mIsHost, raisedHands, hasDuration and hasPendingShare. Two handlers drive
 * timed work: uiHandler runs numbered UI messages, and handler retries the audio connection and
 * the delayed subtitle steps. Leaving can start from the leave button, the countdown timers or
 * socket events, and onDestroy releases the socket, listeners, capture helpers, timers and
 * receivers.
 */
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
import com.elsavia.cloudmeetingsdk.listener.WebSocketListener;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.CurrentSpeakBean;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.utils.LogWriter;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.AudioEncoder;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.MarqueeTextView;
import com.elsavia.cloudmeetingsdk.view.popup.SecuritySettingsPopup;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.popup.SubtitleOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CountdownDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.ActivityDialogHelper;
import com.elsavia.cloudmeetingsdk.view.dialog.ShareMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.InputTipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CommonDialog2;
import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.EditPersonNameDialog;
import com.elsavia.cloudmeetingsdk.view.subtitleview.IflySubtitleView;
import org.greenrobot.eventbus.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.AudioController;
import us.zoom.sdk.ChatPermissionChecker;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingStatusListener;
import us.zoom.sdk.PresenterProvider;
import us.zoom.sdk.ShareController;
import us.zoom.sdk.VideoConfManager;
import us.zoom.sdk.VideoController;
import us.zoom.sdk.SdkError;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;
import com.elsavia.cloudmeetingsdk.ActivityStack;
import com.elsavia.cloudmeetingsdk.callback.NetworkMonitor;
import com.elsavia.cloudmeetingsdk.callback.ThrottledClickListener;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.view.popup.MoreOptionsPopup;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import java.util.concurrent.TimeUnit;
import us.zoom.sdk.ZoomSdkManager;
import android.content.DialogInterface;
import android.view.Gravity;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.helper.WebSocketMessages;
import com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog;
import com.elsavia.cloudmeetingsdk.view.popup.CompereOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ParticipantOptionsView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.animation.AccelerateDecelerateInterpolator;
import androidx.annotation.NonNull;
import com.elsavia.cloudmeetingsdk.entity.GotoBuyEvent;
import com.elsavia.cloudmeetingsdk.entity.HostNameEntity;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.RemainTransDurationEntity;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.settings.SettingsProvider;
import com.elsavia.cloudmeetingsdk.entity.Mute;
import com.elsavia.cloudmeetingsdk.entity.MuteRequest;
import com.elsavia.cloudmeetingsdk.entity.SendCameraBean;
import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.cloudmeetingsdk.settings.Settings2;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.LeaveMeetingDialog;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopup;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.elsavia.cloudmeetingsdk.helper.AudioRouteUtils;
import us.zoom.sdk.UserInfo;
import com.elsavia.cloudmeetingsdk.callback.AudioRawDataSaver;
import com.elsavia.cloudmeetingsdk.audio.VideoRawDataUtil;
import com.belrozo.videobox.fragment.WaitingRoomChatFragment;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.RefreshListEvent;
import com.elsavia.cloudmeetingsdk.entity.WarnMessageInfo;
import com.elsavia.cloudmeetingsdk.utils.LanguageCodes;
import com.elsavia.cloudmeetingsdk.helper.Watermark;
import com.elsavia.cloudmeetingsdk.view.dialog.CountdownDialog2;
import com.elsavia.cloudmeetingsdk.view.dialog.ExtendMeetingDialog;
import java.util.Map;
import android.view.KeyEvent;
import com.belrozo.videobox.confapp.ConfMgr;
import com.elsavia.cloudmeetingsdk.entity.MeetingLockedEvent;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.cloudmeetingsdk.entity.ZoomUserBean;
import com.belrozo.videobox.fragment.InviteRoomSystemFragment;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.elsavia.cloudmeetingsdk.entity.ChangeName;
import com.elsavia.cloudmeetingsdk.entity.HostEntity;
import us.zoom.sdk.ChatMessage;
import us.zoom.sdk.PayloadMarker;
import us.zoom.sdk.StreamingPermission;
import com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher;
import com.elsavia.cloudmeetingsdk.entity.Kick;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.cloudmeetingsdk.entity.OldVersionUserResult;
import com.elsavia.cloudmeetingsdk.entity.SaveSummaryInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.ScreenWatermarkSwitch;
import com.elsavia.cloudmeetingsdk.entity.SwitchResultBean;

public class ElsaviaMeetingActivity extends MeetingActivity
        implements View.OnClickListener, ShareController.ShareListener, MeetingStatusListener {

  /**
   * Local-broadcast receiver registered by registerLogoutReceiver for two actions. "logout" posts
   * CloseEvent(0), closes the socket session with sendOver true, finishes the activity and leaves
   * the meeting, passing isRecordingPaused() as the leave flag. "InviteByH.323" opens the
   * room-system invite fragment. Any other action is logged and ignored.
   */
  private class LogoutReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      Logger.error("LogoutBroadcastReceiver", "action -- " + intent.getAction());
      if (intent.getAction().equals("logout")) {
        EventBus.getDefault().post(new CloseEvent(0));
        // releaseConnectionKeepSession acts only while connection is non-null and then nulls it.
        // The later release in onDestroy therefore finds nothing left to close.
        releaseConnectionKeepSession(true);
        finish();
        if (meetingService.isRecordingPaused()) {
          meetingService.leaveMeeting(true);
        } else {
          meetingService.leaveMeeting(false);
        }
      } else if (intent.getAction().equals("InviteByH.323")) {
        showH323Invite();
      }
    }
    }

  /**
   * Minimum silence, in milliseconds, that updateSubtitle requires from the current speaker before
   * a different speaker's text may replace it. isFastClick does not read this field; it has its
   * own 500 ms literal.
   */
  private static long CLICK_DELAY_MS = 500;
  private WeakReference<Activity> activityRef;
  private LogWriter logger;
  private String logTag;
  private MeetingInfoProvider meetingService;
  private VideoWebSocketManager socketClient;
  private WebSocketListener socketListener;
    /**
     * Set on the first socket open in handleMuteChanged and never cleared. handleStopEvent uses it
     * to separate a connection that never opened, which leaves the meeting, from a later drop,
     * which offers reconnection.
     */
    private boolean hasJoinedMeeting = false;
  private MeetingEventListener2 meetingListener;
    /**
     * Set by showReconnectDialog. On the next socket open, a host with this flag set schedules
     * subtitle display through scheduleSubmitControl(false) instead of sending a status query, and
     * the flag is cleared.
     */
    private boolean isFirstJoin = false;
  private ImageView bellIcon;
  private ImageView backButton;
  private TextView hostText;
  private AudioEncoder recordDataManager;
  private ShareController shareController;
  private VideoController videoController;
  private LinearLayout cameraLayout;
  private RelativeLayout inviteLayout;
  private Button stopShareButton;
  private TextView meetingTimeText;
  private TextView meetingIdText;
  private TextView participantCountText;
  private RelativeLayout contentLayout;
  private InviteFragment inviteFragment;
  private VideoController participantController;
  private CustomSubtitleView customSubtitleView;
  private IflySubtitleView subtitleView;
  private View subtitleContainer;
  private ImageView subtitleButton;
  private boolean recordingEnabled;
  private View rootView;
  private SubtitleOptionsPopup optionsPopup;
  private Runnable hideRunnable;
  private View bottomBar;
  private LinearLayout topInfoLayout;
  private boolean connectingDone;
  private boolean rawDataReleased;
  private AudioRawDataSaver audioCapture;
  private TitleDialog leaveDialog;
  private TitleDialog endDialog;
  private LoadingDialog loadingDialog;
  private Disposable connectingTimer;
  private io.reactivex.disposables.Disposable endTimer;
  private TextView tipsText;
  private RelativeLayout tipsContainer;
  private ConstraintLayout meetingStartLayout;
  private LinearLayout micLayout;
  private RelativeLayout backgroundLayout;
  private ValueAnimator topAnimator;
  private ValueAnimator bottomAnimator;
  private ValueAnimator sideAnimator;
  private long meetingStartTime;
  private TextView connectingText;
  private ImageView tipsIcon;
  private ParticipantOptionsView confirmDialog;
  private AudioController audioController;
  private PresenterProvider cameraController;
  private ShareMeetingDialog shareMeetingDialog;
  private Handler handler;
  private Button inviteButton;
  private TextView inviteTipsView;
  private TitleDialog removeUserDialog;
  private TitleDialog muteAllDialog;
  private TipsDialog tipDialog;
  private TextView recordText;
  private ImageView recordIcon;
  private MoreOptionsPopup morePopup;
  private SecuritySettingsPopup securityPopup;
  private TitleDialog lockTipDialog;
  private boolean hasPendingSession;
  private TextView micText;
  private SharedPreferences preferences;
  private TitleDialog exitConfirmDialog;
  private ImageView closeBannerButton;
  private RelativeLayout cloudBannerLayout;
  private MarqueeTextView marqueeText;
  private TextView buyHintView;
  private TextView topHeightView;
    /**
     * True from the first socket error in handleErrorMessage until the socket opens
     * (handleMuteChanged) or stops (handleStopEvent). While it is true, every subtitle-panel
     * toggle shows a wait toast and returns without acting.
     */
    private boolean isReconnecting = false;
  private EditPersonNameDialog renameDialog;
  private long lastShareTime;
  private boolean isSharePaused;
  private String meetingTopic;
  private VideoConfManager shareSession;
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
  private ShareMeetingDialog sharePopup;
  private OrientationEventListener orientationListener;
  private RelativeLayout videoContainer;
  private LinearLayout leftPanel;
  private TextView lockText;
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
  private TitleDialog recordConfirmDialog;
  private boolean isPipMode;
  private android.media.AudioTrack audioPlayer;
  private CountdownDialog countdownDialog;
  private BroadcastReceiver headsetReceiver;
  private TitleDialog waitingDialog;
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
  protected BaseDialog[] pendingDialogs = null;
  private NetworkMonitor networkStatusHelper = null;
  /**
   * Holds SdkConfig.isHost as read when the activity object is built. initUserSession later
   * overwrites it with isUserMuted(selfUserId), and each host-change callback overwrites it again.
   */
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
  /**
   * Name drawn on the screen watermark. Meeting start info sets it, as does a join event whose
   * account id matches this device, and so does a rename result for this device.
   */
  private String screenName = SdkConfig.userDisplayName;
  private String phone = SdkConfig.PHONE;
  /**
   * Tracks whether the screen watermark is on. It starts from SdkConfig.watermarkSwitch for hosts
   * in onCreate and is then set by meeting start info and by watermark or share switch results. It
   * gates watermark redraws, the old-version user queries and the kick queue for joining users.
   */
  private boolean hasPendingShare = false;
  private String screenWatermarkSwitch = "";
  public boolean needRestore = false;
  int shareType = 1;
  /**
   * True while any user shares, set from onShareActiveUser with an id other than -1. The share
   * button then shows a "can't share" tip instead of the share chooser.
   */
  boolean isSharing = false;
  boolean isShareReady = false;
  /**
   * Handler bound to the thread that constructs the activity. Only the kick-queue runnable and the
   * delayed old-version user query use it, and onDestroy removes everything queued on it.
   */
  private Handler mHandler = new Handler();
  // Removes queued users one at a time, retrying every 500 ms while any remain.
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      // The queue is only worked while isRecordingPaused() is true. Otherwise the queue is emptied
      // and nothing is re-posted, so a later postRunnable starts from an empty list.
      if (meetingService != null && !meetingService.isRecordingPaused()) {
        kickedUserIds.clear();
        return;
      }
      if (kickedUserIds.size() > 0 && meetingService != null) {
        // The head id is passed to unmuteUser. SDKERR_WRONG_USEAGE keeps the id at the head so it
        // is tried again on the next run; any other result drops it. Example: for queue [7, 9],
        // success on 7 leaves [9], which is retried 500 ms later.
        SdkError result = meetingService.unmuteUser(kickedUserIds.get(0));
        Logger.error("MyMeetingActivity - ", "remove user " + String.valueOf((Object) kickedUserIds.get(0)));
        if (result != SdkError.SDKERR_WRONG_USEAGE) {
          kickedUserIds.remove(0);
        }
      }
      if (kickedUserIds.size() > 0) {
        mHandler.postDelayed(this, 500L);
      }
    }
  };
  private Runnable emptyRunnable = new Runnable() {
    @Override public void run() {
    }
  };
  /**
   * Set by fetchShareScreenConfig: any response body other than "0" makes it true.
   * showParticipantPanel passes it to setShareScreenVisible. It starts false, so the share-screen
   * entry stays hidden until that request succeeds.
   */
  boolean isSpeaking = false;
  /**
   * Main-looper handler for the activity's numbered UI messages. Once the activity is finishing
   * every message is dropped, so delayed posts that outlive the screen do nothing. 1001 calls
   * animateToolbar(true) and 1002 animateToolbar(false). 1003 fades the invite tip, 1010 retries
   * the self rename, 1013 and 1014 retry the host-status socket messages, 1015 retries the
   * new-host toast and 2015 refreshes the subtitle list.
   */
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
          showBecomeHostTips((Long) message.obj);
          break;
        case 2015:
          subtitleView.refreshList(false);
          break;
        default:
          break;
      }
    }
  };
  private long firstWarnDelay = SdkConfig.tokenExpireMillis + SdkConfig.oneMinuteMillis;
  private long secondWarnDelay = SdkConfig.tenMinutesMillis + SdkConfig.oneMinuteMillis;
  private long offsetDelay = SdkConfig.oneMinuteMillis;
  private long minuteMillis = 60000L;
  private CountDownTimer meetingTimer = null;
  private boolean isFirstWarnShown = false;
  private boolean isSecondWarnShown = false;
  private boolean isEndWarnShown = false;
  /**
   * Callbacks from the full-screen subtitle view. Back leaves text mode through
   * applySubtitleState(false); show-more opens the subtitle panel anchored at the bottom of the
   * content view.
   */
  private IflySubtitleView.SubtitleViewListener subtitleClickListener = new IflySubtitleView.SubtitleViewListener() {
    @Override public void onBackClick(View view) {
      applySubtitleState(false);
    }

    @Override public void onShowMoreClick(View view) {
      ViewGroup contentView = findViewById(android.R.id.content);
      if (optionsPopup == null) {
        // The source never creates optionsPopup; the subtitle options popup it means is the
        // one showInfoPopup shows.
        showInfoPopup();
        return;
      }
      // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), the same anchor the other
      // popups use. Compact mode is set before showing.
      optionsPopup.setCompactMode(true);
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

  /**
   * Order of setup: SDK services first, then the socket client and logger, then views, then the
   * remaining receivers. initLogHelper needs socketClient from initManagers, and
   * updateMeetingIdText needs the views from initView.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With no child in the content view the screen shows a retry toast and finishes before any
    // service, receiver or timer is set up.
    ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
    int childCount = contentView.getChildCount();
    if (childCount <= 0) {
      ToastUtil.showCustomToast(this, ResourceUtils.getString(this, R.string.meeting_init_failed_retry), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    getWindow().setStatusBarColor(0xFF2A2A2A);

    // Fetches the SDK helpers and controllers and registers this activity, as share and session
    // listener, together with MeetingEventListener2. releaseListeners in onDestroy removes each of
    // these registrations.
    initMeetingSession();
    preferences = getSharedPreferences("SpUtils", MODE_PRIVATE);
    // Cleared on every start. A RECONNECTING status after the first socket open sets it true, and
    // onDestroy removes the saved abnormal-exit record only while it is still false.
    SdkConfig.isAllowUnmute = false;

    // Both requests are asynchronous. Their callbacks write SdkConfig.extraInfo and isSpeaking
    // whenever the responses arrive, which may be after the views below are ready.
    fetchHostName();
    fetchShareScreenConfig();
    // Creates socketClient, attaches MeetingEventListener as its listener and applies the stored
    // languages. Everything below that sends socket messages depends on this.
    initManagers();
    createConnectHandler();
    initView();
    updateMeetingIdText();
    initNetworkMonitor();

    // Only a host that is not rejoining after an abnormal exit reads the watermark switch, asks
    // for remaining transcription quota and starts the session countdown here. A rejoining host
    // has no countdown until changeMeetingTime starts one from a server time update.
    if (!SdkConfig.isAbnormalExit) {
      if (SdkConfig.isHost) {
        // A watermarkSwitch of exactly 1 turns the watermark flag on; any other value leaves it
        // false.
        hasPendingShare = 1 == SdkConfig.watermarkSwitch;
        fetchRemainDuration();
        startTiming();
      }
    }
    // Reports the meeting-start event with the current time, the connect meeting id and the
    // display name.
    reportMeetingStart();

    initScreenMetrics();
    initOrientationListener();

    // When notifications are disabled, the preferences are reset to allow unmute and to no
    // mute-all. onDestroy sets isNotifyEnabled back to true.
    if (!SdkConfig.isNotifyEnabled) {
      PreferenceUtils.putBoolean(this, MeetingKeys.allowUnmuteKey, true);
      PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, false);
    }

    SdkConfig.isTranscribeOpen = false;
    // The logout receiver and, two lines below, the headset receiver are both unregistered in
    // unregisterReceivers.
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
          // EXTRA_STATE defaults to -1 when missing, which matches none of the four profile
          // states, so nothing further is logged.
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
          // The SCO state is logged as its raw integer, or -1 when the extra is absent. None of
          // this receiver's branches change any field.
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
    // Registered on the activity context. unregisterReceivers removes it only when headsetReceiver
    // is non-null.
    registerReceiver(headsetReceiver, intentFilter);
  }

  private void initLogHelper() {
    // The tag joins the meeting code and the connect meeting id. It prefixes every LogWriter entry
    // and is handed to the socket client together with the writer.
    logTag = LogWriter.joinWithSpace(SdkConfig.meetingCode, SdkConfig.connectMeetingId);
    logger = new LogWriter(getApplicationContext(), logTag);
    if (socketClient != null) {
      socketClient.setLogger(logger, logTag);
    }
  }

  /**
   * Undoes the three registrations made during onCreate: the local logout receiver, the EventBus
   * subscription and the headset receiver.
   */
  private void unregisterReceivers() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    unregisterEventBus();
    if (headsetReceiver != null) {
      unregisterReceiver(headsetReceiver);
    }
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
    // getRealMetrics includes the system bars, so the result is the full physical size. Taking the
    // maximum gives the long side whatever the rotation: for a 1080×2400 panel maxScreenSize is
    // 2400 in both orientations.
    getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    // Only applySubtitleState reads this, passing it to the subtitle view's text-mode animation.
    maxScreenSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
  }

  private void saveAbnormalExitState() {
    // A null deviceType writes nothing at all. Otherwise a flag and a parcelable rejoin record are
    // saved; onDestroy clears the flag and usually removes the record.
    if (com.elsavia.cloudmeetingsdk.config.SdkConfig.deviceType == null) {
      return;
    }
    // For deviceType "17" the flag is written through PreferenceUtils; other types write it to the
    // "SpUtils" preferences opened in onCreate. onDestroy clears it in the matching store.
    if ("17".equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.deviceType)) {
      com.elsavia.cloudmeetingsdk.helper.PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, true);
    } else {
      preferences.edit()
          .putBoolean(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, true)
          .apply();
    }

    AbnormalExitBean exitBean = new AbnormalExitBean();
    exitBean.setHost(com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost);
    exitBean.setLocalPmi(com.elsavia.cloudmeetingsdk.config.SdkConfig.meetingNumber);
    exitBean.setPassword(com.elsavia.cloudmeetingsdk.config.SdkConfig.PASSWORD);
    // The user name field is filled from SdkConfig.extraInfo, which fetchHostName sets to the host
    // name returned by the server.
    exitBean.setUserName(com.elsavia.cloudmeetingsdk.config.SdkConfig.extraInfo);
    exitBean.setMeetingId(com.elsavia.cloudmeetingsdk.config.SdkConfig.connectMeetingId);
    com.elsavia.cloudmeetingsdk.helper.PreferenceUtils.putParcelable(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitBeanKey,
        exitBean);
  }

  //数据打点功能
  private void reportMeetingStart() {
    // Collects the formatted current time, the connect meeting id and the display name, then
    // reports the start event through StatsReporter.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.connectMeetingId);
    if (meetingService != null) {
      params.put("", com.elsavia.cloudmeetingsdk.config.SdkConfig.meetingId);
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.userDisplayName);
    StatsReporter.reportEventWithData(com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost ? ""
        : "", params);
  }

  //数据打点功能
  private void reportEventCode(int code) {
    // Callers pass 4 for the mic button, 5 for the camera and 6 for share. They pass 1 when this
    // user becomes host after starting as a participant, 11 when a former host loses the role, 12
    // when a rejoining host regains it and 2 on the socket start event.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.connectMeetingId);
    if (meetingService != null) {
      params.put("", meetingService.getMeetingTopic());
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.userDisplayName);
    String eventName = "";
    // Only the listed codes change eventName. Any other code is reported under the default value
    // set just above.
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
    // Same payload as reportEventCode, but the caller supplies the event name directly.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    params.put("meetingid", com.elsavia.cloudmeetingsdk.config.SdkConfig.connectMeetingId);
    if (meetingService != null) {
      params.put("", meetingService.getMeetingTopic());
    }
    params.put("meetingnickname", com.elsavia.cloudmeetingsdk.config.SdkConfig.userDisplayName);
    StatsReporter.reportEventWithData(eventName, params);
  }
    private TextView meetingIdText2;
    private ImageView cameraIcon;
    /**
     * The img_voice icon. Tapping it goes through a 500 ms throttled listener to
     * switchLoudSpeaker, and updateVoiceIcon swaps its image by audio source type.
     */
    private ImageView micIcon;    //会议id
    private TextView raiseHandText;
    private TextView chatWaitingCountText;
    private LinearLayout actionLayout;
    private LinearLayout actionLayoutRight;
    private LinearLayout actionLayoutBottom;
    private TextView leaveButton;
    private TextView redDotText;
    private TextView cameraLabel;
    private View shareHintView;
    private LinearLayout actionLayoutLeft;
    private ImageView actionIcon;

    /**
     * Next step of the connecting-text dots: 0 writes one dot, 1 two and 2 three, then it wraps
     * back to 0.
     */
    private int dotCount = 0;
    /**
     * Interval subscription for the connecting text. onMeetingConnected disposes it once, and
     * onDestroy disposes it again when non-null.
     */
    private io.reactivex.disposables.Disposable connectingAnimation;
    private RelativeLayout delayTipLayout;
    private TextView countdownText;
    private ConstraintLayout bottomBar3;
    /**
     * Mirrors the last animateToolbar argument, so it is true after the bars slid out. Single taps
     * pass its negation, which makes each tap toggle the bars.
     */
    private boolean isDragging = false;
    private ImageView switchScreenIcon;
    private ImageView lockIcon;
    private ShareMeetingDialog overlayDialog;
    private VideoConfManager activeSessionListener;
    private NetworkMonitor adapterHelper = null;
    private ImageView landscapeIcon;
    private MoreOptionsPopup participantPanel;
    private boolean meetingEnded = false;
    private ChatPermissionChecker meetingSettingsProvider;
    private PresenterProvider boardController;
    private View controlsView;
    private LinearLayout bottomBar2;
    /**
     * Last id received by onShareActiveUser, -1 when nobody shares. Single taps are ignored while
     * it equals this user's own id.
     */
    private long focusedUserId;
    private String freeUserToast;
    private View waitingRoomView;
    /**
     * Set true by showWaitingRoom and never reset. From then on updateRaisedHandBadge writes to
     * the waiting-room chat counter instead of the red dot.
     */
    private boolean isHeadsetOn;
    /**
     * Unread chat count. onChatMessageReceived increments it while chatOpened is false, and
     * opening chat from the panel or the waiting room zeroes it.
     */
    private volatile int chatMode = 0;
    /**
     * True only while this user shares (onShareActiveUser with its own id). It blocks
     * sensor-driven rotation, watermark redraws from renames and the switch-screen icon update.
     */
    boolean isExtra = false;

    /**
     * Registers on EventBus first and then creates the network monitor. Lost and switched networks
     * both show the same str_meeting toast, and a restored network does nothing. onResume and
     * onPause resume and pause the monitor.
     */
    private void initNetworkMonitor() {
        registerEventBus();
        adapterHelper = new NetworkMonitor(this);
        adapterHelper.setNetworkListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkLost() {

                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkSwitched() {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.str_meeting), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNetworkRestored() {

            }
        });
    }


    /**
     * Registration is skipped on API 19 and below. unregisterEventBus applies the same check and
     * also tests isRegistered, so a second unregister does nothing.
     */
    private void registerEventBus() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Logger.e("===当前不注册eventbus", "---");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //不用注册EventBus
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    /**
     * Base-class hook. It shows at most one dialog and builds it only once. leaveDialog is shared
     * with showLeaveDialog, and whichever method creates it first fixes its texts and listener for
     * both.
     */
    @Override
    public void switchToWaitingJoinView() {
        Logger.e("出现等待会议 switchViewToWaitingJoinView:", "--是否主持人" + meetingService.isRecordingPaused());
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }
        if (leaveDialog == null) {
            leaveDialog = new TitleDialog(this, R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.leave_l1_complete));
            leaveDialog.setButtons("", ResourceUtils.getString(this, R.string.l1_quit));
            // Confirm marks the meeting ended and, when the socket is connected, sends the over
            // message and blocks reconnects. It then leaves with true.
            leaveDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    meetingEnded = true;
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                        socketClient.setAllowConnect(false);
                    }
                    meetingService.leaveMeeting(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Showing is skipped once the activity is destroyed or finishing, although the dialog
        // object may already have been built.
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single RECORD_AUDIO result for request code 1015 is kept from the superclass. Every
        // other result is forwarded to it first and then handled below.
        if (!(permissions.length == 1 && permissions[0].equals(Manifest.permission.RECORD_AUDIO) && requestCode == 1015)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Each permission is handled by its own grant result. Granted storage starts whiteboard
        // sharing, granted audio toggles the mic and granted camera sends the camera switch and
        // toggles video. Denials send an off status to the socket or show a settings hint.
        if (!ListUtils.isEmpty(permissions)) {
            final int count = permissions.length;
            for (int i = 0; i < count; i++) {
                // grantResults is indexed in step with permissions, following the Android callback
                // contract for equal-length arrays.
                String permission = ListUtils.isEmpty(permissions) ? "" : permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        //whiteboard
                        ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_WHITEBOARD);
                    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        muteAudio(!isAudioMuted());
                    } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        // sendCameraSwitch gets the mute state read before the toggle. When video
                        // is muted it therefore sends the non-off status for the camera about to
                        // turn on.
                        sendCameraSwitch(isVideoMuted());
                        muteVideo(!isVideoMuted());
                    }
                } else {
                    if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        Logger.e("麦克风被禁", "---");
                        sendMuteAudio(true);
                        // isAudioOn is set true by a tap on the mic button, so the settings toast
                        // follows only denials that come after such a tap.
                        if (isAudioOn) {
                            ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                        }
                    } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        Logger.e("摄像头被禁止", "---");
                        // The helper is built without a callback and used only to show the
                        // go-to-settings toast for the camera.
                        PermissionTipsHelper permissionTipsHelper = new PermissionTipsHelper(null);
                        List<String> permissionsList = new ArrayList<String>();
                        permissionsList.add("android.permission.CAMERA");
                        permissionTipsHelper.showGoToSettingsToast(this, permissionsList);
                        sendMuteVideo(true);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    private void initMeetingSession() {
        activeSessionListener = ZoomSdkManager.getInstance().getVideoConfHelper();
        meetingService = ZoomSdkManager.getInstance().getAccountHelper();
        // With either helper missing, finish() is called and none of the controllers below are
        // fetched, so they stay null.
        if (meetingService == null || activeSessionListener == null) {
            finish();
            return;
        }
        // This activity is registered as a callback with both activeSessionListener and
        // shareController. That is why the class implements ShareListener and MeetingStatusListener.
        activeSessionListener.addListener(this);
        // One listener instance is kept in the field so releaseListeners can remove the same
        // object later.
        meetingListener = new MeetingEventListener2();
        meetingService.addListener(meetingListener);
        // The participant controller is stored as audioController. createConnectHandler,
        // switchLoudSpeaker and checkAudioConnection use it for the audio connection state.
        audioController = meetingService.getParticipantController();
        shareController = meetingService.getShareController();
        meetingSettingsProvider = meetingService.getChatPermissionChecker();
        boardController = meetingService.getRecordingController();
        videoController = meetingService.getVideoController();
        shareController.addListener(this);
    }

    private void createConnectHandler() {
        // The handler runs on the main looper and re-posts message 0 every 500 ms. It stops when
        // audioController.isAudioConnected() returns true, or once connectVoIP() returns true, which also removes any
        // retry still queued.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once audio reports connected, the message ends without re-posting, which ends
                // the loop.
                if (audioController != null) {
                    boolean connectAudio = audioController.isAudioConnected();
                    Logger.e("InMeetingListener", "connectHandler audioConnected -- " + connectAudio);
                    if (!connectAudio) {
                        boolean connectVoIP = connectVoIP();
                        Logger.e("InMeetingListener", "connectVoIP -- " + connectVoIP);
                        if (!connectVoIP) {
                            //VoIP not connected, retry in 500ms
                            handler.sendEmptyMessageDelayed(0, 500L);
                        } else {
                            handler.removeMessages(0);
                        }
                    }
                } else {
                    //Audio controller not initialized yet, try again later
                    handler.sendEmptyMessageDelayed(0, 500L);
                }
            }
        };
    }

    /**
     * Removes every pending message and callback on handler, including scheduleSubmitControl
     * polls, and nulls the field. checkAudioConnection tests for null before posting to it.
     */
    private void clearConnectHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initView() {

        // Starts as the free-user text. Room info, quota results and host changes replace it with
        // other strings shown as toasts and empty messages.
        freeUserToast = getString(R.string.toast_free_user);
        delayTipLayout = findViewById(R.id.rl_room_tips);
        marqueeText = findViewById(R.id.tips_tv);
        buyHintView = findViewById(R.id.tv_to_buy);
        countdownText = findViewById(R.id.room_tips_tv);
        findViewById(R.id.iv_room_close_tips).setOnClickListener(this);

        meetingTimeText = findViewById(R.id.tv_meeting_time);

        customSubtitleView = findViewById(R.id.subtitle_view);
        // Translation text stays hidden until a switch result or a status query reports
        // translation as on.
        customSubtitleView.setTranslationVisible(false);

        subtitleView = findViewById(R.id.imml_isv_subtitle);
        subtitleView.setClickable(true);
        // The full subtitle view reports back and show-more through subtitleClickListener and is
        // attached to the content root.
        subtitleView.setISVListener(subtitleClickListener);
        subtitleView.setParentView(findViewById(android.R.id.content));
        subtitleView.setCountVisibe(false);

        shareHintView = findViewById(R.id.switch_screen);
        switchScreenIcon = findViewById(R.id.iv_switch_screen);

        View landscapeButton = findViewById(R.id.submit_landscape_layout);

        bottomBar = findViewById(R.id.meeting_video_bottom);
        // The bottom bar stays hidden until onMeetingConnected, sharing stopping, or a popup's
        // close callback makes it visible.
        bottomBar.setVisibility(View.GONE);
        controlsView = findViewById(R.id.video_buttomm_layout);
        bottomBar2 = findViewById(R.id.ll_video_bottom);
        bottomBar3 = findViewById(R.id.bottom_layout);

        connectingText = findViewById(R.id.tv_connecting);
        bellIcon = findViewById(R.id.iv_pip);
        actionLayout = findViewById(R.id.layout_raise);
        raiseHandText = findViewById(R.id.tv_raise_hand_count);
        // The connecting dots start at once; onMeetingConnected disposes the subscription when the
        // meeting connects.
        startConnectingAnimation();
        bottomBar3.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        landscapeIcon = findViewById(R.id.ifly_iv_landscape);
        landscapeIcon.setOnClickListener(this);
        leaveButton = findViewById(R.id.leave_meeting_video);


        // A host starts with the end-now label. initUserSession and host changes later rewrite it
        // from isUserMuted(selfUserId) and from the new host id.
        if (SdkConfig.isHost) {
            leaveButton.setText(R.string.ifly_txt_end_now);
        }
        cameraLayout = findViewById(R.id.layout_camera);
        micLayout = findViewById(R.id.layout_mute);
        meetingIdText2 = findViewById(R.id.tv_mute);
        cameraLabel = findViewById(R.id.tv_camera);
        LinearLayout shareLayout = findViewById(R.id.layout_share);
        LinearLayout memberLayout = findViewById(R.id.layout_member);
        cameraIcon = findViewById(R.id.img_camera);
        // Both icons start invisible. setVideoMuteStatus reveals the camera icon when video is on,
        // and onMeetingConnected reveals the voice icon.
        cameraIcon.setVisibility(View.INVISIBLE);
        micIcon = findViewById(R.id.img_voice);
        micIcon.setVisibility(View.INVISIBLE);

        meetingIdText = findViewById(R.id.tv_meetingid);
        contentLayout = findViewById(R.id.meeting_title_layout);
        backgroundLayout = findViewById(R.id.rl_title);
        redDotText = findViewById(R.id.tv_red_view);
        lockIcon = findViewById(R.id.iv_member);
        redDotText.setVisibility(View.GONE);
        RelativeLayout moreLayout = findViewById(R.id.layout_more);

        stopShareButton = findViewById(R.id.btn_stop_share);
        leftPanel = findViewById(R.id.meeting_title_tips);
        tipsText = findViewById(R.id.tv_tips);
        tipsIcon = findViewById(R.id.img_tips);
        RelativeLayout inviteEntryLayout = findViewById(R.id.layout_invite);

        cloudBannerLayout = findViewById(R.id.tips_layout);
        findViewById(R.id.cloud_close).setOnClickListener(this);

        /**
         * 邀请
         */
        inviteLayout = findViewById(R.id.pop_invite);
        hostText = findViewById(R.id.tv_member);
        backButton = findViewById(R.id.iv_title);
        clickableLayout = findViewById(R.id.rl_meeting_id);
        waitingRoomView = findViewById(R.id.video_waiting_room);
        chatWaitingCountText = findViewById(R.id.tv_chat_waiting_room_count);
        actionLayoutBottom = findViewById(R.id.layout_chat_waiting_room);
        actionLayoutRight = findViewById(R.id.layout_camera_waiting_room);
        actionLayoutBottom.setOnClickListener(this);
        actionLayoutRight.setOnClickListener(this);
        actionLayoutLeft = findViewById(R.id.layout_mute_waiting_room);
        actionIcon = findViewById(R.id.iv_gif_waiting_room);
        screenIcon = findViewById(R.id.iv_watermark);


        actionLayoutLeft.setOnClickListener(this);

        leaveButton.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        // The voice icon uses a 500 ms throttled listener instead of this activity's onClick. It
        // is therefore not subject to isFastClick and does not re-arm the idle slide-out message.
        micIcon.setOnClickListener(new ThrottledClickListener(500) {
            @Override
            protected void onThrottledClick(View v) {
                switchLoudSpeaker();
            }
        });
        stopShareButton.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        inviteEntryLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        bellIcon.setOnClickListener(this);
        shareHintView.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        customSubtitleView.setOnClickListener(this);
        buyHintView.setOnClickListener(this);

        // Shows SdkConfig.meetingNumber through getMeetingId. updateMeetingIdText repeats this
        // after setup when the connect meeting id is non-empty.
        meetingIdText.setText(getMeetingId());
        // The same weak reference is pushed on ActivityStack here and removed in onDestroy.
        // Dialogs and popups created from activityRef.get() use this activity as their context.
        activityRef = new WeakReference<>(this);
        ActivityStack.push(activityRef);
        menuDialog = ActivityDialogHelper.create(activityRef);
        // Lays out for the current content size, then creates the gesture detector that
        // dispatchTouchEvent feeds.
        updateLayoutOrientation();
        initGestureDetector();
    }

    /**
     * 初始化手势管理
     */
    private void initGestureDetector() {
        // Only single taps and flings act. onDown returns false and scrolls are not consumed, so
        // normal view handling is unaffected.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Taps are ignored while this user screen-shares, while the share focus is this
                // user, or while SdkConfig.isVideoOn is set (showWaitingRoom sets it).
                if (overlayDialog != null && overlayDialog.getSelectedType() == ShareMeetingDialog.ShareType.SCREEN && isExtra) {
                    return true;
                }
                if (meetingService.isMyself(focusedUserId)) {
                    return true;
                }
                if (SdkConfig.isVideoOn) {
                    return true;
                }

                // Content height is measured on the first tap if still zero.
                // updateLayoutOrientation refreshes it on every configuration change.
                if (layout_height == 0) {
                    layout_height = DisplayUtils.getContentHeight(ElsaviaMeetingActivity.this);
                }
                int[] locations = new int[2];
                controlsView.getLocationOnScreen(locations);
                // Only taps between the bottom of the title area (its height plus the status bar)
                // and the top of the bottom controls toggle the bars. Example: a 120 px title, a
                // 60 px status bar and controls starting at y 2000 accept raw y values above 180
                // and below 2000.
                if (e.getRawY() > (contentLayout.getHeight() + getStatusBarHeight()) && e.getRawY() < locations[1]) {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        animateToolbar(!isDragging);
                    }

                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.d("MyMeetingActivity - ", "onFling -- " + e1.getX() + " -- " + e2.getX());
                // A horizontal move of more than 50 px either way is only logged as a left or
                // right swipe; the fling is consumed without any other action.
                if (e1.getX() - e2.getX() > 50.0F) {
                    Logger.d("MyMeetingActivity - ", "onFling -- 左滑");
                } else if (e2.getX() - e1.getX() > 50.0F) {
                    Logger.d("MyMeetingActivity - ", "onFling -- 右滑");
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });
    }

    /**
     * 举手
     */
    private void toggleRaiseHand() {
        // Nothing happens unless meetingService exists and isRecordingAllowed() is true. participantPanel must be
        // non-null here, because it is updated from the hand state read after the call.
        if (meetingService != null && meetingService.isRecordingAllowed()) {
            // The hand state is read from the SDK before and after the change. The panel then
            // shows the state after the call rather than the expected one.
            if (meetingService.getSelfUserInfo().isRaisedHand()) {
                // Lowering the hand passes SdkConfig.selfUserId.
                meetingService.removeUser(SdkConfig.selfUserId);//放下hand
            } else {
                meetingService.stopRecording();//举手
            }
            participantPanel.setHandRaised(meetingService.getSelfUserInfo().isRaisedHand());
        }
    }


    /**
     * Looks up the platform dimen "status_bar_height" and returns 0 when that resource id is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void updateRaisedHandBadge(int count) {
        // Every call overwrites chatMode with the count passed in. The panel's red-dot count is
        // read from chatMode later.
        chatMode = count;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redDotText.getLayoutParams();
        String displayCount = String.valueOf(count);

        // Zero or a negative count hides the badge. The right margin shrinks as digits grow: 10, 4
        // and 0 dp in portrait and 22, 16 and 12 dp in landscape for one, two and three or more
        // digits.
        if (count > 0) {
            // Adjust margin based on digit count and layout
            if (count < 10) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 22f)
                        : DisplayUtils.dpToPx(this, 10f);
            } else if (count >= 10 && count < 100) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 16f)
                        : DisplayUtils.dpToPx(this, 4f);
            } else if (count >= 100) {
                params.rightMargin = isLandscape
                        ? DisplayUtils.dpToPx(this, 12f)
                        : 0;
                // Counts of 100 or more are shown as "99+", so 250 and 100 display the same text.
                displayCount = "99+";
            }

            // After showWaitingRoom, the waiting-room counter is updated instead of the red dot.
            // Its layout params are left unchanged.
            if (isHeadsetOn) {
                chatWaitingCountText.setText(displayCount);
                chatWaitingCountText.setVisibility(View.VISIBLE);
            } else {
                redDotText.setLayoutParams(params);
                redDotText.setText(displayCount);
                redDotText.setVisibility(View.VISIBLE);
            }
        } else {
            if (isHeadsetOn) {
                chatWaitingCountText.setVisibility(View.GONE);
            } else {
                redDotText.setVisibility(View.GONE);
            }
        }
    }

    // Cycles the trailing dots of the connecting hint every 500 ms until connected.
    private void startConnectingAnimation() {
        // Ticks start immediately and repeat every 500 ms. Ticks are produced on the io scheduler
        // and handled on the main thread, so the TextView update runs on the UI thread.
        connectingAnimation = io.reactivex.Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object tick) throws Exception {
                        // Once connectingDone is true, ticks keep arriving but change nothing.
                        // Only dispose() ends the subscription.
                        if (!connectingDone) {
                            switch (dotCount) {
                                case 0:
                                    connectingText.setText(getString(R.string.connecting_meeting) + ".");
                                    dotCount = 1;
                                    break;
                                case 1:
                                    connectingText.setText(getString(R.string.connecting_meeting) + "..");
                                    dotCount = 2;
                                    break;
                                case 2:
                                    connectingText.setText(getString(R.string.connecting_meeting) + "...");
                                    dotCount = 0;
                                    break;
                            }
                        }

                    }
                });

    }
    private TitleDialog closeTransferDialog;
    private CheckDialog chatDialog;
    private SecuritySettingsPopup hostControlDialog;
    private TitleDialog captionButton;
    /**
     * True after chat is opened from the panel or the waiting room; onResume clears it. While it
     * is true, incoming chat messages do not raise the unread count.
     */
    private boolean chatOpened;           // 是否是会议主持人
    private int dotCount2 = 0; // 连接等待
    /**
     * Maps user id to user name for raised hands, kept on the host path. refreshRaiseHandTips
     * shows one name or a count from it.
     */
    private ArrayMap<Long, String> raisedHands = new ArrayMap<>();
    /**
     * Whether transcription quota remains. It starts true and is replaced by the
     * remaining-duration request, socket quota results and host-change notices.
     */
    private boolean hasDuration = true;
    private boolean isWatermarkOpened = false;

    /**
     * 连接等待时的省略号动画，每500ms刷新一次
     */
    private void startConnectingAnimation(boolean isManual) {
        // At most one subscription exists. While connectingTimer is non-null, further calls do
        // nothing, so repeated errors do not stack animations.
        if (connectingTimer == null) {
            connectingTimer = io.reactivex.Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // isManual also writes the dots into the empty-message slot of the
                            // compact subtitle views. Each step is padded to three characters, so
                            // the text length stays the same.
                            if (!connectingDone) {
                                switch (dotCount2) {
                                    case 0:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + ".  ");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + ".  ");
                                        }
                                        dotCount2 = 1;
                                        break;
                                    case 1:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + ".. ");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + ".. ");
                                        }
                                        dotCount2 = 2;
                                        break;
                                    case 2:
                                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_connecting) + "...");
                                        if (isManual) {
                                            setEmptyMessage(getString(R.string.msg_connecting) + "...");
                                        }
                                        dotCount2 = 0;
                                        break;
                                default:break;
                                }
                            } else {
                                // Once connected, the next tick calls releaseSubtitleRequest. That
                                // disposes and nulls connectingTimer, so a later error can start a
                                // fresh animation.
                                releaseSubtitleRequest();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, and the event continues to normal dispatch in every
        // case.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showOpenTransferDialog() {
        if (ElsaviaMeetingActivity.this.isDestroyed()) {
            return;
        }

        // The dialog is built once and reused. Its checkbox state is saved on both buttons under
        // notNotifyOpenTransferKey, which onMeetingRoomInfo reads to stop offering this dialog.
        if (chatDialog == null) {
            chatDialog = new CheckDialog(this, R.style.MyDialog);
            chatDialog.setTitle(ResourceUtils.getString(this, R.string.dialog_title_open_transfer));
            chatDialog.setTips(ResourceUtils.getString(this, R.string.dialog_tips_open_transfer));
            chatDialog.setButtons(ResourceUtils.getString(this, R.string.dialog_btn_keep_close),
                    ResourceUtils.getString(this, R.string.dialog_btn_open_transfer));
            // Only the right button acts on the meeting. It schedules subtitle display for once
            // the socket is connected.
            chatDialog.setListener(new CheckDialog.CheckListener() {
                @Override
                public void onLeftClick(boolean checked) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey, checked);
                }

                @Override
                public void onRightClick(boolean checked) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey, checked);
                    scheduleSubmitControl(false);
                }
            });
        }
        chatDialog.show();
    }

    private void showCloseTransferDialog() {
        if (ElsaviaMeetingActivity.this.isDestroyed()) {
            return;
        }

        StatsReporter.reportEvent("");
        // Built once. Confirm sends SWITCH_TRANSCRIBE with the off status and reports the click;
        // cancel and dismiss do nothing.
        if (closeTransferDialog == null) {
            closeTransferDialog = new TitleDialog(this, R.style.MyDialog);
            closeTransferDialog.setTitle(ResourceUtils.getString(this, R.string.txt_close_transfer));
            closeTransferDialog.setTips(ResourceUtils.getString(this, R.string.tip_close_transfer));
            closeTransferDialog.setButtons(ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.ifly_btn_close_transfer));

            closeTransferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            closeTransferDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    sendTranscribeSwitch(false);
                    StatsReporter.reportEvent("");
                }

                @Override
                public void onCancel() {

                }
            });
        }
        closeTransferDialog.show();
    }

    private void showMoreMenu() {
        // Builds the more-options panel on first use, then syncs hand controls, the lower-all
        // entry, the own hand state and the unread count. It does not show the panel;
        // showParticipantPanel does that.
        if (participantPanel == null) {
            participantPanel = new MoreOptionsPopup(this,
                    new MoreOptionsPopup.MoreOptionsListener() {
                        @Override
                        public void onRaiseHandClick() {
                            toggleRaiseHand();
                        }

                        @Override
                        public void onShareWhiteboardClick() {
                            // Cancels the pending idle message 1001 so the bars do not slide away
                            // while the whiteboard share request runs.
                            if (uiHandler.hasMessages(1001)) {
                                uiHandler.removeMessages(1001);
                            }
                            shareContent(2);
                        }

                        @Override
                        public void onShareScreenClick() {
                            showStarShareDialog();
                        }

                        @Override
                        public void onChatClick() {
                            chatOpened = true;
                            chatMode = 0;
                            updateRaisedHandBadge(chatMode);
                            WaitingRoomChatFragment.show(ElsaviaMeetingActivity.this);
                        }

                        @Override
                        public void onClose() {
                            bottomBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLowAllHandClick() {
                            if (meetingService == null) return;
                            if (meetingService.isRecordingAllowed()) {
                                // pauseRecording is the call used for the lower-all-hands action.
                                // It runs only when isRecordingAllowed() is true.
                                meetingService.pauseRecording();
                            }
                        }

                        @Override
                        public void onSecuritySettingClick() {
                            showHostControlMenu();
                        }
                    });
        }
        // Hand controls follow isRecordingPaused(), falling back to SdkConfig.isHost while
        // meetingService is null.
        participantPanel.setHandControlsVisible(
                meetingService != null ? meetingService.isRecordingPaused() : SdkConfig.isHost);
        // The lower-all entry is enabled only when mIsHost is set and at least one hand is raised.
        participantPanel.setUnused(mIsHost && raisedHands.size() > 0);
        participantPanel.setHandRaised(meetingService
                .getSelfUserInfo().isRaisedHand());
        participantPanel.setRedDotCount(chatMode);
    }

    /**
     * Builds the security popup once. Each call re-syncs chat privilege, lock state and watermark
     * state, and the popup is anchored at the bottom only when not already visible.
     */
    private void showHostControlMenu() {
        if (hostControlDialog == null) {
            hostControlDialog = new SecuritySettingsPopup(this,

                    new SecuritySettingsPopup.SecuritySettingsListener() {
                        @Override
                        public void onAllowAll() {
                            meetingSettingsProvider.isAllowed(ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly_And_Privately);
                        }

                        @Override
                        public void onPrivateHostsOnly() {
                            meetingSettingsProvider.isAllowed(ChatPermissionChecker.ChatPrivilegeLevel.Host_Only);
                        }

                        @Override
                        public void onNotAllow() {
                            meetingSettingsProvider.isAllowed(ChatPermissionChecker.ChatPrivilegeLevel.No_One);
                        }

                        @Override
                        public void onLockChanged(boolean locked) {
                            // The popup's locked argument is not used. The dialog is asked for the
                            // opposite of the SDK's current lock state.
                            showLockMeetingDialog(!meetingService.isMeetingLocked());
                        }

                        @Override
                        public void onWatermarkChanged(boolean open) {
                            // Turning the watermark on sends a switch query, not a switch command;
                            // the switch-on message is sent from onScreenWatermarkSwitch or from
                            // the version warning. Turning it off sends the switch-off message
                            // directly. Nothing is sent while the socket is down.
                            if (socketClient.isConnected()) {
                                if (open) {
                                    socketClient.sendText(WebSocketMessages.getInstance().queryWatermarkSwitchMessage());
                                } else {
                                    socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(false));
                                }
                            }
                        }

                        @Override
                        public void onClose() {

                        }
                    });
        }
        // Chat privilege, lock and watermark state are refreshed even when the popup is already
        // showing.
        hostControlDialog.syncChatPrivilege();
        hostControlDialog.setLockOpened(meetingService.isMeetingLocked());
        hostControlDialog.setWatermarkOpened(hasPendingShare);
        if (!hostControlDialog.isShowing()) {
            hostControlDialog.setFullScreen(isLandscape);
            ViewGroup parent = findViewById(android.R.id.content);
            hostControlDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The dialog object is reused, but its texts and listener are set again on each show, so the
     * captured locked value matches the latest request.
     */
    private void showLockMeetingDialog(boolean locked) {
        if (captionButton == null) {
            captionButton = new TitleDialog(this, R.style.MyDialog);
            captionButton.setButtons(ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.ok));
        }
        if (!captionButton.isShowing()) {
            if (locked) {
                captionButton.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_lock_meeting));
                captionButton.setTips(ResourceUtils.getString(this, R.string.ifly_tip_lock_meeting));
            } else {
                captionButton.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_unlock_meeting));
                captionButton.setTips(ResourceUtils.getString(this, R.string.ifly_tip_unlock_meeting));
            }

            captionButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        // Only SDKERR_SUCCESS updates the lock icon and the host popup's lock
                        // switch. The stats report below runs whatever the result.
                        if (meetingService.setRecordingEnabled(locked) == SdkError.SDKERR_SUCCESS) {
                            if (locked) {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                            } else {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                            }
                            hostControlDialog.setLockOpened(locked);
                        }
                        if (locked) {
                            StatsReporter.reportEvent("");
                        } else {
                            StatsReporter.reportEvent("");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            captionButton.show();
        }
    }

    private void initSubtitleControl() {
        Logger.e("@alex mSocketConnectRunnable1:", socketClient.isConnected()
                + "=======inMeetingService:"
                + meetingService.isRecordingPaused()
                + "#######isHost:" + SdkConfig.isHost);
        // Picks the host or participant panel from isRecordingPaused(), or from SdkConfig.isHost
        // while meetingService is null.
        showSubtitlePanel(meetingService != null
                ? meetingService.isRecordingPaused() : SdkConfig.isHost);
    }

    private void showSubtitlePanel(Boolean isHost) {
        // Each call creates a new confirmDialog and drops the previous reference. The host variant
        // controls transcription, translation and display; the participant variant controls
        // display and language only.
        if (isHost) {
            confirmDialog = new CompereOptionsPopup(this, new CompereOptionsPopup.CompereOptionsListener() {
                @Override
                public void onClose() {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMainControlChanged(boolean open) {
                    // Every host callback uses the same gate. During reconnection it shows a wait
                    // toast; before the socket is ready it tries to reconnect; only after that
                    // does the action run.
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    // Turning the main control off goes through a confirmation dialog. Turning it
                    // on marks isClick, so a following no-quota result shows a toast, and then
                    // sends SWITCH_TRANSCRIBE on.
                    if (!open) {
                        showCloseTransferDialog();
                        return;
                    }

                    isClick = true;
                    sendTranscribeSwitch(true);
                    StatsReporter.reportEvent("");
                }

                //转译翻译按钮调用
                @Override
                public void onTranslationControlChanged(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    // Translation needs quota. Without quota the free-user toast shows and nothing
                    // is sent.
                    if (!hasDuration) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!socketClient.isConnected()) {
                        confirmDialog.dismiss();
                        return;
                    }
                    // When language change is not enabled, transcription is switched on first.
                    // SWITCH_TRANSLATE with type "2" is then sent in every case that reaches here.
                    if (!confirmDialog.isChangeLangEnabled()) {
                        isClick = true;
                        sendTranscribeSwitch(true);
                    }

                    sendTranslateSwitch(open, "2");
                    HashMap<String, String> extensionParams = new HashMap<>();
                    if (open) {
                        extensionParams.put("clickTranslaterBtn", "1");
                    } else {
                        extensionParams.put("clickTranslaterBtn", "0");
                    }
                    StatsReporter.reportEventWithData("", extensionParams);
                }

                @Override
                public void onSubmitControlChanged(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }
                    // Transcription is requested on open only when language change is not yet
                    // enabled and quota remains. Display then follows open either way, and
                    // submitOpenKey stores it.
                    if (open && !confirmDialog.isChangeLangEnabled() && hasDuration) {
                        isClick = true;
                        sendTranscribeSwitch(true);
                    }

                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, open);

                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "1");
                    if (open) {
                        extensionParams.put("clickZimuBtn", "1");
                    } else {
                        extensionParams.put("clickZimuBtn", "0");
                    }
                    StatsReporter.reportEventWithData("", extensionParams);
                    setSubtitleVisible(open);
                    // The empty text shows the free-user message without quota; with quota it
                    // shows the host prompt while transcription is not enabled.
                    if (!hasDuration) {
                        setEmptyMessage(freeUserToast);
                    } else if (!confirmDialog.isChangeLangEnabled()) {
                        setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    }
                }

                @Override
                public void onChangeLanguageClicked() {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!hasDuration) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Swapping languages needs transcription to be enabled; otherwise a tip asks
                    // the host to turn the main control on.
                    if (!confirmDialog.isChangeLangEnabled()) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Swaps source and target, stores the new source, animates the panel and
                    // updates the socket client.
                    swapLanguage();
                }

                @Override
                public void onMoreClicked() {
                    confirmDialog.dismiss();
                    applySubtitleState(true);
                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "1");
                    StatsReporter.reportEventWithData("", extensionParams);
                }
            });

            // Without quota the host panel hides timestamps from the start.
            if (!hasDuration) {
                confirmDialog.setShowTimestamp(false);
            }
        } else {
            confirmDialog = new ParticipantOptionsPopup(this, new ParticipantOptionsPopup.ParticipantOptionsListener() {
                @Override
                public void onClose() {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSubtitleToggled(boolean open) {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        reconnect();
                        return;
                    }

                    // isSubtitleOn is read before the change and its negation is applied, so the
                    // display toggles from its current state. The preference, however, stores the
                    // open argument.
                    boolean isSubtitleOn = confirmDialog.isSubtitleOn();
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, open);

                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "0");
                    if (open) {
                        extensionParams.put("clickZimuBtn", "1");
                    } else {
                        extensionParams.put("clickZimuBtn", "0");
                    }
                    StatsReporter.reportEventWithData("", extensionParams);
                    // After the toggle, CHECK_SUBTITLE_STATUS asks the server for the current
                    // transcription state.
                    setSubtitleVisible(!isSubtitleOn);
                    querySubtitleStatus();
                }

                @Override
                public void onChangeLangClick() {
                    if (isReconnecting) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_connecting_wait),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!connectingDone) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.msg_meeting_server_error),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Participants can swap languages only while transcription is enabled;
                    // otherwise the same main-control tip is shown.
                    if (!confirmDialog.isChangeLangEnabled()) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this,
                                ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_tips_close_host),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    swapLanguage();
                }

                @Override
                public void onMoreClick() {
                    confirmDialog.dismiss();
                    applySubtitleState(true);
                    HashMap<String, String> extensionParams = new HashMap<>();
                    extensionParams.put("isHost", "0");
                    StatsReporter.reportEventWithData("", extensionParams);
                }
            });
        }
        // The panel's full-screen flag follows the orientation at creation. applyOrientation keeps
        // it in sync afterwards.
        confirmDialog.setFullScreen(isLandscape);
    }
    private ValueAnimator inviteFadeAnimator;
    private ValueAnimator bottomBarAnimator;
    private Runnable hideControlsRunnable;

    private void scheduleSubmitControl(final boolean transferHost) {
        Logger.e("openSubmitControl", "transferHost:" + transferHost);
        // Nothing is scheduled once the activity is destroyed or finishing. clearConnectHandler in
        // onDestroy drops any poll still queued.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Polls every second until the socket connects. With transferHost true it then sends a
        // status query; otherwise it turns subtitle display on. Both re-posting and removal go
        // through hideControlsRunnable, so they act on the most recently scheduled runnable.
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
                        setSubtitleVisible(true);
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
        String meetingId = SdkConfig.meetingNumber;
        // The emptiness check's result is not used, so a null or empty meeting number is returned
        // unchanged.
        StringUtils2.isEmpty(meetingId);
        return meetingId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change, rotation included, recomputes the layout, margins,
        // full-screen flags and popup placement.
        updateLayoutOrientation();
    }

    private void initOrientationListener() {
        // Reduces raw sensor angles to the four orientations and releases the requested
        // orientation when the result changes.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                if (isFinishing()) {
                    return;
                }
                // The previous value is kept for comparison. mOrientation is updated even when
                // rotation is later blocked.
                int oldOrientation = mOrientation;
                Logger.e("MyMeetingActivity - ", "mOrientation " + mOrientation);
                // -1 means no usable reading, for example a device lying flat. It is stored and no
                // rotation is requested.
                if (newOrientation == -1) {
                    mOrientation = -1;
                    return;
                }
                // Angles from 351 to 9 (wrapping) become 0. Angles 81–99, 171–189 and 261–279
                // become 90, 180 and 270, and angles in between keep the previous value. Example:
                // 95 gives 90, while 45 leaves mOrientation unchanged.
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
                // While this user shares, rotation is left to setLandscapeMode and checkRotation.
                if (isExtra) {
                    return;
                }
                try {
                    // "accelerometer_rotation" 0 means system auto-rotate is off, and then nothing
                    // changes. A missing setting is logged and treated as on.
                    if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation") == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Only a change in the quantised value requests UNSPECIFIED, which lets the system
                // rotate again after a button-forced orientation.
                if (oldOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        // Without a usable sensor the listener is disabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void showInviteTips(boolean show) {
        Log.e("MyMeetingActivity - ", "showInviteTips " + show);
        // Any pending auto-hide is cancelled first, so a new show restarts the 3 s timer and a
        // hide prevents a queued one.
        if (uiHandler.hasMessages(1003)) {
            uiHandler.removeMessages(1003);
        }
        // Showing marks the tip as seen in settings and schedules message 1003, which calls this
        // method with false after 3 s.
        if (show) {
            SettingsProvider.getSettings(this).setBoolean("", true);
            inviteLayout.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(1003, 3000);
        } else {
            // Hiding does nothing if the tip is not visible or a fade is already running.
            // Otherwise it fades over 150 ms and sets the tip GONE at the end.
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
        // Types 7, 5, 1, 2, 22 and 11 show a tip toast. Type 3 from handleImageEvent and any other
        // type show no toast. Type 5 reads arg[0] as the new name.
        switch (type) {
            case 7:
                ToastUtil.showTipToast(this, ResourceUtils.getString(this, R.string.tips_l1cantshare1), 0);
                break;
            case 5:
                ToastUtil.showTipToast(this, ResourceUtils.getFormattedString(this, R.string.tips_userchangename, arg[0]), 0);
                break;
            case 1:
                ToastUtil.showTipToast(this, ResourceUtils.getString(this, R.string.tips_allmute), R.mipmap.ifly_icon_muteon);
                break;
            case 2:
                ToastUtil.showTipToast(this, ResourceUtils.getString(this, R.string.tips_allmute_off), R.mipmap.ifly_icon_muteoff);
                break;
            case 22:
                ToastUtil.showTipToast(this, ResourceUtils.getString(this, R.string.tips_mic_muteon), R.mipmap.ifly_icon_muteon);
                break;
            case 11:
                ToastUtil.showTipToast(this, ResourceUtils.getString(this, R.string.tips_mic_muteoff), R.mipmap.ifly_icon_muteoff);
                break;
            default:
                break;
        }
        // The leftPanel fade runs only if its views exist. The 3 s animator is created once and
        // reused.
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
        // A fade in progress is cancelled, and the cancel listener puts leftPanel's alpha back to
        // 1.
        if (bottomBarAnimator.isRunning()) {
            bottomBarAnimator.cancel();
        }
    }

    @NonNull
    public static Class<?> getAttendeeListClass(@NonNull Context activityContext) {
        // The class name comes from a string resource and is loaded by reflection. A missing or
        // unloadable class is logged, and ElsaviaMeetingAttendeeListActivity is used instead.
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
        // Clicks within 500 ms of the last accepted click are dropped before anything else,
        // including the base-class onClick.
        if (isFastClick()) {
            return;
        }
        // Every accepted click re-arms the 5 s idle message 1001, which slides the bars out if no
        // further click arrives.
        if (uiHandler.hasMessages(1001)) {
            uiHandler.removeMessages(1001);
        }
        uiHandler.sendEmptyMessageDelayed(1001, 5000);

        if (i == R.id.leave_meeting_video) {
            if (meetingService != null) {
                onLeaveClick();
            }
        } else if (i == R.id.layout_mute) {
            reportEventCode(4);
            // The mic button needs isRecordingAllowed() true. isAudioOn then records that the user
            // tapped the mic, which the permission-denial path reads.
            if (meetingService != null && !meetingService.isRecordingAllowed()) {
                return;
            }
            isAudioOn = true;
            onMicrophoneClick();
        } else if (i == R.id.layout_share) {
            reportEventCode(6);
            // While anyone shares, the share button shows tip 7 instead of the chooser.
            if (isSharing) {
                Logger.e("is sharing", "---");
                showTips(7, "");
                return;
            } else {
                showShareTypeDialog();
            }
        } else if (i == R.id.layout_raise) {
            // The raise-hand tip opens the attendee list unless isRecordingAllowed() and
            // isRecordingPaused() are both false. The member button below needs
            // isRecordingAllowed() alone.
            if (meetingService != null && !meetingService.isRecordingAllowed() && !meetingService.isRecordingPaused()) {
                return;
            }
            Intent attendeeIntent = new Intent(this, getAttendeeListClass(this));
            ParticipantBean participantBean = new ParticipantBean();
            participantBean.setName(SdkConfig.userDisplayName);
            participantBean.setDeviceId(SdkConfig.deviceIdForApp);
            participantBean.setInitiator(false);
            participantBean.setSoundForbid(isAudioMuted());
            participantBean.setCameraForbid(isVideoMuted());
            attendeeIntent.putExtra("meeting_participant_info", participantBean);
            startActivity(attendeeIntent);
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("ATTENDEE_LIST");
            // Along with the attendee screen, the socket is asked for ATTENDEE_LIST. A
            // ParticipantBean describing this device goes to the screen as an extra.
            socketClient.sendText(JsonUtils.toJson(webSocketResult));
        } else if (i == R.id.layout_member) {
            if (meetingService != null && !meetingService.isRecordingAllowed()) {
                return;
            }
            Intent attendeeIntent = new Intent(this, getAttendeeListClass(this));
            ParticipantBean participantBean = new ParticipantBean();
            participantBean.setName(SdkConfig.userDisplayName);
            participantBean.setDeviceId(SdkConfig.deviceIdForApp);
            participantBean.setInitiator(false);
            participantBean.setSoundForbid(isAudioMuted());
            participantBean.setCameraForbid(isVideoMuted());
            attendeeIntent.putExtra("meeting_participant_info", participantBean);
            startActivity(attendeeIntent);
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("ATTENDEE_LIST");
            socketClient.sendText(JsonUtils.toJson(webSocketResult));
        } else if (i == R.id.layout_camera) {
            reportEventCode(5);
            if (meetingService != null && !meetingService.isRecordingAllowed()) {
                return;
            }
            onCameraClick();
        } else if (i == R.id.img_camera) {
            // Switching to the next camera works only while video is unmuted.
            if (!isVideoMuted()) {
                meetingService.getCameraController().switchToNextCamera();
            }
        } else if (i == R.id.btn_stop_share) {
            endShare();
        } else if (i == R.id.layout_invite) {
            showInviteTips(false);
            showInviteDialog();
        } else if (i == R.id.submit_landscape_layout) {
            // The subtitle panel needs isRecordingAllowed(). Hosts open it directly; participants
            // with transcription stored as open do too, and others first send
            // CHECK_SUBTITLE_STATUS.
            if (meetingService == null || !meetingService.isRecordingAllowed()) {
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
            // Tapping the meeting id or title shows the invite popup and refreshes the host name,
            // except while SdkConfig.isVideoOn is set.
            if (!SdkConfig.isVideoOn) {
                showBottomPopup();
                fetchHostName();
            }
        } else if (v.getId() == R.id.switch_screen) {
            // Flips the requested orientation between portrait and landscape from the current
            // configuration. It then re-enables the sensor listener, whose next angle change
            // resets the request to UNSPECIFIED.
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
            // The waiting-room toggles only flip SdkConfig flags and the button selection.
            // handleMuteChanged later compares them with the in-meeting buttons and applies any
            // difference.
            SdkConfig.isCameraMuted = !SdkConfig.isCameraMuted;
            setVideoMuteWaitingRoom(SdkConfig.isCameraMuted);
        } else if (v.getId() == R.id.layout_chat_waiting_room) {
            // Opening chat clears the unread count before showing the chat fragment, and
            // chatOpened blocks further counting until onResume.
            chatOpened = true;
            chatMode = 0;
            updateRaisedHandBadge(chatMode);
            WaitingRoomChatFragment.show(this);
        } else if (v.getId() == R.id.layout_mute_waiting_room) {
            SdkConfig.isMicMuted = !SdkConfig.isMicMuted;
            setAudioMuteWaitingRoom(SdkConfig.isMicMuted);
        } else if (i == R.id.cloud_close) {
            cloudBannerLayout.setVisibility(View.GONE);
        } else if (i == R.id.layout_more) {
            // Opens the more-options panel, building it on first use.
            showParticipantPanel();
        } else if (i == R.id.subtitle_view) {
            if (!customSubtitleView.isHidden()) {
                applySubtitleState(true);
            }
        } else if (i == R.id.iv_pip) {
            enterPipIfSupported();
        } else if (i == R.id.iv_room_close_tips) {
            delayTipLayout.setVisibility(View.GONE);
            // Closing the delay tip brings back the cloud banner only when the app API is in use
            // and no quota remains.
            if (ApiUrls.useAppApi && !hasDuration) {
                cloudBannerLayout.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.tv_to_buy) {
            EventBus.getDefault().post(new GotoBuyEvent());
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
        // The base class gets every accepted click after the branches above have run.
        super.onClick(v);
    }

    private void enterPipIfSupported() {
        // Picture-in-picture needs API 26 and the system feature. On other devices the tap does
        // nothing.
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
            // A square aspect ratio, 300:300, is passed to the system for the PiP window.
            pipBuilder.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pipBuilder.build());
            // Set before the window changes. If onStop arrives while it is still set, the meeting
            // is left; onResume clears it first when the window returns to full screen.
            inPictureInPicture = true;
            // Posts 1001 so the bars slide out for the small window.
            hideControls();
        }
    }

    private void hideControls() {
        uiHandler.sendEmptyMessage(1001);
    }

    public boolean inPictureInPicture = false;

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("onStop -- ", "onStop");
        // Reaching onStop while the PiP flag is set leaves the meeting through resetPipState.
        if (inPictureInPicture) {
            resetPipState();
        }
    }

    private void resetPipState() {
        inPictureInPicture = false;
        // Clears the flag, then leaves only if isRecordingAllowed() is true, passing
        // isRecordingPaused() as the leave flag.
        if (meetingService != null && meetingService.isRecordingAllowed()) {
            Logger.e("MyMeetingActivity - ", "");
            if (meetingService.isRecordingPaused()) {
                meetingService.leaveMeeting(true);
            } else {
                meetingService.leaveMeeting(false);
            }
        }
    }

    private void fetchRemainDuration() {
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("mid", SdkConfig.connectMeetingId);
        HttpRequests.getRequest(ApiUrls.remainDurationPath, obj, new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                // Only retcode "000000" with a body is used; errors and other codes are ignored,
                // so hasDuration keeps its current value.
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        RemainTransDurationEntity data = JsonUtils.fromJson(apiResponse.getBiz(), RemainTransDurationEntity.class);
                        // A non-negative total is stored in SdkConfig.createTime, and hasDuration
                        // becomes total > 0: 0 gives false and 120 gives true. Negative totals
                        // change neither.
                        if (data.getTotalQutas() >= 0) {
                            SdkConfig.createTime = data.getTotalQutas();
                            hasDuration = data.getTotalQutas() > 0;
                            Logger.e("MyMeetingActivity - ", "remainTransDuration " + data.getTotalQutas() + "mHasTransDuration " + hasDuration);
                        }
                        // A host not rejoining after an abnormal exit then asks for room info;
                        // before the socket is ready, queryRoomInfo defers that query.
                        if (!SdkConfig.isAbnormalExit && SdkConfig.isHost) queryRoomInfo();
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }

    private void fetchHostName() {
        // Requests the host name for this meeting. It runs in onCreate and again every time the
        // meeting-id area is tapped.
        HttpRequests.getRequest("L1_mtp/app/meeting/" + SdkConfig.connectMeetingId + "/host/name", new HashMap(), new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        HostNameEntity data = JsonUtils.fromJson(apiResponse.getBiz(), HostNameEntity.class);
                        SdkConfig.extraInfo = data.getHostName();
                        // The invite popup's host title is refreshed only if the popup is showing;
                        // otherwise it reads extraInfo when next shown.
                        if (bottomPopup != null && bottomPopup.isShowing()) {
                            bottomPopup.updateHostTitle();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }

    private InvitePopup bottomPopup;

    private void fetchShareScreenConfig() {
        HttpRequests.getRequest("L1_mtp/device/getSysConfig/?configKey=SHARE_SCREEN_ENABLE", new HashMap(), new ResultCallback() {
            public void handleResponse(ApiResponse apiResponse) {
                if ("000000".equals(apiResponse.getRetcode())) {
                    if (apiResponse.getBiz() != null) {
                        // Only a successful response with a body changes isSpeaking. Failures keep
                        // the previous value, false at start.
                        isSpeaking = !"0".equals(apiResponse.getBiz());
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            @Override
            public void onError(String errorCode, String errorStr) {
            }
        });
    }

    private BaseDialog dialogHelper2;
    /**
     * Set when this user ends or leaves through exitMeeting or the countdown finish; cancelling
     * the end dialog clears it. handleStartEvent skips a host stats report while it is true.
     */
    private boolean hasEnded = false;
    /**
     * Starts true and is cleared after the capacity notice shows, so the notice appears at most
     * once per screen.
     */
    private boolean fullNoticeShown = true;
    /**
     * False until the first socket open. It separates first-open setup in handleMuteChanged from
     * later reconnects and gates several stats reports.
     */
    private boolean isFirstWsConnected;
    private String deviceType = SdkConfig.PHONE;
    /**
     * Set when room info is requested before the socket is ready. Each later socket open then
     * sends the query.
     */
    private boolean isTiming;
    /**
     * Mirrors the last setSubtitleVisible call. When false, a speaker change in updateSubtitle
     * records the new speaker but draws nothing.
     */
    private boolean canShowSubtitle;
    /**
     * True when the content height is less than the screen width. Popups and the watermark use it
     * as their landscape flag.
     */
    private boolean isMenuTop;
    /**
     * The end-or-leave dialog shown to hosts; it is built once in showSaveSummaryDialog.
     */
    private LeaveMeetingDialog menuHelper;

    private void showBottomPopup() {
        ViewGroup viewById = activityRef.get().findViewById(android.R.id.content);
        // The popup is created lazily here. onMeetingConnected also replaces it with a new
        // instance, after which this shows the new one.
        if (bottomPopup == null) {
            bottomPopup = new InvitePopup(activityRef.get());
            bottomPopup.showPopup(isMenuTop, viewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            if (!bottomPopup.isShowing()) {
                bottomPopup.showPopup(isMenuTop, viewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    private void sendTranslateSwitch(boolean on, String lang) {
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_TRANSLATE");
        TransferEntity entity = new TransferEntity();
        // Switching on sends the non-off status and switching off sends "off". The type string is
        // "2" from the panel and "1" when a host loses transcription.
        entity.setSwitchScribe(on ? "" : "off");
        entity.setSwitchType(lang);
        transferEntity.setData(JsonUtils.toJson(entity));
        Logger.info("@alice sendAllTranslate", socketClient.isConnected() + "--" + JsonUtils.toJson(transferEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void queryRoomInfo() {
        // Before the socket is ready, the request is deferred by setting isTiming, and
        // handleMuteChanged sends it on connect. isTiming is not cleared afterwards, so every
        // later socket open queries again.
        if (connectingDone) {
            WebSocketResult transferEntity = new WebSocketResult();
            transferEntity.setCommand("QUERY_MEETING_ROOM_INFO");
            socketClient.sendText(JsonUtils.toJson(transferEntity));
        } else {
            isTiming = true;
        }

    }

    private void querySaveSummaryInfo() {
        //查询本会议是否开启总结纪要
        WebSocketResult transferEntity = new WebSocketResult();
        // The reply arrives as onSaveSummaryInfo and sets saveSummary, which decides the auto-save
        // toast when the meeting ends.
        transferEntity.setCommand("QUERY_SAVE_SUMMARY_INFO");
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void sendTranscribeSwitch(boolean on) {
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_TRANSCRIBE");
        TransferEntity entity = new TransferEntity();
        entity.setSwitchScribe(on ? "" : "off");
        transferEntity.setData(JsonUtils.toJson(entity));
        // No connection check is made here. The connection state is only written to the log before
        // sending.
        Logger.info("sendAllTranscibe", socketClient.isConnected() + "--" + JsonUtils.toJson(transferEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }


    private void querySubtitleStatus() {
        Logger.info("@alice queryStatu", "queryStatu");
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("CHECK_SUBTITLE_STATUS");
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    /**
     * Does nothing until confirmDialog exists, which happens after the meeting connects. Showing
     * it hides the invite tip and the bottom bar, and the panel's close callback shows the bar
     * again.
     */
    private void showInfoPopup() {

        if (confirmDialog == null) {
            return;
        }
        showInviteTips(false);
        SettingsProvider.getSettings(this).setBoolean("", true);
        bottomBar.setVisibility(View.GONE);
        ViewGroup content = findViewById(android.R.id.content);
        confirmDialog.showAtLocation(content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showParticipantPanel() {
        showInviteTips(false);
        Settings2 settings = SettingsProvider.getSettings(this);
        settings.setBoolean("", true);
        bottomBar.setVisibility(View.GONE);
        // The first use builds the panel through showMoreMenu. Later uses refresh host controls
        // from mIsHost, the own hand state (false when no self info) and the unread count.
        if (participantPanel == null) {
            showMoreMenu();
        } else {
            participantPanel.setHandControlsVisible(mIsHost);
            participantPanel.setUnused( (mIsHost && raisedHands.size() > 0));
            participantPanel.setHandRaised(meetingService.getSelfUserInfo() == null ? false
                            : meetingService.getSelfUserInfo().isRaisedHand());
            participantPanel.setRedDotCount(chatMode);
        }
        // The share-screen entry follows the server config read into isSpeaking, and the layout
        // follows the current orientation.
        participantPanel.setShareScreenVisible(isSpeaking);
        participantPanel.setLandscape(isLandscape);
        ViewGroup content = findViewById(android.R.id.content);
        participantPanel.showAtLocation(content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setSubtitleVisible(boolean visible) {
        // canShowSubtitle gates speaker switches in updateSubtitle. The same value drives the
        // compact subtitle view and, once built, the panel's original-text and subtitle toggles.
        canShowSubtitle = visible;

        customSubtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (confirmDialog != null) {
            confirmDialog.setShowOriginal(visible);
            confirmDialog.setSubtitleOn(visible);
        }
    }

    private void onMicrophoneClick() {
        Logger.info("", "--" + (!isAudioMuted() ? "" : ""));
        // Self-unmute is refused when audio is muted but the participant controller reports
        // isMicMuted() false; the all-muted toast is shown and nothing else happens.
        if (isAudioMuted() && !meetingService.getParticipantController().isMicMuted()) {
            ToastUtil.showCustomToast(this, "主持人已开启全员静音，您无法自行解除静音", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isHost", SdkConfig.isHost ? "1" : "0");
        // The report records the direction of the click: "0" when muting and "1" when unmuting.
        if (!isAudioMuted()) {
            map.put("clickMicrophoneBtn", "0");
        } else {
            map.put("clickMicrophoneBtn", "1");
        }
        StatsReporter.reportEventWithData("", map);
        Logger.info("-canUnmuteMyAudio--", "" + meetingService.getParticipantController().isMicMuted());
        // Requests RECORD_AUDIO with request code 2. A grant toggles the mute state, and a denial
        // reaches onRequestPermissionsResult.
        new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                muteAudio(!isAudioMuted());
            }

            @Override
            public void onRationaleAgreed() {

            }
        }).requestPermissions(this, 2, Manifest.permission.RECORD_AUDIO);

    }

    private void onCameraClick() {
        Logger.info("", "--" + (!isVideoMuted() ? "" : ""));
        if (meetingService != null) {
            meetingService.getParticipantController().isMicMuted();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isHost", SdkConfig.isHost ? "1" : "0");
        if (!isVideoMuted()) {
            map.put("clickCameraBtn", "0");
        } else {
            map.put("clickCameraBtn", "1");
        }
        StatsReporter.reportEventWithData("", map);
        // Requests CAMERA with request code 1. A grant sends the camera switch with the pre-toggle
        // mute state and then toggles video.
        new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                sendCameraSwitch(isVideoMuted());
                muteVideo(!isVideoMuted());
            }

            @Override
            public void onRationaleAgreed() {

            }
        }).requestPermissions(this, 1, Manifest.permission.CAMERA);

    }

    /**
     * true sends the non-off status and false sends "off". Callers pass isVideoMuted() before a
     * toggle, or its negation when syncing after a socket open.
     */
    private void sendCameraSwitch(boolean on) {
        SendCameraBean bean = new SendCameraBean();
        bean.setSwitchCamera(on ? "" : "off");
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SWITCH_CAMERA");
        transferEntity.setData(JsonUtils.toJson(bean));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void showInviteDialog() {
        SettingsProvider.getSettings(this).setBoolean("", true);
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
        }
        // The fragment is created once and shown under tag "invite" unless its dialog is already
        // showing.
        if (inviteFragment != null && !inviteFragment.isDialogShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }

    }

    /**
     * Only logs the share state; nothing is written into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("onSaveInstanceState", "---");
        if (isSharingOut()) {
            Logger.info("isSharingOut", "---");
        }
        if (isSharingScreen()) {
            Logger.info("isSharingScreen", "---");
        }
    }

    private void onLeaveClick() {
         // Before the meeting connects (hasPendingSession false), leaving is immediate. The flag
         // is true when mIsHost or isRecordingPaused() holds.
         if (!hasPendingSession) {
             if (mIsHost || meetingService.isRecordingPaused()) {
                 meetingService.leaveMeeting(true);
             } else {
                 meetingService.leaveMeeting(false);
             }
            return;
        }
        // Once connected, hosts get the end-or-leave dialog and others the leave confirmation.
        if (mIsHost || meetingService.isRecordingPaused()) {
            //结束会议
            showSaveSummaryDialog();
        } else {
            showLeaveDialog();
        }
    }

    private void showSaveSummaryDialog() {
        // Only one instance is built and shown at a time. Its cancel clears hasEnded.
        if (menuHelper != null && menuHelper.isShowing()) return;
        if (menuHelper == null) {
            menuHelper = new LeaveMeetingDialog(activityRef.get());
            menuHelper.setListener(new LeaveMeetingDialog.LeaveListener() {
                @Override
                public void onCancel() {
                    hasEnded = false;
                }

                @Override
                public void onEndMeeting() {
                    if (menuHelper != null) {
                        menuHelper.dismiss();
                    }
                    exitMeeting(true);
                    // After ending, a saveSummary of 1 from the socket shows the auto-save toast.
                    if (1 == saveSummary) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ElsaviaMeetingActivity.this.getString(R.string.txt_record_auto_save), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLeave() {
                    if (menuHelper != null) {
                        menuHelper.dismiss();
                    }
                    exitMeeting(false);
                }
            });
        }
        if (!menuHelper.isShowing()) {
            menuHelper.show();
        }
    }

    private void exitMeeting(boolean lock) {
        hasEnded = true;
        // The stats event is reported only after at least one socket open.
        if (isFirstWsConnected) {
            StatsReporter.reportEventSimple("");
        }
        meetingEnded = true;
        // With the socket up, ending sends the plain over message and leaving sends over with type
        // "2". The SDK leave then runs with the same flag.
        if (socketClient.isConnected()) {
            if (lock) {
                socketClient.sendOver();
            } else {
                socketClient.sendOverWithType("2");
            }
        }

        reportLeaveMeeting("0");
        meetingService.leaveMeeting(lock);

        // The unmute, mute-all, subtitle and transcription preferences are reset, so the next
        // meeting starts from defaults.
        PreferenceUtils.putBoolean(this, MeetingKeys.allowUnmuteKey, true);
        PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, false);
        PreferenceUtils.putBoolean(this, MeetingKeys.submitOpenKey, false);
        PreferenceUtils.putBoolean(this, MeetingKeys.transcribeOpenKey, false);
    }

    private void showLeaveDialog() {
        // Shares leaveDialog with switchToWaitingJoinView, and whichever method builds it first
        // fixes its text and listener. This version's confirm leaves with false and clears the
        // subtitle preferences.
        if (leaveDialog != null && leaveDialog.isShowing()) return;
        if (leaveDialog == null) {
            leaveDialog = new TitleDialog(this, com.elsavia.cloudmeetingsdk.R.style.MyDialog);
            leaveDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tips_l1_quit_content));
            leaveDialog.setButtons(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ifly_title_leave_meeting));
            leaveDialog.setRightTextColor("");
            leaveDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    if (isFirstWsConnected) {
                        StatsReporter.reportEventSimple("");
                    }
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                    }
                    reportLeaveMeeting("0");
                    meetingService.leaveMeeting(false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, false);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            leaveDialog.show();
        }

    }


    public void shareContent(int what) {
        HashMap params1 = new HashMap<>();
        params1.put("", SdkConfig.connectMeetingId);
        // Asks the server whether sharing may start. Retcode "000000" starts screen share for 1 or
        // whiteboard for 2; any other response shows a cannot-share toast, and network errors do
        // nothing.
        HttpRequests.getRequest(ApiUrls.sharePath, params1, new ResultCallback() {
            @Override
            public void onSuccess(Object res) {
                handleResponse((ApiResponse) res);
            }

            @Override
            public void onError(String code, String msg) {

            }

            public void handleResponse(ApiResponse response) {
                if (response != null && "000000".equalsIgnoreCase(response.getRetcode())) {
                    if (what == 1) {
                        startShareScreen();
                    } else if (what == 2) {
                        startWhiteboardShare();
                    }
                } else {
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "暂时无法共享", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The base back button routes through onLeaveClick, so it gets the same immediate-leave or
     * confirmation behaviour.
     */
    @Override
    public void onClickBtnBack() {
        Logger.info("onClickBtnBack", "quit");
         onLeaveClick();
    }

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 500 ms after the last accepted one returns true without moving
        // lastClickTime, so a burst is measured from its first click. Example: clicks at 1000,
        // 1300 and 1600 ms are accepted, dropped and accepted. A gap of zero or less counts as
        // accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void sendMuteAudio(boolean muted) {
        MuteRequest muteEntity = new MuteRequest();
        if (!muted) {
            muteEntity.setSwitchStatus("");
        } else {
            muteEntity.setSwitchStatus("off");
        }
        // Without a device id nothing is sent. Long.parseLong throws NumberFormatException for a
        // non-numeric id.
        if (StringUtils2.isEmpty(SdkConfig.deviceIdForApp)) {
            Logger.info("deviceId is null", "--muteMyAudio");
            return;
        }
        // The device id becomes the account id, and SOUND_SWITCH carries "off" for muted and the
        // other status for unmuted.
        muteEntity.setAccountId(Long.parseLong(SdkConfig.deviceIdForApp));
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("SOUND_SWITCH");
        transferEntity.setData(JsonUtils.toJson(muteEntity));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void sendMuteVideo(boolean muted) {
        Mute mute = new Mute();
        // Same shape as sendMuteAudio, but typed 1 and sent as CAMERA_SWITCH_V13.
        mute.setType(1);
        if (!muted) {
            mute.setSwitchStatus("");
        } else {
            mute.setSwitchStatus("off");
        }
        if (StringUtils2.isEmpty(SdkConfig.deviceIdForApp)) {
            Logger.info("deviceId is null", "--muteMyVideo");
            return;
        }
        mute.setAccountId(Long.parseLong(SdkConfig.deviceIdForApp));
        WebSocketResult transferEntity = new WebSocketResult();
        transferEntity.setCommand("CAMERA_SWITCH_V13");
        transferEntity.setData(JsonUtils.toJson(mute));
        socketClient.sendText(JsonUtils.toJson(transferEntity));
    }

    private void setAudioMute(boolean isMuted) {
        Logger.debug("setAudioMute", "---" + isMuted + "---" + isAudioConnected());
        // The source selected the camera button here; the mic button (layout_mute, its text
        // tv_mute) is the one whose selection the rest of the class reads as "audio muted".
        if (isAudioConnected()) {
            micLayout.setSelected(isMuted);
            meetingIdText2.setText(ResourceUtils.getString(this, isMuted ? R.string.L1_voice_mute_on : R.string.L1_voice_mute));
            sendMuteAudio(isMuted);
        } else {
            // Without connected audio, the mic button shows as muted and message 0 starts the
            // connect loop on handler. Nothing is sent to the socket.
            micLayout.setSelected(true);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Waiting-room toggles change only the button selection; nothing goes to the SDK or the socket
     * here.
     */
    private void setAudioMuteWaitingRoom(boolean isMuted) {
        Logger.debug("setAudioMuteWaitingRoom", "---" + isMuted + "---" + isAudioConnected());
        actionLayoutLeft.setSelected(isMuted);
    }

    private void setVideoMuteWaitingRoom(boolean isMuted) {
        Logger.debug("setAudioMuteWaitingRoom", "---" + isMuted + "---" + isAudioConnected());
        actionLayoutRight.setSelected(isMuted);
    }

    private void refreshMemberCount() {
        int count = ZoomSdkManager.getInstance().getAccountHelper().getUserCount();
        Logger.debug("InMeetingListener", "refreshMemberCount ---" + count);
        String countText = "" + count;
        hostText.setText("" + countText);
        // A positive SdkConfig.httpOkCode is compared with the user count. The formatted notice
        // shows that number as its limit.
        if (SdkConfig.httpOkCode > 0) {
            // The notice shows once, for a user with both mIsHost and SdkConfig.isHost, when the
            // count reaches the limit. Example: with a limit of 100, a count of 100 shows it and
            // 99 does not.
            if (count >= SdkConfig.httpOkCode && fullNoticeShown && mIsHost && SdkConfig.isHost) {
                fullNoticeShown = false;
                showFullNotice(ResourceUtils.getString(this, R.string.in_meeting_full_title),
                        ResourceUtils.getFormattedString(this, R.string.in_meeting_full_content, SdkConfig.httpOkCode),
                        ResourceUtils.getString(this, R.string.i_know_it)
                );
            }
        }
    }

    private void showFullNotice(String title, String content, String button) {
        // Built once against activityRef. Both buttons are no-ops, so the dialog only informs.
        if (dialogHelper2 == null) {
            dialogHelper2 = new BaseDialog(activityRef, new BaseDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                }
            });
        }
        dialogHelper2.setTitle(title);
        dialogHelper2.showContent(content, button);
    }

    private void setVideoMuteStatus(boolean isMuted) {
        Logger.debug("onUserVideoStatusChanged", "---" + ResourceUtils.getString(this, !isMuted ? R.string.open_camera : R.string.close_camera));
        cameraLayout.setSelected(isMuted);
        cameraLabel.setText(ResourceUtils.getString(this, isMuted ? R.string.L1_close_camera_on : R.string.L1_close_camera));
        // The camera-switch icon is visible only while video is on.
        if (isMuted) {
            cameraIcon.setVisibility(View.INVISIBLE);
        } else {
            cameraIcon.setVisibility(View.VISIBLE);
        }

    }

    private void updateLayoutOrientation() {
        layout_height = DisplayUtils.getContentHeight(this);
        int layout_width = DisplayUtils.getScreenWidth(this);
        // Compares content height with screen width rather than the configuration, so a wide
        // multi-window area counts as landscape. A height below the width calls
        // applyOrientation(0) and sets isMenuTop.
        if (layout_height < layout_width) {
            isMenuTop = true;
            applyOrientation(0);
        } else {
            isMenuTop = false;
            applyOrientation(1);
        }
        subtitleView.setScreenHorizontal(isMenuTop);
        // The watermark is redrawn with the new rotation only when it is on and currently visible.
        if (hasPendingShare) {
            if (screenIcon.getVisibility() == View.VISIBLE) {
                showWatermark(screenName, deviceType);
            }
        }
    }
    /**
     * Set by onPause and multi-window changes. The next onResume refreshes the mic and camera
     * buttons and clears it.
     */
    private boolean isClosing = false;
    private VideoController meetingFeatures;
    /**
     * Waiting-room unread value. adjustBottomBarMargins passes it to updateRaisedHandBadge, which
     * stores it into chatMode.
     */
    private volatile int chatModeState = 0;
    private AudioRawDataSaver mediaSession;
    private VideoRawDataUtil participantSync;
    /**
     * Host id from the last host change; initUserSession seeds it with selfUserId for hosts.
     * Host-change handling compares it with selfUserId before overwriting it.
     */
    private long currentHostId;
    /**
     * Set on a FAILED status with error code 7. onDestroy then keeps the saved abnormal-exit
     * record.
     */
    private boolean isMeetingFailed = false;
    private MeetingEventDispatcher connection;
    /**
     * Orientation captured by setLandscapeMode when this user starts sharing: 1 portrait and 2
     * landscape, as in Configuration. checkRotation re-applies it on resume.
     */
    int layoutMode = 1;
    RelativeLayout.LayoutParams rootLayoutParams;

    private void applyOrientation(int orientation) {
        if (rootLayoutParams == null) {
            if (contentLayout != null) {
                rootLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            }
        }
        // 0 means landscape and 1 portrait.
        isLandscape = (orientation == 0);

        adjustBottomBarMargins(isLandscape);
        adjustSubmitMargins(orientation == 0);
        adjustTitleMargins(isLandscape);
        updateSwitchScreenIcon(isLandscape);
        updateFullScreen(orientation == 0);
        // Each visible popup is dismissed and shown again so it is laid out for the new
        // orientation. Hidden popups only get the new flag.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog.setFullScreen(isLandscape);
                showInfoPopup();
            } else {
                confirmDialog.setFullScreen(isLandscape);
            }
        }
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            ViewGroup viewGroup = findViewById(android.R.id.content);
            bottomPopup.showPopup(isMenuTop, viewGroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The full subtitle view switches its own layout with the same 0 or 1 value.
        subtitleView.updateOrientation(orientation);
        if (participantPanel != null) {
            if (participantPanel.isShowing()) {
                participantPanel.dismiss();
                participantPanel.setLandscape(isLandscape);
                ViewGroup popupRoot = findViewById(android.R.id.content);
                participantPanel.showAtLocation(popupRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                participantPanel.setLandscape(isLandscape);
            }
        }
        if (hostControlDialog != null) {
            if (hostControlDialog.isShowing()) {
                hostControlDialog.dismiss();
                hostControlDialog.setFullScreen(isLandscape);
                ViewGroup popupRoot = findViewById(android.R.id.content);
                hostControlDialog.showAtLocation(popupRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                hostControlDialog.setFullScreen(isLandscape);
            }
        }
    }

    private void updateFullScreen(boolean isLandscape) {
        boolean status = isLandscape;
        // Landscape normally turns full screen on. While any share is active in a landscape
        // configuration, full screen is turned off instead.
        if (isSharing) {
            if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                status = false;
            }
        }
        setSystemUiFullScreen(status);
    }

    private void setSystemUiFullScreen(boolean isFullScreen) {
        // Hides the status and navigation bars with immersive sticky flags.
        if (isFullScreen) {
            // 隐藏顶部状态栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        // 隐藏导航栏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            // The listener applies the same flags again on every visibility change, so bars the
            // user swipes in are hidden again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏顶部状态栏
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                // 隐藏导航栏
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        } else {
            // 退出全屏
            View decorView = getWindow().getDecorView();
            // Leaving full screen removes that listener first, so the bars are not hidden again
            // right after being restored.
            decorView.setOnSystemUiVisibilityChangeListener(null);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void adjustSubmitMargins(boolean isLandscape) {
        // Landscape places the invite tip 186.5 dp from the right and 10.5 dp from the bottom.
        // Portrait uses 64.5 dp and no bottom margin.
        if (isLandscape) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) inviteLayout.getLayoutParams();
            int marginRight = DisplayUtils.dpToPx(this, 186.5f);
            int marginBottom = DisplayUtils.dpToPx(this, 10.5f);
            Logger.e("@wubo setSubmitViaScreenOrientation marginRight:", marginRight + " marginBottom:" + marginBottom);
            layoutParams.rightMargin = marginRight;
            layoutParams.bottomMargin = marginBottom;
            inviteLayout.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) inviteLayout.getLayoutParams();
            int marginRight = DisplayUtils.dpToPx(this, 64.5f);
            Logger.e("@wubo setSubmitViaScreenOrientation marginRight:", marginRight + "");
            layoutParams.rightMargin = marginRight;
            layoutParams.bottomMargin = 0;
            inviteLayout.setLayoutParams(layoutParams);
        }
    }

    private void adjustTitleMargins(boolean isLandscape) {
        //title
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) micIcon.getLayoutParams();
        // Landscape uses 39 dp for the voice icon's left margin, 32 dp for the leave button and 29
        // dp for the orientation icon with its landscape image. Portrait uses 11, 6 and 18 dp with
        // the portrait image.
        int marginLeft;
        if (isLandscape) {
            marginLeft = DisplayUtils.dpToPx(this, 39f);
        } else {
            marginLeft = DisplayUtils.dpToPx(this, 11f);
        }
        Logger.e("@wubo setTitleViaScreenOrientation marginLeft:", marginLeft + "");
        titleParams.leftMargin = marginLeft;
        micIcon.setLayoutParams(titleParams);
        // Bottom bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
        int marginRight;
        if (isLandscape) {
            marginRight = DisplayUtils.dpToPx(this, 32f);
        } else {
            marginRight = DisplayUtils.dpToPx(this, 6f);
        }
        Logger.e("@wubo setBottomViaScreenOrientation marginRight:", marginRight + "");
        params.rightMargin = marginRight;
        leaveButton.setLayoutParams(params);
        //title2
        RelativeLayout.LayoutParams titleParams2 = (RelativeLayout.LayoutParams) landscapeIcon.getLayoutParams();
        int marginRight2;
        if (isLandscape) {
            marginRight2 = DisplayUtils.dpToPx(this, 29f);
            landscapeIcon.setImageResource(R.mipmap.ifly_icon_landscape);
        } else {
            marginRight2 = DisplayUtils.dpToPx(this, 18f);
            landscapeIcon.setImageResource(R.mipmap.ifly_icon_portrait);
        }
        Logger.e("@wubo setBottomViaScreenOrientation marginRight2:", marginRight2 + "");
        titleParams2.rightMargin = marginRight2;
        landscapeIcon.setLayoutParams(titleParams2);
    }

    /**
     * The bottom button row gets 93.5 dp side margins in landscape and 10 dp in portrait. The
     * badge margin is then recomputed for the new orientation.
     */
    private void adjustBottomBarMargins(boolean isLandscape) {
        int margin;
        if (isLandscape) {
            margin = DisplayUtils.dpToPx(this, 93.5f);
        } else {
            margin = DisplayUtils.dpToPx(this, 10f);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
        Logger.e("@wubo setBottomViaScreenOrientation marginRight:", margin + "");
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        bottomBar2.setLayoutParams(layoutParams);
        updateRaisedHandBadge(chatModeState);
    }

    private void updateSwitchScreenIcon(boolean isLandscape) {
        // Only updates the icon while someone else shares (isSharing set and isExtra clear).
        if (!isSharing || isExtra)
            return;
        switchScreenIcon.setImageResource(isLandscape ? R.mipmap.ifly_icon_switch_screen : R.mipmap.ifly_icon_switch_screen_default);
    }

    private void updateMeetingIdText() {
        // The meeting id is shown only when SdkConfig.connectMeetingId is non-empty; otherwise the text
        // keeps its previous value.
        if (!StringUtils2.isEmpty(SdkConfig.connectMeetingId)) {
            meetingIdText.setText(getMeetingId());
        }
    }

    private void switchLoudSpeaker() {
        // Does nothing when isAudioConnected() is false. setMicFeedbackSuppression is called only when isFeedbackActive() is true, and it is given
        // the opposite of the current speaker state.
        if (!audioController.isAudioConnected()) {
            Logger.i("MyMeetingActivity - ", "switchLoudSpeaker isAudioConnected -- false");
            return;
        }
        Logger.i("MyMeetingActivity - ", "canSwitchAudioOutput : " + audioController.isFeedbackActive());
        if (audioController.isFeedbackActive()) {
            Logger.i("MyMeetingActivity - ", "switchLoudSpeaker -- " + audioController.setMicFeedbackSuppression(!AudioRouteUtils.isSpeakerOn(this)).name());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        Logger.e("onMultiWindowModeChanged", "---");
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Refreshes the mic and camera buttons and retries the socket connection if it is down.
        refreshAudioVideoState();
        if (socketClient != null && !socketClient.isConnected()) {
            waitForMeetingReady();
        }
        // Setting isClosing makes the next onResume refresh the buttons again.
        isClosing = true;
    }

    @Override
    protected void onResume() {
        Logger.e("onResume", "----");
        super.onResume();
        // Clears chatOpened, so chat messages arriving after returning count as unread until chat
        // is opened again.
        chatOpened = false;
        // Returning from picture-in-picture sets SdkConfig.isSelfMuted before the flag is cleared.
        if (inPictureInPicture) {
            SdkConfig.isSelfMuted = true;
        }
        inPictureInPicture = false;
        if (adapterHelper != null) {
            adapterHelper.resume();
        }
        if (isClosing) {
            refreshAudioVideoState();
            isClosing = false;
        }

        // While this user shares, the orientation captured at share start is re-applied and
        // locked.
        if (isSharing && isExtra) {
            checkRotation();
        }
        // Zero animation ids remove the window transition for this resume.
        overridePendingTransition(0, 0);
    }

    /**
     * 按 layoutMode 重新设置屏幕方向，之后锁定当前方向
     */
    private void checkRotation() {
        // layoutMode 2 requests landscape and 1 portrait. LOCKED then keeps whatever orientation
        // results, so the sensor cannot change it mid-share.
        if (layoutMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Logger.e("当前需要重新旋转", "--横屏-");
        } else if (layoutMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Logger.e("当前需要重新旋转", "--竖屏-");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * 当前屏幕方向
     * Configuration.ORIENTATION_LANDSCAPE 横屏，竖屏是；Configuration.ORIENTATION_PORTRAIT
     */
    public int getOrientation() {
        // Returns the Configuration constant: 1 for portrait and 2 for landscape.
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("onPause", "====");
        if (this.adapterHelper != null) {
            this.adapterHelper.pause();
        }
        // Marks the screen as paused, so the next onResume refreshes the mic and camera buttons.
        this.isClosing = true;
    }

    @Override
    protected void onStart() {
        Logger.e("onStart", "====");
        super.onStart();
    }

    @Override
    public void onStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        if (this.logger != null) {
            this.logger.info(this.logTag, "MyMeetingActivity - onMeetingStatusChanged - meetingStatus : " + meetingStatus + " - i : " + errorCode + " - i1 : " + internalErrorCode);
        }
        Logger.e("InMeetingListener", "zoom meetingStatus--" + meetingStatus + "i" + errorCode + "i1" + internalErrorCode);
        // In the meeting, the lock icon follows the SDK's lock state.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            if (meetingService != null && meetingService.isMeetingLocked()) {
                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
            } else {
                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            // While disconnecting, chat privilege is reset to everyone and CloseEvent(0) is
            // posted.
            this.meetingSettingsProvider.isAllowed(ChatPermissionChecker.ChatPrivilegeLevel.Everyone_Publicly_And_Privately);
            EventBus.getDefault().post(new CloseEvent(0));
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
            // Error code 7 is recorded for onDestroy, which then keeps the abnormal-exit record.
            if (errorCode == 7) {
                this.isMeetingFailed = true;
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_RECONNECTING) {
            // Only after the first socket open: Y200009 is reported unless SdkConfig.isVideoOn,
            // and isAllowUnmute is set, which keeps the abnormal-exit record in onDestroy.
            if (this.isFirstWsConnected) {
                if (!SdkConfig.isVideoOn) {
                    StatsReporter
                            .reportEventSimple("Y200009");
                }
                SdkConfig.isAllowUnmute = true;
            }
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM) {
            // Switches to the waiting-room view and starts the elapsed-time counter.
            showWaitingRoom();
            startElapsedTimer();
        }
    }

    private void showWaitingRoom() {
        // Resets the unread count and, through isHeadsetOn, sends the badge to the waiting-room
        // counter from now on.
        chatModeState = 0;
        updateRaisedHandBadge(chatModeState);
        isHeadsetOn = true;
        // SdkConfig.isVideoOn marks the waiting room. Taps are ignored while it is set, and
        // handleMuteChanged reads it to restore the mic and camera.
        SdkConfig.isVideoOn = true;
        // Message 1002 calls animateToolbar(false) before the waiting-room view replaces the
        // meeting controls.
        this.uiHandler.sendEmptyMessage(1002);
        this.connectingText.setVisibility(View.GONE);
        this.waitingRoomView.setVisibility(View.VISIBLE);

        this.micIcon.setVisibility(View.GONE);
        this.cameraIcon.setVisibility(View.GONE);

        this.backButton.setVisibility(View.GONE);
        this.bottomBar3.setVisibility(View.INVISIBLE);
        // hasPendingSession becomes true only in tH. After a connection, the toggle selections
        // carry over into the share and chat flags; otherwise both are true. isMicMuted then
        // drives the audio mute and isCameraMuted the video mute.
        if (this.hasPendingSession) {
            SdkConfig.isCameraMuted = this.cameraLayout.isSelected();
            SdkConfig.isMicMuted = this.micLayout.isSelected();
            SdkConfig.isAudioOn = true;
            Logger.e("MyMeetingActivity - ", "" + this.isVideoMuted());
            Logger.e("MyMeetingActivity - ", "" + isAudioMuted());
        } else {
            SdkConfig.isCameraMuted = true;
            SdkConfig.isMicMuted = true;
        }
        // The waiting-room buttons show the muted state chosen above.
        setAudioMuteWaitingRoom(SdkConfig.isMicMuted);
        setVideoMuteWaitingRoom(SdkConfig.isCameraMuted);
        // The waiting animation is loaded as a GIF into the waiting-room image.
        Glide.with(this).asGif().load(R.mipmap.ifly_gif_waiting_room).into(actionIcon);
    }

    @Override
    protected void onMeetingConnected() {
        Logger.e("InMeetingListener", "--onMeetingConnected-");
        // Starts the elapsed counter; it does nothing if the waiting room already started it.
        startElapsedTimer();
        // The connecting dots are stopped once. A second call finds the subscription disposed and
        // skips this block, background colour included.
        if (!this.connectingAnimation.isDisposed()) {
            Logger.e("textViewConnectingDisposable.isDisposed():", this.connectingAnimation.isDisposed() + "");
            this.connectingAnimation.dispose();
            backgroundLayout.setBackgroundColor(Color.parseColor("#FF2A2A2A"));
            this.connectingText.setVisibility(View.GONE);
        }
        // The subtitle panel and the more-options panel are created here, before the socket
        // connection started below can deliver callbacks that read them.
        initSubtitleControl();
        showMoreMenu();
        // The source never assigns meetingFeatures; it is the same controller (type am) as
        // videoController, taken here from the SDK's meeting service.
        if (this.meetingFeatures == null) {
            this.meetingFeatures = ZoomSdkManager.getInstance().getAccountHelper().getVideoController();
        }
        // Local video is switched off whenever the meeting connects.
        this.meetingFeatures.setVideoOn(false);
        this.clickableLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        // A new invite popup replaces any earlier instance.
        this.bottomPopup = new InvitePopup(activityRef.get());
        // The abnormal-exit record is written as soon as the meeting connects.
        saveAbnormalExitState();

        this.bottomBar.setVisibility(View.VISIBLE);
        this.micIcon.setVisibility(View.VISIBLE);
        // hasPendingSession marks the connected state: leaving now asks for confirmation, and the
        // waiting room keeps the button selections.
        this.hasPendingSession = true;
        // Starts user capture, the audio connect loop and the socket connection.
        this.initMeetingServices();
        this.uiHandler.sendEmptyMessageDelayed(1012, 2500);

        if (SdkConfig.isVideoOn && !SdkConfig.isAudioOn) {
            StatsReporter.reportEventSimple("Y100018");
        } else if (!SdkConfig.isAudioOn) {
            Logger.e("InMeetingListener", "zoom端通知入会");
            StatsReporter.reportEventSimple("Y100018");
        }

        // If isRecordingPaused() is true, the full raised-hand list is loaded; otherwise only the local user's
        // raised hand shows a tip with empty text.
        if (this.meetingService.isMeetingHost()) {
            this.loadRaisedHands();
        } else if (this.meetingService.getSelfUserInfo().isRaisedHand()) {// isRaisedHand：是否为举手状态
            this.raiseHandText.setText("");
            this.actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
            this.actionLayout.setVisibility(View.VISIBLE);
        }
        // The PiP button is shown only when SdkConfig.isShowPip is set.
        if (SdkConfig.isShowPip) {
            this.bellIcon.setVisibility(View.VISIBLE);
        }
    }

    private void loadRaisedHands() {
        // An empty or null id list returns early and leaves the current map as it was.
        List<Long> userIdList = meetingService.getUserIds();

        if (userIdList == null || userIdList.size() == 0) {
            return;
        }

        // Rebuilds the map from scratch with every user whose hand is up, then refreshes the tip
        // and the panel entry.
        this.raisedHands.clear();
        for (int i = 0; i < userIdList.size(); i++) {
            UserInfo userInfo = meetingService.getUserInfoById(userIdList.get(i));
            if (userInfo != null) {
                if (userInfo.isRaisedHand()) {
                    this.raisedHands.put(userInfo.getUserId(), userInfo.getUserName());
                }
            }
        }
        this.refreshRaiseHandTips();
    }


    private void initMeetingServices() {
        if (meetingService == null) {
            meetingService = ZoomSdkManager.getInstance().getAccountHelper();
        }
        initUserSession();
        // Message 0 starts the audio connect loop. Buttons are synced, and then the method waits
        // for a valid user id before opening the socket.
        this.handler.sendEmptyMessage(0);
        refreshAudioVideoState();
        waitForMeetingReady();
    }

    private void waitForMeetingReady() {
        // Connects only when socketClient exists and selfUserId is positive. Otherwise it calls
        // initUserSession again every 500 ms until that holds or the activity is finishing.
        if (socketClient != null && SdkConfig.selfUserId > 0L) {
            refreshAudioVideoState();
            socketClient.setAllowConnect(true);
            socketClient.connect(getApplicationContext());
        } else {
            uiHandler
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                initUserSession();
                                waitForMeetingReady();
                            }
                        }
                    }, 500);
        }
    }

    private void initUserSession() {
        if (meetingService != null) {
            // The value from getMeetingId() is stored in SdkConfig.selfUserId. When positive, it is used as
            // the user id for both capture helpers and for the host check.
            SdkConfig.selfUserId = this.meetingService.getMeetingId();

            if (SdkConfig.selfUserId > 0L) {
                // The audio saver subscribes and the video helper starts capture for this id.
                // releaseListeners releases both in onDestroy.
                mediaSession = new AudioRawDataSaver(getApplicationContext(), this.recordDataManager);
                mediaSession.setUserId(SdkConfig.selfUserId);
                mediaSession.subscribe();
                participantSync = new com.elsavia.cloudmeetingsdk.audio.VideoRawDataUtil(getApplicationContext());
                participantSync.setUserId(SdkConfig.selfUserId);
                participantSync.startCapture();
                // mIsHost is taken from isUserMuted(selfUserId), and the leave button label
                // follows it.
                this.mIsHost = this.meetingService.isUserMuted(SdkConfig.selfUserId);
                Logger.d("InMeetingListener", "mIsHost -- " + this.mIsHost);
                if (this.mIsHost) {
                    this.leaveButton.setText(R.string.ifly_txt_end_now);
                } else {
                    this.leaveButton.setText(R.string.ifly_tv_leave);
                }
            }
            Logger.d("InMeetingListener", "userID -- " + SdkConfig.selfUserId);

            // Runs even when selfUserId is not positive, so currentHostId can then hold 0 or a
            // negative value.
            if (SdkConfig.isHost) {
                updateHostNickname();
                this.currentHostId = SdkConfig.selfUserId;
            }
        }
    }

    private void initManagers() {
        // A failure to get the encoder is logged and leaves recordDataManager null.
        try {
            recordDataManager = AudioEncoder.getInstance(getApplicationContext());
        } catch (Exception e) {
            Logger.logException("mRecordDataManager initError", "--", e);
        }
        socketClient = VideoWebSocketManager.getInstance(this);
        socketClient.setAllowConnect(true);
        // Reconnects are allowed and the retry counter is reset for this meeting.
        socketClient.resetCount();
        // 初始化事件监听器
        connection = new MeetingEventListener();
        // The first time, the stored source language defaults to the Chinese resource string.
        if (TextUtils.isEmpty(PreferenceUtils.getString(this, MeetingKeys.srcLangKey))) {
            PreferenceUtils.putString(this, MeetingKeys.srcLangKey, ResourceUtils.getString(this, R.string.lang_cn));
        }
        // srcLanguage holds the source language and targetLanguage the target. English as source
        // gives Chinese as target; any other stored value gives Chinese as source and English as
        // target.
        if (ResourceUtils.getString(this, R.string.lang_en).equals(PreferenceUtils.getString(this, MeetingKeys.srcLangKey))) {
            srcLanguage = ResourceUtils.getString(this, R.string.lang_en);
            targetLanguage = ResourceUtils.getString(this, R.string.lang_cn);
        } else {
            srcLanguage = ResourceUtils.getString(this, R.string.lang_cn);
            targetLanguage = ResourceUtils.getString(this, R.string.lang_en);
        }
        // Both languages are applied to the socket client before the listener is attached.
        setOriLanguage(srcLanguage);
        applyTransLanguage(targetLanguage);
        // 添加监听器
        socketClient.setListener(connection);
    }
    private TitleDialog muteButton;
    private BaseDialog dialogHelper;
    private ExtendMeetingDialog extendDialog;
    /**
     * Extension time the host last agreed to. handleIntStatus uses it on failure to re-offer the
     * matching tier.
     */
    private long meetingDuration;
    private String srcLanguage;
    private String targetLanguage;
    /**
     * Built once on the first host warning and never reset, so only the first warning is shown.
     */
    private CountdownDialog warnDialog;
    private CountdownDialog2 streamHelper;
    private CommonDialog2 confirmDialog2;
    private boolean shouldClearInfo = false;
    protected BaseDialog[] dialogArray = null;
    /**
     * True until the first subtitle result, which makes its sender the current speaker.
     */
    private boolean isFirstSpeak = true;
    /**
     * Queue of user ids worked by mRunnable. Version checks and join events fill it; the warning's
     * left button, new effective-user results and runs where isRecordingPaused() is false empty
     * it.
     */
    private List<Long> kickedUserIds = new ArrayList<>();
    /**
     * Set when the last-minute dialog forces the extend dialog closed. It blocks further extension
     * offers until a refusal or a successful extension clears it.
     */
    private boolean extendDialogDismissed = false;

    /**
     * Maps the display language through LANGUAGE_MAP before storing it. applyTransLanguage maps
     * its own argument, so setTransLanguage passes the display string unchanged.
     */
    private void setOriLanguage(String language) {
        applyOriLanguage(LanguageCodes.LANGUAGE_MAP.get(language));
    }

    private void setTransLanguage(String language) {
        applyTransLanguage(language);
    }

    private void applyOriLanguage(String srcLangVal) {
        Logger.e("MyMeetingActivity - ", "ori language is " + srcLangVal);
        // The source code is stored globally in SdkConfig.srcLang as well as on the socket client.
        com.elsavia.cloudmeetingsdk.config.SdkConfig.srcLang = srcLangVal;
        socketClient.setSourceLang(srcLangVal);
    }

    private void applyTransLanguage(String targetLangVal) {
        Logger.e("MyMeetingActivity - ", "trans language is " + targetLangVal);
        socketClient.setTargetLang(LanguageCodes.LANGUAGE_MAP.get(targetLangVal));
    }

    // 交换源语言与目标语言
    private void swapLanguage() {
        // Swaps source and target: zh→en becomes en→zh. The new source is stored, so the next
        // screen starts with it.
        String temp = targetLanguage;
        targetLanguage = srcLanguage;
        srcLanguage = temp;
        PreferenceUtils.putString(this, MeetingKeys.srcLangKey, srcLanguage);
        Logger.e("MyMeetingActivity - ", "changeLang start " + srcLanguage);
        // The panel animation runs before the socket client receives the new codes.
        confirmDialog.animateLanguageSwap(srcLanguage);
        setOriLanguage(srcLanguage);
        setTransLanguage(targetLanguage);
    }

    @Override
    protected void onStartShare() { //开始共享
        Logger.e("onStartShare", "--");

    }

    @Override
    protected void onStopShare() { //停止共享
        Logger.e("onStopShare", "--");

    }

    private void refreshAudioVideoState() {
        setAudioMute(isAudioMuted());
        setVideoMuteStatus(isVideoMuted());
    }

    /**
     * Maps the SDK audio source type to an icon: 0 and 1 each have a voice image, and 2 and 3 the
     * earphone image. Other values keep the current icon.
     */
    private void updateVoiceIcon(int code) {
        switch (code) {
            case 0:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice_on));
                break;
            case 1:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_voice));
                break;
            case 2:
            case 3:
                micIcon.setImageDrawable(ResourceUtils.getDrawable(this, R.mipmap.ifly_icon_earphone));
                break;
            default:
                break;
        }
    }

    /**
     * -1 is handled as "sharing stopped". An id equal to SdkConfig.selfUserId is handled as this
     * device's own share, and any other id as someone else's share.
     */
    @Override
    public void onShareActiveUser(long userId) {
        Logger.e("MyMeetingActivity - ", "onShareActiveUser: " + userId);
        // Open dialogs and the share chooser are dismissed on every change of sharer.
        dismissPopups();
        focusedUserId = userId;
        if (focusedUserId == -1) {
            Logger.e("-停止共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setBackground(null);
            cameraIcon.setVisibility(isVideoMuted() ? View.INVISIBLE : View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            shareHintView.setVisibility(View.GONE);
            isDragging = false;
            // When sharing stops, 1002 brings the bars back and any pending 1001 is cancelled. A
            // fresh 5 s 1001 is posted near the end of this branch.
            uiHandler.sendEmptyMessage(1002);
            if (uiHandler.hasMessages(1001)) {
                uiHandler.removeMessages(1001);
            }
            // The watermark hidden during this user's own share is restored if it is still on.
            if (isExtra && hasPendingShare) {
                showWatermark(screenName, deviceType);
            }
            isSharing = false;
            isExtra = false;
            // Unlocks the orientation taken at share start, and then the sensor listener is
            // switched off.
            setLandscapeMode(false);
            // 关闭屏幕旋转监听
            orientationListener.disable();
            uiHandler.sendEmptyMessageDelayed(1001, 5000L);
            bottomBar3.setBackground(null);
        } else if (focusedUserId != com.elsavia.cloudmeetingsdk.config.SdkConfig.selfUserId) {
            Logger.e("-非本人共享-", "---");
            stopShareButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(isVideoMuted() ? View.INVISIBLE : View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            // While another user shares, mOrientation is preset to 0 or 270 from the current
            // layout, so the sensor listener reacts only to a real change.
            if (!isLandscape) {
                mOrientation = 0;
            } else {
                mOrientation = 270;
            }
            animateToolbar(true);
            isSharing = true;
            isExtra = false;
        } else {
            Logger.e("-本人共享-", "---");
            stopShareButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // This user's own share hides the watermark and the title area.
            hideWatermark();
            //画笔
            if (participantPanel != null && participantPanel.getShareType() == MoreOptionsPopup.ShareType.WHITEBROAD) {
                // With a whiteboard share the bottom bar stays visible without its controls. Its
                // background depends on whether subtitles are on.
                bottomBar.setVisibility(View.VISIBLE);
                controlsView.setVisibility(View.INVISIBLE);
                if (confirmDialog.isSubtitleOn()) {
                    bottomBar3.setBackgroundColor(Color.parseColor("#b3b8c3"));
                } else {
                    bottomBar3.setBackgroundColor(Color.WHITE);
                }
            } else if (participantPanel != null && participantPanel.getShareType() == MoreOptionsPopup.ShareType.SCREEN) {

                // With a screen share the bottom bar is removed.
                bottomBar.setVisibility(View.GONE);
            }

            animateToolbar(true);
            cameraIcon.setVisibility(View.INVISIBLE);
            Logger.e("画笔调用情况", "----：" + boardController.isPresenter());
            // Locks the current orientation and records it in layoutMode, switching to portrait
            // when the device was in landscape.
            setLandscapeMode(true);
            isSharing = true;
            isExtra = true;

        }
    }


    private void dismissPopups() {
        // Only the account-error dialog and the share chooser are dismissed. dialogArray is
        // rebuilt on each call.
        dialogArray = new BaseDialog[]{dialogHelper};
        for (int i = 0; i < dialogArray.length; i++) {
            if (dialogArray[i] != null && dialogArray[i].isShowing())
                dialogArray[i].dismiss();
        }
        if (overlayDialog != null && overlayDialog.isShowing()) {
            overlayDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        Logger.e("onDestroy", "---");
        super.onDestroy();
        if (logger != null) {
            // Log upload starts first, then a RefreshListEvent is posted.
            logger.zipAndUpload();
        }
        EventBus.getDefault().post(new RefreshListEvent());
        // Stops and clears the elapsed-time counter.
        cancelPreQuitTimer();
        ActivityStack.remove(activityRef);
        com.elsavia.cloudmeetingsdk.config.SdkConfig.isNotifyEnabled = true;
        // The abnormal-exit flag is cleared in the store that saveAbnormalExitState used, and then
        // again through PreferenceUtils for all device types.
        if ("17".equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.deviceType)) {
            PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false);
        } else if (preferences != null) {
            preferences.edit().putBoolean(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false).apply();
        }
        PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitKey, false);
        // The rejoin record is removed only if the meeting connected, isAllowUnmute is still false
        // and no code-7 failure occurred; otherwise it survives.
        if (hasPendingSession && !com.elsavia.cloudmeetingsdk.config.SdkConfig.isAllowUnmute) {
            if (!isMeetingFailed) {
                PreferenceUtils.remove(com.elsavia.cloudmeetingsdk.config.MeetingKeys.abnormalExitBeanKey);
            }
        }
        // The receivers and the EventBus subscription go before the socket and SDK listeners.
        unregisterReceivers();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Marks the meeting ended before the socket is closed, matching the flag other leave paths
        // set.
        meetingEnded = true;
        // When meetingService.isRecordingPaused() is true, the socket session is closed with closeSession(false)
        // instead of a full disconnect().
        if (meetingService != null && meetingService.isRecordingPaused()) {
            releaseConnectionKeepSession(false);
        } else {
            releaseConnection();
        }
        // Removes the share, session and meeting listeners and releases both capture helpers.
        releaseListeners();
        if (shouldClearInfo) {
            com.elsavia.cloudmeetingsdk.config.SdkConfig.clearInfo();
            shouldClearInfo = false;
        } else {
            // Without clearing, isSelfMuted is reset to SdkConfig.isHost for the next screen.
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isSelfMuted = com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Drops pending audio retries and subtitle polls, then stops the session countdown and the
        // limit countdown.
        clearConnectHandler();
        stopTiming();
        cancelLimitTimer();
        if (connectingAnimation != null) {
            connectingAnimation.dispose();
        }
        if (connectingTimer != null) {
            connectingTimer.dispose();
            connectingTimer = null;
        }
        // Any open time-warning dialogs are dismissed before the final leave.
        dismissQuitDialogs();
        // If the SDK still reports isRecordingAllowed(), the meeting is left here with
        // isRecordingPaused() as the leave flag.
        if (meetingService != null && meetingService.isRecordingAllowed()) {
            Logger.e("MyMeetingActivity - ", "onDestroy---还在会议中");
            if (meetingService.isRecordingPaused()) {
                meetingService.leaveMeeting(true);
            } else {
                meetingService.leaveMeeting(false);
            }
        }
        com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn = false;
        // The join time is kept only when SdkConfig.keepJoinTime is set.
        if (!com.elsavia.cloudmeetingsdk.config.SdkConfig.keepJoinTime) {
            com.elsavia.cloudmeetingsdk.config.SdkConfig.joinTime = 0;
        }
        delayTipsShown = false;

        // recycle calls releaseConnection again, which does nothing once connection was nulled
        // above.
        recycle();
    }

    private void recycle() {
        releaseConnection();
    }

    private void releaseConnection() {
        // Blocks reconnects, disconnects the socket and destroys the encoder. The null check on
        // connection makes a second call do nothing.
        if (connection != null) {
            socketClient.setAllowConnect(false);
            socketClient.disconnect();
            connection = null;
            recordDataManager.destroy();
        }
    }

    /**
     * Same as releaseConnection, but closes through closeSession(sendOver) instead of disconnect.
     */
    private void releaseConnectionKeepSession(boolean sendOver) {
        if (connection != null) {
            socketClient.setAllowConnect(false);
            socketClient.closeSession(sendOver);
            connection = null;
            recordDataManager.destroy();
        }
    }

    private void releaseListeners() {
        if (shareController != null) {
            shareController.removeListener(this);
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (participantSync != null) {
            participantSync.release();
            participantSync = null;
        }

        if (meetingService != null) {
            meetingService.removeListener(meetingListener);
        }
        if (activeSessionListener != null) {
            activeSessionListener.removeListener(this);
        }
    }

    // 添加文字水印，名称最多保留 12 个字符
    private void showWatermark(String hostName, final String deviceType) {
        // An empty or null name gives an empty first label. Longer names are cut to 12 characters:
        // "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJKL".
        String host = "";
        if (!TextUtils.isEmpty(hostName)) {
            if (hostName.length() > 12) {
                host = hostName.substring(0, 12);
            } else {
                host = hostName;
            }
        }
        List<String> labels = new ArrayList<>();
        labels.add(host);
        labels.add(deviceType);
        // Labels are drawn at -45 degrees, with the rotated flag taken from isMenuTop.
        Watermark.getInstance()
                .setLabels(labels)
                .setTextColor(0xA8FFFFFF)
                .setTextSize(26.0F)
                .setRotation(-45.0F)
                .setRotated(isMenuTop)
                .attachTo(this, R.id.iv_watermark);
        // The watermark view is made visible after drawing if it was hidden.
        if (screenIcon.getVisibility() != View.VISIBLE) {
            screenIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideWatermark() {
        if (screenIcon.getVisibility() == View.VISIBLE) {
            screenIcon.setVisibility(View.GONE);
        }
    }

    //版本号一致提示
    public void showVersionWarning(final Context ctx, String newVersion) {
        // The second line, naming the listed users, is added only when names were passed.
        String content = "1、非最新版本参会人将无法进入会议";
        if (!TextUtils.isEmpty(newVersion)) {
            content = content + "\n2、以下非最新版本参会人将被移出会议【" + newVersion + "】";
        }
        // A dialog is built only when none exists, and dismissing it nulls the field. Its text is
        // therefore fixed for as long as one dialog lives.
        if (confirmDialog2 == null) {
            confirmDialog2 = new CommonDialog2.Builder(ctx)
                    .setContent(content)
                    .setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelRunnable();
                            kickedUserIds.clear();
                        }
                    })
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (socketClient.isConnected()) {
                                socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(true));
                            }
                        }
                    }).build();
            // Dismissal frees the field, so the next warning builds a dialog with the current
            // names.
            confirmDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDialog2 = null;
                }
            });
        }
        // The left button stops and empties the kick queue; the right button asks the socket to
        // switch the watermark on.
        if ((confirmDialog2 != null) && (!confirmDialog2.isShowing())) {
            confirmDialog2.show();
        }

    }

    public void postRunnable() {
        mHandler.post(mRunnable);
    }

    public void cancelRunnable() {
        mHandler.removeCallbacks(mRunnable);
    }

    private void showMeetingWarning(WarnMessageInfo warnMessageInfo) {
        // Built once and never reset, so only the first meeting warning for this screen is shown.
        if (streamHelper == null) {
            streamHelper = new CountdownDialog2(this);
            streamHelper.setMessage(warnMessageInfo.getWarnMessage());
            streamHelper.startCountdown(warnMessageInfo.getWarnTime());
            streamHelper.show();
        }
    }

    private void showHostWarning(WarnMessageInfo warnMessageInfo) {
        // Same once-only rule for host warnings.
        if (warnDialog == null) {
            warnDialog = new CountdownDialog(this);
            warnDialog.setMessage(warnMessageInfo.getWarnMessage());
            warnDialog.startCountdown(warnMessageInfo.getWarnTime());
            warnDialog.show();
        }
    }

    private void showExtendMeetingDialog(String extendStatus) {

        // Both banners are hidden while the dialog is up. Only a refusal by the host, or when
        // isRecordingPaused() is true, brings cloudBannerLayout back.
        delayTipLayout.setVisibility(View.GONE);
        cloudBannerLayout.setVisibility(View.GONE);

        // The dialog is built once. Its options and content are set from the status on each call.
        if (extendDialog == null) {
            extendDialog = new ExtendMeetingDialog(activityRef.get());
        }
        // Status "1" uses the fifteen-minute text; "2", "3" and "4" use the general text, centred.
        // Any other status keeps the previous content and options.
        if ("1".equals(extendStatus)) {
            extendDialog.setTimeOptions("1");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_fifteen_minute), "#1E64FF"));
        } else if ("2".equals(extendStatus)) {
            extendDialog.setTimeOptions("2");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        } else if ("3".equals(extendStatus)) {
            extendDialog.setTimeOptions("3");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        } else if ("4".equals(extendStatus)) {
            extendDialog.setTimeOptions("4");
            extendDialog.setContent(StringUtils2.colorText(getString(R.string.extend_meeting_content), "#1E64FF"));
            extendDialog.centerContent();
        }
        extendDialog.setListener(new ExtendMeetingDialog.ExtendListener() {
            @Override
            public void onDisagree(long time) {
                // A refusal sends extend 0, clears extendDialogDismissed and, for hosts, brings
                // back the cloud banner.
                extendDialog.dismiss();
                sendExtendMeetingCommand(time, 0);
                extendDialogDismissed = false;
                if (mIsHost || meetingService.isRecordingPaused()) {
                    cloudBannerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAgree(long time) {
                // Agreeing records the chosen time for a possible retry and sends extend 1. The
                // dialog stays open until handleIntStatus or a refusal closes it.
                meetingDuration = time;
                sendExtendMeetingCommand(time, 1);
            }
        });
        extendDialog.show();
    }

    private void sendExtendMeetingCommand(long time, int extend) {

        // EXTEND_MEETING_TIME carries the time and a 0 or 1 decision as JSON.
        WebSocketResult websocketPlayResult = new WebSocketResult();
        websocketPlayResult.setCommand("EXTEND_MEETING_TIME");
        Map<String, Object> data = new HashMap<>();
        data.put("time", time);
        data.put("extend", extend);// 0 拒绝 1同意
        websocketPlayResult.setData(JsonUtils.toJson(data));
        socketClient.sendText(JsonUtils.toJson(websocketPlayResult));
    }

    private void initCurrentSpeaker(long userId) {
        // The first call adopts its user as the current speaker. Later calls only make sure the
        // timestamp holder exists.
        if (isFirstSpeak) {
            isFirstSpeak = false;
            currentSpeakerId = userId;
            currentSpeaker = new CurrentSpeakBean();
            currentSpeaker.setUpdateTime(System.currentTimeMillis());

        }

        if (currentSpeaker == null) {
            currentSpeaker = new CurrentSpeakBean();
            currentSpeaker.setUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * 刷新字幕
     */
    private void updateSubtitle(long userId, HearMscResponseBean mscResponseBean, boolean isFinal) {
        initCurrentSpeaker(userId);
        // Results from the current speaker update every time and refresh its timestamp. The
        // subtitle panel receives them if it is showing, otherwise the compact view.
        if (currentSpeakerId == userId) {

            currentSpeaker.setUpdateTime(System.currentTimeMillis());
            // 实时更新
            if (confirmDialog != null && confirmDialog.isShowing()) {
                if (isFinal) {
                    confirmDialog.showFinalResult(mscResponseBean);
                } else {
                    confirmDialog.showDynamicResult(mscResponseBean);
                }
            } else {
                if (isFinal) {
                    customSubtitleView.setSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                    customSubtitleView.setDstText(mscResponseBean.tranText);
                } else {
                    customSubtitleView.setDynamicSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                    customSubtitleView.setDynamicDstText(mscResponseBean.tranText);
                }
            }
        } else { // 不是同一人
            long now = System.currentTimeMillis();
            long delay = now - currentSpeaker.getUpdateTime();
            // Another speaker takes over only after the current one has been silent for more than
            // CLICK_DELAY_MS. Example: A at t=0 and B at t=300 drops B; B at t=600 becomes current
            // and clears the view first.
            if (delay > CLICK_DELAY_MS) {
                currentSpeakerId = userId;
                currentSpeaker.setUpdateTime(now);
                // The speaker switch and timestamp are recorded even when subtitles are hidden;
                // only the drawing is skipped.
                if (!canShowSubtitle) return;
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.clearSubtitle();
                    if (isFinal) {
                        confirmDialog.showFinalResult(mscResponseBean);
                    } else {
                        confirmDialog.showDynamicResult(mscResponseBean);
                    }
                } else {
                    customSubtitleView.clearText();
                    if (isFinal) {
                        customSubtitleView.setSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                        customSubtitleView.setDstText(mscResponseBean.tranText);
                    } else {
                        customSubtitleView.setDynamicSrcText(mscResponseBean.fromNam, mscResponseBean.content);
                        customSubtitleView.setDynamicDstText(mscResponseBean.tranText);

                    }

                }

            }
        }
    }


    private void showReconnectDialog() {
        if (isDestroyed()) return;
        // Sets isFirstJoin so the next successful socket open schedules subtitle display.
        isFirstJoin = true;
        // Built once and reused. Confirm runs reconnect and cancel does nothing.
        if (muteButton == null) {
            muteButton = new TitleDialog(this, R.style.MyDialog);
            muteButton.setTitle(ResourceUtils.getString(this, R.string.ifly_reconnect_service_title));
            muteButton.setTips(ResourceUtils.getString(this, R.string.reconnect_service));
            muteButton.setButtons(
                    ResourceUtils.getString(this, R.string.cancel),
                    ResourceUtils.getString(this, R.string.confirm_tip));
            muteButton.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            muteButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    reconnect();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!isDestroyed() && !isFinishing()) {
            muteButton.show();
        }
    }

    private void reconnect() {
        // Enables language change, plus auto-translate for hosts, and stores subtitles as open
        // before the socket reconnects.
        confirmDialog.setChangeLangEnabled(true);
        if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost) {
            confirmDialog.setAutoTranslate(true);
        }
        PreferenceUtils.putBoolean(this, com.elsavia.cloudmeetingsdk.config.MeetingKeys.submitOpenKey, true);
        setSubtitleVisible(true);
        // Starts the connecting dots in manual mode, so the compact views show them too.
        startConnectingAnimation(true);
        if (socketClient != null) {
            socketClient.setAllowConnect(true);
            // Zeroes the socket's retry count before connecting again.
            socketClient.setCount(0);
            socketClient.connect(getApplicationContext());
        }
    }

    private void syncMicState() {
        // Runs on every socket open to push the current mic and camera state to the server.
        Logger.e("当前需要同步一次", "-：麦克风状态:" + !isAudioMuted());
        // The mute state is sent as isAudioMuted(), and the camera switch as the inverse of isVideoMuted().
        sendMuteAudio(isAudioMuted());
        sendCameraSwitch(!isVideoMuted());
    }

    @Override
    protected void onAudioStatusChanged() {
        super.onAudioStatusChanged();
        Logger.e("InMeetingListener", "onAudioStatusChanged:--isMute" + isAudioMuted());
        // The audio connect loop starts when audio is not connected; otherwise the mute button is
        // synced.
        checkAudioConnection();
    }

    private ValueAnimator slideAnimator;
    private float bottomSlideDistance = -1;
    private float topSlideDistance = -1;

    private TitleDialog raiseHandButton;

    private boolean isLandscape2;

    /**
     * Once-only guard for the first unmuted sync in updateAudioState.
     */
    boolean audioStateApplied = false;

    @Override
    public int checkSelfPermission(String permission) {
        Logger.e("zm_checkSelfPermission","---+"+permission);
        return super.checkSelfPermission(permission);
    }
    /**
     * 会议时长
     */
    private long meetingDuration2 = SdkConfig.tokenExpireMillis + SdkConfig.oneMinuteMillis;

    /**
     * 警告时长
     */
    private long warnLimitMs = SdkConfig.tenMinutesMillis + SdkConfig.oneMinuteMillis;

    /**
     * 主动退出时长
     */
    private long graceMs = SdkConfig.oneMinuteMillis;
    private CountDownTimer cdTimer = null;

    @Override
    public void onBackPressed() {
        // A back press consumed by the base class stops here. Otherwise an outgoing share is
        // stopped first, a connected conference gets the leave dialog, and anything else closes
        // the screen.
        if(handleBackPressed()){
            return;
        }
        if (isSharingOut()) {
            endShare();
        } else if (ConfMgr.getInstance().isConfConnected()) {
            showLeaveDialog();
        } else {
            closeMeetingScreen();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down is consumed and routed to handleBackKey, debounced by isFastClick. Key-up
        // and other keys continue normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFastClick()) {
                return true;
            }
            handleBackKey();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void handleBackKey() {
        Logger.e("", "onBackPressed()");
        // Order: leave the full subtitle view, else close the subtitle panel, else leave at once
        // when the socket never connected and isRecordingAllowed() is false, else the normal back
        // path.
        if (isLandscape2) {
            applySubtitleState(false);
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            return;
        }

        if (!connectingDone && !ZoomSdkManager.getInstance().getAccountHelper().isRecordingAllowed()) {
            onLeaveClick();
        } else {
            onBackPressed();
        }
    }
    private void applySubtitleState(boolean useSubtitle) {
        // isLandscape2 records whether the full subtitle view is open. Subtitle results and the
        // back key read it.
        isLandscape2 = useSubtitle;
        if (confirmDialog != null) {
            confirmDialog.setFocusBlocked(useSubtitle);
        }
        // In landscape the bars are hidden again before the animation.
        applyPendingAudio();

        // The animation receives the screen's long side, the stored transcription state, the host
        // flag, the quota state and the free-user text.
        boolean transcribeOpen = PreferenceUtils.getBoolean(this, MeetingKeys.transcribeOpenKey, false);
        subtitleView.animateTextMode(
                useSubtitle,
                maxScreenSize,
                transcribeOpen,
                mIsHost,
                hasDuration,
                freeUserToast
        );
    }

    private void applyPendingAudio() {
        // Only re-applies full screen when isMenuTop is set.
        if (isMenuTop) {
            setSystemUiFullScreen(true);
        }
    }

    private void checkAudioConnection() {
        if (audioController != null) {
            Logger.d("audio",
                    "isAudioConnected: " + isAudioConnected() + " controller isAudioConnected:  " + audioController.isAudioConnected() + " isAudioMuted:  "
                    + isAudioMuted());
        }
        // Without connected audio, message 0 restarts the connect loop. With it, the mute button
        // and socket state are synced.
        if (!isAudioConnected()) {
            Logger.e("", "--");
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            updateAudioState();
        }
    }

    private void updateAudioState() {
        Logger.d("video", "update audio , set audio enable");
        if (isAudioMuted()) {
            Logger.d("onClick audio", "");
        } else {
            Logger.d("onClick audio", "");
            // 只在第一次未静音时同步一次
            if (!audioStateApplied) {
                // The first time audio is found unmuted, setAudioMute(false) also sends an unmuted
                // SOUND_SWITCH. The last line syncs with the current state in both cases.
                setAudioMute(false);
                audioStateApplied = true;
            }
        }
        setAudioMute(isAudioMuted());
    }

    @Override
    protected void onMyVideoStatusChanged() {
        Logger.e("videos onMyVideoStatusChanged:" + meetingService.isRecordingAllowed(), "--mute video:" + isVideoMuted());
        super.onMyVideoStatusChanged();
    }

    public String truncateName(String name) {
        // Names over 11 characters keep the first 11 followed by "...": "abcdefghijklm" becomes
        // "abcdefghijk...".
        if (name.length() > 11) {
            return name.substring(0, 11) + "...";
        }
        return name;
    }
    /**
     * Builds a failure report with the time, the meeting id, both error codes, the nickname and
     * the caller's message.
     */
    private HashMap<String, String> buildReportParams(int code, int subCode, String message) {
        HashMap<String, String> nMap = new HashMap<>();
        nMap.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        nMap.put("meetingid", SdkConfig.meetingId);
        nMap.put("", message);
        nMap.put("b_code", "" + code);
        nMap.put("b_code_2", "" + subCode);
        nMap.put("meetingnickname", SdkConfig.meetingNickname);
        return nMap;
    }
    /**
     * Sends the host-change and meeting-time queries. While disconnected it retries through
     * message 1013 every 2 s until sent or the activity finishes.
     */
    private void sendStatusUpdates() {
        if (socketClient.isConnected()) {
            socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
            socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
        } else {
            uiHandler.sendEmptyMessageDelayed(1013, 2000);
        }
    }

    /**
     * Sends only the host-change message, retrying through 1014 every second.
     */
    private void sendStatusUpdate() {
        if (socketClient.isConnected()) {
            socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
        } else {
            uiHandler.sendEmptyMessageDelayed(1014, 1000);
        }
    }


    private void refreshRaiseHandTips() {
        if (raisedHands.size() > 0) {
            if (actionLayout.getVisibility() != View.VISIBLE) {
                actionLayout.setVisibility(View.VISIBLE);
            }
            actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_tips);
            // One raised hand shows that user's name; more show the count followed by a closing
            // parenthesis, so three hands show "3)".
            raiseHandText.setText((raisedHands.size() > 1 ? ("" + raisedHands.size() + ")") : raisedHands.get(raisedHands.keyAt(0))));
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        if (participantPanel != null) {
            participantPanel.setUnused(mIsHost && raisedHands.size() > 0);
        }
    }

    private void showBecomeHostTips(long userId) {
        if (meetingService != null) {
            String tips = meetingService.getUserInfoById(userId).getUserName() + ResourceUtils.getString(this, R.string.str_l1becomehosttips);
            // Names ending in "@corp.example" get no toast now. They are re-checked through
            // message 1015 one second later, replacing any pending check, and stay deferred while
            // the name still ends that way.
            if (meetingService.getUserInfoById(userId).getUserName().endsWith("@corp.example")) {
                if (uiHandler.hasMessages(1015)) {
                    uiHandler.removeMessages(1015);
                }
                Message message = Message.obtain();
                message.what = 1015;
                message.obj = userId;
                uiHandler.sendMessageDelayed(message, 1000L);
                return;
            }
            ToastUtil.showCustomToast(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    private void reportLeaveMeeting(String leaveCode) {
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        eventData.put("meetingid", SdkConfig.meetingId);
        eventData.put("leavecode", leaveCode);
        if (meetingService != null) {
            eventData.put("", meetingService.getMeetingTopic());
        }
        eventData.put("meetingnickname", SdkConfig.meetingNickname);
        StatsReporter.reportEventWithData("", eventData);
    }

    private void updateHostNickname() {
        // While selfUserId is negative, message 1010 retries every second. Zero is treated as
        // valid here.
        if (SdkConfig.selfUserId < 0) {
            uiHandler.sendEmptyMessageDelayed(1010, 1000);
        } else {
            if (!isFinishing()){
                try {
                    // Renames this user to SdkConfig.meetingNickname. SDK errors are caught and
                    // only logged.
                    UserInfo userInfo = ZoomSdkManager.getInstance().getAccountHelper().getUserInfoById(SdkConfig.selfUserId);
                    if (userInfo != null) {
                        ZoomSdkManager.getInstance().getAccountHelper().renameUser(SdkConfig.meetingNickname, userInfo.getUserId());
                    }
                } catch (Exception e) {
                    Logger.e("主持人修改名出错","--");
                }
            }
        }
    }


    /**
     * 隐藏或展示工具栏及字幕
     */
    private void animateToolbar(final boolean show) {
        // true slides contentLayout up by 48 dp and bottomBar3 down by 90 dp over 400 ms, and
        // false slides them back.
        Logger.e("当前开始动画", show ? "" : "");
        // The -1 sentinel makes the pixel distances computed once, on first use.
        if (bottomSlideDistance == -1) {
            bottomSlideDistance = DisplayUtils.dpToPx(this, 90);
        }

        if (topSlideDistance == -1) {
            topSlideDistance = DisplayUtils.dpToPx(this, 48);
        }

        // A running animation blocks a new one, so rapid requests are ignored until it ends.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        if (show) {
            slideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        } else {
            slideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        }

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    showInviteTips(false);
                } else {
                    if (meetingService != null && meetingService.isMeetingLocked()) {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                    } else {
                        lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The compact subtitle gets a 17.5 dp bottom margin after the bars slide out and
                // none after they return.
                ConstraintLayout.LayoutParams subtilleParams = (ConstraintLayout.LayoutParams) customSubtitleView.getLayoutParams();
                subtilleParams.bottomMargin = (show ? DisplayUtils.dpToPx(ElsaviaMeetingActivity.this, 17.5f) : 0);
                customSubtitleView.setLayoutParams(subtilleParams);

                // With SdkConfig.keepToolbarShown set, bars that just slid out are brought
                // straight back through 1002.
                if (SdkConfig.keepToolbarShown && isDragging) {
                    uiHandler.sendEmptyMessage(1002);
                }
                if (SdkConfig.keepToolbarShown && isDragging) {
                    uiHandler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (Float) animation.getAnimatedValue();
                // Both bars move together: top by -48 dp times the value and bottom by +90 dp
                // times the value. They are brought to the front each frame.
                contentLayout.setTranslationY(-topSlideDistance * a);
                bottomBar3.setTranslationY(bottomSlideDistance * a);
                bottomBar3.bringToFront();
                contentLayout.bringToFront();
            }
        });

        // The animator starts only when the bars are not already in the target position, judged by
        // bottomBar3's translation.
        if (show && bottomBar3.getTranslationY() == 0 || !show && bottomBar3.getTranslationY() != 0) {
            slideAnimator.start();
        }

        // isDragging stores the request even when no animation ran. A false request arms the 5 s
        // 1001 message unless keepToolbarShown is set.
        isDragging = show;
        if (!isDragging && !SdkConfig.keepToolbarShown) {
            uiHandler.sendEmptyMessageDelayed(1001, 5000);
        } else {
            if (uiHandler.hasMessages(1001)) {
                uiHandler.removeMessages(1001);
            }
        }
    }


    private void showShareTypeDialog() {
        if (overlayDialog == null) {
            overlayDialog = new ShareMeetingDialog(this, R.style.MyDialog);
            overlayDialog.setEventListener(new ShareMeetingDialog.ShareListener() {
                @Override
                public void onShareSelected(int selected) {
                    // Choice 0 opens the screen-share confirmation. Choice 1 cancels the idle
                    // slide-out and requests whiteboard sharing.
                    switch (selected) {
                        case 0:
                            showStarShareDialog();
                            break;
                        case 1:
                            if (uiHandler.hasMessages(1001)) {
                                uiHandler.removeMessages(1001);
                            }
                            shareContent(2);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        if (overlayDialog.isShowing()) return;
        overlayDialog.show();
    }

    private void showStarShareDialog() {
        // Built once and reused. Confirm requests screen sharing through shareContent(1) and
        // reports the click with the host flag.
        if (raiseHandButton != null && raiseHandButton.isShowing()) return;
        if (raiseHandButton == null) {
            raiseHandButton = new TitleDialog(this, R.style.MyDialog);
            raiseHandButton.setTitle(ResourceUtils.getString(this, R.string.meeting_starshare_title));
            raiseHandButton.setTips(ResourceUtils.getString(this, R.string.meeting_starshare_content));
            raiseHandButton.setButtons(ResourceUtils.getString(this, R.string.meeting_starshare_tip1), ResourceUtils.getString(this, R.string.meeting_starshare_tip2));
            raiseHandButton.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    shareContent(1);
                    HashMap<String, String> nMap = new HashMap<>();
                    nMap.put("isHost", SdkConfig.isHost ? "1" : "0");
                    StatsReporter.reportEventWithData("", nMap);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (isDestroyed() || isFinishing()) return;
        raiseHandButton.show();
    }


    /**
     * 共享屏幕
     */
    private void startShareScreen() {
        // Refuses while someone else shares or sharing is locked, unless isRecordingPaused() is
        // true.
        if (checkShareBlocked(R.string.other_sharing)) {
            return;
        }
        if (!meetingService.isRecordingPaused() && shareController.isShareLocked()) {
            ToastUtil.showCustomToast(this, getString(R.string.share_locked), Toast.LENGTH_SHORT).show();
            return;
        }
        // SdkConfig.useCustomScreenShare chooses the custom screen-share type instead of the
        // standard one.
        if (SdkConfig.useCustomScreenShare) {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_CUSTOM_SCREEN);
        } else {
            ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_SCREEN);
        }
    }

    private boolean checkShareBlocked(int shareBlockResId) {
        // Blocks only when isRecordingPaused() is false and a share is already active, showing the
        // given message.
        if (!meetingService.isRecordingPaused() && shareController.isShareActive()) {
            ToastUtil.showCustomToast(this, getString(shareBlockResId), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 共享白板
     */
    private void startWhiteboardShare() {
        if (checkShareBlocked(R.string.other_sharing)) {
            return;
        }
        if (!meetingService.isRecordingPaused() && shareController.isShareLocked()) {
            ToastUtil.showCustomToast(this, getString(R.string.share_locked), Toast.LENGTH_SHORT).show();
            return;
        }
        // Same gates as screen sharing. The whiteboard is selected only after storage permission
        // is granted with request code 5.
        PermissionTipsHelper permissionTipsHelper = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                ZMConfComponentMgr.getInstance().selectShareType(ShareOptionType.SHARE_WHITEBOARD);
                Logger.i("MyMeetingActivity - ", "startShareWithBoard -- " + boardController.isSharingScreen());
            }

            @Override
            public void onRationaleAgreed() {
            }
        });
        permissionTipsHelper.requestPermissions(this, 5, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Does nothing unless this user is sharing out; otherwise it hides the stop button and stops
     * the share.
     */
    private void endShare() {
        if (isSharingOut()) {
            Logger.e("", "--");
            stopShareButton.setVisibility(View.GONE);
            stopShare();
        }
    }

    private void setLandscapeMode(boolean landscape) {
        // true locks the current orientation and false unlocks it.
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (landscape) {
            // The current orientation is recorded for checkRotation; starting from landscape (2)
            // switches to portrait under the lock.
            layoutMode = getOrientation();
            Logger.e("获取当前屏幕方向", "===" + (layoutMode == 1 ? "" : ""));
            if (layoutMode == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void startElapsedTimer() {
        if (elapsedTimer == null) {
            // Ticks once per second for up to Integer.MAX_VALUE ms (about 24.8 days). Each tick
            // adds 1000 ms to the global elapsed time and shows it. Only one counter is created;
            // cancelPreQuitTimer ends it.
            elapsedTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SdkConfig.meetingElapsedTime += 1000;
                    meetingTimeText.setText(TimeUtils.formatDuration(SdkConfig.meetingElapsedTime));
                }

                @Override
                public void onFinish() {
                }
            };
            elapsedTimer.start();
        }
    }
    /**
     * Elapsed-time counter; its total lives in SdkConfig.meetingElapsedTime, so it carries across
     * screens.
     */
    private CountDownTimer elapsedTimer;

    private void startTiming() {
        Log.e("MyMeetingActivity - ", "startTiming " + meetingDuration2);
        // Counts meetingDuration2 down once per second; only one countdown exists at a time.
        if (cdTimer == null) {
            cdTimer = new CountDownTimer(meetingDuration2, 1000L) {
                @Override
                public void onTick(long millisLeft) {
                    Logger.e("MyMeetingActivity - ", "onTick " + millisLeft);
                    // Example, taking graceMs as 60 000 and warnLimitMs as 660 000: the first
                    // warning appears once 660 000 ms or less remain. From then until the last
                    // minute it shows on every tick unless it was dismissed.
                    if (millisLeft > graceMs && millisLeft <= warnLimitMs) {
                        showFirstQuitDialog(millisLeft);
                    }
                    // In the last minute, hosts get the dialog with an input and others the plain
                    // one. Each tick updates the seconds left while the dialog shows.
                    if (millisLeft <= graceMs && millisLeft != 0) {
                        if (SdkConfig.isHost) {
                            showNearQuitDialog(millisLeft);
                            if (hostTimeDialog != null && hostTimeDialog.isShowing()) {
                                // The tip uses hours when the token lasts at least an hour,
                                // otherwise minutes: 40 minutes gives the minutes variant with 40.
                                long hours = SdkConfig.tokenExpireMillis / (60 * 60 * 1000);
                                if (hours <= 0) {
                                    long minutes = SdkConfig.tokenExpireMillis / (60 * 1000);
                                    hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisLeft / 1000));
                                } else {
                                    hostTimeDialog.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisLeft / 1000));
                                }
                            }
                        } else {
                            showNearQuitDialogNew(millisLeft);
                            if (nearQuitDialogNew != null && nearQuitDialogNew.isShowing()) {
                                long hours = SdkConfig.tokenExpireMillis / (60 * 60 * 1000);
                                if (hours <= 0) {
                                    long minutes = SdkConfig.tokenExpireMillis / (60 * 1000);
                                    nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisLeft / 1000));
                                } else {
                                    nearQuitDialogNew.setTips(ResourceUtils.formatString(ElsaviaMeetingActivity.this, R.string.str_l1timelimit2, hours, millisLeft / 1000));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown finishes, the meeting ends with over and leave(true), and
                    // the field is cleared.
                    hasEnded = true;
                    reportEventName("");
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                    }
                    meetingEnded = true;
                    meetingService.leaveMeeting(true);
                    cdTimer = null;
                }
            };
            cdTimer.start();
        }
    }
    /**
     * Host variant of the last-minute dialog, with an input pre-filled by showNearQuitDialog.
     */
    InputTipsDialog hostTimeDialog;//主持人提下限时提示框
  TitleDialog nearQuitDialogNew;
    /**
     * Countdown started by handleTimeQuery. cancelLimitTimer ends it, and only one exists at a
     * time.
     */
    private CountDownTimer autoLeaveTimer;
    private BaseDialog extendLastMinuteDialog;
    TitleDialog exitButton;

    /**
     * Set when the last-minute dialog's button is pressed. After that the dialog is not shown
     * again on later ticks.
     */
    private boolean isLoading = false;
    // 剩余时间低于该值（毫秒）时弹出最后一分钟提示
    private long lastMinuteThreshold = 60000L;
    /**
     * Once the first warning is dismissed it is not shown again until a host change clears this
     * flag.
     */
    private boolean firstQuitDismissed = false;
    /**
     * Set when either last-minute dialog is dismissed, which keeps it closed for the rest of the
     * countdown. A host change clears it.
     */
    private boolean isTimeWarned = false;


    /**
     * Cancels and clears the session countdown, so the next startTiming can create a new one.
     */
    private void stopTiming() {
        Logger.error("MyMeetingActivity - ", "stopTiming");

        if (cdTimer != null) {
            cdTimer.cancel();
            cdTimer = null;
        }
    }

    /**
     * Cancels and clears the elapsed-time counter.
     */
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
        // Built once, so its text holds the minutes left at the first warning tick and is not
        // updated. leftTime is shown in whole minutes: 659 000 ms gives 10.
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

        // Shown only if not already showing and not dismissed before.
        if (exitButton != null && !exitButton.isShowing() && !firstQuitDismissed) {
            exitButton.show();
        }
    }

    /**
     * Dismisses whichever of the first and last-minute dialogs are showing.
     */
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
        // The first warning is closed before the last-minute dialog opens.
        if (exitButton != null && exitButton.isShowing()) {
            exitButton.dismiss();
        }
        if (nearQuitDialogNew == null) {
            nearQuitDialogNew = new TitleDialog(activityRef.get(), R.style.MyDialog);
        }

        // Texts and listeners are set only when the dialog is about to show and has not been
        // dismissed. Confirm ends the meeting through exitMeeting(true).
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

        // Same once-only rule for the host variant, which also pre-fills an input that confirm
        // does not read.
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
                // The input gets the meeting title plus the clock when SdkConfig.isMuted is set;
                // otherwise it gets the start time, formatted as elapsed for an abnormal exit or
                // as a duration.
                if (SdkConfig.isMuted) {
                    hostTimeDialog.setInputText(SdkConfig.meetingTitle + TimeUtils.formatClock(System.currentTimeMillis()));
                } else {
                    if (SdkConfig.isAbnormalExit) {
                        hostTimeDialog.setInputText(TimeUtils.formatElapsed(SdkConfig.startTime) + "");
                    } else {
                        hostTimeDialog.setInputText(TimeUtils.formatDuration(SdkConfig.startTime) + "");
                    }
                }
                hostTimeDialog.show();
            }
        }
    }

    private void changeMeetingTime(long leftTime) {
        if (meetingService == null) {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime inMeetingService == null");
        } else {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime isMeetingHost " + meetingService.isRecordingPaused());
        }
        if (cdTimer == null) {
            Logger.error("MyMeetingActivity - ", "changeMeetingTime cdTimer == null");
        }


        // A countdown starts from a server time update only when isRecordingPaused() is true and
        // none runs. Example, taking oneMinuteMillis as 60 000: tokenExpireMillis 3 600 000 and
        // leftTime 600 000 give 3 060 000 ms.
        if (meetingService != null && meetingService.isRecordingPaused() && cdTimer == null) {
            meetingDuration2 = SdkConfig.tokenExpireMillis - leftTime + SdkConfig.oneMinuteMillis;
            switchTiming(true);
        } else if (meetingService != null && !meetingService.isRecordingPaused() && cdTimer != null) {
            switchTiming(false);
        }
    }

    /**
     * Starts or stops the session countdown.
     */
    private void switchTiming(boolean start) {
        if (start) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    //region 更新emptyMessage
    private void setEmptyMessage(String message) {
        // Writes the message into the compact view and, once built, the subtitle panel.
        customSubtitleView.setEmptyMessage(message);
        if (confirmDialog != null) {
            confirmDialog.setEmptyMessage(message);
        }
    }
    //endregion

    //region 资源释放
    private void releaseSubtitleRequest() {
        // Disposes the connecting animation if it is still running, then clears the subtitle text
        // in both views.
        if (connectingTimer != null && !connectingTimer.isDisposed()) {
            connectingTimer.dispose();
            connectingTimer = null;
        }
        clearSubtitles();
    }

    private void clearSubtitles() {
        customSubtitleView.clearText();
        if (confirmDialog != null) {
            confirmDialog.clearSubtitle();
        }
    }
    //endregion

    // region 会议是否锁定事件

    /**
     * 会议锁定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MeetingLockedEvent event) {
        // Keeps the lock icon in step with lock events posted on EventBus.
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
            // doTime is in seconds. Only one countdown exists; later calls are ignored until
            // cancelLimitTimer clears the field.
            autoLeaveTimer = new CountDownTimer(doTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Above the one-minute threshold, the delay tip shows the remaining time.
                    if (millisUntilFinished > lastMinuteThreshold) {
                        countdownText.setText(getString(R.string.finish_meeting_limited, TimeUtils.formatSeconds((int) millisUntilFinished)));
                    } else {
                        // Within the last minute, the last-minute dialog is refreshed on every
                        // tick until its button sets isLoading.
                        if (!isLoading) {
                            showExtendLastMinuteDialog(ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.ifly_end_meeting), ResourceUtils.formatString(ElsaviaMeetingActivity.this,R.string.meeting_limited_last_minute, TimeUtils.formatSeconds((int) millisUntilFinished)), ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.i_know_it));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // At the end, the delay tip and dialog close, the countdown clears, and the
                    // meeting ends with over and leave(true).
                    delayTipLayout.setVisibility(View.GONE);
                    if (extendLastMinuteDialog != null) extendLastMinuteDialog.dismiss();
                    cancelLimitTimer();
                    meetingEnded = true;
                    if (socketClient.isConnected()) {
                        socketClient.sendOver();
                        socketClient.setAllowConnect(false);
                    }
                    if (meetingService != null) {
                        meetingService.leaveMeeting(true);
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
        // Does nothing once the activity is finishing.
        if (!isFinishing()) {
            // Any open extend dialog is forced closed and marked, which blocks further extension
            // offers.
            if (extendDialog != null && extendDialog.isShowing()) {
                extendDialog.dismiss();
                extendDialogDismissed= true;
                Logger.error("VideoWebSocket", "message---mExtendedMeetingDialg.dismiss");
            }
            delayTipLayout.setVisibility(View.GONE);
            // Built once against activityRef. Title and content are refreshed on each call, and
            // the right button sets isLoading and closes it.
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
        // Opens the room-system invite fragment with argument 0.
        InviteRoomSystemFragment.show(this, 0);
    }
    // endregion

    @Override
    protected boolean isSensorOrientationEnabled() {
        // Sensor-driven orientation in the base class is off; initOrientationListener handles
        // rotation here.
        return false;
    }

    @Override
    protected boolean isAlwaysFullScreen() {
        return false;
    }

    @Override
    protected void showConnectAudioDialog(boolean isByPassConfig) {

    }

    @Override
    public void onShareUserReceivingStatus(long userId) {

    }
    /**
     * SDK meeting-event callbacks, registered in initMeetingSession and removed in
     * releaseListeners. They post Refresh on EventBus for the attendee list and keep raisedHands,
     * the mute buttons and host state current. Callbacks with empty bodies ignore their events.
     */
    private class MeetingEventListener2 implements us.zoom.sdk.MeetingEventListener {


        @Override
        public void onSizeChanged(int errorCode, int internalErrorCode) {
            // Error codes 12 and 10 show their own toasts. Every failure is reported with both
            // codes and logged.
            if (errorCode == 12) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.msg_error_meeting_locked), Toast.LENGTH_SHORT).show();
                StatsReporter.reportEventSimple("");
            } else if (errorCode == 10) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this,R.string.msg_error_user_full), Toast.LENGTH_SHORT).show();
                StatsReporter.reportEventSimple("");
            }

            if (!mIsHost && !meetingService.isRecordingPaused()) {
                StatsReporter.reportEventWithData("", buildReportParams(errorCode, internalErrorCode, SdkConfig.meetingNumber));
            } else {
                StatsReporter.reportEventWithData("", buildReportParams(errorCode, internalErrorCode, SdkConfig.meetingNumber));
            }

            Logger.error("InMeetingListener", "onMeetingFail--errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
            if (logger != null) {
                logger.info(logTag, "MyMeetingActivity - onMeetingFail : errorCode" + errorCode + "internalErrorCode" + internalErrorCode);
            }
        }

        /**
         * After a connection, stats are reported by SdkConfig flags. Value 1 shows the removed
         * toast and 2 the ended toast, each marking the meeting ended. CloseEvent(0) is posted in
         * every case.
         */
        @Override
        public void onUserPromoted(long userPromoted) {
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


        /**
         * Refreshes the list and the count. Ten seconds later, if the watermark is on and the
         * socket connected, it asks the server which joined users run old versions.
         */
        @Override
        public void onUsersJoinedBatch(List<Long> lstUserID) {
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

        /**
         * Leaving users are removed from raisedHands only when isUserMuted(selfUserId) is true;
         * the member count refreshes in every case.
         */
        @Override
        public void onUsersLeftBatch(List<Long> lstUserID) {
            Logger.error("InMeetingListener", "onMeetingUserLeave--" + lstUserID.size());
            EventBus.getDefault().post(new Refresh());

            if (meetingService.isUserMuted(SdkConfig.selfUserId)) {
                for (long id : lstUserID) {
                    raisedHands.remove(id);
                }
                refreshRaiseHandTips();
            }
            refreshMemberCount();
        }

        @Override
        public void onUserHandRaised(long userId) {
            Logger.e("InMeetingListener", "onMeetingUserUpdated--" + userId + "--"
                    + PreferenceUtils.getString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey) + "--"
                    + ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().getUserName());
            EventBus.getDefault().post(new Refresh());
            // The name is stored and sent only for the id in SdkConfig.selfUserId, and only when
            // the stored name differs. A repeated update with the same name sends no CHANGENAME
            // command.
            if (userId == SdkConfig.selfUserId && !PreferenceUtils.getString(ElsaviaMeetingActivity.this,
                    MeetingKeys.nicknameKey).equals(ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().getUserName())) {
                PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey,
                        ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().getUserName());
                ChangeName name = new ChangeName();
                name.setName(ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().getUserName());
                name.setZoomUserId(SdkConfig.selfUserId);
                WebSocketResult result = new WebSocketResult();
                result.setCommand("CHANGENAME");
                result.setData(JsonUtils.toJson(name));
                ElsaviaMeetingActivity.this.socketClient.sendText(JsonUtils.toJson(result));
            }
            if (userId == SdkConfig.selfUserId) {
                SdkConfig.selfUserName = ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().getUserName();
            }
            // This runs only when isUserMuted(SdkConfig.selfUserId) is true and exactly one hand is
            // tracked, belonging to the updated user. The map is cleared first and refilled only
            // if that hand is still raised. For example, with {42→"A"}, an update for 42 with the
            // hand down leaves the map empty, and the tips are not refreshed here.
            if (ElsaviaMeetingActivity.this.meetingService.isUserMuted(SdkConfig.selfUserId)
                    && ElsaviaMeetingActivity.this.raisedHands.size() == 1
                    && ElsaviaMeetingActivity.this.raisedHands.keyAt(0).longValue() == userId) {
                ElsaviaMeetingActivity.this.raisedHands.clear();
                UserInfo userInfo = ElsaviaMeetingActivity.this.meetingService.getUserInfoById(userId);
                if (userInfo.isRaisedHand()) {
                    ElsaviaMeetingActivity.this.raisedHands.put(userInfo.getUserId(), userInfo.getUserName());
                    ElsaviaMeetingActivity.this.refreshRaiseHandTips();
                }
            }
        }

        @Override
        public void onUserCoHostChanged(long userId) {
            Logger.e("InMeetingListener", "onMeetingHostChanged - userId : " + userId + " -- isMyself : " + ElsaviaMeetingActivity.this.meetingService.isMyself(userId));
            if (ElsaviaMeetingActivity.this.logger != null) {
                ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - userId : " + userId + " -- isMyself : " + ElsaviaMeetingActivity.this.meetingService.isMyself(userId));
            }
            // A host change re-arms both time warnings and closes any that are open.
            ElsaviaMeetingActivity.this.firstQuitDismissed = false;
            ElsaviaMeetingActivity.this.isTimeWarned = false;
            ElsaviaMeetingActivity.this.dismissQuitDialogs();
            // currentHostId still holds the previous host here, because it is only overwritten at
            // 173. This branch runs when that previous id equals SdkConfig.selfUserId and the new
            // host is someone else, and it tears down host-only UI: the delay tip, the limit
            // timer, raised hands and open host dialogs.
            if (ElsaviaMeetingActivity.this.currentHostId == SdkConfig.selfUserId && !ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                ElsaviaMeetingActivity.this.delayTipLayout.setVisibility(View.GONE);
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
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged1 - 主持人转移给了别人");
                }
            } else if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                if (ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.isRecordingAllowed()) {
                    Logger.e("MyMeetingActivity - ", "onMeetingHostChanged " + ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().isRaisedHand());
                    if (ElsaviaMeetingActivity.this.meetingService.getSelfUserInfo().isRaisedHand()) {
                        SdkError ret = ElsaviaMeetingActivity.this.meetingService.removeUser(SdkConfig.selfUserId);
                        Logger.e("MyMeetingActivity - ", "ret = " + ret);
                        // A non-success result gets exactly one retry, 500 ms later on
                        // uiHandler. The retry's result is only logged.
                        if (ret != SdkError.SDKERR_SUCCESS) {
                            // Retry once after a short delay
                            ElsaviaMeetingActivity.this.uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.e("MyMeetingActivity - ", "ret1 = " + ElsaviaMeetingActivity.this.meetingService.removeUser(SdkConfig.selfUserId));
                                }
                            }, 500L);
                        }
                    }
                }
                ElsaviaMeetingActivity.this.loadRaisedHands();
            }
            // The new host id is stored only after the checks above have compared against the
            // previous one.
            ElsaviaMeetingActivity.this.currentHostId = userId;
            if (ElsaviaMeetingActivity.this.meetingService != null) {
                // The subtitle panel is rebuilt for the new role when this user was an SdkConfig
                // host and another user took over, or when isVideoOn or the new host is this user.
                // Subtitle status is then polled for.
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
                // Becoming host sets isVideoOn and the end-now label; otherwise a host-side toast
                // names the new host and the label becomes leave.
                if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                    ElsaviaMeetingActivity.this.isVideoOn = true;
                    ElsaviaMeetingActivity.this.leaveButton.setText(R.string.ifly_txt_end_now);
                } else {
                    UserInfo userInfo = ElsaviaMeetingActivity.this.meetingService.getUserInfoById(userId);
                    if (userInfo != null && SdkConfig.isHost) {
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ElsaviaMeetingActivity.this.truncateName(userInfo.getUserName()) + "已成为主持人", Toast.LENGTH_SHORT).show();
                    }
                    ElsaviaMeetingActivity.this.leaveButton.setText(R.string.ifly_tv_leave);
                }
                PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.allowUnmuteKey, true);
                HostEntity hostEntity = new HostEntity();
                hostEntity.setHost(ElsaviaMeetingActivity.this.meetingService.isRecordingPaused());
                // The host flag is posted as a sticky event, so screens that register later still
                // receive it.
                EventBus.getDefault().postSticky(hostEntity);
                // mIsHost starts from SdkConfig.isHost and from here on mirrors isRecordingPaused() as read at
                // each host change.
                ElsaviaMeetingActivity.this.mIsHost = ElsaviaMeetingActivity.this.meetingService.isRecordingPaused();
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged — isMeetingHost" + ElsaviaMeetingActivity.this.meetingService.isRecordingPaused());
                }
            }
            // A user who started as participant and has become host sends the host-change and time
            // queries at once.
            if (!SdkConfig.isHost && ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                ElsaviaMeetingActivity.this.reportEventCode(1);
                ElsaviaMeetingActivity.this.socketClient.sendText(WebSocketMessages.getInstance().changeHostMessage());
                ElsaviaMeetingActivity.this.socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged2 - 当前自己不是主持人 变成了主持人");
                }
            }
            // At most one branch of this chain runs. The first needs SdkConfig.isHost false and
            // another user as host. The second needs SdkConfig.isHost and
            // SdkConfig.isAbnormalExit. The third runs only when neither matched and isRecordingPaused() is
            // true.
            if (!SdkConfig.isHost && ElsaviaMeetingActivity.this.meetingService != null && !ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                if (ElsaviaMeetingActivity.this.isVideoOn) {
                    ElsaviaMeetingActivity.this.reportEventCode(11);
                    ElsaviaMeetingActivity.this.setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false));
                    ElsaviaMeetingActivity.this.isVideoOn = false;
                    if (ElsaviaMeetingActivity.this.logger != null) {
                        ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged3 - 上次是主持人被夺走");
                    }
                }
                ElsaviaMeetingActivity.this.showBecomeHostTips(userId);
                ElsaviaMeetingActivity.this.freeUserToast = ElsaviaMeetingActivity.this.getString(R.string.toast_free_user);
                ElsaviaMeetingActivity.this.cloudBannerLayout.setVisibility(View.GONE);
            } else if (SdkConfig.isHost && SdkConfig.isAbnormalExit) {
                ElsaviaMeetingActivity.this.sendStatusUpdates();
                ElsaviaMeetingActivity.this.reportEventCode(12);
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged4 - 自己原先是主持人 现在拿回来了");
                }
            } else if (ElsaviaMeetingActivity.this.meetingService != null && ElsaviaMeetingActivity.this.meetingService.isRecordingPaused()) {
                ElsaviaMeetingActivity.this.sendStatusUpdate();
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - startPollChange");
                }
            }
            // This check is independent of the chain above. Whenever isRecordingPaused() is false after the
            // change, timing stops and the cloud banner is hidden.
            if (ElsaviaMeetingActivity.this.meetingService != null && !ElsaviaMeetingActivity.this.meetingService.isRecordingPaused()) {
                ElsaviaMeetingActivity.this.stopTiming();
                ElsaviaMeetingActivity.this.cloudBannerLayout.setVisibility(View.GONE);
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onMeetingHostChanged - stopTiming");
                }
            }
        }

        /**
         * Own-video changes refresh the camera button from isVideoMuted().
         */
        @Override
        public void onUserJoined(long userId) {
            Logger.e("InMeetingListener", "onUserVideoStatusChanged--" + userId);
            if (ElsaviaMeetingActivity.this.meetingService.isMyself(userId)) {
                if (!ElsaviaMeetingActivity.this.meetingService.isRecordingAllowed()) {
                    return;
                }
                // The early return at 254 also skips the Refresh post at 259. Own-video changes
                // therefore refresh nothing unless isRecordingAllowed() is true.
                boolean commonDecisionBaseOnConfig = ElsaviaMeetingActivity.this.isVideoMuted();
                ElsaviaMeetingActivity.this.setVideoMuteStatus(commonDecisionBaseOnConfig);
            }
            EventBus.getDefault().post(new Refresh());
        }

        /**
         * Other users' audio changes only post Refresh.
         */
        @Override
        public void onUserHostChanged(long userId) {
            Logger.e("InMeetingListener", "onUserAudioStatusChanged--" + userId);
            // Only the id in SdkConfig.selfUserId updates the local mute icon, but every user's
            // change posts a Refresh.
            if (userId == SdkConfig.selfUserId) {
                ElsaviaMeetingActivity.this.setAudioMute(ElsaviaMeetingActivity.this.isAudioMuted());
                if (ElsaviaMeetingActivity.this.logger != null) {
                    ElsaviaMeetingActivity.this.logger.info(ElsaviaMeetingActivity.this.logTag, "MyMeetingActivity - onUserAudioStatusChanged -- " + userId);
                }
            }
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onUserVideoChanged(long userId) {
            Logger.e("InMeetingListener", "onActiveVideoUserChanged--" + userId);
        }

        @Override
        public void onUserShareChanged(long userId) {
            Logger.e("InMeetingListener", "onActiveSpeakerVideoUserChanged--" + userId);
        }

        /**
         * Only feedback detection is logged; other microphone errors are ignored.
         */
        @Override
        public void onMicrophoneError(AudioController.MicrophoneError error) {
            switch (error) {
                case MobileRTCMicrophoneError_FeedbackDetected:
                    Logger.e("InMeetingListener", "回音断开--");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUserAudioTypeChanged(long userId) {
            Logger.e("InMeetingListener", "onUserAudioTypeChanged--" + userId);
            // As with status changes, only the id in SdkConfig.selfUserId updates the mute icon.
            // Other users are only logged.
            if (userId == SdkConfig.selfUserId) {
                ElsaviaMeetingActivity.this.setAudioMute(ElsaviaMeetingActivity.this.isAudioMuted());
            }
        }

        /**
         * The audio source type picks the voice icon through updateVoiceIcon.
         */
        @Override
        public void onAudioSourceTypeChanged(int type) {
            Logger.e("InMeetingListener", "onMyAudioSourceTypeChanged--" + type);
            ElsaviaMeetingActivity.this.updateVoiceIcon(type);
        }

        @Override
        public void onUserSpeakingChanged(long userId, boolean raised) {
            Logger.e("InMeetingListener", "onLowOrRaiseHandStatusChanged--" + userId + " -- " + raised);
            // When isRecordingPaused() is true, every user's change is tracked by user id. A put on an existing
            // id replaces the name, and removing an absent id does nothing. Otherwise only changes
            // for SdkConfig.selfUserId reach the own tip view.
            if (ElsaviaMeetingActivity.this.meetingService.isRecordingPaused()) {
                if (raised) {
                    ElsaviaMeetingActivity.this.raisedHands.put(userId, ElsaviaMeetingActivity.this.meetingService.getUserInfoById(userId).getUserName());
                } else {
                    ElsaviaMeetingActivity.this.raisedHands.remove(userId);
                }
                ElsaviaMeetingActivity.this.refreshRaiseHandTips();
            } else if (userId == SdkConfig.selfUserId) {
                ElsaviaMeetingActivity.this.raiseHandText.setText("");
                ElsaviaMeetingActivity.this.actionLayout.setBackgroundResource(R.drawable.ifly_bg_raise_hand_empty_tips);
                ElsaviaMeetingActivity.this.actionLayout.setVisibility(raised ? View.VISIBLE : View.GONE);
                if (ElsaviaMeetingActivity.this.participantPanel != null) {
                    ElsaviaMeetingActivity.this.participantPanel.setHandRaised(raised);
                }
            }
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onChatMessageReceived(ChatMessage chatMessage) {
            // Each message while chat is closed adds one to the unread count, and the panel's dot
            // updates if the panel is showing.
            if (!ElsaviaMeetingActivity.this.chatOpened) {
                ElsaviaMeetingActivity.this.chatMode++;
                ElsaviaMeetingActivity.this.updateRaisedHandBadge(ElsaviaMeetingActivity.this.chatMode);
                if (ElsaviaMeetingActivity.this.participantPanel != null && ElsaviaMeetingActivity.this.participantPanel.isShowing()) {
                    ElsaviaMeetingActivity.this.participantPanel.setRedDotCount(ElsaviaMeetingActivity.this.chatMode);
                }
            }
        }

        @Override
        public void onShareQualityChanged(int type) {
            Logger.e("InMeetingListener", "onSinkAttendeeChatPriviledgeChanged--" + type);
        }

        @Override
        public void onAudioQualityChanged(int type) {
            Logger.e("InMeetingListener", "onSinkAllowAttendeeChatNotification--" + type);
        }

        @Override
        public void onUserLeft(long userId) {
        }

        @Override
        public void onUserAudioChanged(long userId) {
        }

        @Override
        public void onUserRoleChanged(long userId) {
        }

        @Override
        public void onUserDemoted(long userId) {
        }

        @Override
        public void onRawDataReceived(byte[] raw) {
        }

        @Override
        public void onUserAudioStatusChanged(long userId, us.zoom.sdk.MeetingEventListener.AudioStatus audioStatus) {
        }

        @Override
        public void onUserVideoStatusChanged(long userId, us.zoom.sdk.MeetingEventListener.VideoStatus videoStatus) {
        }

        @Override
        public void onEventReceived(PayloadMarker payload) {
        }

        @Override
        public void onRecordingStatusChanged(us.zoom.sdk.MeetingEventListener.RecordingStatus recordingStatus) {
        }

        @Override
        public void onFileReceived(StreamingPermission permission, String s) {
        }

        @Override
        public void onEventStateChanged(boolean enabled, boolean support, PayloadMarker payload) {
        }

        @Override
        public void onAudioMuteChanged(boolean flag) {
        }

        @Override
        public void onVideoMuteChanged(boolean flag) {
        }

        @Override
        public void onEventRemoved(PayloadMarker payload) {
        }

        @Override
        public void onPermissionChanged(boolean permission, boolean isHost2, boolean allLowerHandsButtonEnabled) {
        }

        @Override
        public void onTopicChanged(String topic) {
        }

        /**
         * A name change anywhere only refreshes the attendee list.
         */
        @Override
        public void onUserNameChanged(long userId, String s) {
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void onMeetingStarted() {
        }

        @Override
        public void onMeetingEnded() {
        }

        @Override
        public void onMeetingConnected() {
        }

        @Override
        public void onMeetingFailed() {
        }

        @Override
        public void onUserSpeaking(long userId) {
        }

        @Override
        public void onUserStoppedSpeaking(long userId) {
        }

        @Override
        public void onUserStatusUpdated(long userId) {
        }

        @Override
        public void onVideoQualityChanged(int quality) {
        }

        @Override
        public void onSilentModeChanged(boolean inSilentMode) {
        }

        @Override
        public void onConfFeatureToggled(boolean on) {
        }

        @Override
        public void onMeetingSecureKeyChanged(String key) {
        }
    }

    /**
     * Socket callbacks from MeetingEventDispatcher, attached to socketClient in initManagers.
     */
    private class MeetingEventListener extends com.elsavia.cloudmeetingsdk.audio.MeetingEventDispatcher {
        @Override
        public void handleHearMscResponse(HearMscResponseBean data) {
            Logger.e("@alexonSentenceUpdate", "origal:" + data.content + "       en:" + data.tranText + "  name:" + data.fromNam);
            long tmpUserId = data.zoomUserId;
            // isHost falls back to true when either alz() or the user info for zoomUserId is null.
            // Otherwise it takes isUserMuted(zoomUserId).
            data.isHost = (ZoomSdkManager.getInstance().getAccountHelper() == null || ZoomSdkManager.getInstance().getAccountHelper().getUserInfoById(data.zoomUserId) == null) ? true : ZoomSdkManager.getInstance().getAccountHelper().isUserMuted(data.zoomUserId);
            // Interim recognition results with empty content are dropped; others go to both
            // subtitle views as non-final.
            if (!TextUtils.isEmpty(data.content)) {
                ElsaviaMeetingActivity.this.updateSubtitle(tmpUserId, data, false);
                ElsaviaMeetingActivity.this.subtitleView.applyMscResponse(data, false, ElsaviaMeetingActivity.this.isLandscape2);
            }
        }
        /**
         * Posts CloseEvent(1) and leaves with false, only when meetingService exists.
         */
        private void postCloseEvent() {
            if (meetingService != null) {
                EventBus.getDefault().post(new CloseEvent(1));
                meetingService.leaveMeeting(false);
            }
        }

        @Override
        public void handleHearMscFailure(HearMscResponseBean hearMscResponseBean) {
            Logger.e("@kestrelonSentenceEnd", ":" + hearMscResponseBean.content + "       en:" + hearMscResponseBean.tranText + "  name:" + hearMscResponseBean.fromNam);

            long fromId = hearMscResponseBean.zoomUserId;
            if (ZoomSdkManager.getInstance().getAccountHelper() != null && ZoomSdkManager.getInstance().getAccountHelper().getUserInfoById(hearMscResponseBean.zoomUserId) != null) {
                hearMscResponseBean.isHost = ZoomSdkManager.getInstance().getAccountHelper().isUserMuted(hearMscResponseBean.zoomUserId);
            } else {
                hearMscResponseBean.isHost = true;
            }
            // Handled as the final sentence, with the same isHost rule; empty content is dropped.
            if (TextUtils.isEmpty(hearMscResponseBean.content))
                return;
            updateSubtitle(fromId, hearMscResponseBean, true);
            subtitleView.applyMscResponse(hearMscResponseBean, true, isLandscape2);
        }

        @Override
        public void handleSwitchTResult(SwitchTResultEntity switchTResultEntity) {
            confirmDialog.setAutoTranslate(switchTResultEntity.isOpen());
            customSubtitleView.setTranslationVisible(switchTResultEntity.isOpen());
            confirmDialog.setTranslationVisible(switchTResultEntity.isOpen());
            // Non-hosts get a toast only for type "2", the one the panel's own switch sends.
            if (!mIsHost && TextUtils.equals(switchTResultEntity.getSwitchType(), "2")) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, switchTResultEntity.isOpen() ? R.string.L1_translation_control_open_tips : R.string.L1_translation_control_close_tips), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void handleAllowChanged(boolean allow) {
            // Language-change state is read before being replaced, so the off branch can tell
            // whether subtitles were showing.
            boolean subViewVisible = confirmDialog.isChangeLangEnabled();
            Logger.e("@kestrel 触发转写", allow + " " + PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false) + " " + subViewVisible);
            confirmDialog.setChangeLangEnabled(allow);
            // When transcription is turned off, hosts also switch translation off with type "1"
            // and hide subtitles if language change was enabled. Participants get the panel closed
            // and a toast unless subtitles are stored as open.
            if (!allow) {
                if (mIsHost) {
                    sendTranslateSwitch(false, "1");
                    if (subViewVisible) {
                        PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
                        setSubtitleVisible(false);
                    }
                    if (hasDuration) {
                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer_host));
                        // submitOpenKey may have just been cleared above, so this empty message
                        // applies only when display stayed open.
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    } else {
                        subtitleView.setTextModelEmptytMsg(freeUserToast);
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(freeUserToast);
                    }
                } else {
                    confirmDialog.dismiss();
                    if (!PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_close_tips), Toast.LENGTH_SHORT).show();
                    subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                }
            } else {
                // When transcription is turned on, hosts store and show subtitles, participants
                // get a toast, and the connecting dots stop.
                if (mIsHost) {
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, true);
                    setSubtitleVisible(true);
                } else {
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.L1_main_control_open_tips), Toast.LENGTH_SHORT).show();

                }
                subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
                subtitleView.hideHint();
                releaseSubtitleRequest();
                cloudBannerLayout.setVisibility(View.GONE);


            }
            // The transcription state is stored for the subtitle button and applySubtitleState.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, allow);
        }

        @Override
        public void handleTranscribeFlags(boolean transcribeOpen, boolean transTargetOpen) {
            Logger.e("@kestrel 触发查询", transcribeOpen + "--" + transTargetOpen);
            // A status reply can arrive before the panel exists, so it is built here if missing.
            if (confirmDialog == null) {
                initSubtitleControl();
            }
            // Language change follows transcribeOpen, and display follows the stored preference.
            confirmDialog.setChangeLangEnabled(transcribeOpen);
            setSubtitleVisible(PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false));
            if (mIsHost) {
                if (transcribeOpen) {
                    if (transTargetOpen) {
                        confirmDialog.setAutoTranslate(transTargetOpen);
                        customSubtitleView.setTranslationVisible(true);
                    }
                } else {
                    if (hasDuration) {
                        subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer_host));
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(getString(R.string.msg_no_transfer_host));
                    } else {
                        subtitleView.setTextModelEmptytMsg(freeUserToast);
                        if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                            setEmptyMessage(freeUserToast);
                    }

                }
            } else {
                // Participants hide translation text when transcription runs without translation,
                // and show the list when transcription is on.
                if (transcribeOpen) {
                    if (!transTargetOpen) {
                        confirmDialog.setTranslationVisible(false);
                        customSubtitleView.setTranslationVisible(false);
                    } else {
                        customSubtitleView.setTranslationVisible(true);
                    }
                    subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setTextModelEmptytMsg(getString(R.string.msg_no_transfer));
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false))
                        setEmptyMessage(getString(R.string.msg_no_transfer));
                }
            }

            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, transcribeOpen);
        }

        @Override
        public void handleTimeUpdate(long leftTime) {
            Logger.e("MyMeetingActivity - ", "onRespQueryTime " + leftTime + " " + SdkConfig.payType);
            // Adjusts the session countdown from the server's time before the base handler runs.
            changeMeetingTime(leftTime);
            super.handleTimeUpdate(leftTime);
        }

        @Override
        public void handleErrorMessage(int subCode, String subMsg) {
            // Each error clears connectingDone. Only the first error after a connection starts the
            // dots, in manual mode when subtitles are stored as open.
            connectingDone = false;
            if (!isReconnecting) {
                isReconnecting = true;
                if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false)) {
                    startConnectingAnimation(true);
                } else {
                    startConnectingAnimation(false);
                }
            }
        }


        @Override
        public void handleStartEvent() {
            reportEventCode(2);
            Logger.e("heron", "onMeetingClose ==== " + SdkConfig.isHost);
            // Hosts only report (unless they ended it or transcription is open) and return.
            if (SdkConfig.isHost) {
                if (!hasEnded && !SdkConfig.isTranscribeOpen)
                    StatsReporter.reportEventSimple("Y200003");
                return;
            }
            StatsReporter.reportEventSimple("Y200002");
            // Participants clear SdkConfig if the meeting was already marked ended, then close and
            // leave.
            if (meetingEnded) {
                SdkConfig.clearInfo();
                meetingEnded = false;
            }
            postCloseEvent();
        }

        @Override
        public void handleStopEvent() {
            isReconnecting = false;
            // Before any successful open, a stop counts as a failed join: a toast, then
            // CloseEvent(0) and leave with true. After one, subtitles are disabled and the
            // reconnect dialog is offered.
            if (!hasJoinedMeeting) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.net_bad_createmeeting), Toast.LENGTH_LONG).show();
                // sendOver is sent only when the socket is connected and meetingService exists
                // with isRecordingPaused() false.
                if (socketClient.isConnected()) {
                    if (meetingService != null && !meetingService.isRecordingPaused()) {
                        socketClient.sendOver();
                    }
                }
                StatsReporter.reportEventSimple("Y200005");
                meetingEnded = true;
                EventBus.getDefault().post(new CloseEvent(0));
                meetingService.leaveMeeting(true);
            } else {
                // Language change, host auto-translate and subtitle display are all turned off
                // before the reconnect dialog.
                confirmDialog.setChangeLangEnabled(false);

                if (SdkConfig.isHost)
                    confirmDialog.setAutoTranslate(false);
                setSubtitleVisible(false);
                releaseSubtitleRequest();
                showReconnectDialog();
            }
        }

        @Override
        public void onUserNameChange(String data) {
            Logger.e("MyMeetingActivity - ", "onUserNameChange---" + data);
            ChangeName changeName = JsonUtils.fromJson(data, ChangeName.class);
            if (changeName == null) return;
            // A rejected result only shows the content toast.
            if (changeName.getResult()) {
                EventBus.getDefault().post(new Refresh());
                // For this device with a new name the SDK rename is attempted. Success stores the
                // name, shows a tip and redraws the watermark when on and not sharing.
                if (SdkConfig.deviceIdForApp.equals(changeName.getDeviceId())
                        && !changeName.getName().equals(meetingService.getSelfUserInfo().getUserName())) {
                    // The same SdkConfig.selfUserId value is passed here and set as zoomUserId
                    // when the current name is sent back.
                    if (SdkError.SDKERR_SUCCESS == ZoomSdkManager.getInstance().getAccountHelper().renameUser(changeName.getName(), SdkConfig.selfUserId)) {
                        PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey, changeName.getName());
                        showTips(5, changeName.getName());
                        if (!screenName.equals(changeName.getName())) {
                            screenName = changeName.getName();
                            if (hasPendingShare) {
                                if (!isExtra)
                                    showWatermark(screenName, deviceType);
                            }
                        }
                    } else {
                        // Rename was refused: keep the current name and send it back to the server
                        PreferenceUtils.putString(ElsaviaMeetingActivity.this, MeetingKeys.nicknameKey, meetingService.getSelfUserInfo().getUserName());
                        ChangeName changeName1 = new ChangeName();
                        changeName1.setName(meetingService.getSelfUserInfo().getUserName());
                        changeName1.setZoomUserId(SdkConfig.selfUserId);
                        WebSocketResult webSocketResult = new WebSocketResult();
                        webSocketResult.setCommand("CHANGENAME");
                        webSocketResult.setData(JsonUtils.toJson(changeName1));
                        socketClient.sendText(JsonUtils.toJson(webSocketResult));
                        return;
                    }
                } else if (SdkConfig.deviceIdForApp.equals(changeName.getDeviceId())) {
                    // A matching name for this device still updates screenName and the watermark
                    // when it differs.
                    if (!screenName.equals(changeName.getName())) {
                        screenName = changeName.getName();
                        if (hasPendingShare) {
                            if (!isExtra)
                                showWatermark(screenName, deviceType);
                        }
                    }
                }
                // Subtitle entries whose sn equals the device id take the new name, and the list
                // refreshes if the full view is open.
                boolean flag = false;
                for (int i = 0; i < subtitleView.getDatas().size(); i++) {
                    VoiceTextBean voiceTextBean = subtitleView.getDatas().get(i);
                    if (subtitleView.getDatas().get(i).getSn().equals(changeName.getDeviceId())) {
                        voiceTextBean.setName(changeName.getName());
                        subtitleView.getDatas().set(i, voiceTextBean);
                        flag = true;
                    }
                }
                if (flag && isLandscape2) {
                    subtitleView.findMatches();
                    subtitleView.refreshList(true);
                }
            } else {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, getString(R.string.meeting_input_content_involves), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void handleTitleEvent(String title) {
            Logger.e("MyMeetingActivity - ", "onAudioStateChange---" + title);
            EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void handleEndEvent() {
            super.handleEndEvent();

            // Reconnects are blocked before the account-error dialog appears; its right button
            // leaves with false.
            socketClient.setAllowConnect(false);

            if (dialogHelper == null) {
                dialogHelper = new BaseDialog(ElsaviaMeetingActivity.this, new BaseDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        meetingService.leaveMeeting(false);
                    }

                    @Override
                    public void onLeftClick() {
                        dialogHelper.dismiss();
                    }
                });
            }
            if (dialogHelper.isShowing())
                dialogHelper.dismiss();
            dialogHelper.showContent(ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.account_error), ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.ok));

        }

        @Override
        public void onCameraSwitchAck(String data) {
            Logger.e("MyMeetingActivity - ", "onCameraSwitchAck---" + data);
            EventBus.getDefault().post(new Refresh());

        }

        @Override
        public void onCameraStateChange(String data) {
            Logger.e("MyMeetingActivity - ", "onCameraStateChange---" + data);
            EventBus.getDefault().post(new Refresh());

        }

        @Override
        public void onUserKick(String kick1) {
            Logger.e("MyMeetingActivity - ", "onUserKick---" + kick1);
            Kick kick = JsonUtils.fromJson(kick1, Kick.class);
            // Without a device id nothing happens. A kick for this device shows a toast, closes,
            // disconnects and leaves; others only refresh.
            if (StringUtils2.isEmpty(SdkConfig.deviceIdForApp)) {
                Logger.e("deviceId is null", "--");
                return;
            }
            if (SdkConfig.deviceIdForApp.equals(kick.getDeviceId())) {
                ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, "您已被主持人移出当前会议", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CloseEvent(0));
                socketClient.disconnect();
                meetingService.leaveMeeting(false);
            } else
                EventBus.getDefault().post(new Refresh());
        }

        @Override
        public void handleImageEvent(String body) {
            Logger.e("MyMeetingActivity - ", "onUserJoin---"+body);
            EventBus.getDefault().post(new Refresh());
            ParticipantBean participantBean = JsonUtils.fromJson(body, ParticipantBean.class);
            // No join tip is shown when the device id equals SdkConfig.deviceIdForApp, ignoring case.
            if (participantBean != null && participantBean.getDeviceId() != null && !participantBean.getDeviceId().equalsIgnoreCase(com.elsavia.cloudmeetingsdk.config.SdkConfig.deviceIdForApp)) {
                showTips(3,participantBean.getName());
            }
            // An account id equal to SdkConfig.deviceIdForApp makes this participant's name and phone
            // the values for screenName and deviceType.
            if (participantBean != null
                    && !TextUtils.isEmpty(participantBean.getAccountId())
                    && participantBean.getAccountId().equals(com.elsavia.cloudmeetingsdk.config.SdkConfig.deviceIdForApp)) {
                screenName = participantBean.getName();
                deviceType = participantBean.getPhone();
            }
            if (null != participantBean) {
                // A host with the watermark on queues a joining participant flagged for kick and
                // restarts the queue at once.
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
            // Handled as a socket open. It first makes the subtitle list visible again and shows
            // the invite tip when the "l1tips" setting is not set.
            if (subtitleView.getMVoiceTextRv().getVisibility() == View.GONE){
                subtitleView.getMVoiceTextRv().setVisibility(View.VISIBLE);
            }
            if (!SettingsProvider.getSettings(ElsaviaMeetingActivity.this).getBoolean("l1tips",false)){
                showInviteTips(true);
            }
            // Marks the socket ready and ends reconnection, so panel toggles work again.
            connectingDone = true;
            isReconnecting = false;
            // A room-info request deferred while disconnected is sent now, and summary info is
            // queried on every open.
            if (isTiming){
                queryRoomInfo();
            }
            querySaveSummaryInfo();
            if (!hasJoinedMeeting) {
                hasJoinedMeeting = true;
            }
            Logger.e("@wubo onOpenonOpen", "mIsFirstConnectWs:" + isFirstWsConnected +"    ---    " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit);
            // The branch below runs once, on the very first open; later opens take the else
            // branch.
            if (!isFirstWsConnected) {
                isFirstWsConnected = true;
                Logger.e("InMeetingListener", "isHost -- " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost + " -- isChangeHost -- " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit);
                // A host not rejoining schedules subtitles on when isMuted and isSubmitOpen are
                // set, or when there is quota (or no app API) and transcribeSwitch is non-zero.
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && !com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit) {
                    if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isMuted && com.elsavia.cloudmeetingsdk.config.SdkConfig.isSubmitOpen) {
                        scheduleSubmitControl(false);
                    }else {
                        if ((com.elsavia.cloudmeetingsdk.config.SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && com.elsavia.cloudmeetingsdk.config.SdkConfig.transcribeSwitch != 0) {
                            scheduleSubmitControl(false);
                        }
                    }

                }
                // A rejoining host restores host status, rebuilds the subtitle panel and polls
                // subtitle status.
                if (mIsHost && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && com.elsavia.cloudmeetingsdk.config.SdkConfig.isAbnormalExit){
                    sendStatusUpdates();
                    reportEventCode(12);
                    showSubtitlePanel(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.selfUserId));
                    if (participantPanel != null) {
                        participantPanel.setHandControlsVisible(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.selfUserId));
                        participantPanel.setUnused(meetingService.isMyself(com.elsavia.cloudmeetingsdk.config.SdkConfig.selfUserId) && raisedHands.size() > 0);
                    }

                    scheduleSubmitControl(true);
                }
                if (!mIsHost){
                    querySubtitleStatus();
                }
                // The display preference is kept only for a rejoining host; otherwise it is reset
                // to off.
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
                // On reconnect the hint is hidden and the dots stop. Hosts coming from the
                // reconnect dialog schedule subtitles; everyone else re-queries status.
                subtitleView.hideHint();
                releaseSubtitleRequest();
                if (mIsHost) {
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
            // Every open pushes mic and camera state, arms the idle slide-out and asks for meeting
            // time.
            syncMicState();
            uiHandler.sendEmptyMessageDelayed(1001, 5000);
            socketClient.sendText(WebSocketMessages.getInstance().queryMeetingTimeMessage());
            //还原音视频传输状态
            if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn) {
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isMicMuted != micLayout.isSelected()) {
                    onMicrophoneClick();
                }
                if (com.elsavia.cloudmeetingsdk.config.SdkConfig.isCameraMuted != cameraLayout.isSelected()) {
                    onCameraClick();
                }
            }
            // The waiting-room markers are cleared after use, so a later open does not apply them
            // again.
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isVideoOn = false;
            com.elsavia.cloudmeetingsdk.config.SdkConfig.isAudioOn = false;
        }

        @Override
        public void handleTransDuration(boolean hasDuration) {
            ElsaviaMeetingActivity.this.hasDuration = hasDuration;
            // Without quota, subtitles are hidden if transcription is enabled; otherwise the
            // free-user empty text shows.
            if (!ElsaviaMeetingActivity.this.hasDuration){
                if (confirmDialog.isChangeLangEnabled()){
                    setSubtitleVisible(false);
                }else {
                    subtitleView.setTextModelEmptytMsg(freeUserToast);
                    if (PreferenceUtils.getBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false)) {
                        setEmptyMessage(freeUserToast);
                    }
                }
                if (confirmDialog !=null){
                    confirmDialog.setShowTimestamp(false);
                }
                // A click-triggered result shows a toast, using the buy text for a corporate host
                // without a purchase.
                if (isClick) {
                    if (ApiUrls.useAppApi && com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost && corporateNotBought) {
                        freeUserToast = getString(R.string.meeting_no_corporate_transliteration_buy);
                        setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_buy));

                    }
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_SHORT).show();
                }else {
                    // Otherwise the cloud banner shows, only for users with isRecordingPaused()
                    // true while the delay tip is hidden, and display is reset.
                    if (delayTipLayout.getVisibility() !=View.VISIBLE && null != meetingService && meetingService.isRecordingPaused()) {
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
                // With quota the banner is hidden. isClick is cleared below in both cases.
                cloudBannerLayout.setVisibility(View.GONE);
            }
            isClick = false;
        }

        @Override
        public void handleForceOccupy(boolean killAfk) {
            Logger.e("MyMeetingActivity - ","onForceOccupy");
            meetingEnded = true;
            if (null != meetingService) {
                Logger.e("MyMeetingActivity - ","onForceOccupy leaveCurrentMeeting " + killAfk + " " + com.elsavia.cloudmeetingsdk.config.SdkConfig.isHost);
                meetingService.leaveMeeting(killAfk);
            }
            // Leaves with killAfk, then posts CloseEvent 2 or 3 by SdkConfig.isHost, or 4 when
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
            // The unmute, mute-all, subtitle and transcription preferences are reset as in
            // exitMeeting.
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.allowUnmuteKey, true);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.muteAllKey, false);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.submitOpenKey, false);
            PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, MeetingKeys.transcribeOpenKey, false);
        }
        @Override
        public void handleTimeQuery(long duration,String flag){
            if (mIsHost || meetingService.isRecordingPaused()) {
                // For hosts, any flag other than "1" shows the delay tip once and starts the limit
                // countdown for duration seconds.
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
            if (mIsHost || meetingService.isRecordingPaused()) {
                Logger.e("VideoWebSocket", "forbidExtendedMeetingDialg---" + extendDialogDismissed);
                if (!extendDialogDismissed) {
                    // Picks an extension tier from duration / 60 (integer division): 15–29 gives
                    // "1", 30–59 "2", 60–119 "3" and 120 or more "4". Below 15 nothing is offered.
                    // Example: 2700 gives 45, so "2".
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
            if (mIsHost || meetingService.isRecordingPaused()) {
                // Status 1 means the extension succeeded: the limit countdown stops, the tips
                // reset and the extend dialog closes.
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
                    // Status 2 means it failed: the dialog closes and the offer matching the
                    // requested time (1800, 3600 or 7200) is shown again.
                    ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, ResourceUtils.getString(ElsaviaMeetingActivity.this, R.string.extend_meeting_fail), Toast.LENGTH_SHORT).show();
                    extendDialog.dismiss();
                    if (!extendDialogDismissed) {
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
            // queried whenever isRecordingPaused() holds.
            if (body!=null && !body.isHasDuration() && null !=meetingService && meetingService.isRecordingPaused()){
                queryRoomInfo();
            }
            if (null !=meetingService && meetingService.isRecordingPaused()) {
                querySaveSummaryInfo();
            }
        }

        @Override
        public void onMeetingRoomInfo(MeeetingRoomInfoEntity meetingRoomInfo) {
            // Room types "0", "1", "4" and "5" set corporateNotBought and then branch on AI
            // permission.
            if ("0".equals(meetingRoomInfo.getMeetingRoomType())
                    || "1".equals(meetingRoomInfo.getMeetingRoomType())
                    || "4".equals(meetingRoomInfo.getMeetingRoomType())
                    || "5".equals(meetingRoomInfo.getMeetingRoomType())){
                corporateNotBought = true;
                // Permission "0" replaces the empty message and banner with the no-rights text and
                // hides the buy link.
                if (!TextUtils.isEmpty(meetingRoomInfo.getAiServicePermission())){
                    if ("0".equals(meetingRoomInfo.getAiServicePermission())){//不能使用转写服务
                        freeUserToast = getString(R.string.meeting_no_corporate_transliteration_usage_rights);
                        setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_usage_rights));
                        ToastUtil.showCustomToast(ElsaviaMeetingActivity.this, freeUserToast, Toast.LENGTH_LONG);
                        marqueeText.setText(freeUserToast);
                        buyHintView.setVisibility(View.GONE);
                    }else if ("1".equals(meetingRoomInfo.getAiServicePermission())) {
                        // Permission "1" without quota shows the buy text and the cloud banner.
                        if (SdkConfig.createTime <= 0) {
                            freeUserToast = getString(R.string.meeting_no_corporate_transliteration_buy);
                            setEmptyMessage(getString(R.string.meeting_no_corporate_transliteration_buy));
                            marqueeText.setText(freeUserToast);
                            buyHintView.setVisibility(View.GONE);
                            cloudBannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (SdkConfig.isHost) {
                                // Here createTime is already positive, so only the host's opt-out
                                // preference and transcribeSwitch decide. A missing preference defaults
                                // to false, which shows the dialog.
                                if ((SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && !PreferenceUtils.getBoolean(
                                        ElsaviaMeetingActivity.this,
                                        MeetingKeys.notNotifyOpenTransferKey,
                                        false)) {
                                    if (SdkConfig.transcribeSwitch != 1) {
                                        showOpenTransferDialog();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Other room types let a host see the open-transfer dialog unless it opted out or
                // transcribeSwitch is 1.
                if (SdkConfig.isHost) {
                    if ((SdkConfig.createTime > 0 || !ApiUrls.useAppApi) && !PreferenceUtils.getBoolean(
                            ElsaviaMeetingActivity.this,
                            MeetingKeys.notNotifyOpenTransferKey,
                            false)) {
                        if (SdkConfig.transcribeSwitch != 1) {
                            showOpenTransferDialog();
                        }
                    }
                }
            }
        }

        @Override
        public void onSaveSummaryInfo(SaveSummaryInfoEntity saveSummaryInfoEntity) {
            // saveSummary is replaced only by non-null results.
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
            // Warnings with empty text are ignored.
            if (warnMessageInfo != null && !TextUtils.isEmpty(warnMessageInfo.getWarnMessage())) {
                showMeetingWarning(warnMessageInfo);
            }
        }

        @Override
        public void onWatermarkSwitchResult(SwitchResultBean switchResultBean) {
            // Only a "success" result changes state; start and stop turn the watermark on or off.
            if (switchResultBean != null && "success".equals(switchResultBean.getSwitchResult())) {
                if ("start".equals(switchResultBean.getSwitchStatus())) {
                    hasPendingShare = true;
                    showWatermark(screenName, deviceType);

                    // On start, every current user id is sent for the old-version check.
                    List<Long> userIdList = ZoomSdkManager.getInstance().getAccountHelper().getUserIds();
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


                // The host popup's watermark switch follows the new state.
                if (hostControlDialog != null){
                    hostControlDialog.setWatermarkOpened(hasPendingShare);
                }
            }
        }

        /**
         * Same on/off handling as the watermark result, without the user check.
         */
        @Override
        public void onShareSwitchResult(SwitchResultBean shareSwitchResultBean) {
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
        public void onEffectiveUsers(EffectiveUserEntity effectiveUserBean) {
            // Stops and empties the kick queue, then collects names joined with "、" and the
            // kick-flagged ids. Those ids are not started here.
            cancelRunnable();
            kickedUserIds.clear();
            if (effectiveUserBean != null) {
                if (effectiveUserBean.getOldVersionAttendees() != null && effectiveUserBean.getOldVersionAttendees().size() > 0) {
                    StringBuilder nameSb = new StringBuilder();
                    for (int i = 0; i < effectiveUserBean.getOldVersionAttendees().size(); i++) {
                        EffectiveUserEntity.OldVersionAttendeesBean oldVersionAttendeesBean = effectiveUserBean.getOldVersionAttendees().get(i);
                        if (oldVersionAttendeesBean != null) {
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
                    // The warning lists the collected names, or shows only the first line when
                    // none were found.
                    showVersionWarning(ElsaviaMeetingActivity.this, nickNames);
                } else {
                    showVersionWarning(ElsaviaMeetingActivity.this, "");
                }
            }
        }

        @Override
        public void onMeetingStartInfo(MeetingStartInfo meetingStartInfo) {
            screenName = meetingStartInfo.getRealName();
            deviceType = meetingStartInfo.getPhone();
            // A screenWatermark of exactly 1 turns the watermark on and draws it with the real
            // name and phone.
            hasPendingShare = (1 == meetingStartInfo.getScreenWatermark());
            if (hasPendingShare) {
                showWatermark(screenName, deviceType);
            } else {
                hideWatermark();
            }
        }

        @Override
        public void onScreenWatermarkSwitch(ScreenWatermarkSwitch screenWatermarkSwitch) {
            // "1" asks the server for watermark users; anything else, including null, sends the
            // switch-on message.
            if (screenWatermarkSwitch != null && "1".equals(screenWatermarkSwitch.getScreenWatermarkSwitch())){
                socketClient.sendText(WebSocketMessages.getInstance().queryWatermarkUsersMessage());
            }else {
                socketClient.sendText(WebSocketMessages.getInstance().switchWatermarkMessage(true));
            }
        }

        @Override
        public void onOldVersionUsers(OldVersionUserResult result) {
            // Stops the queue and appends kick-flagged ids after any already queued, then restarts
            // it if the queue is non-empty.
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
    /**
     * Set by onMeetingRoomInfo for room types "0", "1", "4" and "5" and never reset. It selects
     * the buy text in quota results.
     */
    private boolean corporateNotBought = false;
}
