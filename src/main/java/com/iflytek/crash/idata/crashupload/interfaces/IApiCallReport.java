package com.iflytek.crash.idata.crashupload.interfaces;

/** Told each time the logger reads a device property (privacy audit). */
public interface IApiCallReport {
    void onCall(String api, String value);
}
