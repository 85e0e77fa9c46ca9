/*
 * Schema changes that bring the log database from version 2 to 3, run in a fixed order by
 * upgrade_2_3. Three columns (ectrl, timely, impt) are added to four tables, monitor rows are
 * moved from lt into a new lm table, and then timely, impt and etype values are rewritten. Every
 * step catches and logs its own exceptions in debug builds, so a failed step does not stop the
 * ones after it.
 */
package com.iflytek.crash.idata.crashupload.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.crash.idata.crashupload.utils.LogX;

class DbUpgradeHelper {

    private static final String TAG = "DbUpgradeHelper";

    public DbUpgradeHelper() {
    }

    // 控制码
    public static void updateControlCode(SQLiteDatabase db) {
        // do nothing
    }

    /**
     * AlterTable语句只能在表尾添加字段
     */
    private static void upgradeTable(SQLiteDatabase db, String tableName) {
        // SQLite's ALTER TABLE ADD COLUMN appends at the end, so the new columns follow the
        // existing ones.
        String sql = "ALTER TABLE " + tableName + " ADD COLUMN ";

        try {
            db.compileStatement(sql + "ectrl TEXT ").execute();
            db.compileStatement(sql + "timely INTEGER  default 2").execute();
            db.compileStatement(sql + "impt INTEGER  default 2").execute();
        } catch (Exception e) {

            if (LogX.isDebugable()) {
                LogX.w(TAG, "upgradeTable fail:" + e);
            }

            try {
                // 仅供升级使用
                db.compileStatement("DROP TABLE IF EXISTS " + tableName).execute();
            } catch (Exception ex) {

                if (LogX.isDebugable()) {
                    LogX.w(TAG, "upgradeTable fail:" + e);
                }
            }
        }
    }

    /**
     * lm has the same etype, ename, logdata and time columns as lt, plus the ectrl, timely and
     * impt columns added by upgradeTable.
     */
    private static String getCreateMonitorTableSQL() {
        StringBuilder sb = new StringBuilder(" CREATE TABLE IF NOT EXISTS ");
        sb.append("lm").append(" ( ");
        sb.append("id").append(" INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ")
                .append(" , ");
        sb.append("etype").append(" TEXT ").append(" , ");
        sb.append("ectrl").append(" TEXT ").append(" , ");
        sb.append("timely").append(" INTEGER ").append(" , ");
        sb.append("impt").append(" INTEGER ").append(" , ");
        sb.append("ename").append(" TEXT ").append(" , ");
        sb.append("logdata").append(" BLOB ").append(" , ");
        sb.append("time").append(" INTEGER ");
        sb.append(" ) ");

        return sb.toString();
    }

    /**
     * 迁移监控日志到独立的事件表中
     */
    private static void migrateMonitorLog(SQLiteDatabase db) {
        String monitorSql = getCreateMonitorTableSQL();
        try {
            db.compileStatement(monitorSql).execute();
            // Only etype, ename, logdata and time are copied; each row gets a new id from
            // AUTOINCREMENT.
            db.compileStatement("insert into lm (etype,ename,logdata,time) " +
                    "select etype,ename,logdata,time from lt where etype='monitorlog'").execute();
            // Has no WHERE clause, so every row in lm gets timely=1 and impt=2, including any rows
            // present before this migration.
            db.compileStatement("update lm set timely=1,impt=2").execute();
            // 删除旧日志
            db.compileStatement("delete from lt where etype='monitorlog'").execute();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "migrateMonitorLog fail:" + e);
            }
        }
    }

    // 更新控制码
    private static void updateErrorLog(SQLiteDatabase db) {
        // Builds: UPDATE lt SET timely=4 where etype='asrerrorlog'.
        StringBuilder sb = new StringBuilder("UPDATE ");
        sb.append("lt").append(" SET ")
                .append("timely").append("=").append(4)
                .append(" where ").append("etype").append("=\'asrerrorlog\'");

        try {
            db.compileStatement(sb.toString()).execute();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "updateErrorLog fail:" + e);
            }
        }
    }

    private static void updateBinLog(SQLiteDatabase db) {
        // Builds: UPDATE lb SET timely=3, which applies to every row in lb.
        StringBuilder sb = new StringBuilder("UPDATE ");
        sb.append("lb").append(" SET ")
                .append("timely").append("=").append(3);

        try {
            db.compileStatement(sb.toString()).execute();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "updateBinLog fail:" + e);
            }
        }
    }

    private static void updateRealTimeOpLog(SQLiteDatabase db) {

        // Renames realtimeoplog rows to oplog and gives them timely=1 and impt=2.
        String sql = "update lt set etype='oplog',timely=1,impt=2 where etype='realtimeoplog'";

        try {
            db.compileStatement(sql).execute();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "updateRealTimeOpLog fail:" + e);
            }
        }
    }

    private static void updateVoiceErrorLog(SQLiteDatabase db) {
        // Builds: UPDATE lt SET etype='errorlog' where etype='asrerrorlog'.
        StringBuilder sb = new StringBuilder("UPDATE ");
        sb.append("lt").append(" SET ")
                .append("etype").append("=").append("\'errorlog\'")
                .append(" where ").append("etype").append("=\'asrerrorlog\'");

        try {
            db.compileStatement(sb.toString()).execute();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.w(TAG, "updateVoiceErrorLog fail:" + e);
            }
        }
    }

    /**
     * Column additions come first because the later updates write timely and impt. Rows are
     * migrated to lm before the other lt updates, so those updates no longer touch the moved
     * monitorlog rows.
     */
    public static void upgrade_2_3(SQLiteDatabase db) {

        upgradeTable(db, "lt");
        upgradeTable(db, "lb");
        upgradeTable(db, "st");
        upgradeTable(db, "nrt");

        migrateMonitorLog(db);

        updateErrorLog(db);
        updateBinLog(db);
        updateRealTimeOpLog(db);
        updateControlCode(db);

        // Must run after updateErrorLog: once asrerrorlog rows are renamed to errorlog, that
        // method's WHERE clause would match nothing.
        updateVoiceErrorLog(db);
    }
}
