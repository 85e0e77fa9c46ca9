package com.iflytek.crash.idata.crashupload.network.monitor;

/** Counts the bytes of requests and responses. */
public interface ITrafficMonitorListener {
    void onStartRequest(long requestTraffic);

    void onStartResponse(long responseTraffic);
}
