/*
 * Collects setup values into one LogConfig through chained setters, each of which returns the
 * builder. build hands that object to a LogConfigWrapper, which later copies it into an
 * ILogConfiguration. The wrapper keeps the same LogConfig reference rather than a snapshot, so
 * setter calls made after build still change what the built config will apply.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class LogConfigBuilder {

    /**
     * The wrapper forwards an optional value only when its field here is non-null.
     */
    private LogConfig mConfig = new LogConfig();

    /**
     * @param appId          应用ID，唯一性标识
     * @param channelId      渠道ID，表示平台渠道
     */
    public LogConfigBuilder(String appId, String channelId) {
        mConfig.appId = appId;
        mConfig.channelId = channelId;
    }

    public LogConfigBuilder setNeedUniqueLogTrace(boolean isNeedUniqueLogTrace) {
        this.mConfig.isNeedUniqueLogTrace = isNeedUniqueLogTrace;
        return this;
    }

    public LogConfigBuilder setUseHttps(boolean isUseHttps) {
        this.mConfig.isUseHttps = isUseHttps;
        return this;
    }

    public LogConfigBuilder setServerUrl(String serverUrl) {
        this.mConfig.serverUrl = serverUrl;
        return this;
    }

    public LogConfigBuilder setRequiredParams(HashMap<String, String> requiredParams) {
        this.mConfig.requiredParams = requiredParams;
        return this;
    }

    public LogConfigBuilder setMaxDataTraffic(int maxDataTraffic) {
        this.mConfig.maxDataTraffic = maxDataTraffic;
        return this;
    }

    public LogConfigBuilder setVersionName(String version) {
        this.mConfig.versionName = version;
        return this;
    }

    public LogConfigBuilder setTestServerUrl(String testServerUrl) {
        this.mConfig.testServerUrl = testServerUrl;
        return this;
    }

    /**
     * The three proxy values travel together. The wrapper forwards them only when proxyHost is
     * non-null, so a null host drops the port and authority too.
     */
    public LogConfigBuilder setProxyServer(String proxyHost, int proxyPort,
                                           String proxyAuthority) {
        this.mConfig.proxyHost = proxyHost;
        this.mConfig.proxyPort = proxyPort;
        this.mConfig.proxyAuthority = proxyAuthority;
        return this;
    }

    public LogConfigBuilder setAccurateId(String accurateId) {
        this.mConfig.accurateId = accurateId;
        return this;
    }

    /**
     * The set is created even for an empty or null type, which is then skipped. Being a HashSet,
     * it drops duplicate types and does not keep insertion order.
     */
    public LogConfigBuilder addNeedUidEventType(String type) {
        if (this.mConfig.needUidLogTypes == null) {
            this.mConfig.needUidLogTypes = new HashSet<String>();
        }
        if (!TextUtils.isEmpty(type)) {
            this.mConfig.needUidLogTypes.add(type);
        }
        return this;
    }

    /**
     * Pairs are appended to a list, so repeated keys are all kept, and the wrapper replays them in
     * insertion order.
     */
    public LogConfigBuilder setLogConfigurationValue(String key, String value) {
        if (this.mConfig.config == null) {
            this.mConfig.config = new LinkedList<Pair<String, String>>();
        }
        this.mConfig.config.add(new Pair<>(key, value));
        return this;
    }

    public LogConfigBuilder setShowDebugLog(boolean showDebugLog) {
        this.mConfig.showDebugLog = showDebugLog;
        return this;
    }

    public LogConfigBuilder setDebugMode(boolean debugMode) {
        this.mConfig.debugMode = debugMode;
        return this;
    }

    public ILogConfig build() {
        return new LogConfigWrapper(mConfig);
    }
}
