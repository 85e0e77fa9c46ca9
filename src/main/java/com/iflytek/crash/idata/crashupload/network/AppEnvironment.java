/*
 * Holds one process-wide record of the host app's identity and device details for crash uploads.
 * init stores the context, the data adapter and the call reporter, then resolves the origin
 * channel, version name and user agent. Several getters defer to the adapter and fall back to
 * null, a stored field or a default when no adapter was given. Lookups that read device
 * identifiers pass each value to the call reporter if one is set. Extra log parameters live in a
 * concurrent map that callers can change at any time.
 */
package com.iflytek.crash.idata.crashupload.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.common.util.CollectUtil;
import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.control.PrivacyHelper;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.storage.SettingsPersistHelper;
import com.iflytek.idata.util.FucUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppEnvironment {
    private static final String TAG = "AppEnvironment";
    private static AppEnvironment mInstance;

    private Context mContext;
    private DataInterfaceAdapter mStatsDataInterface;
    private IApiCallReport mApiCallReport;
    private String mOsId = "android";
    private String mVersionName;
    private String mAndroidId = "";
    private static String mUserAgent;
    private String mUserId;

    private String mUUID;
    private String mOriginChannel;

    private String mAppId;
    private String mChannel;

    /**
     * Written as init's last step; being volatile, a thread that reads true through isInited also
     * sees the fields init assigned before it.
     */
    private volatile boolean mBeenInit;

    /**
     * Default extra log parameters shared across threads; ConcurrentHashMap rejects null keys and
     * values with a NullPointerException.
     */
    private ConcurrentHashMap<String, String> mBaseTags = new ConcurrentHashMap<>();
    private static final String EMPTY_STRING = "";

    private AppEnvironment() {
    }

    public static synchronized AppEnvironment getInstance() {
        if (null == mInstance) {
            mInstance = new AppEnvironment();
        }
        return mInstance;
    }


    /**
     * Checks shared preferences, then the file store (copying a hit back to preferences), then the
     * adapter, then mChannel; a value found by the last two steps is saved to both stores, so
     * later runs stop at the first check.
     */
    private void initChannel() {
        mOriginChannel = SettingsPersistHelper.readValueFromSp("origin_channel");
        if (!StringUtils.isEmpty(mOriginChannel)) {
            return;
        }

        mOriginChannel = SettingsPersistHelper.readValueFromFile(mContext, "origin_channel");
        if (!StringUtils.isEmpty(mOriginChannel)) {
            SettingsPersistHelper.saveValueToSp("origin_channel", mOriginChannel);
            return;
        }

        if (null != mStatsDataInterface)
            mOriginChannel = mStatsDataInterface.getOriginChannelId(mContext);

        if (StringUtils.isEmpty(mOriginChannel))
            mOriginChannel = mChannel;

        SettingsPersistHelper.saveValueToSp("origin_channel", mOriginChannel);
        SettingsPersistHelper.saveValueToFile(mContext, "origin_channel", mOriginChannel);
    }

    public void addLogExtraParam(Map<String, String> param) {
        mBaseTags.putAll(param);
    }

    /**
     * Fetches only while the cached ID is empty and the privacy check passes, reporting each
     * fetch; an empty result stays uncached, so the next call fetches again.
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(mAndroidId) && PrivacyHelper.isAndEnable()) {
            mAndroidId = CollectUtil.getAndroidId(mContext);

            if (null != mApiCallReport) {
                mApiCallReport.onCall("device_android_id", mAndroidId);
            }
        }
        return mAndroidId;
    }

    public IApiCallReport getApiCallReport() {
        return mApiCallReport;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBundleInfo() {
        if (null == mStatsDataInterface)
            return null;
        return mStatsDataInterface.getBundleInfo(mContext);
    }

    /**
     * A channel given through setChannel wins; otherwise the adapter is asked on every call with
     * no caching.
     */
    public String getChannel() {
        if (!TextUtils.isEmpty(mChannel))
            return mChannel;

        if (null == mStatsDataInterface)
            return null;
        return mStatsDataInterface.getChannelId(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * RequestConstant.getCustomBaseParams calls putAll on the map returned here, so the adapter's
     * map is modified in place.
     */
    public Map<String, String> getExtraParamsRealTime(String cmd) {
        if (null == mStatsDataInterface) {
            return null;
        }
        return mStatsDataInterface.getExtraParams(mContext, cmd);
    }

    public Map<String, String> getLogExtraParam() {
        return mBaseTags;
    }

    public String getOriginChannel() {
        return mOriginChannel;
    }

    public String getOsId() {
        return mOsId;
    }

    public DataInterfaceAdapter getStatsDataInterface() {
        return mStatsDataInterface;
    }

    public String getUUID() {
        if (TextUtils.isEmpty(mUUID) && null != mStatsDataInterface)
            mUUID = mStatsDataInterface.getUUID();
        return mUUID;
    }

    /**
     * Built once as manufacturer|model|product|ANDROID plus release, then the resolution with the
     * smaller side first: 2340 wide by 1080 high gives 1080*2340, the same as the portrait
     * metrics; missing metrics give 0*0.
     */
    public String getUserAgent() {
        if (StringUtils.isEmpty(mUserAgent)) {
            String manufacturer = PhoneInfoUtils.GetBuildParams("MANUFACTURER");
            String pmodel = PhoneInfoUtils.GetBuildParams("MODEL");
            String product = PhoneInfoUtils.GetBuildParams("PRODUCT");

            String osver = Build.VERSION.RELEASE;
            String agent = manufacturer + "|" + pmodel + "|" + product + "|ANDROID" + osver;
            String resolue = "";
            DisplayMetrics dm = PhoneInfoUtils.getDisplayMetrics(mContext);
            int width = 0;
            int height = 0;
            if (null != dm) {
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
            if (width < height) {
                resolue = width + "*" + height;
            } else {
                resolue = height + "*" + width;
            }
            mUserAgent = agent + "|" + resolue;

            // The reported display keeps the raw width-then-height order, unlike the normalized
            // resolution in the agent string.
            if (null != mApiCallReport) {
                mApiCallReport.onCall("device_os_version", osver);
                mApiCallReport.onCall("device_manufacturer", manufacturer);
                mApiCallReport.onCall("device_model", pmodel);
                mApiCallReport.onCall("device_product", product);
                mApiCallReport.onCall("device_display", width + "x" + height);
            }
        }
        return mUserAgent;
    }

    /**
     * With an adapter set, its user ID always wins; mUserId is returned only without one.
     */
    public String getUserId() {
        if (null != mStatsDataInterface)
            return mStatsDataInterface.getUserId();
        return mUserId;
    }

    /**
     * Returns null without caching while no context is set; a value from setVersionName is kept as
     * long as it is non-empty.
     */
    public String getVersionName() {
        if (StringUtils.isEmpty(mVersionName)) {
            if (null == mContext) {
                return null;
            }
            mVersionName = FucUtil.getAppVersion(mContext);
            if (StringUtils.isEmpty(mVersionName)) {
                mVersionName = "1.1.0";
            }
        }
        return mVersionName;
    }

    /**
     * The fields must be assigned before the three lookups, which read the context and adapter. A
     * second call replaces the fields but keeps the cached version name and user agent.
     */
    public void init(Context context, DataInterfaceAdapter stat, IApiCallReport apiReport) {
        mContext = context;
        mStatsDataInterface = stat;
        mApiCallReport = apiReport;
        initChannel();
        getVersionName();
        getUserAgent();

        LogSettings.removeKeyIfExist("phone_no");
        mBeenInit = true;
    }

    /**
     * 是否接入者允许active数据的上传，默认允许上传
     */
    public boolean isActiveStatEnable() {
        if (null == mStatsDataInterface)
            return true;
        return mStatsDataInterface.isActiveStatEnable();
    }

    /**
     * 是否接入者允许上传业务日志，默认允许
     */
    public boolean isBizStatEnable() {
        if (null == mStatsDataInterface)
            return true;
        return mStatsDataInterface.isBizLogStatEnable();
    }

    /**
     * 是否已经初始化
     */
    public boolean isInited() {
        return mBeenInit;
    }

    public boolean isPrivacyAgree() {
        if (null == mStatsDataInterface)
            return false;
        return mStatsDataInterface.isPrivacyAgree();
    }

    public void removeLogExtraParam(String... keys) {
        for (String key : keys) {
            mBaseTags.remove(key);
        }
    }

    /**
     * While this value is non-empty, getAndroidId returns it without fetching or reporting.
     */
    public void setAccurateId(String accurateId) {
        mAndroidId = accurateId;
    }

    public void setAppId(String appId) {
        if (StringUtils.isEmpty(appId)) {
            return;
        }
        mAppId = appId;
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel))
            mChannel = channel;
    }

    public void setOsId(String osId) {
        if (StringUtils.isEmpty(osId)) {
            return;
        }
        mOsId = osId;
    }

    /**
     * The local copy is read back only when no adapter is set, since getUserId prefers the
     * adapter.
     */
    public void setUserId(String userId) {
        mUserId = userId;
        if (null != mStatsDataInterface)
            mStatsDataInterface.setUserId(userId);
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    /**
     * 增加默认的log日志参数
     *
     * @param key
     * @param value
     */
    public void addLogExtraParam(String key, String value) {
        mBaseTags.put(key, value);
    }

}
