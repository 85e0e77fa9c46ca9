package com.iflytek.crash.idata.crashupload.internal.interfaces;

/** Told when the server config changed. */
public interface IConfigChangeManager {
    void onConfigChange();
}
