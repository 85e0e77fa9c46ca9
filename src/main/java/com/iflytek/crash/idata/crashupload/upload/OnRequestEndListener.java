package com.iflytek.crash.idata.crashupload.upload;

import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;

/** Told how a request to the log server ended. */
public interface OnRequestEndListener {
    void onResponse(BaseResponse response, InterfaceMonitorLog log);
}
