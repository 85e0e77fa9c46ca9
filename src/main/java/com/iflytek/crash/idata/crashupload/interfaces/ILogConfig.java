package com.iflytek.crash.idata.crashupload.interfaces;

import android.content.Context;

/** The app's settings for the stats logger, applied through ILogConfiguration at init. */
public interface ILogConfig {
    void initConfig(Context context, ILogConfiguration config);
}
