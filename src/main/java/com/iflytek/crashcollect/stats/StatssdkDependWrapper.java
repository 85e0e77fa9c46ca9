/*
 * Static bridge to the statistics SDK. init registers one shared config listener under the
 * "CrashConfig" flag and sets the log options for the "crashlognew" event. upload sends a
 * CrashInfo as a "crashlognew" event. Both catch every Throwable, so SDK failures never reach the
 * caller.
 */
package com.iflytek.crashcollect.stats;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.AbsLogger;
import com.iflytek.crash.idata.crashupload.internal.api.InternalSetting;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 依赖统计sdk组件包装类
 *
 */
public class StatssdkDependWrapper {

    private static final String CRASH_CONFIG_FLAG = "CrashConfig";

    private static CrashConfigChangeListener sListener;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        try {
            // The listener is created once and reused, while registration and log setup repeat on
            // every init call.
            if (sListener == null) {
                sListener = new CrashConfigChangeListener(context);
            }
            AbsLogger.addConfigChangeListener(sListener, CRASH_CONFIG_FLAG);
            InternalSetting.setLogOption("crashlognew", 1, 1);
            InternalSetting.regRelyRealTimeActive("crashlognew");
        } catch (Throwable e) {
            /* 忽略异常 */
        }
    }

    /**
     * 上传异常信息
     *
     * @param info
     */
    public static void upload(CrashInfo info) {
        try {
            String subtype = null;
            // Type 4 is reported with the subtype "catch_exception"; every other type is sent with
            // a null subtype.
            if (4 == info.type) {
                subtype = "catch_exception";
            }
            AbsLogger.onEvent("crashlognew", subtype, null, info.toJSONObject());
        } catch (Throwable e) {
            /* 忽略异常 */
        }
    }
}
