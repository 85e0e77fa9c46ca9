/*
 * Base class for a table whose CREATE statement comes from getCreateSQL. createTable stores the
 * open helper and opens the database at once. Each getDb call runs the CREATE statement until it
 * has succeeded once for this instance, so a failed create is tried again on a later call.
 */
package com.iflytek.crash.idata.crashupload.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public abstract class AbsTable implements ITable {

    private StatsDbOpenHelper mDbOpenHelper = null;
    /**
     * Set only after the CREATE statement runs without throwing; it is tracked per table instance.
     */
    private boolean mBeenInit = false;

    public abstract String getCreateSQL();

    public AbsTable() {

    }

    @Override
    public void createTable(StatsDbOpenHelper dbHelper) {
        mDbOpenHelper = dbHelper;
        // Called for the side effect of opening the database and creating the table; the returned
        // handle is discarded.
        getDb();
    }

    private void createTableImpl(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        try {
            SQLiteStatement statement = db.compileStatement(getCreateSQL());
            statement.execute();
            mBeenInit = true;
        } catch (Exception e) {
            // ignore
        }
    }

    private SQLiteDatabase getDbImpl() {
        // Returns null until createTable has supplied a helper.
        return mDbOpenHelper == null ? null : mDbOpenHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        SQLiteDatabase db = null;
        try {
            db = getDbImpl();
        } catch (Exception e) {
            // 再次尝试
            try {
                // A single retry; if it also throws, db stays null and the caller gets null.
                db = getDbImpl();
            } catch (Exception e2) {
            }
        }

        if (!mBeenInit && null != db) {
            createTableImpl(db);
        }
        return db;
    }

}
