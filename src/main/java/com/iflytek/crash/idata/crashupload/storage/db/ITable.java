package com.iflytek.crash.idata.crashupload.storage.db;

/** A table of statssdk_log.db; it creates itself on the helper's database. */
public interface ITable {
    String getCreateSQL();

    void createTable(StatsDbOpenHelper dbHelper);
}
