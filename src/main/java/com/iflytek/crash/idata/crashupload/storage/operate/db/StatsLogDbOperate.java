/*
 * Aggregates statistics logs. Each incoming entry is merged into a stored row that has the same
 * event type and name and whose time passes TimeUtils.isOneDay against the entry's time; the merge
 * adds the entry's count to that row. Entries with no such row are batch-inserted as new rows.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class StatsLogDbOperate extends BaseLogDbOperate {

    private static final String TAG = "StatsLogDbOperate";

    private static final String QUERY_SQL_WHERE_CLAUSE = "etype=? and ename=?";
    private static final String UPDATE_SQL_WHERE_CLAUSE = "etype=? and ename=? and time=?";

    public StatsLogDbOperate(ILogTable<LogEntity> logTable) {
        super(logTable);
    }

    @Override
    public void collectLog(LogEntity logs) {
        if (null == logs) {
            return;
        }
        List<LogEntity> list = new ArrayList<>(1);
        list.add(logs);
        collectLog(list);
    }

    
    @Override
    public void collectLog(List<LogEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }

        List<LogEntity> readyInsertLogs = null;
        for (LogEntity log : entityList) {

            String whereArgs[] = {QUERY_SQL_WHERE_CLAUSE, log.eventType,
                    log.eventName};
            boolean update = false;
            // Fetches all stored rows for this type and name, with limit -1 and the maximum
            // volume, so that each row can be compared by time.
            List<LogEntity> origins = mLogTable.query(-1,
                    LogDataVolume.getMaxVolume(), whereArgs);
            if (origins != null && !origins.isEmpty()) {
                for (LogEntity statsLog : origins) {
                    if (TimeUtils.isOneDay(log.time, statsLog.time)) {
                        // A stored count of 3 plus an incoming 2 writes 5. The update is matched
                        // on type, name and the stored row's time, and the break stops after the
                        // first matching row.
                        statsLog.count += log.count;
                        String entityWhereArgs[] = {UPDATE_SQL_WHERE_CLAUSE,
                                statsLog.eventType, statsLog.eventName,
                                String.valueOf(statsLog.time)};
                        mLogTable.update(statsLog, entityWhereArgs);
                        update = true;
                        break;
                    }
                }
            }
            // Entries that were not merged are collected for a single insert after the loop. Two
            // new entries with the same type and name in one list are both inserted, since only
            // stored rows are consulted.
            if (!update) {
                if (null == readyInsertLogs) {
                    readyInsertLogs = new ArrayList<LogEntity>();
                }
                readyInsertLogs.add(log);
            }
        }

        if (null != readyInsertLogs && !readyInsertLogs.isEmpty()) {
            if (LogX.isDebugable()) {
                LogX.r(TAG, "insert(), readyInsertLogs is " + readyInsertLogs);
            }

            mLogTable.insert(readyInsertLogs);
        }
    }
}
