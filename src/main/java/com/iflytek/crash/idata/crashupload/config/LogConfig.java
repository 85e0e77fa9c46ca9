/*
 * Plain holder of the logger's settings, with public fields and no logic.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/** What LogConfigBuilder collects; LogConfigWrapper applies it (null means not set). */
public class LogConfig {
    public String appId;
    public String channelId;
    public String serverUrl;
    public String testServerUrl;
    public String versionName;
    public String accurateId;
    public String proxyHost;
    public int proxyPort;
    public String proxyAuthority;
    public HashMap<String, String> requiredParams;
    /**
     * Boxed, so null marks an unset value, unlike primitive fields such as proxyPort and
     * isUseHttps, which default to 0 or false.
     */
    public Integer maxDataTraffic;
    public Boolean debugMode;
    public Boolean showDebugLog;
    public boolean isUseHttps;
    public boolean isNeedUniqueLogTrace;
    public HashSet<String> needUidLogTypes;
    public LinkedList<Pair<String, String>> config;
}
