/*
 * Holds the tunable settings for log buffering, upload triggering, traffic limits and retry, with
 * built-in defaults that a key/value feed can override through setValue. initLogTypes seeds the
 * importance gate ratios and fills the structure and option maps from LogConfigInit.
 * Per-control-code options can later be added, kept or overwritten via setLogOptions, while bypass
 * options live in a separate map. Rush hours are created lazily for a few control codes and are
 * replaced when server JSON arrives. The list of control codes that rely on real-time activity is
 * static, so every instance shares it, and isNeedRealTimeActiveLog checks it against the current
 * options map.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.util.Pair;

import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log upload configuration administration class
 */
public class LogConfiguration {

    /**
     * Keys matched by setValue. All are compared exactly except KEY_SHIELD_CONTROL_CODE, which is
     * compared ignoring case.
     */
    public static final String KEY_MEM_CACHE_THRESHOLD = "max_memory_num";

    public static final String KEY_TIMING_STORAGE_MAX_WAIT = "timing_storage_max_wait";

    public static final String KEY_TRIGGER_UPLOAD_NUM = "trigger_upload_num";

    public static final String KEY_PERIOD_CHECK_UPLOAD_INTERVAL = "upload_interval";

    /**
     * setValue stores this key's value in mAutoUploadLogInterval.
     */
    public static final String KEY_INTERVAL_LIMIT = "limit_upload_interval";

    public static final String KEY_UPLOAD_CAPACITY = "upload_capacity";

    public static final String KEY_MAX_DATA_TRAFFIC = "max_data_traffic";

    public static final String KEY_RUSH_HOURS = "rush_hours";

    public static final String KEY_MRLOG_MAX_WAIT_TIME = "mrlog_max_upload_wait";

    /**
     * setValue stores this key's value in mNetTriggerUploadMinInterval, so
     * mNetworkChangeMinInterval keeps its default.
     */
    public static final String KEY_NETWORK_CHANGE_MIN_INTERVAL = "network_change_min_interval";

    private static final String KEY_SHIELD_CONTROL_CODE = "shield_ctrlcode";

    /**
     * Multiplier for turning the megabyte count in mMaxDataTraffic into bytes (1048576).
     */
    private static final long MB_TO_BYTE = 1024 * 1024;

    //网络切换时，最小自动触发日志上传时间间隔。单位毫秒
    public long mNetworkChangeMinInterval = 60000L;

    /**
     * 静默登录最小间隔（毫秒）
     */
    public long mAnonLoginMinInterval = 10000L;

    /**
     * 活跃事件最小间隔（毫秒）
     */
    public long mActiveMinInterval = 10000L;

    /**
     * 收集到活跃日志和循环激活最小间隔（毫秒）
     */
    public long mActiveInterval = 3600000L;

    /**
     * 是否屏蔽后台配置项
     */
    private boolean mShieldServerControlCodeCfg = false;

    /**
     * 内存日志队列从内存写入SD卡存储阈值，可以通过云端配置
     */
    private int mMemCacheThreshold = 5;

    /**
     * 内存日志队列定时向SD卡存储的最大延时时间，可以通过云端配置
     */
    public long mTimingStorageMaxWaitTime = 10000L;

    /**
     * 存放在实时日志队列中的日志类型（MR*）的延迟存储时间，可以通过云端配置
     */
    public long mMRLogMaxWaitTime = 2000L;

    /**
     * 立即发送的时间
     */
    public long mImmediatelyWaitTime = 1000L;

    /**
     * 是否需要唯一日志追踪
     */
    public boolean mNeedUniqueLogTrace = false;

    /**
     * 触发日志发送的数量阈值，可以通过云端配置
     */
    public int mTriggerUploadNum = 10;

    /**
     * 上传检查间隔，目前定的5分钟。我们会定时的触发日志发送，定时的触发日志进行发送器
     */
    public long mPeriodCheckUploadInterval = 300000L;

    /**
     * 上传成功后再次触发日志发送时的延迟时间
     */
    public long mSuccessTriggerUploadDelay = 30000L;

    /**
     * 上传成功后再次触发发送的最多次数
     */
    public int mSuccessTriggerPerRound = 2;

    /**
     * 上传成功后再次触发发送下一轮次的时间间隔
     */
    public long mSuccessTriggerRoundInterval = 60000L;

    /**
     * 网络变化触发上传日志的最小间隔
     */
    public long mNetTriggerUploadMinInterval = 30000L;
    /**
     * 实时日志预留流量比例
     */
    public double mRealTimeLogReserveTrafficCordon = 0.7;

    /**
     * 上传统计日志间隔
     */
    public long mUploadStatLogInterval = 3600000L;

    /**
     * 自动上传日志间隔（毫秒）
     */
    public long mAutoUploadLogInterval = 10000L;

    /**
     * 主动触发上传日志的最短时间间隔
     */
    public long mUploadLogMinInterval = 1000L;

    /**
     * 一次性最多可上传Log个数
     */
    public int mUploadCapacity = 100;

    /**
     * 一次性最多可上传Log大小，单位字节
     */
    public int mUploadVolumeCapacity = 2048 * 1024;

    /**
     * 最大数据流量，单位MB
     */
    public int mMaxDataTraffic = 20;

    /**
     * 高峰时间段
     */
    private Map<String, List<Integer>> mRushHours = new HashMap<>();

    /**
     * 日志有效期（天）
     */
    public int mLogValidityDays = 5;

    /**
     * 日志重要性的 日志流量闸值
     */
    public Map<Pair<Integer, Integer>, Float> mDataTrafficGateRatio = new HashMap<>();

    /**
     * Static, so registrations are shared by every instance and persist across them. It stays null
     * until the first regRelyRealTimeActive call.
     */
    private static List<String> mRelyRealTimeActiveCtrlCodes;

    /**
     * 上传日志配置
     */
    public Map<String, LogOptions> mLogOptionsMap = new HashMap<>();

    /**
     * 用来处理控制码级别的代理 <pre>
     * 主要是用于配置某些控制码 在特定的场景下要做的动作
     * </pre>
     */
    public Map<String, LogOptions> mBypassLogOptionsMap = new HashMap<>();

    /**
     * 日志结构配置
     */
    public Map<String, LogStructure> mLogStructureMap = new HashMap<>();

    /**
     * 需要总是用同一个uid的事件类型
     */
    public Set<String> needUidEventTypes = new HashSet<>();

    /**
     * 重试策略：重试延时（毫秒）和重试次数
     */
    public Pair<Long, Integer> mRetryPolicy;

    /**
     * Stores or replaces the options for a control code. setLogOptions routes through here after
     * its overwrite check.
     */
    public synchronized void addLogOptions(String ctrlCode, LogOptions logOptions) {
            mLogOptionsMap.put(ctrlCode, logOptions);
    }

    public void addLogStructure(String ctrlCode, LogStructure logStructure) {
        mLogStructureMap.put(ctrlCode, logStructure);
    }

    public long getMaxDataTraffic() {
        // The int field is multiplied by a long, so the product is computed as a long. For
        // example, the default 20 gives 20 * 1048576 = 20971520 bytes with no int overflow.
        return mMaxDataTraffic * MB_TO_BYTE;
    }

    public int getMemCacheThreshold() {
        return mMemCacheThreshold;
    }

    /**
     * 不重要日志每天可用的流量，为最大数据流量的20%
     */
    public long getNotImportantLogVolumePerDay() {
        // The long is multiplied by a float and then truncated. With the default 20971520 bytes
        // this gives about 4194304.
        return (long) (getMaxDataTraffic() * 0.2F);
    }

    /**
     * 根据日志控制码获取高峰时间段
     */
    public List<Integer> getRushHours(String ctrlCode) {
        // Lazy defaults exist only for 1018 (hour 8) and for 1002 and 9003 (hours 0, 12 and 24).
        // Any other code with no entry returns null.
        if (null == mRushHours.get(ctrlCode)) {
            //默认值
            if ("1018".equals(ctrlCode)) {
                //凌晨8点算一个
                setRushHours(ctrlCode, 8);
            } else if ("1002".equals(ctrlCode)
                    || "9003".equals(ctrlCode)) {
                //0-24点就是全天的都算高峰期了
                setRushHours(ctrlCode, 0, 12, 24);
            }
        }
        return mRushHours.get(ctrlCode);
    }

    /**
     * 获取统计事件日志数据库中保存的个数阈值，相当于普通日志的5倍
     */
    public int getStatLogMaxStorageNum(int importance) {
        // For example, importance 2 gives 3000 * 5 = 15000, and an unknown importance gives 1000 *
        // 5 = 5000.
        return getMaxStorageNum(importance) * 5;
    }

    /**
     * 增加默认支持的日志类型和各日志类的配置
     */
    public void initLogTypes() {
        // Six ratios keyed by pairs with a first value of 1 or 2 and a second of 1 to 3. Any other
        // pair is absent, so a lookup returns null.
        mDataTrafficGateRatio.put(new Pair<>(1, 1), 0f);
        mDataTrafficGateRatio.put(new Pair<>(1, 2), 0.2f);
        mDataTrafficGateRatio.put(new Pair<>(1, 3), 0.5f);
        mDataTrafficGateRatio.put(new Pair<>(2, 1), 0f);
        mDataTrafficGateRatio.put(new Pair<>(2, 2), 0.3f);
        mDataTrafficGateRatio.put(new Pair<>(2, 3), 0.5f);

        // The returned map has wildcard types, so entries are copied through a raw cast. Values
        // are not checked here, and a value that is not a LogStructure would only fail when read.
        Map<?, ?> logMap = LogConfigInit.initLogTypes();
        for (Map.Entry<?, ?> entry : logMap.entrySet()) {
            ((Map) mLogStructureMap).put(entry.getKey(), entry.getValue());
        }

        Map<String, LogOptions> tmp = LogConfigInit.initLogOptions();
        // putAll overwrites entries with the same control code, including any set before this
        // call.
        mLogOptionsMap.putAll(tmp);
    }

    /**
     * 根据日志重要性设置数据库中保存的日志数量阈值
     */
    public int getMaxStorageNum(int importance) {
        // Importance 1 gives 5000, 2 gives 3000 and 3 gives 2000. Anything else, including 0 or
        // negative values, gives 1000.
        switch (importance) {
            case 1:
                return 5000;
            case 2:
                return 3000;
            case 3:
                return 2000;
            default:
                return 1000;
        }
    }

    /**
     * 是否需要实时行为日志
     *
     * @return 需要返回TRUE
     */
    public boolean isNeedRealTimeActiveLog() {
        // With no registrations, real-time activity is never needed.
        if (null == mRelyRealTimeActiveCtrlCodes) {
            return false;
        }
        // Returns true at the first registered code whose current options have timely strategy 1.
        // Registered codes with no options entry are skipped.
        for (String ctrlCode : mRelyRealTimeActiveCtrlCodes) {
            LogOptions logOptions = mLogOptionsMap.get(ctrlCode);
            if(LogX.isDebugable()){
                LogX.d("isNeedRealTimeActive", " ctlcode: " + ctrlCode + "   timely:"
                        + (null != logOptions ? String.valueOf(logOptions.getTimelyStrategy()) : "null"));
            }
            if (null != logOptions && 1 == logOptions.getTimelyStrategy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置实时行为日志的状态码
     *
     * @param logCtlCode
     */
    public void regRelyRealTimeActive(String logCtlCode) {
        if (null == mRelyRealTimeActiveCtrlCodes) {
            mRelyRealTimeActiveCtrlCodes = new LinkedList<>();
        }
        // The contains check keeps the list free of duplicates.
        if (!mRelyRealTimeActiveCtrlCodes.contains(logCtlCode)) {
            mRelyRealTimeActiveCtrlCodes.add(logCtlCode);
        }
    }

    /**
     * 解析云端下发的高峰时间段配置
     */
    private void parseRushHourCfg(String rushHourCfg) {
        try {
            // Bad JSON, a value that is not an array, or a non-integer element throws and is
            // caught here. Codes handled before the failure keep their new hours because each key
            // is applied as it is read. For example, {"1018":[7,19]} replaces the hours for 1018
            // with [7,19]. An empty array leaves the existing hours untouched.
            JSONObject jsonRushHourCfg = new JSONObject(rushHourCfg);
            Iterator<String> keys = jsonRushHourCfg.keys();
            while (keys.hasNext()) {
                String ctrlCode = keys.next();
                JSONArray hours = (JSONArray) jsonRushHourCfg.get(ctrlCode);
                List<Integer> rushHours = new ArrayList();
                for (int i = 0; i < hours.length(); i++) {
                    rushHours.add(hours.getInt(i));
                }
                setRushHours(ctrlCode, rushHours);
            }
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(LogConfiguration.class.getSimpleName(), "parseRushHourCfg fail:" + e.getMessage());
            }
        }
    }

    /**
     * Null or non-numeric text yields the default. setValue passes the current field as the
     * default, so bad input leaves the setting unchanged.
     */
    private int getIntValue(String value, int defVal) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defVal;
        }
    }

    private long getLongValue(String value, long defVal) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 返回是否需要屏蔽服务器的控制码配置
     *
     * @return FALSE/TRUE 是否需要屏蔽
     */
    public boolean isShieldServerControlCodeCfg() {
        return mShieldServerControlCodeCfg;
    }

    /**
     * 设置控制码的代理配置，logOptions为空时移除
     */
    public void setBypassLogOption(String ctrlCode, LogOptions logOptions) {
        // A null option removes the bypass entry for the code.
        if (null == logOptions) {
            mBypassLogOptionsMap.remove(ctrlCode);
        } else {
            mBypassLogOptionsMap.put(ctrlCode, logOptions);
        }

    }

    /**
     * 上传日志配置
     *
     * @param isOuter 为true时覆盖已有配置
     */
    public void setLogOptions(boolean isOuter, String ctrlCode, LogOptions logOptions) {
        // When isOuter is false this only fills a missing entry. When it is true, an existing
        // entry is replaced.
        if (isOuter || !mLogOptionsMap.containsKey(ctrlCode)) {
            addLogOptions(ctrlCode, logOptions);
        }

    }

    public void setRetryPolicy(int interval, int retry) {

        // The interval is in seconds with a floor of 5, and retries are capped at 10. For example,
        // interval 2 and retry 15 give 5000 ms and 10 retries, while interval 30 gives 30000 ms. A
        // retry below 10, including a negative one, passes through unchanged.
        long delay = Math.max(interval, 5) * 1000L;
        retry = Math.min(retry, 10);

        mRetryPolicy = new Pair<>(delay, retry);
    }

    public void setRushHours(String ctrlCode, Integer... rushHours) {
        // Null or empty varargs are ignored. The asList view is copied into the stored list by the
        // private overload.
        if(null != rushHours && rushHours.length > 0){
            setRushHours(ctrlCode, Arrays.asList(rushHours));
        }
    }

    /**
     * Each call sets at most one field, and an unknown key is silently ignored.
     */
    public void setValue(String key, String value) {
        if (KEY_MEM_CACHE_THRESHOLD.equals(key)) {
            mMemCacheThreshold = getIntValue(value, mMemCacheThreshold);
        } else if (KEY_TIMING_STORAGE_MAX_WAIT.equals(key)) {
            mTimingStorageMaxWaitTime = getLongValue(value, mTimingStorageMaxWaitTime);
        } else if (KEY_TRIGGER_UPLOAD_NUM.equals(key)) {
            mTriggerUploadNum = getIntValue(value, mTriggerUploadNum);
        } else if (KEY_PERIOD_CHECK_UPLOAD_INTERVAL.equals(key)) {
            mPeriodCheckUploadInterval = getLongValue(value, mPeriodCheckUploadInterval);
        } else if (KEY_INTERVAL_LIMIT.equals(key)) {
            mAutoUploadLogInterval = getLongValue(value, mAutoUploadLogInterval);
        } else if (KEY_UPLOAD_CAPACITY.equals(key)) {
            mUploadCapacity = getIntValue(value, mUploadCapacity);
        } else if (KEY_MAX_DATA_TRAFFIC.equals(key)) {
            mMaxDataTraffic = getIntValue(value, mMaxDataTraffic);
        } else if (KEY_RUSH_HOURS.equals(key)) {
            parseRushHourCfg(value);
        } else if (KEY_MRLOG_MAX_WAIT_TIME.equals(key)) {
            mMRLogMaxWaitTime = getLongValue(value, mMRLogMaxWaitTime);
        } else if (KEY_NETWORK_CHANGE_MIN_INTERVAL.equals(key)) {
            mNetTriggerUploadMinInterval = getLongValue(value, mNetTriggerUploadMinInterval);
        } else if (KEY_SHIELD_CONTROL_CODE.equalsIgnoreCase(key)) {
            // Only text that parses to exactly 1 enables shielding. Any other number or unparsable
            // text turns it off.
            mShieldServerControlCodeCfg = 1 == getIntValue(value, 0);
        }
    }

    /**
     * An existing list is cleared and refilled in place, so a list returned earlier by
     * getRushHours reflects the new hours. A null or empty input keeps the previous hours.
     */
    private void setRushHours(String ctrlCode, List<Integer> rushHours) {
        if (null != rushHours && !rushHours.isEmpty()) {
            List<Integer> rush = mRushHours.get(ctrlCode);
            if(null == rush){
                rush = new ArrayList<>();
                mRushHours.put(ctrlCode,rush);
            }else{
                rush.clear();
            }
            rush.addAll(rushHours);
        }
    }
}
