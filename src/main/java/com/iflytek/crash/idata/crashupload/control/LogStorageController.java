/*
 * Sits between the log control code and the single storage strategy returned by
 * StorageImportStrategyFactory, pushing collected logs into it and pulling logs back out for
 * upload. Retrieval walks timeliness levels in TimelyStrategy.TIMELY_SORT_LIST order and
 * importance levels in ImportanceStrategy.IMPORTANCE_SORT_LIST order, so levels earlier in those
 * lists are served first. It stops once either a count or a volume budget runs out. After an
 * upload, handleUploadEnd hands the uploaded ids back to storage, and timingStorage lets a
 * strategy that supports it run its periodic work.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.util.Pair;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.IStorageInterface;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.ITimingStorage;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.StorageImportStrategyFactory;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.impl.CachedStorage;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内部日志存储，获取日志的控制类，包含内部存储策略使用
 */
class LogStorageController {

    private static final String TAG = "LogStorageController";

    /**
     * May be null if the factory returns null, in which case the collect and fetch methods return
     * 0 or null instead of calling it.
     */
    private IStorageInterface mStorageOperator;


    public LogStorageController() {
        this.mStorageOperator = StorageImportStrategyFactory.createLogStorageStrategy();

    }

    /**
     * 提交采集的日志
     *
     * @param logType
     * @param logs
     * @return 返回缓存中的日志总量
     */
    public int collectLog(String logType, List<LogEntity> logs) {
        if (this.mStorageOperator == null) {
            return 0;
        }
        this.mStorageOperator.collectLog(logType, logs);
        // The total is read after the collect, from the strategy rather than from the list passed
        // in.
        int totalCount = getTotalLogCount();
        if (LogX.isDebugable()) {
            LogX.r(TAG, "after collectLog, total count is " + totalCount);
        }
        return totalCount;
    }

    /**
     * 按紧急度、日志级别和存储类型获取待上传的日志
     *
     * @Param count 要获取的日志数
     * @Param importanceVolume 本次上传针对特定优先级存储对应的大小
     */
    public List<LogEntity> getLogByTimeImportanceAndStorage(Set<Integer> storageTypes, Set<Integer> timelyTypes, int count, Map<Pair<Integer, Integer>, LogDataVolume> importanceVolume) {
        //该值会在获取每种log时会改变
        long accumulateThreshold = LogConfigurationController.getUploadThresholdVolume();
        // Null inputs return null, and so does a search that finds no logs, so callers must expect
        // null rather than an empty list.
        if (this.mStorageOperator == null || storageTypes == null || timelyTypes == null) {
            return null;
        }
        List<LogEntity> result = null;
        // Follows TIMELY_SORT_LIST order and skips levels that weren't requested. Each fetch gets
        // a one-element timely set, so levels are never mixed in one query.
        for (int timely : TimelyStrategy.TIMELY_SORT_LIST) {
            if (!timelyTypes.contains(timely)) {
                continue;
            }
            Set<Integer> timelySet = new HashSet<>(1);
            timelySet.add(timely);
            for (int importance : ImportanceStrategy.IMPORTANCE_SORT_LIST) {
                // Long.MAX_VALUE means no per-level cap. It applies when importanceVolume is null,
                // leaving accumulateThreshold as the only size limit.
                long currentVolume = Long.MAX_VALUE;
                Pair<Integer, Integer> timelyImportance = null;
                //对每种日志类型，针对特定级别（日志级别+紧急度），获取日志时，确认上传日志的大小
                if (importanceVolume != null) {
                    timelyImportance = new Pair<>(timely, importance);
                    if (!importanceVolume.containsKey(timelyImportance)) {
                        // With a volume map, a (timely, importance) pair that is missing from it
                        // or already used up is skipped entirely.
                        continue;
                    }
                    long remainVolume = importanceVolume.get(timelyImportance).getRemainVolume();
                    if (remainVolume > 0) {
                        currentVolume = importanceVolume.get(timelyImportance).getRemainVolume();
                    } else {
                        continue;
                    }
                }
                // The cap is the smaller of the two budgets. With accumulateThreshold 100 and a
                // pair remain of 40 the cap is 40. If the first storage type consumes 30,
                // accumulateThreshold drops to 70, and the next pair's cap is at most 70.
                LogDataVolume limitVolume = new LogDataVolume(Math.min(accumulateThreshold, currentVolume));
                for (int storageType : storageTypes) {
                    // All storage types for this pair share one limitVolume, so they draw from the
                    // same cap.
                    List<LogEntity> tmp = this.mStorageOperator.getUploadLogs(storageType, timelySet, importance, count, limitVolume);
                    long consumedVolume = limitVolume.getConsumedVolumeSinceLastGet();
                    accumulateThreshold -= consumedVolume;
                    if (importanceVolume != null) {
                        // Records this fetch's consumption on the pair's entry in the caller's
                        // map, so the caller sees what each level used.
                        importanceVolume.get(timelyImportance).setConsumedVolume(consumedVolume);
                    }
                    if (tmp == null || tmp.isEmpty()) {
                        continue;
                    }
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.addAll(tmp);
                    // count is the number of logs still wanted across all levels and storage
                    // types.
                    count -= tmp.size();
                    //大小限制或者条数限制，有一个到达上限即可停止获取
                    if (count <= 0 || limitVolume.getRemainVolume() <= 0) {
                        // Hitting either limit ends the whole search, not just the current pair.
                        return result;
                    }
                }
            }
        }

        return result;
    }

    public List<LogEntity> getLogByType(String logType, int count) {
        // One volume cap is shared across all importance levels for this log type, and count
        // shrinks as logs are added; the result is null if nothing is found.
        LogDataVolume limitVolume = new LogDataVolume(LogConfigurationController.getUploadThresholdVolume());
        List<LogEntity> result = null;
        if (this.mStorageOperator != null) {
            for (int importance : ImportanceStrategy.IMPORTANCE_SORT_LIST) {
                List<LogEntity> tmp = this.mStorageOperator.getUploadLogs(logType, importance, count, limitVolume);
                if (tmp == null || tmp.isEmpty()) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.addAll(tmp);
                count -= tmp.size();
                //大小限制或者条数限制，有一个到达上限即可停止获取
                if (count <= 0 || limitVolume.getRemainVolume() <= 0) {
                    return result;
                }
            }
        }
        return result;
    }

    public IDbStorageOperate getLogDbOperate(String storage) {
        // Works only when the strategy is a CachedStorage; any other strategy type makes this cast
        // throw ClassCastException.
        return ((CachedStorage) this.mStorageOperator).getDbOperate(storage);
    }

    public int getTotalLogCount() {
        if (this.mStorageOperator != null) {
            return this.mStorageOperator.getTotalLogCount();
        }
        return 0;
    }

    public int handleUploadEnd(boolean isSuccess, UploadInfo uploadInfo) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleUploadEnd(), isUploadSuccess is " + isSuccess);
        }
        if (isSuccess) {
            // Storage is told only about successful uploads that carried ids, and a failed upload
            // leaves it untouched. The current total is returned either way.
            if (uploadInfo != null && !uploadInfo.upLogIdsByStorageType.isEmpty()) {
                this.mStorageOperator.handleLogsUploaded(uploadInfo);
            }
        }
        return getTotalLogCount();
    }

    public void timingStorage() {
        if (this.mStorageOperator == null) {
            return;
        }
        // Strategies that don't implement ITimingStorage have no periodic work, so for them this
        // does nothing.
        if (this.mStorageOperator instanceof ITimingStorage) {
            ((ITimingStorage) this.mStorageOperator).timingStorage();
        }
    }
}
