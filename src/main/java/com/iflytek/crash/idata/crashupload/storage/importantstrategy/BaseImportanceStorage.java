/*
 * Shared base for importance storage strategies: it holds the memory and database operator maps,
 * keyed by storage category and injected through the setters. A single log is wrapped in a
 * one-element list and passed by its event type to the list form of collectLog, which subclasses
 * implement. Upload confirmations arrive grouped by storage category, and each group goes to the
 * database operator for that category.
 */
package com.iflytek.crash.idata.crashupload.storage.importantstrategy;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.IMemStorageOperate;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseImportanceStorage implements IStorageInterface {

    /**
     * Both maps stay null until setMemOperate or setDbOperate is called; they are public, so
     * subclasses read them directly.
     */
    public Map<Integer, IMemStorageOperate> mMemOperateMap;
    public Map<Integer, IDbStorageOperate> mDbOperateMap;

    public IMemStorageOperate getPrivateMemOperate(int memCategory) {
        // Gives null both when the map is unset and when the category has no operator.
        return mMemOperateMap == null ? null : mMemOperateMap.get(memCategory);
    }

    @Override
    public void collectLog(LogEntity logEntity) {
        if (logEntity == null) {
            return;
        }
        List<LogEntity> logs = new ArrayList<LogEntity>(1);
        logs.add(logEntity);
        // Routing uses the entity's eventType, so the list form must resolve the storage category
        // from that type.
        collectLog(logEntity.eventType, logs);
    }

    @Override
    public void handleLogsUploaded(UploadInfo uploadInfo) {
        if (uploadInfo == null) {
            return;
        }

        Map<Integer, List<Integer>> upLogIdsMap = uploadInfo.upLogIdsByStorageType;
        if (upLogIdsMap == null || upLogIdsMap.isEmpty()) {
            return;
        }

        for (int dbCategory : upLogIdsMap.keySet()) {
            List<Integer> upLogIds = upLogIdsMap.get(dbCategory);
            if (upLogIds == null || upLogIds.isEmpty()) {
                continue;
            }

            // Needs setDbOperate to have been called; categories without a database operator are
            // skipped, and their ids are not confirmed here.
            IDbStorageOperate dbOperate = mDbOperateMap.get(dbCategory);
            if (dbOperate == null) {
                continue;
            }

            dbOperate.handleLogsUploaded(upLogIds);
        }
    }

    public void setMemOperate(Map<Integer, IMemStorageOperate> memOperate){
        mMemOperateMap = memOperate;
    }

    public void setDbOperate(Map<Integer, IDbStorageOperate> dbOperate){
        mDbOperateMap = dbOperate;
    }
}
