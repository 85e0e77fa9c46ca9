/*
 * Keeps logs that must be sent only once: each row carries a flag that stays 0 until update sets
 * it to 1 by id. The table neither trims rows past the maximum nor purges expired ones. Its
 * per-importance count covers only flag 0 rows, so LogTable's cache holds those counts.
 * queryEntities turns rows back into NoRepeatLogEntity objects, decoding each payload and charging
 * its size to the caller's data volume.
 */
package com.iflytek.crash.idata.crashupload.storage.db.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.encrypt.StrongEncryptWrapper;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.MemUtils;

import java.util.ArrayList;

/**
 * 不能重复发送的日志
 */

public class NoRepeatLogTable extends LogTable {
    /**
     * Counts only rows of one importance whose flag is still 0.
     */
    private static final String GET_COUNT_WHERE_UN_UPLOAD = "impt=? and flag=0";
    private static final String TAG = "NoRepeatLogTable";

    public NoRepeatLogTable(String tableName) {
        super(tableName);
    }

    @Override
    public boolean canDeleteBeyondMax() {
        // Rows are never trimmed, so LogTable.checkDeleteBeyondMax only records the count.
        return false;
    }

    @Override
    public boolean needCheckValidity() {
        // Makes checkDeleteExpiredLog return at once, so rows past the deadline stay in the table.
        return false;
    }

    @Override
    public ContentValues createCV(LogEntity logEntity) {
        // Any other entity type yields null values instead of a row.
        if (!(logEntity instanceof NoRepeatLogEntity)) {
            return null;
        }


        NoRepeatLogEntity entity = (NoRepeatLogEntity) logEntity;


        // The payload is encoded with the log time, which is also stored in the time column so
        // queryEntities can decode it.
        byte[] data = processLogData(entity.logData, entity.time);

        ContentValues cv = new ContentValues();
        cv.put("etype", entity.eventType);
        cv.put("ectrl", entity.getControlCode());
        cv.put("impt", entity.getImportance());
        cv.put("timely", entity.getTimely());
        cv.put("ename", entity.eventName);
        cv.put("logdata", data);
        cv.put("identity", entity.identity);
        cv.put("flag", entity.flag);
        cv.put("time", entity.time);
        return cv;
    }

    @Override
    public int getCount(int impt) {
        int count;
        boolean cached = mLogCountByImportanceMap.containsKey(impt);

        if (cached) {
            count = mLogCountByImportanceMap.get(impt);
        }

        else {

            String[] whereArgs = new String[]{String.valueOf(impt)};
            count = getCount(getTableName(), GET_COUNT_WHERE_UN_UPLOAD, whereArgs);
            mLogCountByImportanceMap.put(impt, count);
        }

        return count;
    }


    @Override
    public String getCreateSQL() {
        // Column names here must match the keys written by createCV and read by queryEntities; the
        // autoincrement id is what update selects by.
        return " CREATE TABLE IF NOT EXISTS " + getTableName() + " ( " + "id" + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT " + " , " + "etype"
                + " TEXT " + " , " + "ectrl" + " TEXT " + " , " + "timely" + " INTEGER " + " , " + "impt" + " INTEGER " + " , " + "ename" + " TEXT "
                + " , " + "logdata" + " BLOB " + " , " + "identity" + " TEXT " + " , " + "flag" + " INTEGER " + " , " + "time" + " INTEGER " + " ) ";
    }

    @Override
    public ArrayList<LogEntity> queryEntities(String yableName, String whereClause, String[] whereArgs, String sortOrder, String limit,
                                                         LogDataVolume dataVolume) {
        // Stays null when no row matches or when any exception other than OutOfMemoryError occurs,
        // so callers get null rather than an empty list.
        ArrayList<LogEntity> logEntities = null;

        Cursor cursor = null;
        String orderBy = sortOrder;
        String groupBy = null;

        String columnId = "id";

        String columnEventType = "etype";

        String columnEventControl = "ectrl";
        String columnTimely = "timely";
        String columnImpt = "impt";

        String columnEventName = "ename";

        String columnEventData = "logdata";
        String columnIdentity = "identity";

        String columnFlag = "flag";
        String columnTime = "time";
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                // sortOrder and limit come from LogTable.query, which orders oldest first.
                cursor = db.query(yableName, null, whereClause, whereArgs, groupBy, null, orderBy, limit);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndexOrThrow(columnId);
                    int eventTypeIndex = cursor.getColumnIndexOrThrow(columnEventType);
                    int controlIndex = cursor.getColumnIndexOrThrow(columnEventControl);
                    int timelyIndex = cursor.getColumnIndexOrThrow(columnTimely);
                    int imptIndex = cursor.getColumnIndexOrThrow(columnImpt);
                    int eventNameIndex = cursor.getColumnIndexOrThrow(columnEventName);
                    int eventDataIndex = cursor.getColumnIndexOrThrow(columnEventData);
                    int identityIndex = cursor.getColumnIndexOrThrow(columnIdentity);
                    int flagIndex = cursor.getColumnIndexOrThrow(columnFlag);
                    int timeIndex = cursor.getColumnIndexOrThrow(columnTime);
                    logEntities = new ArrayList<LogEntity>();
                    try {
                        // The loop stops at the last row, or once the remaining volume is not
                        // above zero, but the volume check applies only when a limit was given.
                        // With no limit, each entity is still charged but the volume never ends
                        // the loop.
                        do {
                            String eventType = cursor.getString(eventTypeIndex);
                            String name = cursor.getString(eventNameIndex);

                            byte[] logData = cursor.getBlob(eventDataIndex);
                            String identity = cursor.getString(identityIndex);
                            int flag = cursor.getInt(flagIndex);
                            long time = cursor.getLong(timeIndex);

                            // Decoding needs the row's own time, the same value processLogData was
                            // given.
                            String data = unProcessLogData(logData, time);

                            // Rows whose payload cannot be decoded are skipped; continue jumps to
                            // the loop condition, so the cursor still advances.
                            if (logData != null && data == null) {
                                if (StrongEncryptWrapper.isSoLoaded() && LogX.isDebugable()) {
                                    int encryptLevel = StrongEncryptWrapper.getEncryptInfo(logData)[0];
                                    LogX.d(TAG, "decrypt failed, " + encryptLevel);
                                }
                                continue;
                            }

                            // Importance is passed as -1 here and then set from its column below.
                            LogEntity logEntity = NoRepeatLogEntity.obtain(eventType, name, -1, data, identity, flag);
                            logEntity.id = cursor.getInt(idIndex);
                            logEntity.time = time;
                            logEntity.setControlCode(cursor.getString(controlIndex));
                            logEntity.setTimely(cursor.getInt(timelyIndex));
                            int impt = cursor.getInt(imptIndex);

                            logEntity.setImportance(impt);

                            logEntities.add(logEntity);

                            // Each entity's byte size is charged to the caller's volume.
                            long memLotSize = MemUtils.getStringBytes(logEntity.logData);
                            dataVolume.setConsumedVolume(memLotSize);
                        } while (cursor.moveToNext() && (limit == null || dataVolume.getRemainVolume() > 0L));
                    } catch (OutOfMemoryError e) {
                        // The entities built so far are returned, and the volume is marked
                        // exhausted so callers stop reading.
                        dataVolume.setRemainVolume(0);
                        if (LogX.isDebugable()) {
                            LogX.w(TAG, "after query db, OOM occur when construct log entities, now log count is " + logEntities.size());
                        }
                    }

                }
            } catch (Exception e) {
                logEntities = null;
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "db operation error:" + e);
                }
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
        return logEntities;
    }

    @Override
    public void update(LogEntity data, String... querys) {
        // querys[0] must be a comma-separated id list and is placed into the SQL text as it
        // stands; e.g. "3,7" gives UPDATE t SET flag=1 WHERE id in (3,7).
        if (querys == null || querys.length < 1) {
            return;
        }
        String sql = getUpdateSQL(querys[0]);
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "update sql:" + sql);
                }
                SQLiteStatement statement = db.compileStatement(sql);
                statement.execute();

            } catch (Exception e) {
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "db operation error:" + e);
                }
            }
            // Changing flags changes the flag 0 counts, so the cache is dropped even when the
            // statement failed.
            clearCountInMem();
        }
    }

    private String getUpdateSQL(String whereId) {
        return "UPDATE " + getTableName() + " SET flag=1 WHERE id in (" + whereId + ")";
    }

}
