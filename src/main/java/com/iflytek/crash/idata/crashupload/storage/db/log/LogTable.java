/*
 * Stores log entities in one SQLite table per instance and keeps a per-importance row count cache
 * that insert, delete and the over-limit trim share. Inserts run in one transaction; each
 * importance touched is then trimmed to its configured maximum, sometimes after purging rows older
 * than the configured deadline. Subclasses supply the row mapping through createCV and
 * queryEntities. Log payloads pass through processLogData on the way in and unProcessLogData on
 * the way out. Query, update and delete take varargs whose first item is the where clause and
 * whose remaining items are its arguments.
 */
package com.iflytek.crash.idata.crashupload.storage.db.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.common.util.data.ZipUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.encrypt.StrongEncryptWrapper;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.db.AbsTable;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogEncryptUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计日志的基类，每种日志都有自己的优先级，属性，上限额，本结构表需要子类补充
 */

abstract class LogTable extends AbsTable implements ILogTable<LogEntity> {

    /**
     * Suffixed with the table name in the constructor so log lines from different tables can be
     * told apart.
     */
    private String TAG = "LogTable_";

    /**
     * Cache of row counts keyed by importance, where a missing key means the count must be read
     * from the table. Insert keeps it current, and every delete, migrateInsert and clearCountInMem
     * empties it, so the next read goes back to the database.
     */
    public Map<Integer, Integer> mLogCountByImportanceMap = new HashMap<Integer, Integer>();

    private String mTableName;

    public LogTable(String tableName) {
        this.mTableName = tableName;
        this.TAG += tableName;
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    @Override
    public void insert(LogEntity log) {
        if (log == null) {
            return;
        }
        // Wraps the single entity so it goes through the batched path and gets the same over-limit
        // trim.
        List<LogEntity> list = new ArrayList<LogEntity>();
        list.add(log);
        insert(list);
    }

    /**
     * Returns every vararg after the where clause as its arguments, or null when only the clause
     * or nothing was passed; for example ("impt=? and flag=?", "2", "0") yields ["2", "0"].
     */
    private String[] getWhereArgs(String... querys) {
        String[] whereArgs = null;
        if (querys != null && querys.length != 0 && querys.length > 1) {
            whereArgs = new String[querys.length - 1];
            System.arraycopy(querys, 1, whereArgs, 0, querys.length - 1);
        }
        return whereArgs;
    }

    /**
     * Returns the first vararg as the where clause, or null when none was passed, which makes the
     * database call match every row.
     */
    private static String getWhereClause(String... querys) {
        String whereClause = null;
        if (querys != null && querys.length != 0 && querys.length > 0) {
            whereClause = querys[0];
        }
        return whereClause;
    }

    @Override
    public void insert(List<LogEntity> list) {
        // Tallies how many entities of each importance were handed to the database in this batch,
        // for the trim step after the transaction.
        Map<Integer, Integer> insertLogCountMap = new HashMap<Integer, Integer>();

        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                // One transaction covers the whole batch; if setTransactionSuccessful is not
                // reached, endTransaction rolls back every row of it.
                db.beginTransaction();

                String sql = getTableName();
                for (LogEntity entity : list) {
                    db.insert(sql, null, createCV(entity));

                    int count = 0;
                    if (insertLogCountMap.containsKey(entity.getImportance())) {
                        count = insertLogCountMap.get(entity.getImportance());

                    }
                    insertLogCountMap.put(entity.getImportance(), count + 1);

                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "insert logs error:" + e);
                }
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    if (LogX.isDebugable()) {
                        LogX.w(TAG, "insert logs error:" + e);
                    }
                }
            }

            // the expired check runs only if the previous importance did not just run it
            boolean expiredChecked = false;
            // Trimming runs after the transaction has ended, so any count read from the table here
            // already includes the new rows.
            for (Integer impt : insertLogCountMap.keySet()) {
                expiredChecked = checkDeleteBeyondMax(impt, insertLogCountMap.get(impt), !expiredChecked);
            }

        }
    }

    @Override
    public int migrateInsert(List<LogEntity> list) {
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                db.beginTransaction();

                String sql = getTableName();
                String eventType = null;
                for (LogEntity entity : list) {
                    if (eventType == null) {
                        eventType = entity.eventType;
                    }
                    db.insert(sql, null, createCV(entity));

                }
                db.setTransactionSuccessful();

            } catch (Exception e) {
                return 0;
            } finally {

                try {
                    db.endTransaction();
                } catch (Exception e) {
                    if (LogX.isDebugable()) {
                        LogX.w(TAG, "migrateInsert logs error:" + e);
                    }
                }
            }
        }

        // The migrated rows are not added to the count cache, so the cache is dropped and rebuilt
        // from the table on the next read.
        clearCountInMem();
        return 0;
    }

    public abstract ContentValues createCV(LogEntity logEntity);

    /**
     * Encodes a payload for the logdata column. It uses the native weak encryption when that
     * library is loaded, and LogEncryptUtils.encodeData keyed by the log time otherwise or when
     * that returns null, then gzips the result. The same time must later be passed to
     * unProcessLogData.
     */
    public byte[] processLogData(String data, long time) {
        byte[] encryptData = null;
        if (StrongEncryptWrapper.isSoLoaded()) {
            encryptData = StrongEncryptWrapper.weakEncrypt(LogEncryptUtils.string2Bytes(data));
            if (LogX.isDebugable()) {
                LogX.d(TAG, "weak encrypt: " + (encryptData == null ? "null" : encryptData.length));
            }
        }

        if (encryptData == null) {
            encryptData = LogEncryptUtils.encodeData(data, time);
        }

        return ZipUtils.gZip(encryptData);
    }

    public String unProcessLogData(byte[] data, long time) {
        // Reverses processLogData: gunzip first, then choose the decoder from the first element of
        // the encryption info. Weakly encrypted data with no native library loaded yields null,
        // which queryEntities treats as undecodable.
        data = ZipUtils.unGZip(data);

        // type 0 means weak encryption
        if (StrongEncryptWrapper.getEncryptInfo(data)[0] == 0) {

            if (StrongEncryptWrapper.isSoLoaded()) {
                String result = LogEncryptUtils.bytes2String(StrongEncryptWrapper.decrypt(data));
                if (LogX.isDebugable()) {
                    LogX.d(TAG, "weak decrypt: " + result);
                }
                return result;
            }

            else {
                if (LogX.isDebugable()) {
                    LogX.d(TAG, "weak encrypt, but so not loaded");
                }
                return null;
            }
        }

        return LogEncryptUtils.decodeData(data, time);
    }

    @Override
    public List<LogEntity> query(int count, LogDataVolume dataVolume, String... querys) {
        String limit = null;
        // A count of -1 means no row limit.
        if (count != -1) {
            limit = String.valueOf(count);
        }
        // Oldest rows first; e.g. query(50, volume, "impt=?", "2") reads at most 50 rows of
        // importance 2 by ascending time.
        String sql = "time ASC";
        return queryEntities(getTableName(), getWhereClause(querys), getWhereArgs(querys), sql, limit, dataVolume);
    }

    @Override
    public void update(LogEntity data, String... querys) {
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                String sql = mTableName;
                // Overwrites every matched row with the columns built from data, so passing no
                // varargs updates the whole table.
                db.update(sql, createCV(data), getWhereClause(querys), getWhereArgs(querys));
            } catch (Exception e) {
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "update logs error:" + e);
                }
            }
        }
    }

    @Override
    public void checkDeleteExpiredLog() {
        // Tables that opt out of validity checks keep old logs.
        if (!needCheckValidity()) {
            return;
        }

        int deleteRet = -1;
        // Rows with a time below this deadline are deleted, and AnalysisManager is told only when
        // at least one row was removed.
        long time = LogConfigurationController.getLogDeadline();
        try {

            String[] whereArgs = new String[] { String.valueOf(time) };

            deleteRet = delete(getTableName(), "time < ?", whereArgs);

            if (deleteRet > 0) {

                AnalysisManager.getInstance().onRemoveExpireLog(getTableName(), deleteRet);
            }
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.r(TAG, "delete expired log error: " + e);
            }
        }

    }

    @Override
    public void delete(String... querys) {
        delete(mTableName, getWhereClause(querys), getWhereArgs(querys));

    }

    /**
     * Returns the number of rows deleted, or -1 when there is no database or the delete throws.
     * The finally block empties the count cache in both cases, which is why checkDeleteBeyondMax
     * re-reads the count from the table after purging expired rows.
     */
    private int delete(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDb();
        if (db != null) {
            try {
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "delete from " + tableName + " where clause:" + whereClause + ", where args:" + Arrays.toString(whereArgs));
                }
                return db.delete(tableName, whereClause, whereArgs);
            } catch (Exception e) {
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "delete logs error:" + e);
                }
            } finally {
                clearCountInMem();
            }
        }
        return -1;
    }

    @Override
    public int getCount(int impt) {
        int count;
        boolean cached = mLogCountByImportanceMap.containsKey(impt);
        if (cached) {
            count = mLogCountByImportanceMap.get(impt);
        }

        else {

            String[] whereArgs = new String[] { String.valueOf(impt) };
            count = getCount(getTableName(), "impt=?", whereArgs);
            mLogCountByImportanceMap.put(impt, count);
        }

        return count;
    }

    /**
     * Runs SELECT COUNT(*) with the given selection. Returns that value, 0 when the cursor has no
     * row, or -1 when there is no database or the query throws; the cursor is closed in every
     * case.
     */
    public int getCount(String tableName, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        SQLiteDatabase db = getDb();
        try {
            if (db != null) {
                cursor = db.query(tableName, new String[] { "COUNT(*)" }, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                return count;
            }
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "getMemTotalCount error:" + e);
            }
        } finally {

            IOUtils.closeQuietly(cursor);
        }
        return -1;
    }

    /**
     * Trims the logs of one importance down to its maximum, returns whether expired logs were deleted.
     */
    private boolean checkDeleteBeyondMax(int impt, int insertLogCount, boolean needCheckExpired) {
        int count = 0;
        // A cached count predates this insert, so the batch size is added to it. Without a cached
        // count the table is queried, and it already holds the new rows.
        boolean cached = mLogCountByImportanceMap.containsKey(impt);

        if (cached) {
            count = insertLogCount + mLogCountByImportanceMap.get(impt);
        } else {
            count = getCount(impt);
        }

        // Tables that keep every row only record the new count.
        if (!canDeleteBeyondMax()) {
            mLogCountByImportanceMap.put(impt, count);
            return false;
        }

        boolean result = false;
        int max = getMaxSize(impt);
        if (count > max) {
            // Purging expired rows may bring the count under the limit without any trim; returning
            // true tells insert that the purge has run.
            if (needCheckExpired && needCheckValidity()) {
                checkDeleteExpiredLog();
                // The purge cleared the cache, so this reads the real count from the table.
                count = getCount(impt);
                result = true;
            }

            if (count > max) {
                // Deletes rows of this importance whose time is at or below the time of the
                // (max+1)-th newest row. For example, with max 3 and times 5,4,3,2,1, the subquery
                // skips 5,4,3 and yields 2, so times 2 and 1 are deleted and three rows stay. Rows
                // tied at that boundary time are deleted together.
                String sql = "delete from " + getTableName() + " where impt = " + impt + " and time <=(select time from "
                        + getTableName() + " where impt = " + impt + " order by time" + " DESC limit " + max + ", -1) ";
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "deleteBeyondMax, sql:" + sql);
                }
                try {
                    SQLiteDatabase db = getDb();
                    if (db != null) {
                        SQLiteStatement statement = db.compileStatement(sql);
                        statement.execute();

                        // The reported and stored total is count - max; it is not read back from
                        // what the statement removed.
                        AnalysisManager.getInstance().onRemoveOverMaxLog(getTableName(), count - max);
                        count = max;
                    }
                } catch (Exception e) {
                    if (LogX.isDebugable()) {
                        LogX.w(TAG, "delete beyond max logs error:" + e);
                    }
                }
            }
        }

        // Stores the final count so later batches can add to it without a query.
        mLogCountByImportanceMap.put(impt, count);
        return result;
    }

    /**
     * Subclasses override this to return false and keep rows past the maximum.
     */
    public boolean canDeleteBeyondMax() {
        return true;
    }

    /**
     * Upper row count per importance, read from the configuration.
     */
    public int getMaxSize(int impt) {

        return LogConfigurationController.getMaxLogNum(impt);
    }

    public void clearCountInMem() {
        mLogCountByImportanceMap.clear();
    }

    public abstract ArrayList<LogEntity> queryEntities(String yableName, String whereClause, String[] whereArgs, String sortOrder, String limit,
            LogDataVolume dataVolume);
}
