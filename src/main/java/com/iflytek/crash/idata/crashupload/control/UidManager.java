/*
 * Keeps the uid and did values used by log uploads in a lazily created singleton. init loads them
 * from shared preferences, then from a file, then from the host's historical uid, marks the
 * manager ready and wakes callers blocked in getUid. A check is scheduled whenever a value is
 * missing, the device is not active, or the did is missing after privacy consent; it is posted as
 * a MSG_CHECK_ANON_LOGIN message on the LogHandler. handleCheckAnonLogin applies throttling, app
 * id and network checks before sending the request. onResponse stores the returned ids and clears
 * the in-flight flag, and handleUserInfo persists them and notifies the app.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.AnonUserId;
import com.iflytek.crash.idata.crashupload.entity.AnonUserInfo;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.storage.SettingsPersistHelper;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;
import com.iflytek.crash.idata.crashupload.upload.OnRequestEndListener;
import com.iflytek.crash.idata.crashupload.upload.UploadTimeHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import threading.HandlerThreadCreator;

/**
 * 用于管理 uid/did 相关的逻辑
 */
public class UidManager implements OnRequestEndListener {

    private static final String TAG = "UidManager";

    /**
     * Upper bound, in seconds, on how long getUidInFeature blocks its caller while waiting for
     * init; after that the current, possibly null, mUid is returned.
     */
    private static final int GET_UID_WAIT_SECOND = 4;//获取UID等待时间

    private volatile String mUid;
    private volatile String mDid;
    private volatile boolean mDeviceActive;
    /**
     * True from sending an anonymous-login request until onResponse runs, so handleCheckAnonLogin
     * skips new requests while one is in flight.
     */
    private volatile boolean mRequesting;

    /**
     * Set only at the end of init, after mUid and mDid are assigned, so readers that see true also
     * see the loaded values.
     */
    private volatile boolean mBeenInit;         //模块是否已初始化，false时crash/stat不触发请求匿名登录

    /**
     * Monitor used only to park getUidInFeature callers until init calls notifyAll.
     */
    private final Object mLock = new Object();
    private Context mContext;
    private LogHandler mHandler;
    private UploadEndInnerListener mUploadEndListener;
    private DataInterfaceAdapter mStatsDataInterface;
    private static UidManager mInstance;

    private UidManager() {
    }

    /**
     * The class-level lock keeps concurrent first calls from building two instances.
     */
    public synchronized static UidManager getInstance() {
        if (mInstance == null) {
            mInstance = new UidManager();
        }
        return mInstance;
    }

    /**
     * 获取缓存UID
     *
     * @return uid
     */
    public String getUid() {

        //未初始化状态下可能丢失日志，等待UID初始化完毕后再上传UID
        if (!mBeenInit) {
            // Before init this blocks for up to GET_UID_WAIT_SECOND seconds and does not schedule
            // an anonymous login.
            return getUidInFeature();
        }

        if (isNeedAnonLogin()) {
            if (LogX.isDebugable()) {
                if (mUid == null) {
                    LogX.i(TAG, "getUid | no uid, trigger check anonlogin");
                } else if (mDid == null) {
                    LogX.i(TAG, "no did, trigger check anonlogin");
                }
            }

            // Only schedules a check; the current, possibly null or stale, mUid is returned at
            // once without waiting for the login.
            postAnonLoginTaskDelay(0);
        }
        return mUid;
    }

    /**
     * 获取UID，等待UID初始化完毕
     *
     * @return uid
     */
    private String getUidInFeature() {

        if (LogX.isDebugable()) {
            LogX.i(TAG, "getUidInFeature");
        }

        // Runs on a worker thread so the caller can bound its wait with future.get; if init has
        // already finished, it returns mUid without locking.
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "getUidInFeature | execute");
                }
                if (mBeenInit) {
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, "getUidInFeature | uid has been init, return directly");
                    }
                    return mUid;
                }
                synchronized (mLock) {
                    try {
                        // The loop re-checks the flag after each wake-up; any exception from wait
                        // ends the loop, and the current mUid is returned.
                        while (!mBeenInit) {
                            mLock.wait();
                        }
                    } catch (Throwable t) {
                        if (LogX.isDebugable()) {
                            LogX.i(TAG, "getUidInFeature | wait exception:" + t.toString());
                        }
                    }
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, "getUidInFeature | wait end");
                    }
                }

                return mUid;
            }
        };

        FutureTask<String> future = new FutureTask<>(callable);
        HandlerThreadCreator.execute(future);
        try {
            // On timeout, interruption or failure the exception is logged and the fallback below
            // returns whatever mUid holds at that moment.
            return future.get(GET_UID_WAIT_SECOND, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "getUidInFeature fail:" + e.toString());
            }
        }

        return mUid;
    }


    public String getDid() {
        return mDid;
    }


    /**
     * 当uid/did不全时，判定是否需要请求匿名登录
     *
     * @return 是否需要匿名登录
     */
    private boolean isNeedAnonLogin() {
        // Example: uid "123", device_active true, did empty and privacy not yet agreed gives
        // false; once consent is given the same state gives true, so a missing did alone triggers
        // a login only after consent.
        return StringUtils.isEmpty(mUid) || !mDeviceActive || (StringUtils.isEmpty(mDid) && PrivacyHelper.isPrivacyAgree());
    }


    /**
     * 检查uid，需要时触发匿名登录
     *
     * @return 是否有uid
     */
    public boolean checkUid() {

        // Before init it reports no uid and schedules nothing.
        if (!mBeenInit) {
            return false;
        }

        if (isNeedAnonLogin()) {
            postAnonLoginTaskDelay(0);
        }

        // The result reflects the value held now, not the outcome of the check just scheduled.
        return !StringUtils.isEmpty(mUid);
    }

    /**
     * 初始化，从SharedPreference和sdcard中读取uid,如果都没有，则读取老版本的历史uid
     *
     * @param context 上下文
     */
    public void init(Context context, LogHandler handler, UploadEndInnerListener uploadEndListener, DataInterfaceAdapter statsDataInterface) {

        // Repeat calls are ignored, so the first context, handler and listeners stay in place.
        if (mBeenInit) {
            return;
        }

        mContext = context;
        mHandler = handler;
        mUploadEndListener = uploadEndListener;
        mStatsDataInterface = statsDataInterface;

        // Lookup order is shared preferences, then the file copy, then the host's historical uid;
        // values found in the file are copied back into preferences.
        String uid = SettingsPersistHelper.readValueFromSp("ifly_uid");
        String did = SettingsPersistHelper.readValueFromSp("ifly_did");

        if (!StringUtils.isEmpty(uid)) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "got uid from sdk sp");
            }
        }
        if (!StringUtils.isEmpty(did)) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "got did from sdk sp");
            }
        }

        //无uid，从sdcard中读取
        if (StringUtils.isEmpty(uid)) {
            uid = SettingsPersistHelper.readValueFromFile(context, "ifly_uid");
            if (!StringUtils.isEmpty(uid)) {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "got uid from sdk sdcard");
                }
                //从SDCard获取到的UID，需要保存到SP中
                SettingsPersistHelper.saveValueToSp("ifly_uid", uid);
            }
        }

        //无did，从sdcard中读取
        if (StringUtils.isEmpty(did)) {
            did = SettingsPersistHelper.readValueFromFile(context, "ifly_did");
            if (!StringUtils.isEmpty(did)) {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "got did from sdk sdcard");
                }
                SettingsPersistHelper.saveValueToSp("ifly_did", did);
            }
        }

        //无uid，通过上层接口获取旧版本uid
        if (StringUtils.isEmpty(uid) && mStatsDataInterface != null) {
            // Only the uid has this fallback; a historical uid also marks the device active, so
            // the device-activation condition in isNeedAnonLogin is already met.
            uid = mStatsDataInterface.getHisUid(context);
            if (!TextUtils.isEmpty(uid)) {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "got uid from app Compatible data");
                }

                SettingsPersistHelper.saveValueToSp("ifly_uid", uid);
                LogSettings.setSettings("device_active", true);
                // The file copy is written on a worker thread, while the preference write above
                // happens on the calling thread.
                saveUidToSdCardAsync(mContext, uid);
            }
        }

        mUid = uid;
        mDid = did;
        mDeviceActive = LogSettings.getBoolean("device_active");

        // Must follow the assignments above, because waiters and getUid read mUid as soon as this
        // flag is true.
        mBeenInit = true;

        //唤醒等待UID的线程
        synchronized (mLock) {
            // Wakes threads parked in getUidInFeature; they re-check mBeenInit under the same
            // lock.
            mLock.notifyAll();
        }

        //数据初始化完毕后尝试通知上层一次UID
        notifyUidToApp();

        if (isNeedAnonLogin()) {
            postAnonLoginTaskDelay(0);
        }
    }

    /**
     * 隐私协议同意
     */
    public void handlePrivacyAgree() {

        if (!mBeenInit) {
            return;
        }

        if (LogX.isDebugable()) {
            LogX.i(TAG, "handlePrivacyAgree");
        }

        if (isNeedAnonLogin()) {
            // Zeroing the timestamp lets the next interval-limited check pass immediately; this
            // call itself skips the interval check.
            LogSettings.setSettings("last_anon_login_time", 0L);
            handleCheckAnonLogin(false);
        }
    }

    /**
     * 处理从外部设置的uid，重新保存当前uid并通知上层
     *
     * @param context 上下文
     * @param newUid  新的uid
     */
    public void onNewUid(final Context context, final String newUid) {
        // Null or empty ids are ignored, leaving the stored uid untouched.
        if (StringUtils.isEmpty(newUid)) {
            return;
        }
        mUid = newUid;
        // Both the preference and the file copy are written synchronously on the calling thread
        // before the app is told.
        SettingsPersistHelper.saveValueToSp("ifly_uid", mUid);

        SettingsPersistHelper.saveValueToFile(context, "ifly_uid", mUid);
        notifyUidToApp();
    }


    private void saveUidToSdCardAsync(final Context context, final String uid) {
        HandlerThreadCreator.execute(new Runnable() {

            @Override
            public void run() {
                SettingsPersistHelper.saveValueToFile(context, "ifly_uid", uid);
            }
        });
    }

    /**
     * 当uid/did不全时，判定是否需要请求匿名登录
     *
     * @param intervalLimit 是否检查请求间隔
     */
    public void handleCheckAnonLogin(boolean intervalLimit) {
        if (LogX.isDebugable()) {
            LogX.i(TAG, "handleCheckAnonLogin");
        }

        // Each failed check returns without scheduling a retry, except the interval and network
        // cases below.
        if (!isNeedAnonLogin()) {
            return;
        }

        if (!mBeenInit) {
            return;
        }

        if (mRequesting) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "handleCheckAnonLogin | anonLogin is just requesting");
            }
            return;
        }

        if (!PrivacyHelper.isActStatEnable()) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "handleCheckAnonLogin | blc not enable");
            }
            return;
        }

        if (TextUtils.isEmpty(AppEnvironment.getInstance().getAppId()) || TextUtils.isEmpty(AppEnvironment.getInstance().getChannel())) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "handleCheckAnonLogin | there is no appId or channelId");
            }
            return;
        }

        if (intervalLimit) {
            long lastAnonLoginTime = LogSettings.getLong("last_anon_login_time");
            // Example: with a minimum interval of 3,600,000 ms and a last attempt 1,000,000 ms
            // ago, the request is skipped and a recheck is posted a full interval later, not after
            // the remaining 2,600,000 ms.
            if (!UploadTimeHelper.checkOverInterval(lastAnonLoginTime, LogConfigurationController.getAnonLoginMinInterval())) {

                long nextCheckDelay = LogConfigurationController.getAnonLoginMinInterval();
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "handleCheckAnonLogin | request interval limit, set next check delay second: " + nextCheckDelay / 1000);
                }
                postAnonLoginTaskDelay(nextCheckDelay);
                return;
            }
        }

        if (!RequestHelper.hasNetwork(mContext, false)) {

            //检测到无网络时，移除已有的同类任务并延后检查
            if (LogX.isDebugable()) {
                LogX.i(TAG, "handleCheckAnonLogin | no network, set next check after 2 hours");
            }
            // Queued checks are cleared first; otherwise postAnonLoginTaskDelay would see one
            // pending and drop this 7,200,000 ms (two hour) retry.
            mHandler.removeMessages(LogHandler.MSG_CHECK_ANON_LOGIN);
            postAnonLoginTaskDelay(2 * 60 * 60 * 1000L);
            return;
        }
        mRequesting = true;
        new RequestHelper(this).anonLogin();

        // The attempt time is recorded as soon as the request is issued, whether it later succeeds
        // or not.
        LogSettings.setSettings("last_anon_login_time", System.currentTimeMillis());//防止并发导致重复请求
    }


    /**
     * Keeps at most one pending check message: while one is queued, later calls are dropped even
     * if they ask for a shorter delay. Does nothing until init supplies the handler.
     */
    private void postAnonLoginTaskDelay(long delay) {

        if (mHandler == null) {
            return;
        }

        if (mHandler.hasMessages(LogHandler.MSG_CHECK_ANON_LOGIN)) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "postAnonLoginTaskDelay | has another task");
            }
            return;
        }
        mHandler.sendEmptyMessageDelayed(LogHandler.MSG_CHECK_ANON_LOGIN, delay);
    }


    /**
     * 处理匿名登录接口结果
     *
     * @param response 匿名登录接口结果
     */
    public void handleUserInfo(AnonLogin.AnonLoginResponse response) {
        // A missing response, or one with neither user nor device info, is retried after the
        // minimum login interval.
        if (response == null || (response.userInfo == null && response.deviceInfo == null)) {
            long nextCheckDelay = LogConfigurationController.getAnonLoginMinInterval();
            if (LogX.isDebugable()) {
                LogX.i(TAG, "anonLogin result | no userInfo, set next check delay second: " + nextCheckDelay / 1000);
            }
            postAnonLoginTaskDelay(nextCheckDelay);
            return;
        }

        //成功收取uid,did
        persistAnonUserInfo(mContext);

        if (LogX.isDebugable()) {
            LogX.i(TAG, "trigger delay upload activeLog after anonLogin");
        }
        // The active-log upload is delayed by 20000 ms (20 seconds) after a successful login.
        mHandler.sendEmptyMessageDelayed(LogHandler.MSG_CHECK_UPLOAD_ACTIVE, 20000L);

        //回调给APP
        if (mStatsDataInterface != null) {
            mStatsDataInterface.onAnonLoginInfo(new AnonUserInfo(response));
        }
    }

    /**
     * 保存匿名登录接口返回的设备号和uid
     *
     * @param context 上下文
     */
    private void persistAnonUserInfo(final Context context) {

        // Marks the device active and writes both ids to preferences and to the file copy, all on
        // the calling thread.
        LogSettings.setSettings("device_active", true);

        SettingsPersistHelper.saveValueToSp("ifly_uid", mUid);
        SettingsPersistHelper.saveValueToSp("ifly_did", mDid);

        SettingsPersistHelper.saveValueToFile(context, "ifly_uid", mUid);
        SettingsPersistHelper.saveValueToFile(context, "ifly_did", mDid);
    }

    /**
     * 通知uid给APP
     */
    private void notifyUidToApp() {

        if (mStatsDataInterface == null) {
            return;
        }

        // The app is told only when at least one id is present, and a real-time log upload is then
        // queued on the handler.
        if (!StringUtils.isEmpty(mUid) || !StringUtils.isEmpty(mDid)) {

            AnonUserId userId = new AnonUserId();
            userId.uid = mUid;
            userId.did = mDid;

            mStatsDataInterface.onAnonUserId(userId);
            mHandler.sendEmptyMessage(LogHandler.MSG_UPLOAD_REAL_TIME_LOG);
        }
    }

    public boolean isAnonLoginRequesting() {
        return mRequesting;
    }

    @Override
    public void onResponse(BaseResponse response, InterfaceMonitorLog log) {

        // Any queued check is removed once a result arrives, whatever the outcome.
        mHandler.removeMessages(LogHandler.MSG_CHECK_ANON_LOGIN);

        if (response != null) {
            if (response.getData() instanceof AnonLogin.AnonLoginResponse) {
                AnonLogin.AnonLoginResponse anonLoginResponse = (AnonLogin.AnonLoginResponse) response.getData();
                AnonLogin.UserInfo userInfo = anonLoginResponse.userInfo;
                AnonLogin.DeviceInfo deviceInfo = anonLoginResponse.deviceInfo;
                // Only non-null ids overwrite the cached ones, so a response carrying just a did
                // keeps the current uid; a new uid also marks the device active in memory.
                if (userInfo != null && userInfo.uid != null) {
                    mUid = userInfo.uid;
                    //uid更新时
                    mDeviceActive = true;
                }
                if (deviceInfo != null && deviceInfo.did != null) {
                    mDid = deviceInfo.did;
                }

                // The emergency config and login result go to the listener only for login
                // responses, while the monitor log below is forwarded for every response, null
                // included.
                mUploadEndListener.onEmergencyConfig(response.emCfg);
                mUploadEndListener.onAnonLoginResult(anonLoginResponse);
            }
        }
        mUploadEndListener.onInterfaceMonitorLog(log);

        // Cleared last, so handleCheckAnonLogin cannot start a new request before this one's
        // results are stored.
        mRequesting = false;
    }
}
