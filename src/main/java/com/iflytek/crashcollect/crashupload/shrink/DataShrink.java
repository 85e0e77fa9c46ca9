package com.iflytek.crashcollect.crashupload.shrink;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/** Trims a crash before upload. */
public interface DataShrink {
    CrashInfo shrinkData(CrashInfo crashInfo);
}
