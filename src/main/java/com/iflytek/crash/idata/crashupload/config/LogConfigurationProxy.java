/*
 * Implements ILogConfiguration as the object that LogConfigurationController.initConfig hands to
 * the caller's ILogConfig, turning each setter into a write on shared static state in
 * RequestConstant, GlobalConfig, BasicNetwork, AppEnvironment or LogConfigurationController. It
 * has no fields, so any instance changes the same global settings. Required strings such as server
 * URLs, proxy host, app id, channel id and OS id throw a RuntimeException when empty, while an
 * empty accurate id, version name or configuration key is silently ignored.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfiguration;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.network.http.BasicNetwork;
import com.iflytek.crash.idata.crashupload.network.http.ProxyServer;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;

public class LogConfigurationProxy implements ILogConfiguration {

    @Override
    public void setDebugMode(boolean isDebugMode) {
        // Debug mode sets both the URL choice and debug logging, so a later setShowDebugLog call
        // can change just the logging.
        RequestConstant.sUseDebugUrl = isDebugMode;
        setShowDebugLog(isDebugMode);
    }

    @Override
    public void setShowDebugLog(boolean isShowDebugLog) {
        LogX.setDebugable(isShowDebugLog);
    }

    @Override
    public void setServerUrl(String serverUrl) {
        if (StringUtils.isEmpty(serverUrl)) {
            throw new RuntimeException("server url cannot be empty");
        }
        RequestConstant.setServerUrl(serverUrl);
    }

    @Override
    public void setTestServerUrl(String testServerUrl) {
        if (StringUtils.isEmpty(testServerUrl)) {
            throw new RuntimeException("test server url cannot be empty");
        }
        RequestConstant.setTestServerUrl(testServerUrl);
    }

    @Override
    public void setUseHttps(boolean isUseHttps) {
        GlobalConfig.HTTPS_ENABLE = isUseHttps;
    }

    @Override
    public void setProxyServer(String proxyIp, int proxyPort, String authStr) {
        // Only the host is checked; port and authStr pass through unchecked.
        if (StringUtils.isEmpty(proxyIp)) {
            throw new RuntimeException("proxy host cannot be empty");
        }
        BasicNetwork.setProxyServer(new ProxyServer(proxyIp, proxyPort, authStr));
    }

    @Override
    public void setConfigurationValue(String key, String value) {
        // Empty keys stop here; the controller's setConfigurationValue does not check them.
        if (TextUtils.isEmpty(key)){
            return;
        }
        LogConfigurationController.setConfigurationValue(key, value);
    }

    @Override
    public void setStrongEncryptEnable(boolean strongEncryptEnable) {
        GlobalConfig.STRONG_ENCRYPT_ENABLE = strongEncryptEnable;
    }

    @Override
    public void setAppId(String appId) {
        if(StringUtils.isEmpty(appId)){
            throw new RuntimeException("appId cannot be empty");
        }
        AppEnvironment.getInstance().setAppId(appId);
    }

    @Override
    public void setChannelId(String channelId) {
        if(StringUtils.isEmpty(channelId)){
            throw new RuntimeException("channelId cannot be empty");
        }
        AppEnvironment.getInstance().setChannel(channelId);
    }

    @Override
    public void setAndroidIdEnable(boolean androidIdEnable) {
        GlobalConfig.ANDROID_ID_ENABLE = androidIdEnable;
    }

    @Override
    public void setOsId(String oaid) {
        if(StringUtils.isEmpty(oaid)){
            throw new RuntimeException("osId cannot be empty");
        }
        AppEnvironment.getInstance().setOsId(oaid);
    }

    @Override
    public void setAccurateId(String accurateId) {
        // Unlike the required ids, an empty value is ignored, so any earlier value stays.
        if (!TextUtils.isEmpty(accurateId)) {
            AppEnvironment.getInstance().setAccurateId(accurateId);
        }
    }

    @Override
    public void setVersionName(String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            AppEnvironment.getInstance().setVersionName(versionName);
        }
    }

    @Override
    public void setRushHours(String actionType, Integer... rushHours) {
        LogConfigurationController.setRushHours(actionType, rushHours);

    }

    @Override
    public void setNeedUniqueLogTrace(boolean isNeedUniqueLogTrace) {
        LogConfigurationController.setNeedUniqueLogTrace(isNeedUniqueLogTrace);
    }

    @Override
    public void addLogType(String logType, LogStructure logStructure) {
        LogConfigurationController.addLogStructure(logType, logStructure);
    }

    @Override
    public void addLogOptions(String logType, LogOptions logOptions) {
        LogConfigurationController.addLogOptions(logType, logOptions);

    }

    @Override
    public void addNeedUidEventType(String eventType) {
        LogConfigurationController.addNeedUidEventType(eventType);
    }

    @Override
    public void setLogValidityDays(int validityDays) {
        // Zero is accepted; getLogDeadline then returns today's UTC midnight as the deadline.
        if(validityDays < 0){
            throw new RuntimeException("validity days cannot be negative");
        }
        LogConfigurationController.setLogValidityDays(validityDays);
    }

    @Override
    public void setRequiredParams(HashMap<String, String> requiredParams) {
        RequestConstant.addCustomBaseParams(requiredParams);
    }

    @Override
    public void setMaxDataTraffic(int maxDataTraffic) {
        // No range check here; the value is stored as given.
        LogConfigurationController.setMaxDataTraffic(maxDataTraffic);
    }

    @Override
    public void setMmapCacheEnable(boolean enable) {
        GlobalConfig.MMAP_CACHE_ENABLE = enable;
    }

    @Override
    public void setRetryPolicy(int interval, int retryCount) {
        LogConfigurationController.setRetryPolicy(interval,retryCount);
    }

}
