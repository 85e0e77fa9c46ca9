/*
 * Stores general log records in a SQLite table named at construction and reads them back as
 * LogEntity objects. createCV turns an entity into a row, passing the payload through
 * processLogData together with the entity time. queryEntities reverses that with unProcessLogData
 * using the stored time, and skips rows that cannot be restored or whose event type requires a UID
 * that UidManager has not yet provided. Reading is bounded by a LogDataVolume that is charged with
 * each returned entity's payload size and, when a limit is given, stops the scan once it is used
 * up.
 */
package com.iflytek.crash.idata.crashupload.storage.db.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.control.UidManager;
import com.iflytek.crash.idata.crashupload.encrypt.StrongEncryptWrapper;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.MemUtils;

import java.util.ArrayList;

/**
 * 普通日志的数据库表.
 */
public class CommonLogTable extends LogTable {

    private String TAG = "CommonLogTable_";

    public CommonLogTable(String tableName) {
        super(tableName);
        // The tag carries the table name, e.g. table "a" logs as "CommonLogTable_a", so each
        // instance can be told apart in logs.
        TAG += tableName;
    }

    @Override
    public String getCreateSQL() {

        // logdata is a BLOB because createCV writes the byte array from processLogData, and time
        // sits beside it because reading needs it to restore the payload.
        return " CREATE TABLE IF NOT EXISTS " + getTableName()
                + " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , etype TEXT  , ectrl TEXT  , timely INTEGER  , impt INTEGER  , ename TEXT  , logdata BLOB  , time INTEGER  ) ";
    }

    @Override
    public ContentValues createCV(LogEntity log) {

        // The same time value is written to the time column, and queryEntities passes it to
        // unProcessLogData to restore this blob.
        byte[] value = processLogData(log.logData, log.time);

        ContentValues cv = new ContentValues();

        cv.put("etype", log.eventType);
        cv.put("ectrl", log.getControlCode());
        cv.put("impt", Integer.valueOf(log.getImportance()));

        cv.put("timely", Integer.valueOf(log.getTimely()));


        cv.put("ename", log.eventName);
        cv.put("logdata", value);
        cv.put("time", Long.valueOf(log.time));

        return cv;

    }

    @Override
    public boolean needCheckValidity() {
        return true;
    }

    @Override
    public ArrayList<LogEntity> queryEntities(String tableName, String selection, String[] selectionArgs, String sortOrder, String limit, LogDataVolume volume) {

        SQLiteDatabase db = getDb();

        if (db != null) {

            Cursor cursor = null;
            try {
                // No rows, a null cursor, a missing database or a thrown exception all yield null
                // rather than an empty list.
                cursor = db.query(tableName, null, selection, selectionArgs, null, null, sortOrder, limit);
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }

                int idIndex = cursor.getColumnIndexOrThrow("id");
                int typeIndex = cursor.getColumnIndexOrThrow("etype");
                int controlIndex = cursor.getColumnIndexOrThrow("ectrl");
                int timelyIndex = cursor.getColumnIndexOrThrow("timely");
                int levelIndex = cursor.getColumnIndexOrThrow("impt");

                int nameIndex = cursor.getColumnIndexOrThrow("ename");
                int dataIndex = cursor.getColumnIndexOrThrow("logdata");
                int timeIndex = cursor.getColumnIndexOrThrow("time");

                ArrayList<LogEntity> entities = new ArrayList<LogEntity>();

                do {

                    try {

                        String eventType = cursor.getString(typeIndex);
                        String eventName = cursor.getString(nameIndex);
                        byte[] data = cursor.getBlob(dataIndex);
                        long time = cursor.getLong(timeIndex);

                        String unprocessed = unProcessLogData(data, time);

                        // A blob that is present but cannot be restored drops the row; in debug
                        // builds with the encryption library loaded, the first byte of its
                        // encryption info is logged.
                        if (data != null && unprocessed == null) {

                            if (StrongEncryptWrapper.isSoLoaded() && LogX.isDebugable()) {

                                byte[] encryptInfo = StrongEncryptWrapper.getEncryptInfo(data);
                                byte cryType = encryptInfo[0];

                                String info = "decrypt failed, " + cryType;
                                LogX.d(TAG, info);
                            }

                        } else {

                            // 是否需要与UID绑定，并判断UID是否已获取到
                            // 若需绑定且未获取到UID，则跳过该条日志
                            boolean needBind = LogConfigurationController.isNeedUidEventType(eventType);
                            // While the UID is still empty, rows whose event type needs UID
                            // binding are skipped; this method deletes nothing, so they stay in
                            // the table.
                            if (!needBind || !TextUtils.isEmpty(UidManager.getInstance().getUid())) {

                                final LogEntity e = LogEntity.obtain(eventType, eventName, -1, unprocessed);
                                // Database id, time, control code, timeliness and importance come
                                // from the row, replacing whatever obtain set.
                                e.id = cursor.getInt(idIndex);
                                e.time = time;
                                e.setControlCode(cursor.getString(controlIndex));
                                e.setTimely(cursor.getInt(timelyIndex));
                                e.setImportance(cursor.getInt(levelIndex));

                                entities.add(e);
                                // Charges the volume with the payload's byte size as computed by
                                // MemUtils.getStringBytes.
                                volume.setConsumedVolume(MemUtils.getStringBytes(e.logData));
                            }
                        }

                        // The volume check runs only when a limit is given and only after the
                        // current row is added, so the last added row stays even if it used up the
                        // remaining volume.
                        if (!cursor.moveToNext() || (limit != null && volume.getRemainVolume() <= 0)) {
                            break;
                        }

                    } catch (OutOfMemoryError oe) {
                        // On OutOfMemoryError the remaining volume is zeroed and the entities
                        // built so far are returned instead of failing the whole read.
                        volume.setRemainVolume(0L);
                        if (LogX.isDebugable()) {
                            LogX.w(TAG, "after query db, OOM occur when construct log entities, now log count is " + entities.size());
                        }
                        break;
                    }

                } while (true);

                return entities;

            } catch (Exception e) {

                // Any other exception discards the entities built so far and falls through to
                // return null.
                if (LogX.isDebugable()) {
                    LogX.w(TAG, "db operation error:" + e);
                }

            } finally {

                // Runs on every exit, including the early null return and the OOM break.
                IOUtils.closeQuietly(cursor);

            }

        }

        return null;
    }


}
