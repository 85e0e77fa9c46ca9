/*
 * Decides when to send the active-usage log and processes the server's reply. The constructor
 * loads the saved log and runs checkVersionChange, which can flag a version or bundle change and
 * queue an immediate check. handleCheckUploadActive is the single gate before upload. It keeps one
 * periodic check scheduled, then stops on a pending anonymous login, missing permission, channel
 * or uid, a recent upload, no network, or a rush-hour window, and otherwise sends the log with
 * this object as listener. handleUploadEnd stores the success results or schedules a retry. The
 * two change flags bypass the interval checks until a request is actually sent.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.security.Md5Utils;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.ActiveLog;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.upload.ActiveLogUploadImpl;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;
import com.iflytek.crash.idata.crashupload.upload.OnRequestEndListener;
import com.iflytek.crash.idata.crashupload.upload.UploadTimeHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.Arrays;

/**
 * Active日志管理
 *
 */
class ActiveLogController implements OnRequestEndListener {

    private static final String TAG = "ActiveLogController";

    private Context mContext;

    private LogHandler mHandler;
    private UploadEndInnerListener mUploadEndListener;
    private ActiveLog  mActiveLog;
    private ActiveLogUploadImpl mUploadInterface;

    /**
     * 标志上次Active上传成功后是否有变化的参数
     */
    private boolean mHasUnUploadActiveChange = false;
    /**
     * 标志上次Active上传成功后是否有变化的版本号或者出货渠道
     */
    private boolean mHasUnUploadVerChannelChange = false;

    private long mRushTimeStart = 0;
    private long mRushTimeEnd = 0;

    private long mLastUploadTime;

    public ActiveLogController(Context context, LogHandler handler, UploadEndInnerListener listener) {
        this.mContext = context;
        this.mHandler = handler;
        this.mUploadEndListener = listener;

        mUploadInterface = new ActiveLogUploadImpl();
        // The field has no initializer, so this branch always runs and the log is rebuilt from the
        // saved string.
        if (mActiveLog == null) {
            mActiveLog = new ActiveLog(mContext, LogSettings.getActiveLogString());
        }
        // Must run after mHandler is assigned, because a detected version change posts a check
        // message through it.
        checkVersionChange();//检测版本变化
    }


    /***
     * 确定已设置定时检查活跃日志
     */
    private void ensureTimelyCheckTask() {
        // Keeps at most one pending check message. Retry and version-change messages use the same
        // code, so while one of them is queued no extra periodic check is added.
        if (!mHandler.hasMessages(LogHandler.MSG_CHECK_UPLOAD_ACTIVE)) {
            long time = UploadTimeHelper.getNextTriggerRandomDelay();
            mHandler.sendEmptyMessageDelayed(LogHandler.MSG_CHECK_UPLOAD_ACTIVE, time);
            if (LogX.isDebugable()) {
                LogX.i(TAG, "trigger next CheckUploadActive after " + time/60000 + " minutes");
            }
        }
    }

    /**
     * Returns true when no upload may be made. The privacy switch, then the log's channel, then
     * the uid are tested in that order, and only the first failing reason is logged.
     */
    private boolean lackPermissionAndParam() {
        if (!PrivacyHelper.isActStatEnable()) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "handleCheckUploadActive | blc not enable");
            }
            return true;
        } else if (!mActiveLog.hasChannelId()) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | channel has not set yet");
            }
            return true;
        } else if (!UidManager.getInstance().checkUid()) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | has no uid");
            }
            return true;
        }
        return false;
    }


    /**
     * Counts consecutive failed uploads; it is reset only when handleUploadEnd sees a successful
     * response.
     */
    private int mRetryCount = 0;

    /**
     * 在需要的重试的情况下，重试上传活跃日志
     *
     * @param reason 原因
     */
    private void retry(String reason) {
        // policy.first is the retry delay in milliseconds and policy.second is the retry limit.
        // With (60000, 3), three failures each queue a check 60 s later, and a fourth failure only
        // logs. A null policy disables retries and leaves the count untouched.
        Pair<Long, Integer> policy = LogConfigurationController.getRetryPolicy();
        if (policy == null) {
            return;
        }
        if (mRetryCount < policy.second) {
            mRetryCount++;
            if (LogX.isDebugable()) {
                LogX.d(TAG, "checkUploadActiveLog | " + reason + ", trigger the " + mRetryCount + " time retry, delay mills: " + policy.first);
            }
            mHandler.sendEmptyMessageDelayed(LogHandler.MSG_CHECK_UPLOAD_ACTIVE, policy.first);
        } else if (LogX.isDebugable()) {
            LogX.d(TAG, "checkUploadActiveLog | " + reason + ", do not retry, times: " + mRetryCount + " ran out");
        }
    }

    /**
     * Returns true to skip this upload. Pending changes, or a last attempt that TimeUtils.isOneDay
     * rejects, force an upload at once. Otherwise both the minimum interval since the last attempt
     * and the interval since the last success must have passed.
     */
    private boolean withinInterval() {
        long lastUploadActiveTime = LogSettings.getLong("last_upload_active_time");
        if (mHasUnUploadActiveChange || mHasUnUploadVerChannelChange || !TimeUtils.isOneDay(lastUploadActiveTime)) {
            return false;
        }

        //检查最小间隔 min_interval
        if (!UploadTimeHelper.checkOverInterval(lastUploadActiveTime,
                LogConfigurationController.getActiveMinInterval())) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | within min interval");
            }
            return true;
        }

        //检查上传成功间隔 interval
        long lastUploadSuccessTime = LogSettings.getLong("last_upload_active_success_time");
        if (!UploadTimeHelper.checkOverInterval(lastUploadSuccessTime,
                LogConfigurationController.getActiveInterval())) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | within upload success interval");
            }
            return true;
        }

        return false;
    }

    /**
     * 检查程序版本号或Bundle版本号是否有变化
     */
    public void checkVersionChange() {
        // Without a channel nothing is compared or stored, so the change stays undetected until a
        // later call finds a channel.
        if (StringUtils.isEmpty(AppEnvironment.getInstance().getChannel())) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkVersionChange | channel has not set yet");
            }
            return;
        }

        String version = AppEnvironment.getInstance().getVersionName();
        String oldVersion = LogSettings.getString("current_version");

        String bundleInfo = AppEnvironment.getInstance().getBundleInfo();
        // The bundle is compared by its MD5 hash; a null bundle is stored as an empty string.
        String bundleVersion = bundleInfo == null ? "" : Md5Utils.md5Encode(bundleInfo);//bundle信息用md5值表示
        String oldBundleVersion = LogSettings.getString("current_bundle");

        if (!StringUtils.isEquals(version, oldVersion) || !StringUtils.isEquals(bundleVersion, oldBundleVersion)) {
            LogSettings.setSettings("current_version", version);
            LogSettings.setSettings("current_bundle", bundleVersion);
            // On the first run the stored version is empty, so the values are only saved and no
            // upload is forced.
            if (!StringUtils.isEmpty(oldVersion)) {
                //上传版本号变化
                mHasUnUploadVerChannelChange = true;
                // Clears the stored server time, the same reset done when a day boundary has
                // passed since the last upload.
                LogSettings.setSettings("last_get_config_time", "");
                mHandler.sendEmptyMessage(LogHandler.MSG_CHECK_UPLOAD_ACTIVE);
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "upload activeLog because app version or bundle version changed");
                }
                EmergencyController.cleanConfig();
            }
        }
    }

    /**
     * The source is used only in the log message; every trigger goes through the same checks.
     */
    public void handleCheckUploadActive(String source) {
        if (LogX.isDebugable()) {
            LogX.i(TAG, "handleCheckUploadActive | from=" + source);
        }
        ensureTimelyCheckTask(); // 确定已设置定时检查活跃日志

        if (UidManager.getInstance().isAnonLoginRequesting()) {//匿名登录请求中，一旦分配到uid，再决定是否上传active
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | waiting for anon login done");
            }
            return;
        }
        if (lackPermissionAndParam()) { // 无权限及参数
            return;
        }
        if (withinInterval()) {//是否在上传间隔内
            return;
        }


        // Device status is collected before the network test, so it is gathered even when offline
        // and sent with a later upload.
        mActiveLog.recordStatusItemByTheWay(null);//每次上传尝试都收集一次设备信息

        if (!RequestHelper.hasNetwork(mContext, false)) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "checkUploadActiveLog | has no network");
            }
            return;
        }
        if (mHasUnUploadVerChannelChange) {
            //如果是由于版本变化引起的立即上传，在高峰时段内延后触发上传请求
            long currentTime = System.currentTimeMillis();
            // Example: if getRushTimeFixDelay returns 600000 at time T, the window is T..T+600000
            // and a check is queued for T+600000. Any check inside the window returns without
            // uploading. The queued check falls outside the window and asks again; a zero delay
            // resets the window and lets the upload go ahead.
            if (currentTime > mRushTimeStart &&currentTime <mRushTimeEnd) {
                return ;
            }else {
                long nextTime = UploadTimeHelper.getRushTimeFixDelay("1018",currentTime);
                if (0 != nextTime) {
                    mRushTimeStart = currentTime;
                    mRushTimeEnd = currentTime + nextTime;
                    mHandler.sendEmptyMessageDelayed(LogHandler.MSG_CHECK_UPLOAD_ACTIVE, nextTime);
                    return ;
                }else {
                    mRushTimeStart = 0;
                    mRushTimeEnd = 0;
                }
            }
        }

        // mLastUploadTime stays 0 until the first request in this process, so the reset only
        // happens after a day boundary has passed since an in-process upload.
        if(mLastUploadTime != 0 && Math.abs(TimeUtils.getDayInterval(mLastUploadTime, System.currentTimeMillis())) > 0) {
            LogSettings.setSettings("last_get_config_time", "");
        }
        // A true return means a request was issued. The attempt time saved here drives the
        // minimum-interval test in withinInterval, while the success time is written only in
        // handleUploadEnd.
        if (mUploadInterface.uploadLog(mActiveLog.getUploadLogString(), this)) {
            //请求发出无论是成功或失败，都重置标志，无须立即再次请求；
            mHasUnUploadActiveChange = false;
            mHasUnUploadVerChannelChange = false;

            long currentTime = System.currentTimeMillis();
            if (LogX.isDebugable()) {
                LogX.i(TAG, "uploadActiveLog | time = " + currentTime);
            }
            this.mLastUploadTime = currentTime;
            LogSettings.setSettings("last_upload_active_time", currentTime);
        }
    }

    public void handleUploadEnd(BaseResponse response) {
        // A null response is treated as a failure and goes to retry.
        if (response != null && response.isSuccess()) {
            AnalysisManager.getInstance().onReportAnalysisInfoSuccess();//统计上报成功次数

            LogSettings.setSettings("last_upload_active_success_time",
                    System.currentTimeMillis());

            //更新服务时间
            if (!TextUtils.isEmpty(response.getServerTime())) {
                LogSettings.setSettings("last_get_config_time",
                        response.getServerTime());
            }


            //活跃日志上传成功后返回uid
            if (!StringUtils.isEmpty(response.getUid())) {
                UidManager.getInstance().onNewUid(mContext, response.getUid());
            }

            //活跃日志上传成功后返回配置列表，立即同步更改后通知handler
            if (null != response.getData()) {
                // The response data is expected to hold a ParamConf array. The configuration is
                // updated first and only then is the handler told with MSG_CONF_CHANGE.
                ActiveProtos.ParamConf[] paramConfs =
                        (ActiveProtos.ParamConf[]) response.getData();
                if (null != paramConfs) {
                    LogConfigurationController.updateConfiguration(
                            Arrays.asList(paramConfs), true);
                    mHandler.sendEmptyMessage(LogHandler.MSG_CONF_CHANGE);
                }
            }

            mRetryCount = 0;//一旦上传成功，无须重试；
        } else { // 上传失败
            retry("upload failed");
        }
    }

    /**
     * 收到活跃操作事件
     */
    public void onActiveEvent(String eventName, String appId,
                              String appVersion, String appChannel,
                              String bundleInfo) {
        PrivacyHelper.statUseDayForPrivacy();
        //实时存储
        boolean change = mActiveLog.onEvent(eventName, appId, appVersion, appChannel, bundleInfo);
        if (change) {
            // Persists only when onEvent reports a change, keyed by appId.
            LogSettings.setActiveLogString(appId, mActiveLog.getSaveJsonString(appId));
        }
        // The OR keeps an earlier unsent change set until a request is actually sent.
        mHasUnUploadActiveChange = change | mHasUnUploadActiveChange;
        handleCheckUploadActive("onActiveEvent");//再检查是否需要上传
    }

    @Override
    public void onResponse(BaseResponse response, InterfaceMonitorLog log) {
        // The active result and emergency config are forwarded only for a non-null response, but
        // the monitor log is always forwarded.
        if (response != null) {
            mUploadEndListener.onActiveEnd(response);
            mUploadEndListener.onEmergencyConfig(response.emCfg);
        }
        mUploadEndListener.onInterfaceMonitorLog(log);
    }

}
