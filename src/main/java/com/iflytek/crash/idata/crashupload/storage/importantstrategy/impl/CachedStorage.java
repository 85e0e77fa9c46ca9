/*
 * Keeps logs in memory first, moves them into database storage, and serves upload batches from the
 * database. collectLog adds logs to the memory operator for the event type's storage category. It
 * then moves memory to the database when that operator asks for it or when the memory total passes
 * the configured maximum; timingStorage runs the same move. Both getUploadLogs variants first
 * flush memory, then query a batch within the volume budget. Entries that EmergencyController
 * closes for upload are dropped and confirmed as uploaded, and the query repeats if nothing is
 * left. Both operator maps must be set before any call.
 */
package com.iflytek.crash.idata.crashupload.storage.importantstrategy.impl;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.control.EmergencyController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.BaseImportanceStorage;
import com.iflytek.crash.idata.crashupload.storage.importantstrategy.ITimingStorage;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.IMemStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CachedStorage extends BaseImportanceStorage implements ITimingStorage {

    private static final String TAG = "CachedStorage";

    public IDbStorageOperate getDbOperate(String eventType) {
        // The configured log structure of the event type gives the storage category, and that
        // category selects the database operator; the result is null if none is registered.
        int storageType = LogConfigurationController.getLogStructure(eventType).getStorageType();
        return mDbOperateMap.get(storageType);
    }

    @Override
    public void timingStorage() {
        moveToDb();
    }

    private int getMemTotalCount() {
        int count = 0;
        // Adds up the counts of all memory operators and skips null entries.
        for (IMemStorageOperate op : mMemOperateMap.values()) {
            if (op != null) {
                count += op.getCount();
            }
        }
        return count;
    }

    @Override
    public int getTotalLogCount() {
        int count = getMemTotalCount();
        for (IDbStorageOperate op : mDbOperateMap.values()) {
            // Each database operator is counted once per importance level in IMPORTANCE_SORT_LIST,
            // and the memory total is added on top.
            for (int importance : ImportanceStrategy.IMPORTANCE_SORT_LIST) {
                count += op.getCount(importance);
            }
        }
        return count;
    }

    @Override
    public void collectLog(String eventType, List<LogEntity> logEntities) {
        IMemStorageOperate memOperate = getPrivateMemOperate(LogConfigurationController.getLogStructure(eventType).getStorageType());

        if(memOperate != null) {
            // The boolean from the memory operator says whether the logs must be flushed to the
            // database right away.
            boolean needImmStorage = memOperate.collectLog(logEntities);
            for (LogEntity logEntity : logEntities) {
                logEntity.markInUse();
            }

            if (needImmStorage) {
                moveToDb();
            } else {
                // Otherwise a flush happens only when the memory total across all categories is
                // strictly greater than the configured maximum: with a maximum of 100, a total of
                // 101 flushes and a total of 100 does not.
                if (getMemTotalCount() > LogConfigurationController.getMaxMemoryNum()) {
                    moveToDb();
                }
            }
        }
    }

    private void moveToDb() {
        // The move-to-db timing is reset on every call, whether a timer, collectLog or
        // getUploadLogs triggered it.
        LogConfigurationController.resetMoveToDbTiming();

        List<LogEntity> logEntities, logData;
        // Each category's memory contents go to the database operator under the same key, and then
        // the memory is cleared.
        for (int type : mMemOperateMap.keySet()) {
            IMemStorageOperate memOperate = mMemOperateMap.get(type);
            IDbStorageOperate dbOp = mDbOperateMap.get(type);
            // A null memory operator ends the whole pass, so the categories after it are not
            // moved.
            if (memOperate == null) {
                return;
            }

            // When a category has no database operator, its memory logs are deleted instead of
            // kept, and the pass ends.
            if (dbOp == null) {
                if (LogX.isDebugable()) {
                    LogX.e(TAG, "moveToDb but dbOperate is null");
                }
                memOperate.deleteAll();
                return;
            }

            logEntities = memOperate.queryAll();
            if (logEntities == null || logEntities.isEmpty()) {
                continue;
            }

            if (LogX.isDebugable()) {
                LogX.r(TAG, "move log from mem to db: " + logEntities);
            }

            logData = logEntities;
            dbOp.collectLog(logData);

            // Memory is cleared only after the database operator has received the logs.
            memOperate.deleteAll();
        }
    }

    @Override
    public List<LogEntity> getUploadLogs(String eventType, int upNum, int numPre, LogDataVolume logDataVolume) {
        // Flushing first makes logs still held in memory eligible for this batch.
        moveToDb();

        List<LogEntity> uploadLogEntities = null;
        List<Integer> upLogIds;    //使用限制流量上传后,被限制的日志需要转化为已上传状态
        int storageType = LogConfigurationController.getLogStructure(eventType).getStorageType();
        IDbStorageOperate dbOperate = mDbOperateMap.get(storageType);

        if (dbOperate != null) {
            // The starting budget is saved so each retry gets the full budget back instead of
            // whatever the discarded batch used up.
            long volume = logDataVolume.getRemainVolume();
            /*如果因熔断机制导致日志不能上传，则需要重新获取一份*/
            do {
                logDataVolume.setRemainVolume(volume);
                uploadLogEntities = dbOperate.queryLogs(eventType, upNum, numPre, logDataVolume);

                if (uploadLogEntities == null) {
                    return null;
                } else {
                    upLogIds = null;
                    Iterator<LogEntity> iterator = uploadLogEntities.iterator();
                    while (iterator.hasNext()) {
                        LogEntity logEntity = iterator.next();
                        // Closed entries are removed from the batch and recycled, and their ids
                        // are confirmed as uploaded so the next query skips them.
                        if (EmergencyController.isCloseUpload(logEntity)) {
                            if (upLogIds == null) {
                                upLogIds = new ArrayList<>();
                            }
                            upLogIds.add(logEntity.id);
                            logEntity.tryRecycle();
                            iterator.remove();
                        }
                    }
                    // upLogIds is still null here when no entry was removed, and it is passed on
                    // as null.
                    dbOperate.handleLogsUploaded(upLogIds);
                }
            } while (upLogIds != null && uploadLogEntities.size() == 0);
        }

        return uploadLogEntities;
    }

    /**
     * Same flow as the event-type variant, but the database operator is chosen directly by
     * category, and the query filters by a set of timely strategies.
     */
    @Override
    public List<LogEntity> getUploadLogs(int memCategory, Set<Integer> timelyStrategy, int upNum, int numPre, LogDataVolume vol) {
        moveToDb();

        List<LogEntity> uploadLogEntities = null;
        List<Integer> upLogIds;    //使用限制流量上传后,被限制的日志需要转化为已上传状态
        IDbStorageOperate dbOperate = mDbOperateMap.get(memCategory);

        if (dbOperate != null) {
            long volume = vol.getRemainVolume();
            /*如果因熔断机制导致日志不能上传，则需要重新获取一份*/
            do {
                vol.setRemainVolume(volume);
                uploadLogEntities = dbOperate.queryLogs(timelyStrategy, upNum, numPre, vol);

                if (uploadLogEntities == null) {
                    return null;
                } else {
                    upLogIds = null;
                    Iterator<LogEntity> iterator = uploadLogEntities.iterator();
                    while (iterator.hasNext()) {
                        LogEntity logEntity = iterator.next();
                        if (EmergencyController.isCloseUpload(logEntity)) {
                            if (upLogIds == null) {
                                upLogIds = new ArrayList<>();
                            }
                            upLogIds.add(logEntity.id);
                            logEntity.tryRecycle();
                            iterator.remove();
                        }
                    }
                    dbOperate.handleLogsUploaded(upLogIds);
                }
            } while (upLogIds != null && uploadLogEntities.size() == 0);
        }

        return uploadLogEntities;
    }
}
