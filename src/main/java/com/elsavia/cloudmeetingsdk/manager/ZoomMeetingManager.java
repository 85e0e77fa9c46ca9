/*
 * Drives the whole start-or-join flow for a video meeting, from the backend check through the SDK
 * sign-in to the meeting window. A public entry (createMeeting or joinMeeting) first asks the
 * backend whether this user already has a meeting. Depending on the answer it creates one, joins
 * one, or shows a dialog; confirming that dialog starts a 3-second poll that re-runs the check. A
 * successful create or join response is copied into the static SdkConfig fields, then
 * prepareZoomLogin decrypts the account password, initializes the SDK if needed, signs in and
 * starts or joins the meeting. Results and failures reach the caller only through
 * ZoomListener.onUserChanged codes, and meeting status changes through onZoomEvent.
 */
package com.elsavia.cloudmeetingsdk.manager;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CheckExistBizEntity;
import com.elsavia.cloudmeetingsdk.entity.CreateMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.entity.ExistMeetingBean;
import com.elsavia.cloudmeetingsdk.utils.LogWriter;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.utils.CryptoUtils;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.dialog.TipsDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.zoom.InitCallback;
import com.elsavia.cloudmeetingsdk.zoom.ZoomInitHelper;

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
 * A process-wide singleton whose mutable fields are shared by every flow it runs. It implements
 * MeetingStatusListener so that attachMeetingListener can register it and status changes arrive in
 * onStatusChanged.
 */
public class ZoomMeetingManager implements MeetingStatusListener {
    private final static String TAG = ZoomMeetingManager.class.getSimpleName()+" - ";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    private static volatile ZoomMeetingManager instance;
    private VideoConfManager zoomMeetingService;
    private ZoomSdkManager zoomSdk;
    /**
     * The subscription for the 3-second poll that pollMeetingCreate starts. While it is non-null,
     * further confirmations do not start a second poll; cancelRetry disposes it and clears it.
     */
    private io.reactivex.disposables.Disposable retryTimer;
    /**
     * Counts poll ticks since the last cancelRetry. checkExistingMeeting compares it against 5 to
     * decide when to stop waiting for an existing meeting to end.
     */
    private int retryCount = 0;
    /**
     * Both values are stored by the public entry points and read later from fields rather than
     * passed along: roomId by requestCreateMeeting and requestJoinMeeting, and mMeetingId when
     * checkExistingMeeting routes to requestJoinMeeting.
     */
    private long roomId,mMeetingId;
    /**
     * The single registered auth listener. loginZoom removes any earlier one before adding a new
     * one, and onLogout clears it, so at most one is registered at a time.
     */
    private AuthListener zoomAuthListener;
    /**
     * meetingDialog is shared by the existing-meeting dialog and the create-failure dialog, so
     * showing either one replaces the other. zoomErrorDialog is kept apart for SDK failures.
     */
    private TitleDialog meetingDialog,zoomErrorDialog;
    /**
     * Receives meeting status events in onStatusChanged. It is set by createMeeting and
     * joinMeeting, whereas the request chain passes its own listener argument along.
     */
    private ZoomListener meetingCallback;
    /**
     * A per-meeting log writer that is created in prepareZoomLogin. It is null until then, which
     * is why every callback checks it before writing to logFileName.
     */
    private LogWriter logger;
    private String logFileName;

    private ZoomMeetingManager() {
        zoomSdk = ZoomSdkManager.getInstance();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads that both passed the first check from each creating one.
     */
    public static ZoomMeetingManager getInstance() {
        if (null == instance) {
            synchronized (ZoomMeetingManager.class) {
                if (null == instance) {
                    instance = new ZoomMeetingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建会议
     * @param context 上下文
     * @param listener 事件监听
     */
    public void createMeeting(final Context context, String host,final String userId, final long roomId,
                              final String pass, long ifHost, final int attendeeCtrl, final boolean isReuseMeeting,ZoomListener listener) {
        // Records the callback, the room and the host name before the asynchronous chain starts,
        // because later steps read them from the field and from SdkConfig.
        this.meetingCallback = listener;
        this.roomId = roomId;
        SdkConfig.hostName=host;
        // Passes isReuseMeeting as createFlag, contFlag as false and rejoinMeeting as true. With
        // this, a meeting that does not exist leads to requestCreateMeeting only when
        // isReuseMeeting is true, and an existing meeting leads to a dialog.
        checkExistingMeeting(context, userId, pass, ifHost, attendeeCtrl, isReuseMeeting,false, true, listener);
    }

    /**
     * Posts the create request. On a "000000" reply it parses the biz JSON into
     * CreateMeetingInfoBean, saves it, and continues to the SDK sign-in; any other reply or
     * transport error is forwarded to listener.onUserChanged.
     */
    private void requestCreateMeeting(final Context context, final String userId,
                                      final long ifHost, final String pass, int attendeeCtrl, final ZoomListener listener) {
        // This timestamp is also used to format the meeting title that is sent below.
        SdkConfig.startTime = System.currentTimeMillis();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (ApiUrls.useAppApi) {
            // pass must be non-null, because getBytes is called on it; the password is sent
            // encrypted by AesCrypto rather than as given.
            String encryptPwd = AesCrypto.encrypt(pass.getBytes());
            params.put("password", encryptPwd);
            params.put("realName", userId);
            params.put("roleName", userId);
            params.put("title", TimeUtils.formatTitleTime(SdkConfig.startTime)+"");
            params.put("type", 2);
            params.put("via", "TJ_APP");
            params.put("transcribe", SdkConfig.transcribeSwitch);
            params.put("", SdkConfig.domainKey);
            // Capacity is chosen from the config. For example, roomCapacity 50 sends
            // maxPersonCount 50 together with the configured meetingRoomType, while roomCapacity 0
            // sends pageCount with meetingRoomType 2.
            if (SdkConfig.roomCapacity > 0) {
                params.put("maxPersonCount", SdkConfig.roomCapacity);
                params.put("meetingRoomType", SdkConfig.meetingRoomType);
            } else {
                params.put("maxPersonCount", SdkConfig.pageCount);
                params.put("meetingRoomType", 2);
            }
            params.put("attendeeCtrl", attendeeCtrl);
            params.put("saveSummary", SdkConfig.saveSummarySwitch);
            params.put("screenWatermark", SdkConfig.watermarkSwitch);
        } else {
            // When the app API is off, the body carries only the ifHost value, under the meetingId
            // key.
            params.put("meetingId", ifHost);
        }

        HttpRequests.postJson(ApiUrls.createMeetingPath, JsonUtils.toJson(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            public void handleResponse(ApiResponse response) {
                if ("000000".equals(response.getRetcode())) {
                    StatsReporter.reportEventWithAppInfo("");
                    String biz = response.getBiz();
                    Logger.debug(TAG,biz);
                    CreateMeetingInfoBean bean = JsonUtils.fromJson(biz, CreateMeetingInfoBean.class);
                    if (null != bean) {
                        // saveMeetingInfo must run first, because prepareZoomLogin reads
                        // SdkConfig.connectMeetingId, which is set there, both to name the log
                        // file and to decrypt the password.
                        saveMeetingInfo(userId,pass,roomId,bean,false);
                        prepareZoomLogin(context, bean.getInitiator(), bean.getZoomEmail(), bean.getZoomPasswordEncrypt(), bean.getPmi(), bean.getZoomMeetingPassword(), listener);
                    } else {
                        // A reply that passes the retcode check but whose biz does not parse is
                        // reported as 2006.
                        listener.onUserChanged("2006","");
                    }
                } else {
                    if ("999999".equals(response.getRetcode())) {
                        StatsReporter.reportEventSimple("");
                    }
                    listener.onUserChanged(response.getRetcode(),response.getDesc());
                    Logger.error(TAG, response.getRetcode()+" -- "+response.getDesc());
                }
            }

            @Override
            public void onError(String error, String msg) {
                listener.onUserChanged(error,msg);
                Logger.error(TAG, error+" -- "+msg);
            }
        });
    }

    /**
     * Copies the create or join reply into the static SdkConfig fields that the rest of the
     * meeting code reads. It resets the per-meeting counters and derives the timing values from
     * the string fields holding seconds.
     */
    private void saveMeetingInfo(String userId, String pass, long roomId, CreateMeetingInfoBean bean,boolean joinMeeting) {
        SdkConfig.isNotifyEnabled = false;
        SdkConfig.isAudioOn = false;
        SdkConfig.isVideoOn = false;
        SdkConfig.meetingTitle = bean.getTitle();
        SdkConfig.meetingId = bean.getPmi()+"";
        SdkConfig.userDisplayName = userId;
        SdkConfig.connectMeetingId = bean.getMeetingId()+"";
        SdkConfig.meetingNumber = roomId+"";
        SdkConfig.PASSWORD = pass;
        SdkConfig.deviceIdForApp = bean.getDeviceIdForApp()+"";
        SdkConfig.meetingPassword = bean.getDeviceIdForApp() + "";
        SdkConfig.meetingNodeUrl = SdkConfig.socketScheme + bean.getMeeting_node_url();
        SdkConfig.TOKEN = bean.getToken();
        SdkConfig.isAbnormalExit = false;
        SdkConfig.meetingLimitTime = bean.getMeetingLimitTime();
        SdkConfig.payType = bean.getFeeType();
        SdkConfig.shareUrl = bean.getJoinUrl();
        // Falls back to the current time when the reply has no start time, so meetingStartTime is
        // never left empty.
        SdkConfig.meetingStartTime = TextUtils.isEmpty(bean.getStartTime())?String.valueOf(System.currentTimeMillis()):bean.getStartTime();
        // The flag is false when called from requestCreateMeeting and true when called from
        // requestJoinMeeting, so only joins start muted.
        SdkConfig.isMuted = joinMeeting;
        SdkConfig.joinTime = 0L;
        SdkConfig.meetingElapsedTime = 0L;
        // A count of zero or less keeps whatever value httpOkCode already held.
        if (bean.getMaxPersonCount() > 0) {
            SdkConfig.httpOkCode = bean.getMaxPersonCount();
        }
        //更新会议最大限制时间
        if (!TextUtils.isEmpty(SdkConfig.meetingLimitTime)) {
            // Seconds are converted to milliseconds, for example "3600" gives 3,600,000. When the
            // limit is empty, the earlier tokenExpireMillis stays in effect. Long.parseLong throws
            // NumberFormatException on text that is not a number.
            SdkConfig.tokenExpireMillis = Long.parseLong(SdkConfig.meetingLimitTime) * 1000L;
        }
        SdkConfig.meetingRemindTime = bean.getMeetingRemindTime();
        if (!TextUtils.isEmpty(SdkConfig.meetingRemindTime)) {
            long advanceReconnectMillis = Long.parseLong(SdkConfig.meetingRemindTime) * 1000L;
            // For example, a limit of 3600 s and a remind time of 300 s give 3,600,000 − 300,000 =
            // 3,300,000 ms (55 min). If the remind time is equal to or larger than the limit,
            // reconnectIntervalMillis keeps its previous value.
            if (advanceReconnectMillis < SdkConfig.tokenExpireMillis) {
                SdkConfig.reconnectIntervalMillis = SdkConfig.tokenExpireMillis - advanceReconnectMillis;
                Logger.debug(TAG,SdkConfig.tokenExpireMillis/1000L+"---"+SdkConfig.reconnectIntervalMillis/1000L);
            }
        }
    }

    /**
     * 加入会议
     * @param context 上下文
     * @param userId 用户userId
     * @param pass 密码
     * @param listener 事件监听
     */
    public void joinMeeting(final Context context, final String userId, long meetingId,
            final long roomId, final String pass, final ZoomListener listener) {
        // Stores the state that later steps read, including mMeetingId, which checkExistingMeeting
        // later passes to requestJoinMeeting.
        this.meetingCallback = listener;
        this.roomId = roomId;
        this.mMeetingId = meetingId;
        // meetingId is passed in the ifHost slot, with createFlag false, contFlag true and
        // rejoinMeeting true. A free user therefore goes on to requestJoinMeeting, and a user who
        // already has a meeting sees a dialog.
        checkExistingMeeting(context, userId, pass,meetingId, 0, false,true, true, listener);
    }

    /**
     * Mirrors requestCreateMeeting, but against appointCreatedPath. It reads roomId from the field
     * set by joinMeeting, since the value is not a parameter here.
     */
    private void requestJoinMeeting(final Context context, final String userId, final long meetingId, final String pass, final ZoomListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("", meetingId);
        params.put("via", "TJ_APP");
        params.put("waitingRoom", false);
        HttpRequests.postJson(ApiUrls.appointCreatedPath, JsonUtils.toJson(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            public void handleResponse(ApiResponse response) {
                if ("000000".equals(response.getRetcode())) {
                    StatsReporter.reportEventWithAppInfo("");
                    String biz = response.getBiz();
                    Logger.debug(TAG,biz);
                    CreateMeetingInfoBean bean = JsonUtils.fromJson(biz, CreateMeetingInfoBean.class);
                    if (null != bean) {
                        // Passing true here makes SdkConfig.isMuted true for joins.
                        saveMeetingInfo(userId,pass,roomId,bean,true);
                        prepareZoomLogin(context, bean.getInitiator(), bean.getZoomEmail(), bean.getZoomPasswordEncrypt(), bean.getPmi(), bean.getZoomMeetingPassword(), listener);
                    } else {
                        listener.onUserChanged("2006","");
                        Logger.error(TAG, "");
                    }
                } else {
                    listener.onUserChanged(response.getRetcode(),response.getDesc());
                    Logger.error(TAG, response.getRetcode()+" -- "+response.getDesc());
                }
            }

            @Override
            public void onError(String error, String msg) {
                listener.onUserChanged(error,msg);
                Logger.error(TAG, error+" -- "+msg);
            }
        });
    }

    /**
     * Stops the poll and resets the counter. The counter is reset on every call, even when no
     * timer exists, so the next poll counts again from zero.
     */
    private void cancelRetry() {
        if (null != retryTimer && !retryTimer.isDisposed()) {
            retryTimer.dispose();
            retryTimer = null;
        }
        retryCount = 0;
    }

    /**
     * The central decision point, reached once from a public entry and again on each poll tick.
     * The reply decides whether the flow creates, joins, asks the user, keeps waiting or gives up.
     * Each terminal outcome calls cancelRetry so that the poll does not keep firing after a result
     * has been reported.
     */
    private void checkExistingMeeting(final Context context, final String userId, final String pass, final long ifHost,
            final int attendeeCtrl,final boolean createFlag,final boolean contFlag, final boolean rejoinMeeting,final ZoomListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("rolename", userId);
        params.put("deviceType", SdkConfig.deviceType);

        HttpRequests.getRequest(ApiUrls.checkExistMeetingUrl,params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            public void handleResponse(ApiResponse response) {
                if ("000000".equals(response.getRetcode())) {
                    ExistMeetingBean bean = JsonUtils.fromJson(response.getBiz(), ExistMeetingBean.class);
                    if (null != bean) {
                        // The user has no meeting, so waiting is over. The flags pick the next
                        // request, and for joins the meeting id comes from mMeetingId rather than
                        // ifHost.
                        if (!bean.getIsExist()) {
                            cancelRetry();
                            if (createFlag) {
                                requestCreateMeeting(context, userId, ifHost, pass,attendeeCtrl, listener);
                            } else if(contFlag) {
                                requestJoinMeeting(context, userId, mMeetingId, pass, listener);
                            }
                        } else {
                            // rejoinMeeting is true only on the first check from a public entry.
                            // Poll ticks pass false, so an existing meeting does not reopen the
                            // dialog every 3 seconds.
                            if (rejoinMeeting) {
                                if (null != bean.getMeetingInfo()) {
                                    // With the app API, the connectMeetingId is offered through
                                    // the occupy-and-poll dialog. Otherwise the user may join the
                                    // existing meeting directly through joinExistingMeeting.
                                    if (ApiUrls.useAppApi) {
                                        long meetingId = bean.getMeetingInfo().getConnectMeetingId();
                                        showExistMeetingDialog(context, userId, pass, meetingId,attendeeCtrl, createFlag, contFlag, false, listener);
                                    } else {
                                        showJoinExistDialog(context, bean, userId, listener);
                                    }
                                } else {
                                    listener.onUserChanged("2006","");
                                }
                            } else {
                                // Poll ticks while the meeting still exists are silent until the
                                // count reaches 5. With ticks every 3 s this is about 15 s after
                                // confirmation, when the poll stops, 2007 is reported and the
                                // failure dialog replaces the prompt.
                                if (retryCount >= 5) {
                                    cancelRetry();
                                    listener.onUserChanged("2007","取消加入已存在会议");
                                    showCreateFailDialog(context, ResourceUtils.getString(context,R.string.str_l1_tip_create_fail));
                                }
                            }
                        }
                    } else {
                        cancelRetry();
                        listener.onUserChanged("2006","");
                        Logger.error(TAG, "");
                    }
                } else if ("".equals(response.getRetcode())){
                    String meetingInfo = response.getBiz();
                    CheckExistBizEntity checkExistBizEntity = JsonUtils.fromJson(meetingInfo, CheckExistBizEntity.class);
                    // In this reply branch, the first check offers the dialog using the meetingId
                    // from CheckExistBizEntity, and a biz that does not parse is forwarded as is.
                    if (rejoinMeeting) {
                        if (null != checkExistBizEntity) {
                            long connectMeetingId = checkExistBizEntity.getMeetingId();
                            showExistMeetingDialog(context, userId, pass, connectMeetingId,attendeeCtrl,createFlag, contFlag, false, listener);
                        }else {
                            listener.onUserChanged(response.getRetcode(),meetingInfo);
                        }
                    } else {
                        // On poll ticks, this branch reports the reply on every tick and also
                        // shows the failure dialog once retryCount reaches 5.
                        if (retryCount >= 5) {
                            cancelRetry();
                            listener.onUserChanged(response.getRetcode(),response.getDesc());
                            showCreateFailDialog(context, ResourceUtils.getString(context,R.string.str_l1_tip_create_fail));
                        } else {
                            listener.onUserChanged(response.getRetcode(),response.getDesc());
                        }
                    }
                } else {
                    // Any other retcode ends the poll before the error is forwarded, so it is
                    // reported only once.
                    cancelRetry();
                    if ("999999".equals(response.getRetcode())) {
                        StatsReporter.reportEventSimple("");
                    }
                    listener.onUserChanged(response.getRetcode(),response.getDesc());
                    Logger.error(TAG, response.getRetcode()+" -- "+response.getDesc());
                }
            }

            @Override
            public void onError(String error, String msg) {
                // A transport failure also ends the poll, so one network error stops the whole
                // retry sequence.
                cancelRetry();
                listener.onUserChanged(error,msg);
                Logger.error(TAG, error+" -- "+msg);
            }
        });
    }

    /**
     * Called when the user confirms the existing-meeting dialog. It posts a request to
     * forceOccupyPath with the meeting id and the create action, and on a "000000" reply starts
     * re-running checkExistingMeeting every 3 seconds until that method cancels the timer.
     */
    private void pollMeetingCreate(final Context context, final String userId, final String pass, final long ifHost,
                                   final int attendeeCtrl,final boolean createFlag, final boolean contFlag, final boolean rejoinMeeting,final ZoomListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceType", SdkConfig.deviceType);
        params.put("meetingId", String.valueOf(ifHost));
        params.put("type", SdkConfig.actionCreate);
        HttpRequests.postJson(ApiUrls.forceOccupyPath, JsonUtils.toJson(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            public void handleResponse(ApiResponse response) {
                if ("000000".equals(response.getRetcode())) {
                    // The null guard keeps a second confirmation from stacking another timer. The
                    // interval's first tick comes 3 s after the reply, and observeOn moves each
                    // tick to the main thread, so the check and any dialogs it opens run there.
                    if (null == retryTimer) {
                        // 每3秒重新检查一次会议状态
                        retryTimer = Observable.interval(3000L, 3000L, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.functions.Consumer() {
                                    @Override
                                    public void accept(Object tick) throws Exception {
                                        onTick((Long) tick);
                                    }

                                    // The counter is incremented before the check, so the first
                                    // tick checks with retryCount 1 and the fifth with 5, which
                                    // meets the ">= 5" limit.
                                    public void onTick(Long tick) {
                                        retryCount++;
                                        checkExistingMeeting(context, userId, pass, ifHost,
                                                attendeeCtrl, createFlag, contFlag, rejoinMeeting, listener);
                                    }
                                });
                    }
                } else {
                    listener.onUserChanged(response.getRetcode(),response.getDesc());
                    Logger.error(TAG, response.getRetcode()+" -- "+response.getDesc());
                }
            }

            @Override
            public void onError(String error, String msg) {
                listener.onUserChanged(error,msg);
                Logger.error(TAG, error+" -- "+msg);
            }
        });
    }


    /**
     * Asks the user whether to take over their existing meeting. Confirming starts the occupy
     * request and poll; cancelling reports 2007.
     */
    private void showExistMeetingDialog(final Context context, final String userId, final String pass, final long ifHost,
            final int attendeeCtrl, final boolean createFlag,final boolean contFlag,final boolean rejoinMeeting,
            final ZoomListener listener) {
        // Only one meetingDialog is on screen at a time, because a visible earlier one is
        // dismissed before being replaced.
        if (null != meetingDialog && meetingDialog.isShowing()) {
            meetingDialog.dismiss();
        }
        meetingDialog = new TitleDialog(context, R.style.MyDialog);
        meetingDialog.setTitle(ResourceUtils.getString(context,R.string.ifly_title_l1becomehost_exist));
        meetingDialog.setTips(ResourceUtils.getString(context,R.string.str_l1becomehost_exist));
        meetingDialog.setButtons(ResourceUtils.getString(context,R.string.str_l1_exist_create_cancel),
                ResourceUtils.getString(context,R.string.str_l1_exist_create));
        // The dialog cannot be dismissed without a button, so one of the two listener paths always
        // runs.
        meetingDialog.setCancelableAll(false);
        meetingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        meetingDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {
                listener.onUserChanged("2007","取消加入已存在会议");
            }

            @Override
            public void onConfirm() {
                // rejoinMeeting is passed as false so that the poll's repeated checks wait
                // silently instead of reopening this dialog.
                pollMeetingCreate(context, userId, pass, ifHost, attendeeCtrl, createFlag, contFlag, false, listener);
            }
        });
        // The cast requires context to be an Activity, otherwise a ClassCastException is thrown.
        // Showing is skipped for a finishing Activity, and then the user is never asked.
        if (!((Activity) context).isFinishing()) {
            meetingDialog.show();
        }
    }

    /**
     * Offers a direct join of the existing meeting described by existMeetingBean, without any
     * polling. It is reached only when the app API is off.
     */
    private void showJoinExistDialog(final Context context, final ExistMeetingBean existMeetingBean, final String userId,final ZoomListener listener) {
        final TipsDialog tipsDialog = new TipsDialog(context, R.style.MyDialog);
        tipsDialog.setTitle(ResourceUtils.getString(context,R.string.str_l1becomehost_exist));
        tipsDialog.setButtons(ResourceUtils.getString(context,R.string.cancel), ResourceUtils.getString(context,R.string.str_l1_existjoin));
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        tipsDialog.setListener(new TipsDialog.TipsListener() {
            @Override
            public void onCancel() {
                listener.onUserChanged("2007","取消加入已存在会议");
            }

            @Override
            public void onConfirm() {
                // The bean has already passed the null check on getMeetingInfo in
                // checkExistingMeeting, which joinExistingMeeting relies on.
                joinExistingMeeting(existMeetingBean,userId,context,listener);
            }
        });
        tipsDialog.show();
    }

    /**
     * Reports that creation gave up after polling. It reuses the meetingDialog field, so it
     * replaces the existing-meeting prompt, and its buttons only close it.
     */
    private void showCreateFailDialog(final Context context, String tips) {
        if (null != meetingDialog && meetingDialog.isShowing()) {
            meetingDialog.dismiss();
        }
        meetingDialog = new TitleDialog(context, R.style.MyDialog);
        meetingDialog.setTitle(ResourceUtils.getString(context,R.string.str_l1_title_create_fail));
        meetingDialog.setTips(tips);
        meetingDialog.setButtons("", ResourceUtils.getString(context,R.string.ok));
        meetingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        meetingDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        if (!((Activity) context).isFinishing()) {
            meetingDialog.show();
        }
    }

    /**
     * 加入会议接口
     */
    public void joinExistingMeeting(ExistMeetingBean meetingInfo,String userId,Context context,ZoomListener listener) {
        // Fills SdkConfig from an existing meeting's info and signs in with that meeting's master
        // account. meetingInfo.getMeetingInfo() and getMasterZoomInfo() must be non-null, because
        // both are dereferenced without checks.
        SdkConfig.isNotifyEnabled = false;
        SdkConfig.isAudioOn = false;
        SdkConfig.isVideoOn = false;
        SdkConfig.startTime = System.currentTimeMillis();
        SdkConfig.meetingTitle = meetingInfo.getMeetingInfo().getTitle();
        SdkConfig.meetingId = meetingInfo.getMeetingInfo().getPmi()+"";
        SdkConfig.userDisplayName = userId;
        SdkConfig.connectMeetingId = meetingInfo.getMeetingInfo().getConnectMeetingId()+"";
        // Unlike saveMeetingInfo, the visible meeting number comes from the server's
        // onShowMeetingId rather than the caller's roomId.
        SdkConfig.meetingNumber = meetingInfo.getMeetingInfo().getOnShowMeetingId()+"";
        SdkConfig.PASSWORD = meetingInfo.getMeetingInfo().getPassword();
        SdkConfig.deviceIdForApp = meetingInfo.getMeetingInfo().getDeviceIdForApp()+"";
        SdkConfig.meetingPassword = meetingInfo.getMeetingInfo().getDeviceIdForApp() + "";
        SdkConfig.meetingNodeUrl = SdkConfig.socketScheme + meetingInfo.getMeetingInfo().getMeeting_node_url();
        SdkConfig.TOKEN = meetingInfo.getMeetingInfo().getToken();
        // Both flags are set to true here, whereas saveMeetingInfo sets isAbnormalExit to false,
        // so later code can tell a resumed meeting from a fresh one.
        SdkConfig.isAbnormalExit = true;
        SdkConfig.isHost = true;
        SdkConfig.payType = meetingInfo.getMeetingInfo().getFeeType();
        SdkConfig.meetingLimitTime = meetingInfo.getMeetingInfo().getMeetingLimitTime();
        SdkConfig.shareUrl = meetingInfo.getMeetingInfo().getJoinUrl();
        SdkConfig.meetingStartTime = TextUtils.isEmpty(meetingInfo.getMeetingInfo().getStartTime())?String.valueOf(System.currentTimeMillis()):meetingInfo.getMeetingInfo().getStartTime();
        //更新会议最大限制时间
        if (!TextUtils.isEmpty(SdkConfig.meetingLimitTime)) {
            SdkConfig.tokenExpireMillis = Long.parseLong(SdkConfig.meetingLimitTime) * 1000L;
        }
        SdkConfig.meetingRemindTime = meetingInfo.getMeetingInfo().getMeetingRemindTime();
        if (!TextUtils.isEmpty(SdkConfig.meetingRemindTime)) {
            long advanceReconnectMillis = Long.parseLong(SdkConfig.meetingRemindTime) * 1000L;
            if (advanceReconnectMillis < SdkConfig.tokenExpireMillis) {
                SdkConfig.reconnectIntervalMillis = SdkConfig.tokenExpireMillis - advanceReconnectMillis;
                Logger.debug(TAG,SdkConfig.tokenExpireMillis/1000L+"---"+SdkConfig.reconnectIntervalMillis/1000L);
            }
        }
        // Persists the display name in preferences, which only this path does.
        PreferenceUtils.put(context, MeetingKeys.nicknameKey, userId);
        prepareZoomLogin(context, meetingInfo.getMeetingInfo().getMasterZoomInfo().getInitiator(),
                meetingInfo.getMeetingInfo().getMasterZoomInfo().getZoomEmail(),
                meetingInfo.getMeetingInfo().getMasterZoomInfo().getZoomPasswordEncrypt(),
                meetingInfo.getMeetingInfo().getPmi(), meetingInfo.getMeetingInfo().getZoomMeetingPassword(), listener);
    }

    /**
     * The common tail of every successful path. It validates the meeting id and credentials, opens
     * the per-meeting log, decrypts the account password, then either initializes the SDK or goes
     * straight to sign-in. zP is the meeting password; it is carried along unchanged until
     * startZoomMeeting uses it.
     */
    private void prepareZoomLogin(Context context, long initiatot, String zoomEmail, String zoomPasswordEncrypt,
                                  String meetingId, String zP, final ZoomListener listener) {
        // The checks are ordered: a missing meeting id reports 2000 before missing credentials
        // (2001), and either one stops the flow before any log file is created.
        if (TextUtils.isEmpty(meetingId)) {
            listener.onUserChanged("2000","未获取到会议ID");
            Logger.error(TAG, "未获取到会议ID");
            return;
        }
        if (TextUtils.isEmpty(zoomEmail) || TextUtils.isEmpty(zoomPasswordEncrypt)) {
            listener.onUserChanged("2001","账号或密码为空");
            Logger.error(TAG, "账号或密码为空");
            return;
        }
        // The log is keyed by meetingCode and connectMeetingId. All later log writes for this
        // attempt go to this writer and file name.
        logFileName = LogWriter.joinWithSpace(SdkConfig.meetingCode, SdkConfig.connectMeetingId);
        logger = new LogWriter(context.getApplicationContext(), logFileName);

        // The password is decrypted with connectMeetingId and the initiator as inputs.
        // Long.valueOf throws NumberFormatException if connectMeetingId was not set to a number by
        // saveMeetingInfo or joinExistingMeeting.
        String zoomPwd = CryptoUtils.decryptData(zoomPasswordEncrypt, Long.valueOf(SdkConfig.connectMeetingId), initiatot);
        if (!ZoomSdkManager.getInstance().isInitialized()) {
            initZoomSdk(context, meetingId, zoomEmail, zoomPwd, listener, zP);
        } else {
            loginZoom(context, meetingId, zoomEmail, zoomPwd, zP, listener);
        }
    }

    /**
     * Fetches the conference helper once and caches it, then registers this manager for status
     * changes. Video is turned off if a meeting is already in progress.
     */
    private void attachMeetingListener() {
        if (zoomMeetingService == null) {
            zoomMeetingService = ZoomSdkManager.getInstance().getVideoConfHelper();
        }
        zoomMeetingService.addListener(this);
        if (zoomMeetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            zoomMeetingService.setVideoEnabled(false);
        }
    }

    /**
     * Undoes attachMeetingListener. It does nothing if no helper was ever fetched.
     */
    private void removeListener() {
        if (zoomMeetingService != null) {
            zoomMeetingService.removeListener(this);
        }
    }

    /**
     * Initializes the SDK asynchronously and continues to loginZoom only when errorCode is 0. Here
     * zP is the decrypted account password and zM the meeting password, and both are passed on to
     * loginZoom in that order.
     */
    private void initZoomSdk(final Context context, final String meetingId, final String email, final String zP,
            final ZoomListener listener,final String zM) {
        if (!ZoomSdkManager.getInstance().isInitialized()) {
            Logger.debug(TAG,"retry init zoom sdk");
            try {
                ZoomInitHelper.getInstance().init(context, new InitCallback() {
                    @Override
                    public void onInitResult(int errorCode,int internalErrorCode) {
                        if (null != logger) {
                            logger.info(logFileName, TAG + "zoom init states errorCode : " + errorCode);
                        }
                        // A non-zero result reports 2002, shows the SDK error dialog, and sends
                        // both the error code and the internal code in the stats event.
                        if (errorCode == 0) {
                            loginZoom(context, meetingId, email, zP, zM, listener);
                        } else {
                            listener.onUserChanged("2002","");
                            Logger.error(TAG, "");
                            showZoomSdkError(context);
                            StatsReporter.reportEventWithData("", buildErrorMapWithCodes(errorCode, internalErrorCode, meetingId));
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a one-button notice about an SDK failure, replacing any earlier visible notice so that
     * only one is on screen.
     */
    private void showZoomSdkError(final Context context) {
        if (null != zoomErrorDialog && zoomErrorDialog.isShowing()) {
            zoomErrorDialog.dismiss();
        }
        zoomErrorDialog = new TitleDialog(context, R.style.MyDialog);
        zoomErrorDialog.setTitle(ResourceUtils.getString(context,R.string.ifly_str_zoomsdkerror));
        zoomErrorDialog.setTips(ResourceUtils.getString(context,R.string.str_zoomsdkerror_create));
        zoomErrorDialog.setButtons("", ResourceUtils.getString(context,R.string.i_know_it));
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
     * Registers for status events, enables the in-meeting controls, and then either starts or
     * joins the meeting. Here zP is the meeting password that was passed down from
     * prepareZoomLogin.
     */
    private void startZoomMeeting(Context context, String meetingId, String zP, ZoomListener listener) {
        // The listener is attached before start or join, so that status changes from this call
        // reach onStatusChanged.
        attachMeetingListener();
        MeetingControlSettings controlSettings = ZoomSdkManager.getInstance().getMeetingHelper();
        if (controlSettings != null) {
            controlSettings.setShareEnabled(true);
            controlSettings.setChatEnabled(true);
            controlSettings.setAudioEnabled(true);
            controlSettings.setEncryptionEnabled(true);
            controlSettings.setRecordEnabled(false);
            controlSettings.setCaptionsEnabled(false);
        }
        // An empty meeting password starts the meeting under the signed-in account; otherwise the
        // user joins it with the display name and password.
        int state;
        // 无会议密码时直接开启会议，否则带密码加入
        if (TextUtils.isEmpty(zP)) {
            MeetingOptions previewOptions = new MeetingOptions();
            previewOptions.videoEnabled = true;
            previewOptions.showNames = true;
            previewOptions.showTimer = true;
            previewOptions.audioEnabled = true;
            previewOptions.showToolbar = true;
            previewOptions.shareEnabled = true;
            previewOptions.chatEnabled = true;
            DefaultAuthParams params = new DefaultAuthParams();
            params.meetingId = meetingId;
            state = zoomMeetingService.startMeeting(context, params, previewOptions);
        } else {
            JoinOptions joinOptions = new JoinOptions();
            joinOptions.videoEnabled = true;
            joinOptions.showNames = true;
            joinOptions.showTimer = true;
            joinOptions.audioEnabled = true;
            joinOptions.showToolbar = true;
            joinOptions.shareEnabled = true;
            joinOptions.chatEnabled = true;
            JoinParams params = new JoinParams();
            params.displayName = SdkConfig.userDisplayName;
            params.meetingId = meetingId;
            params.password = zP;
            state = zoomMeetingService.joinMeeting(context, params, joinOptions);
        }
        // isHost is set on both branches, and whether or not the call succeeded.
        SdkConfig.isHost = true;
        // A non-zero result from start or join is reported as 2005 together with a stats event.
        // Both are skipped when listener is null, but the result is still logged below.
        if (state != 0) {
            if (null != listener) {
                StatsReporter.reportEventWithData("", buildErrorMap(state,meetingId));
                listener.onUserChanged("2005","会议启动失败");
                Logger.debug(TAG,"zoom会议开启失败 -- "+state);
            }
        }
        if (null != logger) {
            logger.info(logFileName,TAG+""+state);
        }
    }

    /**
     * Builds the stats payload for login and start failures: a formatted timestamp, the connect
     * meeting id, the meeting id, the code and the display name.
     */
    private HashMap<String,String> buildErrorMap(int code,String meetingId) {
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        params.put("meetingid", SdkConfig.connectMeetingId);
        params.put("", meetingId);
        params.put("b_code", code+"");
        params.put("meetingnickname", SdkConfig.userDisplayName);
        return params;
    }

    /**
     * Same payload as buildErrorMap plus b_code_2, used for SDK init failures that report two
     * codes.
     */
    private HashMap<String,String> buildErrorMapWithCodes(int code,int internalCode,String meetingId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("d_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        params.put("meetingid", SdkConfig.connectMeetingId);
        params.put("", meetingId);
        params.put("b_code", code+"");
        params.put("b_code_2", internalCode+"");
        params.put("meetingnickname", SdkConfig.userDisplayName);
        return params;
    }

    /** Sign-out-then-retry rounds of the current loginZoom. */
    private int relogins;

    /**
     * Signs in with email and password and leaves starting the meeting to the auth listener. It
     * has three outcomes: a fresh sign-in when the SDK is ready and signed out, a sign-out and
     * retry when already signed in, and 2004 otherwise.
     */
    private void loginZoom(final Context context, final String meetingId, final String email, final String zP, final String zM, final ZoomListener listener) {
        Logger.error(TAG,"loginZoomServer -- "+email);
        // relogins is reset only when a real sign-in attempt begins, so retry rounds from the
        // signed-in branch keep counting up until one of them reaches this branch.
        if (zoomSdk.isInitialized() && !zoomSdk.isWebSignedIn()) {
            relogins = 0;
            // Removing the old listener before creating the new one keeps callbacks from earlier
            // attempts, which hold their own context and meeting id, from firing for this one.
            if (null != zoomAuthListener) {
                zoomSdk.removeAuthListener(zoomAuthListener);
                zoomAuthListener = null;
            }
            if (null == zoomAuthListener) {
                zoomAuthListener = new AuthListener() {
                    @Override
                    public void onLogin(long errorCode) {
                        // The meeting is started only after an asynchronous login success, with zM
                        // as the meeting password.
                        if (errorCode == 0L) {
                            Logger.debug(TAG,"");
                            if (null != logger) {
                                logger.info(logFileName, TAG + "zoom login success");
                            }
                            startZoomMeeting(context, meetingId, zM, listener);
                        } else {
                            StatsReporter.reportEventWithData("", buildErrorMap((int) errorCode, meetingId));
                            // These error codes each send an extra stats event on top of the
                            // common one above; the user sees the same dialog and 2003 in every
                            // case.
                            if (errorCode == 103039L) {
                                StatsReporter.reportEventSimple("");
                            } else if (errorCode == 3L || errorCode == 2L) {
                                StatsReporter.reportEventSimple("");
                            } else if (errorCode == 5003L) {
                                StatsReporter.reportEventSimple("");
                            }
                            showZoomSdkError(context);
                            Logger.debug(TAG,""+errorCode);
                            listener.onUserChanged("2003","");
                            if (null != logger) {
                                logger.error(logFileName,TAG+"zoom login failed" + errorCode);
                            }
                        }
                    }

                    // After a sign-out, the listener unregisters itself and clears the field, so
                    // the next loginZoom creates a new one.
                    @Override
                    public void onLogout(long l) {
                        Logger.debug(TAG,"zoom退出登陆成功");
                        zoomSdk.removeAuthListener(zoomAuthListener);
                        zoomAuthListener = null;
                        if (null != logger) {
                            logger.info(logFileName, TAG + "zoom logout success");
                        }
                    }

                    @Override
                    public void onZakRefreshFailed() {

                    }

                    @Override
                    public void onAuthTokenExpired() {

                    }
                };
                zoomSdk.addAuthListener(zoomAuthListener);
            }
            // A non-zero synchronous result reports 2003 at once. A zero result means the outcome
            // arrives later through onLogin.
            int loginResult = zoomSdk.loginWithEmail(email, zP);
            Logger.debug(TAG,"email -- "+email+" -- loginResult : "+loginResult);
            if (loginResult != 0) {
                showZoomSdkError(context);
                Logger.debug(TAG,"" + loginResult);
                listener.onUserChanged("2003","");
            }
            if (null != logger) {
                logger.info(logFileName,TAG+"loginWithZoom");
            }
        } else if (zoomSdk.isWebSignedIn()) {
            // 已登录时先注销再重新登录
            boolean suc = zoomSdk.logout2();
            Logger.error(TAG, "当前已经登过 注销重新登录 -- "+suc);
            // The SDK may finish signing out later on the main thread (the engine stand-in does):
            // calling loginZoom at once would find the account still signed in and recurse without
            // end. The retry is posted behind the sign-out, at most 5 times.
            if (suc && relogins++ < 5) {
                // The posted call repeats the same arguments, so a later round still starts the
                // same meeting once the account is signed out.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> loginZoom(context, meetingId, email, zP, zM, listener));
            } else {
                // When logout2 returns false, the short-circuit skips the increment and this
                // branch runs at once. Otherwise the sixth time the account is still signed in,
                // relogins is 5 and 5 < 5 fails. Resetting the counter lets a later, separate call
                // start from zero.
                relogins = 0;
                listener.onUserChanged("2004", "");
            }
            if (null != logger) {
                logger.info(logFileName,TAG+"reLogin");
            }
        } else {
            // Reached when the SDK is not initialized. This is reported as 2004, the same code
            // used when the sign-out retries run out.
            Logger.error(TAG, "unknown error");
            listener.onUserChanged("2004","");
            if (null != logger) {
                logger.error(logFileName,TAG+"unknown error");
            }
        }
    }

    /**
     * Forwards every status to meetingCallback, when one is set, and detaches on idle.
     */
    @Override
    public void onStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        Logger.error(TAG, "meetingStatus -- "+meetingStatus);
        if (null != meetingCallback) {
            meetingCallback.onZoomEvent(meetingStatus);
        }
        // Once the meeting goes idle, the listener is removed so events stop. The next
        // startZoomMeeting registers it again through attachMeetingListener.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            removeListener();
        }
    }
}
