/*
 * The database side of one storage type: logs come in singly, in lists or through migrateInsert,
 * are read back by importance and limit along with a remaining LogDataVolume, and are handled by
 * id once uploaded.
 */
package com.iflytek.crash.idata.crashupload.storage.operate;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;

import java.util.List;
import java.util.Set;

/** Logs of one storage type in their database table. */
public interface IDbStorageOperate {
    void collectLog(LogEntity log);

    void collectLog(List<LogEntity> logs);

    int getCount(int importance);

    void handleLogsUploaded(List<Integer> uploadedLogIds);

    void migrateInsert(List<LogEntity> entityList);

    List<LogEntity> queryLogs(Set<Integer> supportTimelyStrategy, int importance, int limit, LogDataVolume remainVolume);

    List<LogEntity> queryLogs(String eventType, int importance, int limit, LogDataVolume remainVolume);
}
