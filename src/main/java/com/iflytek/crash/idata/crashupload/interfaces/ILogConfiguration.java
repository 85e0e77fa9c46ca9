/*
 * Setters an ILogConfig calls from initConfig to shape the logger: server and proxy endpoints, ids
 * and version, log types with their structure and options, retention, traffic and retry limits.
 */
package com.iflytek.crash.idata.crashupload.interfaces;

import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;

import java.util.HashMap;

/** The settings an ILogConfig may make on the stats logger. */
public interface ILogConfiguration {
    void setDebugMode(boolean isDebugMode);

    void setShowDebugLog(boolean isShowDebugLog);

    void setServerUrl(String serverUrl);

    void setTestServerUrl(String testServerUrl);

    void setUseHttps(boolean isUseHttps);

    /**
     * The three values match the host, port and authStr fields of ProxyServer.
     */
    void setProxyServer(String proxyIp, int proxyPort, String authStr);

    void setConfigurationValue(String key, String value);

    void setStrongEncryptEnable(boolean strongEncryptEnable);

    void setAppId(String appId);

    void setChannelId(String channelId);

    void setAndroidIdEnable(boolean androidIdEnable);

    void setOsId(String oaid);

    void setAccurateId(String accurateId);

    void setVersionName(String versionName);

    /**
     * Varargs, so any number of hours can be given for one action type, including none.
     */
    void setRushHours(String actionType, Integer... rushHours);

    void setNeedUniqueLogTrace(boolean isNeedUniqueLogTrace);

    /**
     * addLogType and addLogOptions both key on the log type string.
     */
    void addLogType(String logType, LogStructure logStructure);

    void addLogOptions(String logType, LogOptions logOptions);

    void addNeedUidEventType(String eventType);

    void setLogValidityDays(int validityDays);

    void setRequiredParams(HashMap<String, String> requiredParams);

    void setMaxDataTraffic(int maxDataTraffic);

    void setMmapCacheEnable(boolean enable);

    void setRetryPolicy(int interval, int retryCount);
}
