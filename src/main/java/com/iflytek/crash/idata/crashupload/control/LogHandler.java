/*
 * Runs the crash and statistics log pipeline as a message-driven handler, passing a thread name
 * and priority to its base handler so that collection, upload triggers, config changes and login
 * results are processed one message at a time. Public entry points and listener callbacks mostly
 * just post a message code; handleMessage then routes each code to a private handler that calls
 * into LogController, ActiveLogController, UidManager or static helpers. The controllers used by
 * most handlers are created in init(), so MSG_INIT is expected to be handled before the other
 * messages, and setInterface is expected to run before MSG_INIT because init passes the static
 * interfaces on. Timing state such as the success-trigger count, the real-time wait start and the
 * rush target time lives in fields shared between these handlers and the callbacks.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;
import com.iflytek.crash.idata.crashupload.entity.StatsLogEntity;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.internal.interfaces.LogCollectListener;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;
import com.iflytek.crash.idata.crashupload.upload.UploadTimeHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;
import com.iflytek.common.util.system.NetworkUtils;

import handler.BaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements both internal listener interfaces so that init() can hand this same object to
 * UidManager and to both controllers as their callback targets.
 */
public class LogHandler extends BaseHandler implements UploadEndInnerListener, LogCollectListener {
    /**
     * Message codes only need to be distinct values of msg.what; the public ones can be posted by
     * other classes, the private ones only by this class.
     */
    public static final int MSG_INIT = 1;
    public static final int MSG_ON_ACTIVE_EVENT = 8;
    public static final int MSG_MANUAL_UPLOAD = 7;
    public static final int MSG_PRIVACY_AGREE = 21;
    public static final int MSG_EDITOR_CHANGE = 22;
    public static final int MSG_COMMIT_TEXT = 23;
    public static final int MSG_CONF_CHANGE = 25;
    public static final int MSG_BUNDLE_CHANGE = 26;

    public static final int MSG_COLLECT = 6;
    private static final int MSG_GET_EMERGENCY_CFG = 27;
    private static final int MSG_GET_LOG_DATAS = 10;
    private static final int MSG_RUSH_TIME_BREAK_UP = 24; //防止打脉冲的
    public static final int MSG_TIMING_STORAGE = 11;
    private static final int MSG_NETWORK_CONNECTED = 9;
    private static final int MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD = 13;
    private static final int MSG_COLLECT_MONITOR_LOG = 20;
    private static final int MSG_UPLOAD_ACTIVE_END = 15;
    public static final int MSG_AUTO_TRIGGER_RETRY = 28;
    private static final int MSG_UPLOAD_END = 14;
    public static final int MSG_CHECK_UPLOAD_ACTIVE = 17;
    private static final int MSG_PERIOD_TRIGGER_UPLOAD = 12;
    public static final int MSG_CHECK_ANON_LOGIN = 16;
    private static final int MSG_ANON_LOGIN_END = 5;

    public static final int MSG_SET_APP_ID = 3;
    public static final int MSG_SET_CHANNEL_ID = 4;
    public static final int MSG_SET_USER_ID = 30;
    public static final int MSG_UPLOAD_REAL_TIME_LOG = 19;
    public static final int MSG_SET_EXTRA_PARAMS = 2;
    /**
     * Thread name and priority handed to the base handler constructor.
     */
    public static final String HANDLER_THREAD_NAME = "StatsSdkHandlerThread";
    public static final int HANDLER_THREAD_PRIORITY = 10;
    public static final String TAG = "LogHandler";
    public static final int MSG_ADD_LOG_STRUCTURE = 29;
    /**
     * Values accepted for the "target" key of an MSG_ADD_LOG_STRUCTURE bundle; any other value
     * adds no structure.
     */
    private static final int TGT_STRING = 1;
    private static final int TGT_BLOB = 2;

    /**
     * Time the first important or immediate real-time log of the current batch arrived; 0 means no
     * such wait window is open, and handleUploadRealTimeLog resets it to 0.
     */
    private long mMRLogFirstWaitTime;
    /**
     * Set at the end of init() and checked by handleInit so that a repeated MSG_INIT does nothing.
     */
    private boolean mIsInit = false;

    public Context mContext;
    private ActiveLogController mActiveLogController;

    private LogController mLogController;

    private IConfigChangeManager mConfigChangeManager;
    private NetworkChangeBroadcastReceiver mReceiver;

    // 上次处理网络恢复正常后的触发的上传流程的时间, 用于防抖动计时
    private long mLastHandleNetworkChangeTime;

    /**
     * Only stores the context and config manager; the controllers stay null until MSG_INIT runs
     * init().
     */
    public LogHandler(Context ctx, IConfigChangeManager configChangeManager) {
        super(HANDLER_THREAD_NAME, HANDLER_THREAD_PRIORITY);
        mContext = ctx;
        mConfigChangeManager = configChangeManager;
    }

    /**
     * Order matters: LogSettings must be ready before PrivacyHelper reads "current_version", and
     * the controllers must exist before the periodic upload and the config check they trigger are
     * handled.
     */
    private void init() {
        LogSettings.init(mContext);
        AppEnvironment.getInstance().init(mContext, sDataInterface, sApiCallReport);
        // PrivacyHelper gets true exactly when no "current_version" value has been stored in
        // LogSettings yet.
        PrivacyHelper.init(LogSettings.getString("current_version") == null);
        EmergencyController.init();
        UidManager.getInstance().init(mContext, this, this, sDataInterface);
        mActiveLogController = new ActiveLogController(mContext, this, this);
        mLogController = new LogController(mContext, this, this);
        // sLogConfig comes from setInterface and stays null if that was never called with a
        // non-null config.
        mLogController.init(sLogConfig);
        // Starts the periodic upload chain; handlePeriodTriggerUpload reposts this message each
        // time it runs.
        sendEmptyMessageDelayed(MSG_PERIOD_TRIGGER_UPLOAD, LogConfigurationController.getPeriodCheckUploadInterval());
        registerBroadcastReceiver();
        mIsInit = true;
        //初始化完成后检查控制策略
        sendEmptyMessage(MSG_CONF_CHANGE);
    }

    /**
     * Any exception during registration is swallowed, so the handler keeps working without
     * network-change callbacks; mReceiver stays assigned even then.
     */
    private void registerBroadcastReceiver() {
        // 注册广播监听
        try {
            mReceiver = new NetworkChangeBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mContext.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * mReceiver is cleared only when unregistering succeeds, so a failed attempt leaves the
     * reference in place for a later call.
     */
    private void unRegisterBroadcastReceiver() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * Posts the same message as the broadcast receiver but skips its debounce interval and network
     * availability check.
     */
    public void notifyNetworkOk() {
        sendEmptyMessage(MSG_NETWORK_CONNECTED);
    }

    /**
     * Runs on the handler thread when reached through MSG_CONF_CHANGE; with no config manager it
     * does nothing.
     */
    public void handleConfigurationChange() {
        if (mConfigChangeManager != null) {
            mConfigChangeManager.onConfigChange();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        // Runs before the switch for every message, including unknown codes, so the day-boundary
        // check happens whenever the handler wakes up.
        AnalysisManager.getInstance().checkNatureDayCross();

        switch (msg.what) {
            case MSG_INIT:
                handleInit();
                break;
            case MSG_ON_ACTIVE_EVENT:
                handleActiveEvent(msg);
                break;
            case MSG_SET_EXTRA_PARAMS:
                handleSetExtraParams(msg);
                break;
            case MSG_SET_APP_ID:
                handleSetAppId(msg);
                break;
            // Reads only the "userId" key; unlike setting the app id, this path does not call
            // UidManager.checkUid().
            case MSG_SET_USER_ID: {
                Bundle arg = msg.getData();
                if (arg != null) {
                    String userId = arg.getString("userId");
                    AppEnvironment.getInstance().setUserId(userId);
                }
                break;
            }
            case MSG_COLLECT:
                handleCollect(msg);
                break;
            case MSG_MANUAL_UPLOAD:
                handleManualUpload(msg);
                break;
            case MSG_NETWORK_CONNECTED:
                handleNetworkConnected();
                break;
            case MSG_TIMING_STORAGE:
                handleTimingStorage();
                break;
            case MSG_UPLOAD_END:
                handleUploadEnd(msg);
                break;
            case MSG_UPLOAD_ACTIVE_END:
                handleUploadActiveEnd(msg);
                break;
            case MSG_ANON_LOGIN_END:
                handleUserInfo(msg);
                break;
            case MSG_COLLECT_MONITOR_LOG:
                // msg.obj must be an InterfaceMonitorLog, as posted by onInterfaceMonitorLog.
                handleCollectMonitorLog((InterfaceMonitorLog) msg.obj);
                break;
            case MSG_UPLOAD_REAL_TIME_LOG:
                handleUploadRealTimeLog();
                break;
            case MSG_RUSH_TIME_BREAK_UP:
                // arg1 carries the trigger and obj the event type, matching how onRushTimeBreakUp
                // builds the message.
                handleRushTimeBreakUp(msg.arg1, (String) msg.obj);
                break;
            case MSG_CHECK_ANON_LOGIN:
                // Passes true here, while handleNetworkConnected passes false for the same check.
                UidManager.getInstance().handleCheckAnonLogin(true);
                break;
            case MSG_CHECK_UPLOAD_ACTIVE:
                mActiveLogController.handleCheckUploadActive("handler MSG_CHECK_UPLOAD_ACTIVE");
                break;
            case MSG_PERIOD_TRIGGER_UPLOAD:
                handlePeriodTriggerUpload();
                break;
            case MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD:
                handleUploadSuccessTriggerUpload();
                break;
            case MSG_CONF_CHANGE:
                handleConfigurationChange();
                break;
            case MSG_ADD_LOG_STRUCTURE:
                handleAddLogStructure(msg);
                break;
            case MSG_AUTO_TRIGGER_RETRY:
                handleAutoTriggerRetry(msg.arg1);
                break;
            case MSG_GET_EMERGENCY_CFG:
                handleEmergencyConfig((String) msg.obj);
                break;
            case MSG_BUNDLE_CHANGE:
                handleBundleChange();
                break;
            default:
                break;

        }
    }

    private void handleBundleChange() {
        mActiveLogController.checkVersionChange();
    }

    private void handleAutoTriggerRetry(int trigger) {
        mLogController.autoTriggerUpload(trigger);
    }

    private void handleEmergencyConfig(String cfg) {
        EmergencyController.updateConfig(cfg);
    }

    /**
     * Registers a predefined structure for an event type: target 1 (TGT_STRING) gives the string
     * layout, target 2 (TGT_BLOB) the blob layout; an empty event type or other target returns
     * without change.
     */
    private void handleAddLogStructure(Message message) {
        Bundle arg = message.getData();
        if (arg == null) {
            return;
        }
        String eventType = arg.getString("eventType");
        int target = arg.getInt("target");
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        LogStructure structure = null;
        if (target == TGT_STRING) {
            structure = new LogStructure(eventType, 1, false, 0, null);
        } else if (target == TGT_BLOB) {
            structure = new LogStructure(eventType, 4, false, 1, Pair.create(true, 2));
        }
        if (structure != null) {
            LogConfigurationController.addLogStructure(eventType, structure);
        }
    }

    /**
     * UidManager.checkUid() runs even when the bundle carries no app id.
     */
    private void handleSetAppId(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle arg = msg.getData();
        if (arg != null) {
            String appId = arg.getString("appId");
            AppEnvironment.getInstance().setAppId(appId);
        }
        UidManager.getInstance().checkUid();
    }

    /**
     * Copies every bundle key into the custom request base params; a key whose value is not a
     * String maps to null, as Bundle.getString returns null for other types.
     */
    private void handleSetExtraParams(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle arg = msg.getData();
        if (arg != null && !arg.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            for (String key : arg.keySet()) {
                params.put(key, arg.getString(key));
            }
            RequestConstant.addCustomBaseParams(params);
        }
        UidManager.getInstance().checkUid();
    }

    private void handleTimingStorage() {
        mLogController.timingStorage();
    }

    /**
     * Removes any other queued real-time messages so this single upload covers the whole batch,
     * and clears the wait start so the next important log opens a new window.
     */
    private void handleUploadRealTimeLog() {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleUploadRealTimeLog()");
        }
        removeMessages(MSG_UPLOAD_REAL_TIME_LOG);
        mMRLogFirstWaitTime = 0;
        mLogController.realTimeTriggerUpload();
    }

    /**
     * Clearing avoidRushTargetTime makes hasAvoidRushTimeTask report no pending task once this
     * break-up has run.
     */
    private void handleRushTimeBreakUp(int trigger, String eventType) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleRushTimeBreakUp()， trigger is " + trigger);
        }
        avoidRushTargetTime = 0;
        mLogController.rushTimeBreakUpTriggerUpload(trigger, eventType);
    }

    /**
     * The interval is re-read on every round, so a configuration change takes effect from the next
     * scheduled check.
     */
    private void handlePeriodTriggerUpload() {
        mLogController.periodTriggerUpload();
        sendEmptyMessageDelayed(MSG_PERIOD_TRIGGER_UPLOAD, LogConfigurationController.getPeriodCheckUploadInterval());
    }

    private void handleUploadSuccessTriggerUpload() {
        mLogController.uploadSuccessTriggerUpload();
    }

    /**
     * Log migration runs after init() because it needs the freshly created LogController, and the
     * init guard keeps it to a single run.
     */
    private void handleInit() {
        if (mIsInit) {
            return;
        }
        init();
        OldLogMigrateHelper.migrateLogs(mContext, sDataInterface, mLogController, true);
    }

    /**
     * Any obj that is not an AnonLoginResponse is passed on as null.
     */
    private void handleUserInfo(Message msg) {
        Object object = msg.obj;
        AnonLogin.AnonLoginResponse reponse = null;
        if (object instanceof AnonLogin.AnonLoginResponse) {
            reponse = (AnonLogin.AnonLoginResponse) object;
        }
        UidManager.getInstance().handleUserInfo(reponse);
    }

    /**
     * Turns an interface monitor record into a "monitorlog" LogEntity after the privacy and switch
     * checks; version, df and logtid are added the same way as in buildLogEntity, and the record
     * is recycled only after it is handed to the controller.
     */
    private void handleCollectMonitorLog(InterfaceMonitorLog monitorLog) {
        if (!PrivacyHelper.isBizStatEnable("monitorlog")) {
            return;
        }
        LogOptions options = LogConfigurationController.getLogOptions("monitorlog");
        if (!options.isLogSwitchOn()) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, "handleCollectMonitorLog(), switch is off for controlCode:" + "monitorlog");
            }
            return;
        }
        // The literal is on the left, so a null state is treated as a failure and gets network
        // details prefixed.
        if (!"success".equalsIgnoreCase(monitorLog.mState)) {
            Context ctx = AppEnvironment.getInstance().getContext();
            if (ctx != null) {
                // The prefix is "1" or "0" for network availability, then the network info string,
                // then "|" before the old details; for example old details "timeout" with the
                // network up and info "X" become "1X|timeout".
                monitorLog.mErrorDetails = (NetworkHelper.isNetworkAvailable(ctx) ? 1 : 0) + NetworkUtils.getAllNetworkInfoStr(ctx) + "|" + monitorLog.mErrorDetails;
            }
        }
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleCollectMonitorLog()， error code: " + monitorLog.mErrorCode + " error detail: " + monitorLog.mErrorDetails);
        }
        LogEntity logEntity = LogEntity.obtain();
        logEntity.eventType = "monitorlog";
        logEntity.setControlCode("monitorlog");
        logEntity.eventName = "minterface";
        JSONObject jsonObject = monitorLog.toJson();
        // A record that cannot be serialised is dropped before tryRecycle is reached.
        if (jsonObject == null) {
            return;
        }
        try {
            if (!jsonObject.has("version")) {
                jsonObject.put("version", AppEnvironment.getInstance().getVersionName());
            }
            if (!jsonObject.has("df")) {
                jsonObject.put("df", AppEnvironment.getInstance().getChannel());
            }
            if (LogConfigurationController.isNeedUniqueLogTrace()) {
                jsonObject.put("logtid", StringUtils.getRandomUUid());
            }

        } catch (JSONException e) {
            return;
        }
        logEntity.logData = jsonObject.toString();
        logEntity.time = System.currentTimeMillis();
        logEntity.setTimely(options.getTimelyStrategy());
        logEntity.setImportance(options.getImportanceStrategy());
        //监控日志到db再处理，不上传
        if (TextUtils.equals(monitorLog.mCmd, RequestConstant.getCmdStr("9003"))) {
            mLogController.collectLog(logEntity, null);
        } else {
            mLogController.collectLog(logEntity, this);
        }

        monitorLog.tryRecycle();
    }

    /**
     * msg.obj must be a BaseResponse, as posted by onActiveEnd.
     */
    private void handleUploadActiveEnd(Message msg) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleUploadActiveEnd()");
        }
        BaseResponse response = (BaseResponse) msg.obj;
        mActiveLogController.handleUploadEnd(response);
    }

    /**
     * After a successful upload, chains further uploads in rounds of at most
     * getSuccessTriggerPerRound(); for example with a limit of 3, successes raise the count to 1,
     * 2, 3 and each schedules one more upload, the fourth resets the count to 0 and stores the
     * time, and while count is 0 nothing is chained until getSuccessTriggerRoundInterval() has
     * passed since that stored time.
     */
    public void handleUploadEnd(Message msg) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleUploadEnd()");
        }
        Bundle bundle = msg.getData();
        boolean isSuccess = bundle.getBoolean("isSuccess");
        mLogController.handleUploadEnd(isSuccess);
        // A failed upload only informs LogController; no follow-up upload is chained from here.
        if (isSuccess) {
            mActiveLogController.handleCheckUploadActive("handler MSG_UPLOAD_END");
            if (mSuccessTriggerCount >= LogConfigurationController.getSuccessTriggerPerRound()) {
                mSuccessTriggerCount = 0;
                LogSettings.setSettings("success_trigger_ctrl_time", System.currentTimeMillis());
                return;
            } else if (0 == mSuccessTriggerCount && Math.abs(System.currentTimeMillis() - LogSettings.getLong("success_trigger_ctrl_time")) < LogConfigurationController.getSuccessTriggerRoundInterval()) {
                return;
            }
            mSuccessTriggerCount++;
            sendEmptyMessageDelayed(MSG_UPLOAD_SUCCESS_TRIGGER_UPLOAD, LogConfigurationController.getSuccessTriggerUploadDelay());
        }
    }

    /**
     * Missing values fall back to event name "active" and app id "mainappid"; version, channel and
     * bundle info may stay null.
     */
    private void handleActiveEvent(Message msg) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleActiveEvent");
        }
        String eventName = null;
        String appId = null;
        String actualVer = null;
        String actualDf = null;

        String bundleInfo = null;

        Bundle arg = msg.getData();
        if (arg != null && !arg.isEmpty()) {
            eventName = arg.getString("eventName");
            appId = arg.getString("appid");
            actualVer = arg.getString("actver");
            actualDf = arg.getString("actdf");
            bundleInfo = arg.getString("bundleinfo");
        }
        if (StringUtils.isEmpty(eventName)) {
            eventName = "active";
        }
        if (TextUtils.isEmpty(appId)) {
            appId = "mainappid";
        }
        mActiveLogController.onActiveEvent(eventName, appId, actualVer, actualDf, bundleInfo);

        UidManager.getInstance().checkUid();
    }

    /**
     * Without a bundle or event type nothing is uploaded.
     */
    private void handleManualUpload(Message msg) {
        Bundle arg = msg.getData();
        if (arg == null) {
            return;
        }
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleManualUpload");
        }
        String eventType = arg.getString("eventType");
        if (!TextUtils.isEmpty(eventType)) {
            mLogController.manualTriggerUpload(eventType);
        }
    }

    /**
     * Clears the request error streak before the login check and uploads, so they do not start
     * from an earlier failure count.
     */
    private void handleNetworkConnected() {
        RequestHelper.resetContinuousErr();
        UidManager.getInstance().handleCheckAnonLogin(false);
        mLogController.networkConnectedTriggerUpload();
        mActiveLogController.handleCheckUploadActive("handleNetworkConnected");
    }

    /**
     * Builds one or more LogEntity objects from the bundle and hands them to LogController as a
     * batch; controlCode defaults to eventType and drives the privacy and switch checks, while
     * eventType and "eventIsStat" choose the log structure.
     */
    private void handleCollect(Message msg) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleCollect");
        }
        Bundle arg = msg.getData();
        String eventType = arg.getString("eventType");
        String controlCode = arg.getString("controlCode");
        if (null == controlCode) {
            controlCode = eventType;
        }
        if (!PrivacyHelper.isBizStatEnable(controlCode)) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, "handleCollect, discard because privacy not agree, controlCode:" + controlCode);
            }
            return;
        }
        LogStructure logStructure = LogConfigurationController.getLogStructure(eventType,
                arg.getBoolean("eventIsStat", false));
        LogOptions options = LogConfigurationController.getLogOptions(controlCode);
        if (!options.isLogSwitchOn()) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, "handleCollect, switch is off for controlCode:" + controlCode);
            }
            return;
        }

        //兼容从Parameters(String)递交, 判断是否有Parameters
        List<String> jsons = null;
        // "parameters" takes precedence; "jsonOrJsonArrayLog" is only read when "parameters" is
        // absent.
        if (arg.containsKey("parameters")) {
            String jsonData = arg.getString("parameters", null);
            if (!StringUtils.isEmpty(jsonData)) {
                jsons = new ArrayList<String>(1);
                jsons.add(jsonData);
            }
        } else if (arg.containsKey("jsonOrJsonArrayLog")) {
            String jsonOrJsonArrayLog = arg.getString("jsonOrJsonArrayLog", null);
            if (!StringUtils.isEmpty(jsonOrJsonArrayLog)) {
                try {
                    Object json = new JSONTokener(jsonOrJsonArrayLog).nextValue();
                    if (json instanceof JSONObject) {
                        jsons = new ArrayList<String>(1);
                        jsons.add(jsonOrJsonArrayLog);
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) json;
                        int length = jsonArray.length();
                        jsons = new ArrayList<String>(length);
                        for (int i = 0; i < length; i++) {
                            // An element that is null or not a JSON object throws here, and the
                            // catch below drops the whole call.
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            if (!object.has("version")) {
                                object.put("version", AppEnvironment.getInstance().getVersionName());
                            }
                            if (!object.has("df")) {
                                object.put("df", AppEnvironment.getInstance().getChannel());
                            }
                            jsons.add(object.toString());
                        }
                    } else {
                        // invalid data
                        return;
                    }

                } catch (Exception e) {
                    if (LogX.isDebugable()) {
                        LogX.d(TAG, "log json or jsonString data not correct");
                    }
                    return;
                }
            }
        }
        String eventName = arg.getString("eventName", "");
        // All entities of one call share the same count default of -1 and the same timestamp.
        int eventCount = arg.getInt("eventCount", -1);
        long currentTime = System.currentTimeMillis();
        List<LogEntity> entitys;
        if (jsons != null && !jsons.isEmpty()) {
            entitys = new ArrayList<LogEntity>(jsons.size());
            for (String log : jsons) {
                LogEntity logEntity = buildLogEntity(logStructure, options, eventType, controlCode, eventName, eventCount, currentTime, log);
                if (logEntity != null) entitys.add(logEntity);
            }
        } else {
            entitys = new ArrayList<LogEntity>(1);
            LogEntity logEntity = buildLogEntity(logStructure, options, eventType, controlCode, eventName, eventCount, currentTime, null);
            if (logEntity != null) entitys.add(logEntity);
        }
        // Entities that failed to build come back as null and are left out, so the batch may be
        // smaller than the payload list.
        if (entitys .size() > 0) {
            mLogController.collectLog(eventType, controlCode, eventName, entitys, this);
        }
        // Runs after an accepted collect even if no entity was built, but not after the early
        // returns above.
        UidManager.getInstance().checkUid();
    }

    /**
     * Chooses the entity type from the log structure: keep-as-is wraps the raw log, storage type 2
     * builds a StatsLogEntity from name, count, version and channel without the payload, and
     * otherwise the payload is parsed as JSON and enriched; storage type 3 wraps that result in a
     * NoRepeatLogEntity.
     */
    private LogEntity buildLogEntity(LogStructure logStructure, LogOptions options, String eventType, String controlCode, String eventName, int eventCount, long currentTime, String log) {
        // Cuts the last 13 characters ("__immediately".length()) when the marker is present; for
        // "click__immediately" the stored name becomes "click".
        if (eventName.contains("__immediately")) {
            eventName = eventName.substring(0, eventName.length()
                    - "__immediately".length());
        }
        LogEntity logEntity;
        if (logStructure.isKeepLogAsItIs()) {
            logEntity = LogEntity.obtain(eventType, eventName, eventCount, log);
        } else if (2 == logStructure.getStorageType()) {
            logEntity = StatsLogEntity.obtain(eventType, eventName, eventCount, AppEnvironment.getInstance().getVersionName(), AppEnvironment.getInstance().getChannel());
        } else {
            try {
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(log)) {
                    jsonObject = new JSONObject(log);
                } else {
                    jsonObject = new JSONObject();
                }

                // Caller values win: version, df and the extra params are only added when the key
                // is absent, while logtid is always overwritten when unique tracing is on.
                if (!jsonObject.has("version")) {
                    jsonObject.put("version", AppEnvironment.getInstance().getVersionName());
                }
                if (!jsonObject.has("df")) {
                    jsonObject.put("df", AppEnvironment.getInstance().getChannel());
                }
                if (LogConfigurationController.isNeedUniqueLogTrace()) {
                    jsonObject.put("logtid", StringUtils.getRandomUUid());
                }
                Map<String, String> extra = AppEnvironment.getInstance().getLogExtraParam();
                if (extra != null && !extra.isEmpty()) {
                    Iterator<Entry<String, String>> iterator = extra.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, String> entry = iterator.next();
                        if (!jsonObject.has(entry.getKey())) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                logEntity = LogEntity.obtain(eventType, eventName, eventCount, jsonObject
                        .toString());
                if (3 == logStructure.getStorageType()) {
                    logEntity = NoRepeatLogEntity.obtain(logEntity);
                }
            } catch (JSONException e) {
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "handleCollect fail:" + e.toString());
                }
                return null;
            }
        }
        // Applied to every branch, so even keep-as-is entities get the shared time, control code
        // and timely and importance strategies.
        logEntity.time = currentTime;
        logEntity.setControlCode(controlCode);
        logEntity.setTimely(options.getTimelyStrategy());
        logEntity.setImportance(options.getImportanceStrategy());
        return logEntity;
    }

    /**
     * Absolute time at which the scheduled rush break-up should fire; 0 when none is pending.
     */
    private long avoidRushTargetTime = 0;

    /**
     * Reports a pending break-up only while its target time is still ahead; for example scheduled
     * at 1000 with avoidTime 30000 gives target 31000, so a check at 20000 returns true, and a
     * check at 32000 with the message still queued removes it and returns false.
     */
    @Override
    public boolean hasAvoidRushTimeTask() {
        if (hasMessages(MSG_RUSH_TIME_BREAK_UP)) {
            if (System.currentTimeMillis() > avoidRushTargetTime) {
                removeMessages(MSG_RUSH_TIME_BREAK_UP);
                avoidRushTargetTime = 0;
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Inner, non-static class so it can read mContext and the last-handled time and post to the
     * enclosing handler.
     */
    public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

        private NetworkChangeBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "onReceive(), action is " + action);
                }
                // 网络状态变化频率控制
                long currentTime = System.currentTimeMillis();
                // Debounce: with a minimum interval of 5000 ms and the last handled change at
                // 10000, a broadcast at 13000 is ignored.
                if (Math.abs(currentTime - mLastHandleNetworkChangeTime) < LogConfigurationController.getNetworkChangeMinInterval()) {
                    if (LogX.isDebugable()) {
                        LogX.r(TAG, "network change too frequently, we do nothing");
                    }
                    return;
                }

                // The timestamp is updated only for changes where the network is available, so
                // disconnect broadcasts do not open a debounce window.
                if (!NetworkHelper.isNetworkAvailable(mContext)) {
                    return;
                }

                mLastHandleNetworkChangeTime = currentTime;
                sendEmptyMessage(MSG_NETWORK_CONNECTED);

            }
        }

    }

    /**
     * Each call replaces any pending storage message, so repeated calls keep pushing the move to
     * the database later by the strategy's delay.
     */
    public void timingMoveToDb(int strategy) {
        removeMessages(MSG_TIMING_STORAGE);
        long delay = LogConfigurationController.getMoveToDbTiming(strategy);
        sendEmptyMessageDelayed(MSG_TIMING_STORAGE, delay);
        if (LogX.isDebugable()) {
            LogX.r(TAG, "timing move log to db after: " + (delay / 1000) + " s");
        }
    }

    /**
     * Number of uploads chained in the current success round; reset to 0 by handleUploadEnd when
     * the round limit is reached.
     */
    private int mSuccessTriggerCount;

    /**
     * Reposts the result as MSG_UPLOAD_END so handleUploadEnd runs on the handler's thread with
     * the flag carried in the bundle.
     */
    @Override
    public void onUploadEnd(boolean isSuccess) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onUploadEnd()");
        }
        Message msg = obtainMessage(MSG_UPLOAD_END);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void onAnonLoginResult(AnonLogin.AnonLoginResponse response) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onActiveEnd()");
        }
        Message msg = obtainMessage(MSG_ANON_LOGIN_END, response);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", response.userInfo != null ? true : false);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void onCollectRealTimeLog(int importance, boolean isImmediately) {
        long now = System.currentTimeMillis();
        Message msg = obtainMessage(MSG_UPLOAD_REAL_TIME_LOG);
        long avoidRushDelay = UploadTimeHelper.getRealTimeLogAvoidRushDelay(now);
        if ((isImmediately || importance == 1) && mMRLogFirstWaitTime == 0) {
            mMRLogFirstWaitTime = now;
        }
        long delay;
        if (mMRLogFirstWaitTime != 0) {
            long targetTime = mMRLogFirstWaitTime
                    + LogConfigurationController.getImportantLogWaitTime(isImmediately);
            long tmpDelay = targetTime - now;
            if (tmpDelay < 0) {
                delay = 0L;
            } else {
                delay = Math.min(avoidRushDelay, tmpDelay);
            }
        } else {
            // remove old if necessary
            removeMessages(MSG_UPLOAD_REAL_TIME_LOG);
            delay =  avoidRushDelay;
        }
        if (LogX.isDebugable()) {
            LogX.r(TAG, "upload real time log after :" + (delay / 1000) + " s");
        }
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void onActiveEnd(BaseResponse response) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onActiveEnd()");
        }
        sendMessage(obtainMessage(MSG_UPLOAD_ACTIVE_END, response));
    }

    /**
     * The target time is recorded before posting so hasAvoidRushTimeTask can judge the message as
     * soon as it is queued.
     */
    @Override
    public void onRushTimeBreakUp(long avoidTime, int trigger, String eventType) {
        long currentTime = System.currentTimeMillis();
        avoidRushTargetTime = currentTime + avoidTime;
        Message msg = obtainMessage(MSG_RUSH_TIME_BREAK_UP, eventType);
        msg.arg1 = trigger;
        sendMessageDelayed(msg, avoidTime);
    }

    @Override
    public void onInterfaceMonitorLog(InterfaceMonitorLog mLog) {
        if (LogX.isDebugable()) {
            LogX.r(TAG, "onInterfaceMonitorLog()， log is " + mLog);
        }
        obtainMessage(MSG_COLLECT_MONITOR_LOG, mLog).sendToTarget();
    }

    @Override
    public void onEmergencyConfig(String cfgNo) {
        if (!TextUtils.isEmpty(cfgNo)) {
            Message msg = Message.obtain();
            msg.what = MSG_GET_EMERGENCY_CFG;
            msg.obj = cfgNo;
            sendMessage(msg);
        }

    }
    /**
     * Static and shared by every LogHandler; init() hands them to AppEnvironment, UidManager,
     * LogController and the log migration.
     */
    private static DataInterfaceAdapter sDataInterface;
    private static IApiCallReport sApiCallReport;
    private static ILogConfig sLogConfig;

    /**
     * A null data interface or log config keeps the previous value, while the API call report is
     * always replaced, even with null.
     */
    public static void setInterface(DataInterfaceAdapter tableDataInterface,
                                    IApiCallReport apiCallReport, ILogConfig logConfig) {
        if (tableDataInterface != null) sDataInterface = tableDataInterface;
        sApiCallReport = apiCallReport;
        if (logConfig != null) sLogConfig = logConfig;
    }

}
