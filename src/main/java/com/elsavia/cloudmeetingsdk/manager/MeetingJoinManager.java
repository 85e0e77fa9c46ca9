/*
 * Drives a meeting join from a meeting code to a running video-conference session. joinMeeting
 * either sends the join request at once or first runs a check-in. When check-in reports another
 * device type, it asks the server for a takeover and then polls check-in every 3 seconds until the
 * device type matches or five ticks pass. A successful join response is parsed into a
 * JoinMeetingInfoBean and copied into static SdkConfig fields. Once ZoomSdkManager is initialized,
 * that data is used either to sign in with the returned account and then join, or to join
 * directly. Results and errors go to one ZoomListener, and the singleton keeps per-join state in
 * instance fields that each new join overwrites.
 */
package com.elsavia.cloudmeetingsdk.manager;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.zoom.InitCallback;
import com.elsavia.cloudmeetingsdk.zoom.ZoomInitHelper;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.entity.JoinCheckInTheMeetingEntity;
import com.elsavia.cloudmeetingsdk.entity.JoinMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.utils.LogWriter;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.utils.CryptoUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import us.zoom.sdk.AuthListener;
import us.zoom.sdk.DefaultAuthParams;
import us.zoom.sdk.JoinOptions;
import us.zoom.sdk.JoinParams;
import us.zoom.sdk.MeetingControlSettings;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingStatusListener;
import us.zoom.sdk.VideoConfManager;
import us.zoom.sdk.ZoomSdkManager;


/**
 * Singleton that also receives meeting status changes after startZoomMeeting registers it, and
 * forwards each one to joinCallback.
 */
public class MeetingJoinManager implements MeetingStatusListener {
  private static final String TAG = MeetingJoinManager.class.getSimpleName() + " - ";
  private static MeetingJoinManager instance = new MeetingJoinManager();
  /**
   * Set in the private constructor and used by startZoomMeeting and loginZoom for meeting
   * settings, joining and sign-in.
   */
  private static volatile ZoomSdkManager zoomSdk;
  /**
   * Fetched lazily in registerMeetingListener; until then removeListener does nothing.
   */
  private VideoConfManager meetingService;
  /**
   * Set by requestThirdPartyJoin and joinMeetingFromInfo, then copied into SdkConfig.PASSWORD by
   * saveMeetingGlobals.
   */
  private String mPassword;
  private String mUserName;
  /**
   * Copied into SdkConfig.isHost and isAbnormalExit; joinZoomByRole forces it to true when the
   * response carries host account info.
   */
  private boolean mIsHost = false;


  /**
   * Listener of the latest join; onStatusChanged forwards meeting status to it, and joinZoomByRole
   * hands it on to sign-in and join.
   */
  private ZoomListener joinCallback;
  private AuthListener zoomLoginListener;
  private TitleDialog zoomErrorDialog;
  private TitleDialog joinFailDialog;
  /**
   * Polling subscription; while it is non-null, scheduleStatusPolling does not start a second
   * interval.
   */
  private io.reactivex.disposables.Disposable retryTimer;
  /**
   * Ticks of the current polling run; checkMeetingCheckIn gives up when this reaches 5 and the
   * device type still differs, and cancelRetryTimer resets it.
   */
  private int retryCount = 0;
  /**
   * Meeting code as text; joinMeeting sets it from the long code, and joinMeetingFromInfo replaces
   * it with the on-show id from the response.
   */
  private String meetingId;

  /**
   * Per-join file log created in joinMeetingFromInfo; every write below checks it for null because
   * earlier steps run before it exists.
   */
  private LogWriter fileLogger;
  /**
   * Key built from SdkConfig.meetingCode and the connect meeting id, passed with each fileLogger
   * write.
   */
  private String logId;

  private MeetingJoinManager(){
    zoomSdk = ZoomSdkManager.getInstance();
  }

  public static MeetingJoinManager getInstance(){
    if(instance == null){
      synchronized (MeetingJoinManager.class){
        if(instance == null){
          instance = new MeetingJoinManager();
        }
      }
    }
    return instance;
  }

  /**
   * 加入会议
   * @param context
   * @param hostName
   * @param meetingCode
   * @param userName
   * @param thirdUserName
   * @param joinMeetingListener
   */
  public void joinMeeting(final Context context, final String hostName, final long meetingCode, final String userName, final String thirdUserName, final ZoomListener joinMeetingListener) {
    SdkConfig.hostName = hostName;
    meetingId = String.valueOf(meetingCode);
    // With the app API the join is gated by check-in, and isOldApi=true lets a device-type
    // mismatch start the takeover-and-poll path. Arguments cross here: thirdUserName becomes
    // check-in's userName and userName its password, and check-in swaps them back when it calls
    // requestThirdPartyJoin.
    if(ApiUrls.useAppApi){
      checkMeetingCheckIn(context, thirdUserName, userName, true, joinMeetingListener);
    } else {
      // On this path the caller starts as non-host; joinZoomByRole can still switch to host
      // sign-in.
      requestThirdPartyJoin(context, userName, thirdUserName,false, joinMeetingListener);
    }

  }


  /**
   * 三方用户加入会议请求
   * @param context
   * @param userName
   * @param thirdUserName
   * @param joinMeetingListener
   */
  public void requestThirdPartyJoin(final Context context, final String userName, final String thirdUserName, final boolean isHost, final ZoomListener joinMeetingListener) {
    // Parameters are used crosswise: thirdUserName becomes mUserName and the "username" field,
    // while userName is AES-encrypted as the "password" field and kept in mPassword for the later
    // join.
    joinCallback = joinMeetingListener;
    mUserName = thirdUserName;
    mPassword = userName;
    this.mIsHost = isHost;
    HashMap<String, String> map = new HashMap<>();
    // The code is sent under "meetingId" with the app API and under "localPmi" otherwise.
    if(ApiUrls.useAppApi){
      map.put("meetingId", this.meetingId);
    } else {
      map.put("localPmi", this.meetingId);
    }
    String encryptPSD = AesCrypto.encrypt(userName.getBytes());
    map.put("password", encryptPSD);
    map.put("username", thirdUserName);
    HttpRequests.postJson(ApiUrls.joinMeetingPath, JsonUtils.toJson(map), new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        ApiResponse respone = (ApiResponse) result;
        Logger.debug(TAG, "thirdJoinMeeting -- " + respone.getDesc() + " -- " + respone.getBiz());
        // Only retcode "000000" leads to the join; any other code goes to the listener with the
        // server's description.
        if ("000000".equals(respone.getRetcode())) {
          StatsReporter.reportEventWithAppInfo("");
          JoinMeetingInfoBean joinMeetingInfoBean = JsonUtils.fromJson(respone.getBiz(), JoinMeetingInfoBean.class);
          // A biz payload that does not parse gives null and is reported as "2006".
          if (joinMeetingInfoBean != null) {
            // The fields are read when the response arrives, so a newer call that changed
            // mUserName or mPassword in the meantime supplies its values here.
            joinMeetingFromInfo(context, MeetingJoinManager.this.mUserName, MeetingJoinManager.this.mPassword, meetingId, joinMeetingInfoBean, joinMeetingListener);
          } else {
            // 数据错误
            joinMeetingListener.onUserChanged("2006","");
            Logger.debug(TAG,"");
          }
        } else {
          if ("999999".equals(respone.getRetcode()))
            StatsReporter.reportEventSimple("");
          joinMeetingListener.onUserChanged(respone.getRetcode(), respone.getDesc());
          Logger.debug(TAG, respone.getRetcode() + " -- " + respone.getDesc());
        }
      }


      @Override
      public void onError(String errorCode, String errorMsg) {
        // Transport errors pass the HTTP layer's code and message to the listener unchanged.
        joinMeetingListener.onUserChanged(errorCode, errorMsg);
        Logger.debug(TAG, errorCode + " -- " + errorMsg);
      }
    });

  }

  /**
   * Resets retryCount even when no timer is running, so every check-in outcome that ends the flow
   * also starts the next poll count from zero.
   */
  private void cancelRetryTimer() {
    if (retryTimer != null && !retryTimer.isDisposed()) {
      retryTimer.dispose();
      retryTimer = null;
    }
    retryCount=0;
  }

  /**
   * 签到入会
   * @param context
   * @param userName
   * @param password
   * @param joinMeetingListener
   */
  private void checkMeetingCheckIn(final Context context, final String userName, final String password,final boolean isOldApi, final ZoomListener joinMeetingListener) {
    // Sends the meeting code and the encrypted password parameter; the answer tells which device
    // type currently holds the meeting.
    HashMap<String, String> map = new HashMap<>();
    map.put("localPmi", meetingId);
    String psd = AesCrypto.encrypt(password.getBytes());
    map.put("password", psd);
    HttpRequests.postJson(ApiUrls.joinCheckInPath, JsonUtils.toJson(map), new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        if ("000000".equals(response.getRetcode())) {
          JoinCheckInTheMeetingEntity joinCheckInTheMeetingEntity = JsonUtils.fromJson(response.getBiz(), JoinCheckInTheMeetingEntity.class);
          if (joinCheckInTheMeetingEntity != null) {
            String meetingCode = SdkConfig.meetingCode;
            // An empty device type, or one equal to SdkConfig.deviceType, lets this device join
            // now. Polling is stopped first so no later tick re-enters this flow.
            if (TextUtils.isEmpty(joinCheckInTheMeetingEntity.getDeviceType()) || SdkConfig.deviceType.equals(joinCheckInTheMeetingEntity.getDeviceType())) {
              cancelRetryTimer();
              // The caller is host only when the meeting code equals SdkConfig.meetingCode; for
              // example "123" and "123" give true.
              boolean isHost = MeetingJoinManager.this.meetingId.equals(meetingCode);
              Logger.info(TAG, isHost + "——" + MeetingJoinManager.this.meetingId + "——" + meetingCode);
              requestThirdPartyJoin(context, password, userName, isHost, joinMeetingListener);
            } else {
              // On the first call (isOldApi true), a mismatch requests a takeover of the meeting
              // id returned by check-in and starts polling. The polls call back here with isOldApi
              // false.
              if(isOldApi){
                String meetingId = joinCheckInTheMeetingEntity.getMeetingId();
                scheduleStatusPolling(context, userName, password, meetingId,false, joinMeetingListener);
              } else {
                // Polled answers before the fifth tick do nothing and wait for the next one. Ticks
                // at 3, 6, 9, 12 and 15 seconds raise retryCount to 1 through 5, so a fifth
                // mismatched answer, about 15 seconds in, stops polling, reports "2007" and shows
                // the failure dialog.
                if(MeetingJoinManager.this.retryCount >= 5){
                  cancelRetryTimer();
                  joinMeetingListener.onUserChanged("2007", "取消加入已存在会议");
                  showJoinFailDialog(context, ResourceUtils.getString(context,R.string.str_l1_tip_join_fail));
                }
              }

            }
          } else {
            // 数据错误
            cancelRetryTimer();
            joinMeetingListener.onUserChanged("2006","");
            Logger.debug(TAG,"");
          }

        } else {
          cancelRetryTimer();
          if ("999999".equals(response.getRetcode()))
            StatsReporter.reportEventSimple("");
          joinMeetingListener.onUserChanged(response.getRetcode(), response.getDesc());
          Logger.debug(TAG, response.getRetcode() + " -- " + response.getDesc());
        }

      }


      @Override
      public void onError(String errorCode, String errorMsg) {
        cancelRetryTimer();
        joinMeetingListener.onUserChanged(errorCode, errorMsg);
        Logger.debug(TAG, errorCode + " -- " + errorMsg);
      }
    });
  }

  /**
   * Posts a forced-occupy request for this device. Only on success does it start an interval that
   * fires after 3000 ms and then every 3000 ms; each tick counts one retry and re-runs check-in
   * with the given isOldApi.
   */
  private void scheduleStatusPolling (final Context context, final String userName, final String password, String meetingId,boolean isOldApi,final ZoomListener zoomListener) {
    HashMap<String, String> map = new HashMap<>();
    map.put("deviceType", SdkConfig.deviceType);
    map.put("meetingId", meetingId);
    map.put("type", SdkConfig.actionJoin);
    HttpRequests.postJson(ApiUrls.forceOccupyPath, JsonUtils.toJson(map), new ResultCallback() {
      @Override
      public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        if ("000000".equals(response.getRetcode())) {
          // A running interval is kept, so repeated takeover successes do not stack timers.
          if(MeetingJoinManager.this.retryTimer == null){
            // Ticks are observed on the Android main thread, so each polled check-in request is
            // issued from there.
            retryTimer = Observable.interval(3000L, 3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                      @Override
                      public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                      }

                      public void onTick(Long aLong) {
                        retryCount++;
                        checkMeetingCheckIn(context, userName, password,isOldApi, zoomListener);//判断终端
                      }
                    });
          }
        } else {
          zoomListener.onUserChanged(response.getRetcode(), response.getDesc());
          Logger.debug(TAG, response.getRetcode() + " -- " + response.getDesc());
        }
      }


      @Override
      public void onError(String errorCode, String errorMsg) {
        zoomListener.onUserChanged(errorCode, errorMsg);
        Logger.debug(TAG, errorCode + " -- " + errorMsg);
      }
    });
  }

  /**
   * context must be an Activity because of the cast before show. A failure dialog still on screen
   * is dismissed so only one shows, and nothing is shown while the Activity is finishing.
   */
  private void showJoinFailDialog(Context context, String msg) {
    if (joinFailDialog != null && joinFailDialog.isShowing())
      joinFailDialog.dismiss();
    joinFailDialog = new TitleDialog(context, R.style.MyDialog);
    joinFailDialog.setTitle(ResourceUtils.getString(context, R.string.str_l1_title_join_fail));
    joinFailDialog.setTips(msg);
    joinFailDialog.setButtons("", ResourceUtils.getString(context, R.string.ok));
    joinFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
    joinFailDialog.setListener(new TitleDialog.TitleListener() {
      @Override
      public void onCancel() {
      }

      @Override
      public void onConfirm() {

      }
    });
    if (!((Activity) context).isFinishing())
      joinFailDialog.show();
  }

  /**
   * 保存全局参数
   * @param joinMeetingInfoBean
   */
  private void saveMeetingGlobals(final JoinMeetingInfoBean joinMeetingInfoBean) {
    // Copies the join response into global SdkConfig state. It runs before every joinZoomByRole
    // call, which matters because loginZoom reads SdkConfig.connectMeetingId to decrypt the
    // account password.
    SdkConfig.meetingTitle = joinMeetingInfoBean.getTitle();
    SdkConfig.meetingId = joinMeetingInfoBean.getPmi();
    SdkConfig.startTime = System.currentTimeMillis();
    SdkConfig.userDisplayName = mUserName;
    SdkConfig.connectMeetingId = String.valueOf(joinMeetingInfoBean.getConnectMeetingId());
    SdkConfig.PASSWORD = mPassword;
    SdkConfig.deviceIdForApp=String.valueOf(joinMeetingInfoBean.getDeviceIdForApp());
    SdkConfig.meetingPassword=String.valueOf(joinMeetingInfoBean.getDeviceIdForApp());
    SdkConfig.meetingNodeUrl = SdkConfig.socketScheme+joinMeetingInfoBean.getMeeting_node_url();

    SdkConfig.TOKEN = joinMeetingInfoBean.getToken();
    SdkConfig.meetingNumber = meetingId;
    // The host flag and the abnormal-exit flag both take mIsHost, which joinZoomByRole may later
    // raise to true.
    SdkConfig.isAbnormalExit =SdkConfig.isHost= mIsHost;
    SdkConfig.isNotifyEnabled = false;
    SdkConfig.isAudioOn = false;
    SdkConfig.isVideoOn = false;
    SdkConfig.payType = joinMeetingInfoBean.getFeeType();
    SdkConfig.meetingLimitTime = joinMeetingInfoBean.getMeetingLimitTime();
    SdkConfig.shareUrl = joinMeetingInfoBean.getJoinUrl();
    // A missing start time falls back to the current time in milliseconds, as text.
    SdkConfig.meetingStartTime = TextUtils.isEmpty(joinMeetingInfoBean.getStartTime()) ? String.valueOf(System.currentTimeMillis()) : joinMeetingInfoBean.getStartTime();
    SdkConfig.joinTime=0L;
    SdkConfig.meetingElapsedTime = 0L;
    // Free-time limits are set only when overTime is present; otherwise the previous values stay.
    // For example, overTime "600000" and remindTime "540000" give tokenExpireMillis 600000 and
    // reconnectIntervalMillis 60000. Non-numeric text makes Long.parseLong throw
    // NumberFormatException.
    if(null != joinMeetingInfoBean.getFreeTime() &&!TextUtils.isEmpty(joinMeetingInfoBean.getFreeTime().getOverTime())){
      SdkConfig.tokenExpireMillis=Long.parseLong(joinMeetingInfoBean.getFreeTime().getOverTime());
      SdkConfig.reconnectIntervalMillis = SdkConfig.tokenExpireMillis-Long.parseLong(joinMeetingInfoBean.getFreeTime().getRemindTime());
    }
  }



  /**
   * 加入会议
   * @param context
   * @param userName 用户昵称
   * @param password 密码
   * @param meetingId 会议Id
   * @param joinMeetingInfoBean 会议参数
   * @param joinMeetingListener 回调
   */

  public void joinMeetingFromInfo(final Context context,final String userName,final String password, final String meetingId, final JoinMeetingInfoBean joinMeetingInfoBean, final ZoomListener joinMeetingListener) {
    joinCallback = joinMeetingListener;
    mUserName = userName;
    mPassword = password;
    this.meetingId = joinMeetingInfoBean.getOnShowMeetingId()+"";
    Logger.info(TAG, "thirdJoinMeeting " + this.mUserName );
    Logger.info("",joinMeetingInfoBean.toString());
    // Without a pmi there is nothing to join, so "2000" is reported and no SDK work starts.
    if (TextUtils.isEmpty(joinMeetingInfoBean.getPmi())) {
      joinMeetingListener.onUserChanged("2000","未获取到会议ID");
      Logger.debug(TAG, "未获取到会议ID");
    } else {

      // The per-join file log is keyed by the global meeting code plus the connect meeting id.
      logId = LogWriter.joinWithSpace(SdkConfig.meetingCode,String.valueOf(joinMeetingInfoBean.getConnectMeetingId()));
      fileLogger = new LogWriter(context.getApplicationContext(),logId);
      // When the SDK is not ready, initialization runs first, and its callback performs the same
      // save-then-join steps as the else branch.
      if (!ZoomSdkManager.getInstance().isInitialized()) {
        initZoomSdkAndRetry(context,joinMeetingInfoBean,joinMeetingListener);
      } else {
        saveMeetingGlobals(joinMeetingInfoBean);
        joinZoomByRole(context,joinMeetingInfoBean);
      }
    }
  }

  private void joinZoomByRole(Context context,JoinMeetingInfoBean joinMeetingInfoBean) {
    // Both conditions must hold: the response says the meeting exists and carries master account
    // info. This client then signs in as host before joining; otherwise it joins by pmi with the
    // meeting password.
    if (joinMeetingInfoBean.getIsExist() && joinMeetingInfoBean.getMasterZoomInfo() != null) {
      //登陆是需要zoom账户的，邮箱，和密码,对zoom密码进行加密
      mIsHost = true;
      SdkConfig.isAbnormalExit =SdkConfig.isHost= mIsHost;
      // The host path passes the initiator id and the encrypted password so loginZoom can decrypt
      // them; joining continues in the login callback.
      loginZoom(context,joinMeetingInfoBean.getMasterZoomInfo().getInitiator(),joinMeetingInfoBean.getPmi(),joinMeetingInfoBean.getMasterZoomInfo().getZoomEmail(), joinMeetingInfoBean.getMasterZoomInfo().getZoomPasswordEncrypt(), mUserName, joinMeetingInfoBean.getZoomMeetingPassword(), joinCallback);
    } else {
      startZoomMeeting(context, mUserName, joinMeetingInfoBean.getPmi(), joinMeetingInfoBean.getZoomMeetingPassword(), joinCallback);
    }

  }

  /**
   * Registers this object for status changes before each join; if a meeting is already active,
   * video is turned off on the conference manager.
   */
  private void registerMeetingListener() {
    if (meetingService == null) {
      meetingService = ZoomSdkManager.getInstance().getVideoConfHelper();
    }
    meetingService.addListener(this);
    if(meetingService.getMeetingStatus()!=MeetingStatus.MEETING_STATUS_IDLE){
      meetingService.setVideoEnabled(false);
    }
  }


  /**
   * Called on the IDLE status, undoing the registration once the meeting ends.
   */
  private void removeListener() {
    if (meetingService != null) {
      meetingService.removeListener(this);
    }
  }

  private void initZoomSdkAndRetry(Context context,final JoinMeetingInfoBean joinMeetingInfoBean, final ZoomListener joinMeetingListener) {
    // Initialization is only attempted while the SDK still reports itself as uninitialized.
    if (!ZoomSdkManager.getInstance().isInitialized()) {
      Logger.info(TAG, "retry init zoom sdk");
      try {
        ZoomInitHelper.getInstance().init(context, new InitCallback() {
          @Override
          public void onInitResult(int errorCode, int subErrorCode) {
            if(fileLogger!=null){
              fileLogger.info(logId,TAG+"zoom init states errorCode : "+errorCode);
            }
            // Error code 0 counts as success. Any other code is reported with both codes and the
            // pmi, sent to the listener as "2002" and shown in the SDK error dialog.
            if (errorCode == 0) {
              saveMeetingGlobals(joinMeetingInfoBean);
              joinZoomByRole(context,joinMeetingInfoBean);
            } else {
              StatsReporter.reportEventWithData("", buildErrorParamsWithCode(errorCode, subErrorCode, joinMeetingInfoBean.getPmi()));
              joinMeetingListener.onUserChanged("2002","");
              Logger.debug(TAG,"");
              showZoomSdkErrorDialog(context);
            }
          }
        });
      } catch (Exception e) {
        // zoom sdk初始化失败
      }
    }
  }

  /**
   * Replaces any SDK error dialog that is showing with a new one; unlike the join-failure dialog,
   * it shows without checking whether an Activity is finishing.
   */
  private void showZoomSdkErrorDialog(Context context) {
    if (zoomErrorDialog != null && zoomErrorDialog.isShowing())
      zoomErrorDialog.dismiss();
    zoomErrorDialog = new TitleDialog(context, R.style.MyDialog);
    zoomErrorDialog.setTitle(ResourceUtils.getString(context, R.string.ifly_str_zoomsdkerror));
    zoomErrorDialog.setTips(ResourceUtils.getString(context, R.string.str_zoomsdkerror_join));
    zoomErrorDialog.setButtons("", ResourceUtils.getString(context, R.string.i_know_it));
    zoomErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
    zoomErrorDialog.setListener(new TitleDialog.TitleListener() {
      @Override
      public void onCancel() {
      }

      @Override
      public void onConfirm() {
      }
    });
    zoomErrorDialog.show();
  }

  /**
   * Registers for status, then enables sharing, chat, audio and encryption on the meeting helper
   * when there is one, and joins with every UI and media option on. A non-zero result from
   * joinMeeting is reported as "2005", and the result is written to the file log either way.
   */
  private void startZoomMeeting(Context context, String userName,String meetingId, String password, final ZoomListener zoomListener) {
    registerMeetingListener();
    //setting the param of start a meeting
    MeetingControlSettings meetingHelper = zoomSdk.getMeetingHelper();
    if (meetingHelper != null) {
      meetingHelper.setShareEnabled(true);
      meetingHelper.setChatEnabled(true);
      meetingHelper.setAudioEnabled(true);
      meetingHelper.setEncryptionEnabled(true);
    }

    VideoConfManager videoHelper = zoomSdk.getVideoConfHelper();
    JoinOptions joinOptions = new JoinOptions();
    joinOptions.showNames = true;
    joinOptions.showToolbar = true;
    joinOptions.videoEnabled = true;
    joinOptions.audioEnabled = true;
    joinOptions.showTimer = true;
    joinOptions.shareEnabled = true;
    joinOptions.chatEnabled = true;
    // An empty nickname is replaced by the default string resource before JoinParams is built.
    if(StringUtils2.isEmpty(userName)){
      //用户昵称为空时使用默认昵称
      userName = ResourceUtils.getString(context, R.string.join_meeting_default_nickname);
    }
    JoinParams joinParams = new JoinParams();
    joinParams.displayName = userName;
    joinParams.meetingId = meetingId;
    joinParams.password = password;
    int joinMeetingStatus = videoHelper.joinMeeting(context, joinParams, joinOptions);
    if (joinMeetingStatus != 0) {
      StatsReporter.reportEventWithData("", buildErrorParams(joinMeetingStatus, meetingId));
      zoomListener.onUserChanged("2005","会议启动失败");
      Logger.info(TAG, "zoom会议开启失败 -- " + joinMeetingStatus);
    }
    if(fileLogger!=null){
      fileLogger.info(logId,TAG+""+joinMeetingStatus);
    }
  }

  /** Sign-out-then-retry rounds of the current loginZoom. */
  private int relogins;

  /**
   * Signs in with an account email and encrypted password, then joins by pmi with password1 once
   * onLogin reports 0. If the SDK is initialized and signed out, a fresh sign-in starts. If
   * already signed in, it signs out and retries. Otherwise it reports "2004".
   */
  private void loginZoom(Context context, final long initiatorMeetingId, String pmi,final String email, final String password,final String userName,final String password1, final ZoomListener zoomListener) {
    Logger.debug("Zoom", "loginZoomServer");
    if(fileLogger!=null){
      fileLogger.info(logId,TAG+"hostLoginZoomApi");
    }
    if (zoomSdk.isInitialized() && !zoomSdk.isWebSignedIn()) {
      // A fresh sign-in resets the sign-out retry count, so a later signed-in case gets all its
      // retries.
      relogins = 0;
      // Any previous auth listener is removed first, so only one listener reacts to this sign-in;
      // the null check below then always holds.
      if (zoomLoginListener != null) {
        zoomSdk.removeAuthListener(zoomLoginListener);
        zoomLoginListener = null;
      }
      if (zoomLoginListener == null) {
        zoomLoginListener = new AuthListener() {
          @Override
          public void onZakRefreshFailed() {

          }

          @Override
          public void onLogin(long resultCode) {
            // Result 0 continues to the join. Every other code is reported with the pmi, some
            // codes also fire extra events, and the listener receives "2003".
            if (resultCode == 0L) {
              Logger.info(TAG, "");
              if(fileLogger!=null){
                fileLogger.info(logId,TAG+"zoom login success");
              }
              startZoomMeeting(context,userName, pmi, password1, zoomListener);
            } else {
              StatsReporter.reportEventWithData("", buildErrorParams((int) resultCode, pmi));

              if (resultCode == 103039L) {
                StatsReporter.reportEventSimple("");
              } else if (resultCode == 3L || resultCode == 2L) {
                StatsReporter.reportEventSimple("");
              } else if (resultCode == 5003L) {
                StatsReporter.reportEventSimple("");
              }
              Logger.info(TAG, "" + resultCode);
              zoomListener.onUserChanged("2003","");
              if(fileLogger!=null){
                fileLogger.error(logId,TAG+"zoom login failed"+resultCode);
              }
            }
          }

          @Override
          public void onAuthTokenExpired() {
          }

          // Unregisters and clears the auth listener so the next loginZoom registers a fresh one.
          @Override
          public void onLogout(long l) {
            Logger.info(TAG, "zoom退出登陆成功");
            zoomSdk.removeAuthListener(zoomLoginListener);
            zoomLoginListener = null;
            if(fileLogger!=null){
              fileLogger.info(logId,TAG+"zoom logout success");
            }
          }
        };
        zoomSdk.addAuthListener(zoomLoginListener);
      }
      Logger.info(TAG, "email -- " + email);
      // Decrypts the stored password with the connect meeting id from SdkConfig and the initiator
      // id; SdkConfig.connectMeetingId must hold a number, or Long.valueOf throws
      // NumberFormatException.
      String encode = CryptoUtils.decryptData(password, Long.valueOf(SdkConfig.connectMeetingId), initiatorMeetingId);
      zoomSdk.loginWithEmail(email, encode);
      if(fileLogger!=null){
        fileLogger.info(logId,TAG+"loginWithZoom");
      }
    } else if (zoomSdk.isWebSignedIn()) {
      // A false result means no sign-out was started, which is reported as "2004" at once.
      boolean logoutRequested = zoomSdk.logout2();
      Logger.debug(TAG, "当前已经登过 注销重新登录 "+logoutRequested);
      // The SDK may finish signing out later on the main thread (the engine stand-in does):
      // calling loginZoom at once would find the account still signed in and recurse without
      // end. The retry is posted behind the sign-out, at most 5 times.
      if (logoutRequested && relogins++ < 5) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> loginZoom(context, initiatorMeetingId, pmi, email, password, userName, password1, zoomListener));
      } else {
        // Reached when sign-out was refused or after five posted retries; for example relogins 5
        // fails 5 < 5. The counter is reset for the next call.
        relogins = 0;
        zoomListener.onUserChanged("2004", "");
      }
      if(fileLogger!=null){
        fileLogger.info(logId,TAG+"reLogin");
      }
    } else {
      // Reached only when the SDK is not initialized.
      Logger.debug(TAG, "unknown error");
      zoomListener.onUserChanged("2004","");
      if(fileLogger!=null){
        fileLogger.error(logId,TAG+"unknown error");
      }
    }
  }


  /**
   * Each status goes to joinCallback. IDLE also unregisters this listener, so a new join must
   * register again, which startZoomMeeting does.
   */
  @Override
  public void onStatusChanged(MeetingStatus meetingStatus, int code, int subCode) {
    Logger.debug(TAG, "meetingStatus -- " + meetingStatus);
    if (joinCallback != null) {
      joinCallback.onZoomEvent(meetingStatus);
    }
    if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
      removeListener();
    }
  }

  /**
   * Builds event data for a failed join or sign-in: the formatted current time,
   * SdkConfig.connectMeetingId, the pmi, the error code and SdkConfig.userDisplayName, so it
   * reflects whatever saveMeetingGlobals stored last.
   */
  private HashMap<String, String> buildErrorParams(int zoomErrorCode, String pmi) {
    HashMap<String, String> map = new HashMap<>();
    map.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    map.put("meetingid", SdkConfig.connectMeetingId);
    map.put("", pmi);
    map.put("b_code", zoomErrorCode + "");
    map.put("meetingnickname", SdkConfig.userDisplayName);
    return map;
  }
  /**
   * Same fields plus the secondary code under "b_code_2", used when SDK initialization fails.
   */
  private HashMap<String, String> buildErrorParamsWithCode(int zoomInitErrorCode, int subErrorCode,String pmi) {
    HashMap<String, String> map = new HashMap<>();
    map.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
    map.put("meetingid", SdkConfig.connectMeetingId);
    map.put("", pmi);
    map.put("b_code", zoomInitErrorCode + "");
    map.put("b_code_2", subErrorCode + "");
    map.put("meetingnickname", SdkConfig.userDisplayName);
    return map;
  }
}
