/*
 * Singleton that holds the one StatsDbOpenHelper. init creates the helper once, and later calls
 * are ignored. initTable passes a table to the helper so that it is created, and does nothing if
 * init has not run yet.
 */
package com.iflytek.crash.idata.crashupload.storage.db;

import android.content.Context;

public class LogDbController {

    private static final String TAG = "LogDbController";

    private static LogDbController mInstance = null;

    private StatsDbOpenHelper mDbOpenHelper = null;

    /**
     * Guards init so that repeated calls do not replace the existing helper.
     */
    private boolean mIsInit;

    private LogDbController() {
        mIsInit = false;
    }

    public static synchronized LogDbController getInstance() {
        if (null == mInstance) {
            mInstance = new LogDbController();
        }
        return mInstance;
    }

    public void init(Context context) {

        if (mIsInit) {
            return;
        }

        mDbOpenHelper = new StatsDbOpenHelper(context);
        mIsInit = true;
    }

    public void initTable(ITable table) {
        if (mDbOpenHelper != null) {
            mDbOpenHelper.initLogTable(table);
        }
    }

}
