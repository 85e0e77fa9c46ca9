package com.iflytek.crash.idata.crashupload.storage.db.log;

import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;

import java.util.List;

/** A log table: querys are a where clause followed by its arguments. */
public interface ILogTable<T> {
    String getTableName();

    void insert(T log);

    void insert(List<T> list);

    int migrateInsert(List<T> list);

    List<T> query(int count, LogDataVolume dataVolume, String... querys);

    void update(T data, String... querys);

    void delete(String... querys);

    void checkDeleteExpiredLog();

    int getCount(int importance);

    boolean needCheckValidity();
}
