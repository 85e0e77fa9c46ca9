package com.iflytek.crash.idata.crashupload.storage.importantstrategy;

/** A storage that moves its memory cache to the database from time to time. */
public interface ITimingStorage {
    void timingStorage();
}
