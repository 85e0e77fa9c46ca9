package com.iflytek.crash.idata.crashupload.storage.operate;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;

import java.util.List;

/** Logs of one storage type held in memory until they move to the database. */
public interface IMemStorageOperate {
    /** @return whether the logs should go to the database at once */
    boolean collectLog(List<LogEntity> logs);

    List<LogEntity> queryAll();

    void deleteAll();

    int getCount();
}
