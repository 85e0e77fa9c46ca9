/*
 * Replays a LogConfig onto an ILogConfiguration when initConfig is called. Optional values are
 * forwarded only when non-null, so anything unset leaves the target as it was. The app id, channel
 * id and unique-trace flag are always passed. It also writes the HTTPS choice into the static
 * GlobalConfig.HTTPS_ENABLE, which the whole process shares.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.content.Context;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfiguration;

public class LogConfigWrapper implements ILogConfig {

    /**
     * When this wrapper is created by LogConfigBuilder.build, this field is the builder's own
     * LogConfig, not a copy.
     */
    public LogConfig mConfig;

    public LogConfigWrapper(LogConfig logConfig) {
        this.mConfig = logConfig;
    }

    @Override
    public void initConfig(Context context, ILogConfiguration config) {
        // appId and channelId are forwarded even when they are null.
        config.setAppId(this.mConfig.appId);
        config.setChannelId(this.mConfig.channelId);
        if (this.mConfig.requiredParams != null) {
            config.setRequiredParams(this.mConfig.requiredParams);
        }
        if (this.mConfig.serverUrl != null) {
            config.setServerUrl(this.mConfig.serverUrl);
        }
        if (this.mConfig.testServerUrl != null) {
            config.setTestServerUrl(this.mConfig.testServerUrl);
        }
        if (this.mConfig.maxDataTraffic != null) {
            config.setMaxDataTraffic(this.mConfig.maxDataTraffic);
        }
        if (this.mConfig.proxyHost != null) {
            config.setProxyServer(this.mConfig.proxyHost, this.mConfig.proxyPort,
                    this.mConfig.proxyAuthority);
        }
        if (this.mConfig.versionName != null) {
            config.setVersionName(this.mConfig.versionName);
        }
        // Custom pairs are applied one by one, in the order they were added.
        if (this.mConfig.config != null) {
            for (Pair<String, String> pair : this.mConfig.config) {
                config.setConfigurationValue(pair.first, pair.second);
            }
        }
        if (this.mConfig.accurateId != null) {
            config.setAccurateId(this.mConfig.accurateId);
        }
        if (this.mConfig.debugMode != null) {
            config.setDebugMode(this.mConfig.debugMode);
        }
        if (this.mConfig.showDebugLog != null) {
            config.setShowDebugLog(this.mConfig.showDebugLog);
        }
        if (this.mConfig.needUidLogTypes != null) {
            for (String type : this.mConfig.needUidLogTypes) {
                config.addNeedUidEventType(type);
            }
        }
        config.setNeedUniqueLogTrace(this.mConfig.isNeedUniqueLogTrace);
        // This is a static flag, so the last initConfig call across all wrappers decides HTTPS for
        // the process.
        GlobalConfig.HTTPS_ENABLE = this.mConfig.isUseHttps;
    }
}
