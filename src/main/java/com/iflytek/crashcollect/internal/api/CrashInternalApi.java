/*
 * Turns on multi-app cooperative crash collection. It checks the shared package prefix, then
 * writes it, the mode flag and a log cache directory into the static UserStrategy settings.
 */
package com.iflytek.crashcollect.internal.api;

import android.text.TextUtils;

import com.iflytek.crashcollect.userstrategy.UserStrategy;

public class CrashInternalApi {

    /**
     * 配置多app协作模式<br>
     * 参数示例：<br>
     * broadcastPrefixName = com.aa (这里是多个app的包名的公共前缀)<br>
     * @param broadcastPrefixName 多个app的包名的公共前缀，不能为空
     * @param cacheLogDir 其他App的日志缓存目录名称
     */
    public static void setMultiAppCooperativeMode(String broadcastPrefixName, String cacheLogDir) {
        // Only the prefix is checked; cacheLogDir may be null or empty and is stored as given.
        if (TextUtils.isEmpty(broadcastPrefixName))
            throw new IllegalArgumentException("broadcastPrefixName can't be null!");

        UserStrategy.setMulAppCooperativeMode(true);
        UserStrategy.setBroadcastPackageName(broadcastPrefixName);
        UserStrategy.setCrashLogCacheDir(cacheLogDir);
    }

}
