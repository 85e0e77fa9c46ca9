/*
 * Keeps logging configuration in static state around one LogConfiguration and a saved config
 * table, and answers lookups of per-code options, log structures, upload limits and traffic
 * budgets. init must run first: it registers the table, seeds monitorlog and statlog defaults,
 * lets the caller's ILogConfig apply settings through a LogConfigurationProxy, then replays the
 * saved server configs. updateConfiguration sorts server entries by type: log_global feeds global
 * values, other type 1 codes fill mConfigs for the getConfig lookups, and type 2 codes rewrite
 * per-code options. Traffic helpers track a daily budget for importance-3 logs and a wait timer
 * for importance-1 logs.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.CommonProtos;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.storage.db.LogDbController;
import com.iflytek.crash.idata.crashupload.storage.db.config.LogConfigTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志配置的控制中心
 */
public class LogConfigurationController {

    private static final String TAG = "LogConfigurationController";

    /**
     * Single shared configuration that every getter and setter here reads or writes; it exists
     * from class load, before init applies its defaults.
     */
    private static LogConfiguration mLogConfiguration = new LogConfiguration();
    /**
     * Null until init; initConfig reads from it and updateConfiguration writes to it when
     * isNeedSave is true, so init has to come first.
     */
    private static LogConfigTable mLogConfigTable;      // 日志配置表
    /**
     * Time of the last daily refill of sNotImportantLogRemainVolume; it starts at 0, so the first
     * getNotImportantLogRemainVolume call compares against time zero.
     */
    private static long sFirstUpdateRemainVolumeTime = 0;   // 第一次更新剩余流量的时间
    /**
     * Budget shared by importance-3 logs; refilled from getNotImportantLogVolumePerDay on a new
     * day and lowered by setNotImportantUsedDataTraffic, which has no floor, so it can go below
     * zero.
     */
    private static long sNotImportantLogRemainVolume;       // 非重要日志的剩余流量

    /**
     * Set once a log with importance 1 enters the cache and cleared when its wait runs out or
     * resetMoveToDbTiming is called.
     */
    private static boolean sHaveImportantLogInCache = false;    // 缓存当中是否有重要日志数据
    /**
     * Start of the wait measured by getMoveToDbTiming; moved to the current time on every call
     * while no importance-1 log is flagged.
     */
    private static long sImportantLogIntoCacheTime = 0;         // 重要日志进入缓存的时间
    /**
     * Type -> code -> key/value entries from type 1 server configs other than log_global; cleared
     * at the start of each non-empty updateConfiguration and refilled by processCommonConfig.
     */
    private static Map<String, Map<String, Map<String, String>>> mConfigs = new HashMap<>();   // 配置临时表
    /**
     * Entry key whose value the getConfigListByFlag methods compare against a flag, ignoring case.
     */
    private static final String MULTI_COLLECT_FLAG = "flag";
    /**
     * Keys read by processControlCodeConfig; their values are parsed as integers.
     */
    private static final String KEY_LOG_SWITCH = "switch";
    private static final String KEY_IMPORTANCE_STRATEGY = "importance";
    private static final String KEY_TIMELY_STRATEGY = "timely";
    /**
     * 通用配置
     */
    public static final String TYPE_COMMON_CONFIG = "1";
    /**
     * 日志管控配置
     */
    private static final String TYPE_LOG_CONTROL_CODE_CONFIG = "2";
    /**
     * 日志的全局配置
     */
    private static final String CODE_LOG_GLOBAL_CONFIG = "log_global";


    public static void init(Context context, ILogConfig logConfig) {
        // The table has to be created and registered before initConfig queries it for the last
        // saved configs.
        mLogConfigTable = new LogConfigTable("config");
        LogDbController.getInstance().initTable(mLogConfigTable);
        initConfig(context, logConfig);
    }

    /**
     * 初始化日志配置项
     */
    private static void initConfig(Context context, ILogConfig logConfig) {
        //初始化日志的类型
        mLogConfiguration.initLogTypes();

        //设置监控日志的日志配置项
        if (mLogConfiguration.mLogOptionsMap.get("monitorlog") == null) {
            // Applied only when no monitorlog options exist yet, so options registered earlier are
            // kept.
            LogOptions logOptions = new LogOptions.Builder()
                    .setLogSwitch(0)
                    .setImportanceStrategy(3)
                    .setTimelyStrategy(1)
                    .build();
            mLogConfiguration.addLogOptions("monitorlog", logOptions);
        }

        //设置统计日志的日志配置项
        if (mLogConfiguration.mLogOptionsMap.get("statlog") == null) {
            LogOptions logOptions = new LogOptions.Builder().build();
            mLogConfiguration.addLogOptions("statlog", logOptions);
        }

        // 接收外部传入的日志配置
        if (logConfig != null) {
            // Runs after the defaults above and before the saved server configs are replayed, so
            // the replayed server values are applied last.
            logConfig.initConfig(context, new LogConfigurationProxy());
        }

        //更新客户端的配置表
        List<ActiveProtos.ParamConf> lastConfigs = mLogConfigTable.queryAll();
        // isNeedSave is false because these rows came from the table; an empty table makes
        // updateConfiguration return early.
        updateConfiguration(lastConfigs, false);
    }

    /**
     * Lookup order is bypass options, then regular options, else a default LogOptions that is
     * registered under ctrlCode so later calls get that same object.
     */
    public static LogOptions getLogOptions(String ctrlCode) {
        // 优先使用旁路配置
        LogOptions logOptions = mLogConfiguration.mBypassLogOptionsMap.get(ctrlCode);
        if (logOptions == null) {
            logOptions = mLogConfiguration.mLogOptionsMap.get(ctrlCode);
            // 如果内存中没有该logOptions的配置，就添加为默认配置
            if (logOptions == null) {
                logOptions = new LogOptions.Builder().build();
                mLogConfiguration.addLogOptions(ctrlCode, logOptions);
            }
        }
        return logOptions;
    }

    public static void addLogOptions(String logType, LogOptions logOptions) {
        mLogConfiguration.addLogOptions(logType, logOptions);
    }

    public static void setLogOption(boolean isRealtimeCustomEvent, String ctrlCode, int timeStrategy,
                                    int importanceStrategy) {
        // Only the two strategies are set; the switch stays at the builder default before
        // LogConfiguration.setLogOptions receives it with the realtime flag.
        LogOptions logOptions = new LogOptions.Builder()
                .setTimelyStrategy(timeStrategy)
                .setImportanceStrategy(importanceStrategy)
                .build();
        mLogConfiguration.setLogOptions(isRealtimeCustomEvent, ctrlCode, logOptions);
    }

    public static LogStructure getLogStructure(String eventType) {
        return getLogStructure(eventType, false);
    }

    public static LogStructure getLogStructure(String eventType, boolean isStatLogType) {
        LogStructure logStructure = mLogConfiguration.mLogStructureMap.get(eventType);
        //如果内存中没有该logStructure的配置，就添加为默认配置
        if (null == logStructure) {
            // Unknown event types get a default structure (2 for stat logs, 1 otherwise) plus
            // options with importance 2 and timely 2 or 1; both are cached, so isStatLogType only
            // matters on the first call for an eventType.
            logStructure = new LogStructure(eventType, isStatLogType ? 2 : 1, false, 0, null);
            mLogConfiguration.mLogStructureMap.put(eventType, logStructure);

            LogOptions logOptions = new LogOptions.Builder()
                    .setImportanceStrategy(2)
                    .setTimelyStrategy(isStatLogType ? 2 : 1)
                    .build();
            mLogConfiguration.addLogOptions(eventType, logOptions);
        }
        return logStructure;
    }

    public static void addLogStructure(String logType, LogStructure logStructure) {
        mLogConfiguration.addLogStructure(logType, logStructure);
    }

    public static void addNeedUidEventType(String logType) {
        mLogConfiguration.needUidEventTypes.add(logType);
    }

    public static boolean isNeedUniqueLogTrace() {
        return mLogConfiguration.mNeedUniqueLogTrace;
    }

    public static void setNotImportantUsedDataTraffic(long usedDataTraffic) {
        // Subtracts without a floor; the next daily refill in getNotImportantLogRemainVolume
        // resets the value.
        sNotImportantLogRemainVolume = sNotImportantLogRemainVolume - usedDataTraffic;
    }

    public static long getMaxDataTraffic() {
        return mLogConfiguration.getMaxDataTraffic();
    }

    public static double getRealTimeLogReserveTrafficCordon() {
        return mLogConfiguration.mRealTimeLogReserveTrafficCordon;
    }

    public static long getUploadStatLogInterval() {
        return mLogConfiguration.mUploadStatLogInterval;
    }

    public static Pair<Long, Integer> getRetryPolicy() {
        return mLogConfiguration.mRetryPolicy;
    }

    public static void setRetryPolicy(int retryTime, int retryCount) {
        mLogConfiguration.setRetryPolicy(retryTime, retryCount);
    }

    public static long getActiveInterval() {
        return mLogConfiguration.mActiveInterval;
    }

    public static long getAnonLoginMinInterval() {
        return mLogConfiguration.mAnonLoginMinInterval;
    }

    /**
     * 获取上传阀值
     */
    public static int getUploadThresholdVolume() {
        return mLogConfiguration.mUploadVolumeCapacity;
    }

    public static int getStatLogMaxNum(int importance) {
        return mLogConfiguration.getStatLogMaxStorageNum(importance);
    }

    public static void setLogValidityDays(int days) {
        mLogConfiguration.mLogValidityDays = days;
    }

    public static long getLogDeadline() {
        long currentTime = System.currentTimeMillis();
        // 86400000L 为一天的毫秒数
        currentTime -= currentTime % 86400000L;
        return currentTime - mLogConfiguration.mLogValidityDays * 86400000L;
    }

    public static boolean isNeedRealTimeLog() {
        boolean isNeedRealTimeActiveLog = mLogConfiguration.isNeedRealTimeActiveLog();
        if (LogX.isDebugable()) {
            LogX.d(TAG, "isNeedRealTimeActive: " + isNeedRealTimeActiveLog);
        }
        return isNeedRealTimeActiveLog;
    }

    public static void regRelyRealTimeActive(String moduleCtrlCode) {
        mLogConfiguration.regRelyRealTimeActive(moduleCtrlCode);
    }

    public static long getPeriodCheckUploadInterval() {
        return mLogConfiguration.mPeriodCheckUploadInterval;
    }

    public static void setConfigurationValue(String gconfKey, String gconfValue) {
        mLogConfiguration.setValue(gconfKey, gconfValue);
    }

    public static void setBypassLogOption(String ctrlCode, LogOptions options) {
        mLogConfiguration.setBypassLogOption(ctrlCode, options);
    }

    public static void setMaxDataTraffic(int maxDataTraffic) {
        mLogConfiguration.mMaxDataTraffic = maxDataTraffic;
    }

    public static void setRushHours(String rushTimeSP, Integer... rushTimeList) {
        mLogConfiguration.setRushHours(rushTimeSP, rushTimeList);
    }

    public static List<Integer> getRushHours(String rushTimeSP) {
        return mLogConfiguration.getRushHours(rushTimeSP);
    }

    public static void setNeedUniqueLogTrace(boolean isNeedUniqueLogTrace) {
        mLogConfiguration.mNeedUniqueLogTrace = isNeedUniqueLogTrace;
    }

    /**
     * Walks timely strategies in TIMELY_SORT_LIST order, skipping those not in timingStrategySet,
     * and pairs each with every importance; a (timely, importance) key qualifies only when a gate
     * exists and the ratio is strictly above it, e.g. gate 0.3 passes ratio 0.5 but not 0.3.
     */
    public static Map<Pair<Integer, Integer>, LogDataVolume> getImportanceRemainVolume(float remainDataTrafficRatio, Set<Integer> timingStrategySet) {
        Map<Pair<Integer, Integer>, LogDataVolume> importanceRemainVolume = new HashMap<Pair<Integer, Integer>, LogDataVolume>();
        LogDataVolume notImportantLogRemainVolume = null;
        LogDataVolume logDataVolume;
        Map<Pair<Integer, Integer>, Float> dataTrafficGateMap = mLogConfiguration.mDataTrafficGateRatio;

        for (Integer timelyStrategy : TimelyStrategy.TIMELY_SORT_LIST) {
            if (!timingStrategySet.contains(timelyStrategy)) {
                continue;
            }
            for (Integer importanceStrategy : ImportanceStrategy.IMPORTANCE_SORT_LIST) {
                Pair<Integer, Integer> key = new Pair<Integer, Integer>(timelyStrategy, importanceStrategy);
                if (dataTrafficGateMap.containsKey(key) && (remainDataTrafficRatio > dataTrafficGateMap.get(key))) {
                    // 非重要日志共用每天的剩余流量
                    if (3 == importanceStrategy) {
                        // Every importance-3 key gets the same LogDataVolume object, built lazily
                        // from the daily remainder, so they share one budget.
                        if (notImportantLogRemainVolume == null) {
                            notImportantLogRemainVolume = new LogDataVolume(getNotImportantLogRemainVolume());
                        }
                        logDataVolume = notImportantLogRemainVolume;
                    } else {
                        // Other importances get LogDataVolume.getMaxVolume().
                        logDataVolume = LogDataVolume.getMaxVolume();
                    }
                    if (LogX.isDebugable()) {
                        LogX.r(TAG, "timely:" + timelyStrategy + " ,importance:" + importanceStrategy + " ,remain Volume: "
                                + logDataVolume.getRemainVolume());
                    }

                    // Keys with zero or negative volume are left out, so a spent daily budget
                    // drops every importance-3 key.
                    if (logDataVolume.getRemainVolume() > 0) {
                        importanceRemainVolume.put(key, logDataVolume);
                    }
                }
            }
        }
        return importanceRemainVolume;
    }

    public static long getAutoUploadLogInterval() {
        return mLogConfiguration.mAutoUploadLogInterval;
    }

    public static boolean isNeedUidEventType(String eventType) {
        return mLogConfiguration.needUidEventTypes.contains(eventType);
    }

    private static long getNotImportantLogRemainVolume() {
        long currentTime = System.currentTimeMillis();
        // Refills when TimeUtils.getDayInterval reports a positive gap since the last refill,
        // which then becomes the new reference; otherwise the running remainder is returned.
        if (TimeUtils.getDayInterval(sFirstUpdateRemainVolumeTime, currentTime) > 0) {
            sFirstUpdateRemainVolumeTime = currentTime;
            sNotImportantLogRemainVolume = mLogConfiguration.getNotImportantLogVolumePerDay();
        }
        return sNotImportantLogRemainVolume;
    }

    /**
     * 更新配置项，并保存配置表
     *
     * @param configs 配置项
     */
    public static synchronized void updateConfiguration(List<ActiveProtos.ParamConf> configs, boolean isNeedSave) {
        // Null or empty input leaves mConfigs and the saved table untouched.
        if (configs == null || configs.isEmpty()) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, "updateLogOptions()，configs is null!");
            }
            return;
        }

        // Clearing drops codes missing from this batch, so mConfigs holds only the latest
        // non-empty list.
        mConfigs.clear();

        for (ActiveProtos.ParamConf conf : configs) {
            String type = conf.type;
            String code = conf.code;
            // Arrays.asList wraps the ctrls array as a fixed-size list view.
            List<CommonProtos.Entry> ctrls = Arrays.asList(conf.ctrls);
            if (TYPE_COMMON_CONFIG.equals(type)) {
                if (CODE_LOG_GLOBAL_CONFIG.equals(code)) {
                    processLogGlobalConfig(ctrls);
                } else {
                    processCommonConfig(type, code, ctrls);
                }
            }
        }

        //有选择性的执行日志上传配置是否真正生效
        for (ActiveProtos.ParamConf conf : configs) {
            String type = conf.type;
            String ctrlCode = conf.code;
            List<CommonProtos.Entry> ctrls = Arrays.asList(conf.ctrls);
            // This second pass runs after every type 1 entry was applied, so global values are in
            // place before isShieldServerControlCodeCfg is checked, whatever order the entries
            // arrive in.
            if (TYPE_LOG_CONTROL_CODE_CONFIG.equals(type) && !mLogConfiguration.isShieldServerControlCodeCfg()) {
                processControlCodeConfig(ctrlCode, ctrls);
            }

        }

        // Runs for every non-empty batch, before the table is rewritten.
        ExtLogConfigurationParser.parse(configs, isNeedSave); //解析其他的配置项
        if (isNeedSave) {
            // Delete then insert makes the saved rows exactly this batch, which initConfig replays
            // on the next start.
            mLogConfigTable.deleteAll();
            mLogConfigTable.insert(configs);
        }
    }

    // ----------------------------------------------------------------------
    // 以下是日志和外部服务配置的相关方法
    // ----------------------------------------------------------------------
    @SuppressWarnings("unused")
    public static int getTriggerUploadNum() {
        return mLogConfiguration.mTriggerUploadNum;
    }

    public static long getSuccessTriggerUploadDelay() {
        return mLogConfiguration.mSuccessTriggerUploadDelay;
    }

    public static int getSuccessTriggerPerRound() {
        return mLogConfiguration.mSuccessTriggerPerRound;
    }

    public static long getSuccessTriggerRoundInterval() {
        return mLogConfiguration.mSuccessTriggerRoundInterval;
    }

    public static long getNetworkChangeMinInterval() {
        return mLogConfiguration.mNetworkChangeMinInterval;
    }

    public static long getImportantLogWaitTime(boolean isOnline) {
        return isOnline ? mLogConfiguration.mImmediatelyWaitTime : mLogConfiguration.mMRLogMaxWaitTime;
    }

    /**
     * While no importance-1 log is flagged, each call restarts the clock at now. Example with a
     * 10000 ms max wait: an importance-1 log at t=0 returns 10000, a call at t=4000 returns 6000,
     * and at t=12000 the wait is negative, so 0 is returned and the flag cleared. Without an
     * importance-1 log the full max wait comes back.
     */
    public static long getMoveToDbTiming(int importance) {
        long currentTime = System.currentTimeMillis();
        if (!sHaveImportantLogInCache) {
            sImportantLogIntoCacheTime = currentTime;
        }

        // 以最新的日志进行判断
        sHaveImportantLogInCache = sHaveImportantLogInCache || 1 == importance;
        long timingStrategyWaitTime = mLogConfiguration.mTimingStorageMaxWaitTime;
        if (sHaveImportantLogInCache) { //有重要的日志，才考虑减时效
            timingStrategyWaitTime -= currentTime - sImportantLogIntoCacheTime;
        }

        if (timingStrategyWaitTime <= 0) {
            sHaveImportantLogInCache = false;
            timingStrategyWaitTime = 0;
        }

        return timingStrategyWaitTime;
    }

    public static void resetMoveToDbTiming() {
        // The next getMoveToDbTiming call then takes a fresh start time.
        sHaveImportantLogInCache = false;
    }

    public static long getUploadMinInterval() {
        return mLogConfiguration.mUploadLogMinInterval;
    }

    public static int getUploadMaxNum() {
        return mLogConfiguration.mUploadCapacity;
    }

    public static int getMaxMemoryNum() {
        return mLogConfiguration.getMemCacheThreshold();
    }

    public static long getActiveMinInterval() {
        return mLogConfiguration.mActiveMinInterval;
    }

    public static long getNetTriggerUploadMinInterval() {
        return mLogConfiguration.mNetTriggerUploadMinInterval;
    }

    public static int getMaxLogNum(int timelyStrategy) {
        return mLogConfiguration.getMaxStorageNum(timelyStrategy);
    }

    private static synchronized void processCommonConfig(String type, String code, List<CommonProtos.Entry> ctrls) {
        Map<String, Map<String, String>> classCodeMap = mConfigs.get(type);
        if (classCodeMap == null) {
            classCodeMap = new HashMap<>();
            mConfigs.put(type, classCodeMap);
        }
        // A blank code is stored under the type string itself.
        code = StringUtils.isEmpty(code) ? type : code;
        Map<String, String> config = new HashMap<>();
        for (CommonProtos.Entry ctrl : ctrls) {
            config.put(ctrl.key, ctrl.value);
        }
        // A duplicate key in ctrls keeps its last value, and a repeated code in the same batch
        // replaces the earlier map.
        classCodeMap.put(code, config);

    }

    /**
     * 根据管控配置更新该控制码的日志配置项（开关、重要性、时效性）
     *
     * @param ctrls 参数
     */
    private static void processControlCodeConfig(String ctrlCode, List<CommonProtos.Entry> ctrls) {
        if (LogX.isDebugable()) {
            LogX.r(TAG, "processControlCodeConfig(), controlCode is " + ctrlCode);
        }
        // Keys missing from ctrls keep these starting values (switch -1, importance 0, timely 0),
        // which are written into the options as they are.
        int switchVal = -1, importance = 0, timely = 0;
        for (CommonProtos.Entry entry : ctrls) {
            try {
                String ctrlKey = entry.key;
                // Parsing happens before the key check, so any non-numeric value is skipped by the
                // empty catch; a repeated key keeps its last value.
                int ctrlVal = Integer.parseInt(entry.value);
                if (KEY_LOG_SWITCH.equals(ctrlKey)) {
                    switchVal = ctrlVal;
                } else if (KEY_IMPORTANCE_STRATEGY.equals(ctrlKey)) {
                    importance = ctrlVal;
                } else if (KEY_TIMELY_STRATEGY.equals(ctrlKey)) {
                    timely = ctrlVal;
                }
            } catch (Exception e) {
            }
        }
        // Starts from the current options, which getLogOptions may create as a default, and
        // rebuilds them through newBuilder before registering the result.
        LogOptions cfg = getLogOptions(ctrlCode);
        cfg = cfg.newBuilder().setLogSwitch(switchVal)
                .setImportanceStrategy(importance).setTimelyStrategy(timely).build();
        mLogConfiguration.addLogOptions(ctrlCode, cfg);
    }

    /**
     * 处理日志的全局配置项
     *
     * @param logConf 日志的全局配置项
     */
    private static void processLogGlobalConfig(List<CommonProtos.Entry> logConf) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "processLogGlobalConfig()");
        }
        for (CommonProtos.Entry logc : logConf) {
            // Goes through LogConfiguration.setValue, the same path used by setConfigurationValue
            // and the proxy.
            mLogConfiguration.setValue(logc.key, logc.value);
        }
    }

    /**
     * Returns null when there are no type 1 configs or the flag is empty; otherwise a possibly
     * empty list of copies of each map whose flag entry equals flag ignoring case, so callers
     * cannot alter mConfigs.
     */
    public static List<Map> getConfigListByFlag(String flag) {
        Map<String, Map<String, String>> classMap = mConfigs.get(TYPE_COMMON_CONFIG);
        List<Map> list = new ArrayList<>();
        if (classMap != null && !TextUtils.isEmpty(flag)) {
            Iterator<String> iterator = classMap.keySet().iterator();
            while (iterator.hasNext()) {
                String code = iterator.next();
                Map<String, String> item = classMap.get(code);
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "search key : " + code + "  " + item.get(MULTI_COLLECT_FLAG));
                }
                if (flag.equalsIgnoreCase(item.get(MULTI_COLLECT_FLAG))) {
                    list.add(new HashMap<>(item));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Groups copied maps per flag; empty flags and flags without a match get no key. A map appears
     * under every flag in the set that equals its value ignoring case, e.g. under both "A" and
     * "a". Returns null when there are no type 1 configs or the set is null or empty.
     */
    public static synchronized Map getConfigListByFlagList(Set<String> flagList) {
        Map<String, Map<String, String>> classMap = mConfigs.get(TYPE_COMMON_CONFIG);
        Map<String, List<Map<String,String>>> cfgList = new HashMap<String, List<Map<String,String>>>();
        if (classMap == null || flagList == null || flagList.isEmpty()) {
            return null;
        }
        for (String flag : flagList) {
            if (TextUtils.isEmpty(flag)) continue;
            List<Map<String,String>> confList = new ArrayList<Map<String,String>>();
            for (Map<String, String> item : classMap.values()) {
                if (flag.equalsIgnoreCase(item.get(MULTI_COLLECT_FLAG))) {
                    confList.add(new HashMap<String,String>(item));
                }
            }
            if (!confList.isEmpty()) {
                cfgList.put(flag, confList);
            }
        }
        return cfgList;
    }

    /**
     * Returns the stored inner map itself, not a copy, or null for an unknown type or code;
     * log_global and type 2 entries are never stored here.
     */
    public static synchronized Map<String, String> getConfigsByTypeAndCode(String type, String code) {
        Map<String, Map<String, String>> classCodeMap = mConfigs.get(type);
        if (classCodeMap != null) {
            return classCodeMap.get(code);
        }
        return null;
    }
}
