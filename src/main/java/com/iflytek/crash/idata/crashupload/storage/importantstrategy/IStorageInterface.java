/*
 * Logs enter through collectLog, singly or as a list under one event type, and leave through
 * getUploadLogs; handleLogsUploaded then receives the UploadInfo of what was sent.
 */
package com.iflytek.crash.idata.crashupload.storage.importantstrategy;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;

import java.util.List;
import java.util.Set;

/** Where collected logs are kept until they are uploaded. */
public interface IStorageInterface {
    void collectLog(LogEntity logEntity);

    void collectLog(String eventType, List<LogEntity> logEntities);

    void handleLogsUploaded(UploadInfo uploadInfo);

    int getTotalLogCount();

    List<LogEntity> getUploadLogs(String eventType, int upNum, int numPre, LogDataVolume logDataVolume);

    /**
     * Works like the other overload but selects by a set of timeliness values rather than by one
     * event type.
     */
    List<LogEntity> getUploadLogs(int memCategory, Set<Integer> timelyStrategy, int upNum, int numPre, LogDataVolume vol);
}
