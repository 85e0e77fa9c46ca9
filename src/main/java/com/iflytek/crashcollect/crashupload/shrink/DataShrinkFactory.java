package com.iflytek.crashcollect.crashupload.shrink;

import com.iflytek.crashcollect.userstrategy.UserStrategy;

public class DataShrinkFactory {
    /** Optimised upload drops the thread list and logcat; otherwise everything is sent. */
    public static DataShrink getDataShrink() {
        return UserStrategy.isEnableOptimizeUpload() ? new LiteDataShrink() : new FullDataShrink();
    }
}
