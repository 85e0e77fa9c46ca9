package com.iflytek.crash.idata.crashupload.internal.interfaces;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.upload.OnRequestEndListener;

import java.util.List;
import java.util.Map;

/** Sends logs (JSON texts by log type) to the log server. */
public interface ILogUploadInterface {
    boolean uploadLog(Context context, int trigger, Map<String, List<String>> uploadLogData, OnRequestEndListener listener);
}
