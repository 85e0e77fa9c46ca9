/*
 * Stores logs that must appear only once per event type and identity, and tracks upload by a flag
 * column instead of by time. Incoming entries are checked one by one against the table, and only
 * new ones are batch-inserted. Queries return rows whose flag is 0 and ignore the deadline used by
 * the base class. Uploaded ids are passed to the table's update rather than deleted.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NoRepeatLogDbOperate extends BaseLogDbOperate {

    private static final String TAG = "NoRepeatLogDbOperate";

    private static final String QUERY_WHERE_TYPE_IDENTITY_CLAUSE = "etype=? and identity=?";
    private static final String QUERY_WHERE_IMPORTANCE_UN_UPLOAD_CLAUSE = "impt=? and flag=0";
    private static final String QUERY_WHERE_TYPE_IMPORTANCE_UN_UPLOAD_CLAUSE = "etype=? and impt=? and flag=0";

    public NoRepeatLogDbOperate(ILogTable<LogEntity> logTable) {
        super(logTable);
    }

    @Override
    public void collectLog(LogEntity logs) {
        if (null == logs) {
            return;
        }
        // A single entry is wrapped in a one-element list so that the batch path's duplicate check
        // applies to it too.
        List<LogEntity> list = new ArrayList<>(1);
        list.add(logs);
        collectLog(list);
    }

    @Override
    public void collectLog(List<LogEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        String preType = null;
        List<LogEntity> readyInsertLogs = null;
        // Only NoRepeatLogEntity instances are considered; other LogEntity types fall through the
        // loop and are never inserted. Entries are checked against stored rows only, so two
        // entries with the same type and identity in one list both pass the check.
        for (LogEntity origin : entityList) {
            if (null == preType) {
                preType = origin.eventType;
            }
            if (origin instanceof NoRepeatLogEntity) {
                NoRepeatLogEntity log = (NoRepeatLogEntity) origin;
                String whereArgs[] = {QUERY_WHERE_TYPE_IDENTITY_CLAUSE,
                        log.eventType, log.identity};
                // Looks up stored rows with the same event type and identity, passing -1 as the
                // limit and the maximum volume; any row found means the entry is discarded.
                List<LogEntity> sameLogs = mLogTable.query(-1,
                        LogDataVolume.getMaxVolume(), whereArgs);
                if (sameLogs != null && !sameLogs.isEmpty()) {
                    if (LogX.isDebugable()) {
                        LogX.r(TAG,
                                "collectLog, the log has been exist in db, discard : "
                                        + origin);
                    }
                    continue;
                }

                if (null == readyInsertLogs) {
                    readyInsertLogs = new ArrayList<LogEntity>();
                }
                readyInsertLogs.add(log);
            }
        }

        // Inserts happen once after the loop, in a single batch call, and only if at least one
        // entry survived the check.
        if (null != readyInsertLogs && !readyInsertLogs.isEmpty()) {
            if (LogX.isDebugable()) {
                LogX.r(TAG, "insert(), readyInsertLogs is " + readyInsertLogs);
            }

            mLogTable.insert(readyInsertLogs);
        }
    }

    @Override
    public int getCount(int importance) {
        if (null == mLogTable) {
            return 0;
        }
        return mLogTable.getCount(importance);
    }

    @Override
    public void handleLogsUploaded(List<Integer> uploadedLogIds) {
        if (null == mLogTable) {
                return;
        }
        // Ids are joined as in toString, so [3, 7] becomes "3,7", and passed with a null entity; a
        // null or empty list yields null here.
        mLogTable.update(null, toString(uploadedLogIds));
    }

    @Override
    public List<LogEntity> queryLogs(Set<Integer> supportTimelyStrategy,
                                     int importance, int limit, LogDataVolume remainVolume) {
        if (null == mLogTable) {
            return null;
        }
        String whereImportanceUnUploadClause = supportTimelyStrategy != null && !supportTimelyStrategy.isEmpty()
                ? (QUERY_WHERE_IMPORTANCE_UN_UPLOAD_CLAUSE + " and timely in (" + toString(supportTimelyStrategy) + ")")
                : QUERY_WHERE_IMPORTANCE_UN_UPLOAD_CLAUSE;
        // No deadline value is bound, so unuploaded rows are returned regardless of age, unlike in
        // the base query.
        String whereArgs[] = {whereImportanceUnUploadClause,
                String.valueOf(importance)};
        return mLogTable.query(limit, remainVolume, whereArgs);
    }

    @Override
    public List<LogEntity> queryLogs(String eventType, int importance,
                                        int limit, LogDataVolume remainVolume) {
        if (null == mLogTable) {
            return null;
        }
        String whereArgs[] = {QUERY_WHERE_TYPE_IMPORTANCE_UN_UPLOAD_CLAUSE,
                eventType, String.valueOf(importance)};
        return mLogTable.query(limit, remainVolume, whereArgs);
    }
}
