/*
 * Shared database access for log tables. Each operation returns early, or yields 0 or null, when
 * no table is set. Otherwise it builds a where-argument array whose first element is the SQL
 * clause and whose remaining elements are the bound values, and hands that array to the table.
 * Queries filter by importance and by a minimum time taken from the configured deadline,
 * optionally narrowed by event type or by timely values. Uploaded logs are deleted by id, and an
 * expired-log sweep follows.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.db;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.log.ILogTable;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class BaseLogDbOperate implements IDbStorageOperate {

    private static final String TAG = "CommonLogDbOperate";

    private static final String QUERY_WHERE_TYPE_IMPORTANCE_CLAUSE = "etype=? and impt=? and time>=?";
    private static final String QUERY_WHERE_IMPORTANCE_CLAUSE = "impt=? and time>=?";
    public ILogTable<LogEntity> mLogTable;

    public BaseLogDbOperate(ILogTable<LogEntity> logTable) {
        this.mLogTable = logTable;
    }

    /**
     * Returns 0 when the table skips validity checks, so the clause time>=0 keeps every row with a
     * non-negative time.
     */
    private long getLogDeadLine(boolean needCheckValidity) {
        if (!needCheckValidity) {
            return 0;
        }

        return LogConfigurationController.getLogDeadline();
    }

    /**
     * Joins the values with commas for use in an SQL in list; for example, [3, 7, 9] becomes
     * "3,7,9". A null or empty collection returns null rather than an empty string.
     */
    public static String toString(Collection<Integer> collection) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (int item : collection) {
            if (!isFirst) {
                builder.append(",");
            }
            builder.append(item);
            isFirst = false;
        }
        return builder.toString();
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
        if (null == uploadedLogIds || uploadedLogIds.isEmpty()) {
            return;
        }

        if (null == mLogTable) {
            return;
        } else {
            // With ids [3, 7] this deletes rows where id in (3,7); the empty-list return above
            // keeps the in list from being empty.
            String whereClause = "id in (" + toString(uploadedLogIds) + ")";
            mLogTable.delete(whereClause);
            //删除已上传的日志后，检查并删除过期日志
            mLogTable.checkDeleteExpiredLog();
        }
    }

    @Override
    public void migrateInsert(List<LogEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        if (null == mLogTable) {
            return;
        }

        mLogTable.migrateInsert(entityList);
    }

    @Override
    public List<LogEntity> queryLogs(Set<Integer> supportTimelyStrategy,
                                     int importance, int limit, LogDataVolume remainVolume) {

        if (null == mLogTable) {
            return null;
        }
        // Values of the timely set are appended as an in list; for example, {1, 2} adds "and
        // timely in (1,2)". A null or empty set leaves timely unfiltered.
        String whereImportanceClause = supportTimelyStrategy != null && !supportTimelyStrategy.isEmpty()
                ? (QUERY_WHERE_IMPORTANCE_CLAUSE + " and timely in (" + toString(supportTimelyStrategy) + ")")
                : QUERY_WHERE_IMPORTANCE_CLAUSE;
        long logDeadLine = getLogDeadLine(mLogTable.needCheckValidity());
        // The two values bind to impt and then time, matching the order of the clause's
        // placeholders.
        String whereArgs[] = {whereImportanceClause, String.valueOf(importance),
				String.valueOf(logDeadLine)};

        return mLogTable.query(limit, remainVolume, whereArgs);
    }

    @Override
    public List<LogEntity> queryLogs(String eventType, int importance,
                                        int limit, LogDataVolume remainVolume) {
        if (null == mLogTable) {
            return null;
        }
        long logDeadLine = getLogDeadLine(mLogTable.needCheckValidity());
        String whereArgs[] = {QUERY_WHERE_TYPE_IMPORTANCE_CLAUSE, eventType,
                String.valueOf(importance), String.valueOf(logDeadLine)};
        return mLogTable.query(limit, remainVolume, whereArgs);
    }
}
