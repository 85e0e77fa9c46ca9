/*
 * Maps statistics log entities to and from the rows of one SQLite table, whose name is given at
 * construction. getCreateSQL builds the schema. createCV turns a StatsLogEntity into ContentValues
 * for an insert. queryEntities reads rows back into StatsLogEntity objects and charges each one's
 * data size against a LogDataVolume budget. getMaxSize takes the row cap for each importance level
 * from the log configuration.
 */
package com.iflytek.crash.idata.crashupload.storage.db.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.StatsLogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.MemUtils;

import java.util.ArrayList;

public class StatisticsLogTable extends LogTable {

    private static final String TAG = "StatisticsLogTable";

    /**
     * getCreateSQL, createCV and queryEntities all use these column constants, so renaming one
     * changes the schema and the read and write keys together; the channel is stored under the
     * column "df".
     */
    private static final String _ID = "id";
    private static final String _ETYPE = "etype";
    private static final String _ECTRL = "ectrl";
    private static final String _TIMELY = "timely";
    private static final String _IMPT = "impt";
    private static final String _ENAME = "ename";
    private static final String _COUNT = "count";
    private static final String _VERSION = "version";
    private static final String _CHANNEL = "df";
    private static final String _TIME = "time";

    public StatisticsLogTable(String tableName) {
        super(tableName);
    }

    @Override
    public String getCreateSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append(" CREATE TABLE IF NOT EXISTS ").append(getTableName());
        builder.append(" ( ");
        // createCV never puts an id, so SQLite assigns it; queryEntities copies it into
        // logEntity.id, and that id is what later marks rows as uploaded.
        builder.append(_ID).append(" INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ");
        builder.append(" , ").append(_ETYPE).append(" TEXT ");
        builder.append(" , ").append(_ECTRL).append(" TEXT ");
        builder.append(" , ").append(_TIMELY).append(" INTEGER ");
        builder.append(" , ").append(_IMPT).append(" INTEGER ");
        builder.append(" , ").append(_ENAME).append(" TEXT ");
        builder.append(" , ").append(_COUNT).append(" INTEGER ");
        builder.append(" , ").append(_VERSION).append(" TEXT ");
        builder.append(" , ").append(_CHANNEL).append(" TEXT ");
        builder.append(" , ").append(_TIME).append(" INTEGER ");
        builder.append(" ) ");
        return builder.toString();
    }

    @Override
    public ContentValues createCV(LogEntity logEntity) {
        // This unchecked cast throws ClassCastException for any LogEntity that is not a
        // StatsLogEntity, so only statistics entities may be passed here.
        StatsLogEntity statisticsLogEntity = (StatsLogEntity) logEntity;

        ContentValues cv = new ContentValues();
        cv.put(_ETYPE, statisticsLogEntity.eventType);
        // Control code, importance and timely come from the base-class getters, while the event
        // fields come from the StatsLogEntity.
        cv.put(_ECTRL, logEntity.getControlCode());
        cv.put(_IMPT, logEntity.getImportance());
        cv.put(_TIMELY, logEntity.getTimely());
        cv.put(_ENAME, statisticsLogEntity.eventName);
        cv.put(_COUNT, statisticsLogEntity.count);
        cv.put(_VERSION, statisticsLogEntity.version);
        cv.put(_CHANNEL, statisticsLogEntity.channel);
        cv.put(_TIME, logEntity.time);

        return cv;
    }

    @Override
    public int getMaxSize(int importance) {
        // The row cap depends on the importance level and is delegated to the configuration.
        return LogConfigurationController.getStatLogMaxNum(importance);
    }

    @Override
    public ArrayList<LogEntity> queryEntities(String tableName, String selection, String[] selectionArgs, String orderBy, String limit, LogDataVolume volume) {
        SQLiteDatabase db = getDb();
        // Without a database the method returns null, the same result as a failed query or an
        // empty result.
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = db.query(
                    tableName,
                    null,
                    selection,
                    selectionArgs,
                    null, null,
                    orderBy,
                    limit);
            // On an empty result moveToFirst is false, so the method falls through and returns
            // null rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when a column is missing; the outer catch handles
                // that, and the method returns null.
                int indexId = cursor.getColumnIndexOrThrow(_ID);
                int indexEType = cursor.getColumnIndexOrThrow(_ETYPE);
                int indexControl = cursor.getColumnIndexOrThrow(_ECTRL);
                int indexTimely = cursor.getColumnIndexOrThrow(_TIMELY);
                int indexImpt = cursor.getColumnIndexOrThrow(_IMPT);


                int indexEName = cursor.getColumnIndexOrThrow(_ENAME);
                int indexECount = cursor.getColumnIndexOrThrow(_COUNT);
                int indexVersion = cursor.getColumnIndexOrThrow(_VERSION);
                int indexChannel = cursor.getColumnIndexOrThrow(_CHANNEL);
                int indexUploadTime = cursor.getColumnIndexOrThrow(_TIME);

                ArrayList<LogEntity> items = new ArrayList<>();
                do {
                    // any OOM while building entities stops the query and keeps what was read so far
                    try {
                        String eType = cursor.getString(indexEType);
                        String eName = cursor.getString(indexEName);
                        int count = cursor.getInt(indexECount);
                        String version = cursor.getString(indexVersion);
                        String channelId = cursor.getString(indexChannel);

                        long time = cursor.getLong(indexUploadTime);
                        // The entity is built from the five event fields; the id, the time and the
                        // control fields are then set from the same row.
                        LogEntity logEntity = StatsLogEntity.obtain(eType, eName, count, version, channelId);
                        logEntity.id = cursor.getInt(indexId);
                        logEntity.time = time;
                        logEntity.setControlCode(cursor.getString(indexControl));
                        logEntity.setTimely(cursor.getInt(indexTimely));
                        logEntity.setImportance(cursor.getInt(indexImpt));

                        if (LogX.isDebugable()) {
                            LogX.r(TAG, "queryEntities(), entity is " + logEntity);
                        }

                        items.add(logEntity);
                        // Each entity's logData byte size is reported to volume; the loop
                        // condition then reads the remaining volume.
                        volume.setConsumedVolume(MemUtils.getStringBytes(logEntity.logData));
                    } catch (OutOfMemoryError  e) {
                        // Setting the remaining volume to zero marks the budget as spent, and the
                        // entities read before the error are still returned.
                        volume.setRemainVolume(0);
                        if (LogX.isDebugable()) {
                            LogX.r(TAG, "after query db, OOM occur when construct log entities, now log count is " + items.size());
                        }
                        break;
                    }
                } while(cursor.moveToNext() && (limit == null || volume.getRemainVolume() > 0));
                return items;
            }
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "db operation error:" + e);
            }
        } finally {
            // Runs on every path, including the return inside the try, so the cursor is always
            // closed.
            IOUtils.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public boolean needCheckValidity() {
        return true;
    }
}
