/*
 * SQLiteOpenHelper for the statssdk_log.db database at schema version 3. onCreate creates no
 * tables; each table creates itself through initLogTable, which hands this helper to the table's
 * createTable.
 */
package com.iflytek.crash.idata.crashupload.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.crash.idata.crashupload.utils.LogX;

public class StatsDbOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "StatsDbOpenHelper";
    private static final String DEFAULT_DB_NAME = "statssdk_log.db";
    private static final int DEFAULT_DB_VERSION = 3;

    public StatsDbOpenHelper(Context context) {
        super(context, DEFAULT_DB_NAME, null, DEFAULT_DB_VERSION);
    }

    public void initLogTable(ITable table) {
        if (table == null) {
            return;
        }

        // The table keeps this helper and uses it to open the database and run its own CREATE
        // statement.
        table.createTable(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onCreate()");
        }
    }

    /**
     * Overridden only to log; SQLiteOpenHelper's default onDowngrade throws, so opening a newer
     * database with this version does not fail.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onDowngrade(), " + "oldVersion is " + oldVersion
                    + ", newVersion is " + newVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onUpgrade(), " + "oldVersion is " + oldVersion
                    + ", newVersion is " + newVersion);
        }

        // 2_3
        DbUpgradeHelper.upgrade_2_3(db);
    }

}
