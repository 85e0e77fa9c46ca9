package com.iflytek.crashcollect.base;

import com.iflytek.crashcollect.entity.PluginInfo;

import java.util.Map;

/** The filler handed to CrashCallback.fillExtraInfo; the SDK reads the result back. */
public class CrashInfoFillerWrapper extends CrashInfoFiller {

    public CrashInfoFillerWrapper(boolean foregroundBySdk) {
        foregroundCrashJudgeBySdk = foregroundBySdk;
    }

    /** The app's judgement if it gave one, else the SDK's. */
    public boolean isForegroundCrash() {
        return foregroundCrashJudgeByApp != null ? foregroundCrashJudgeByApp : foregroundCrashJudgeBySdk;
    }

    public String getCrashOrigin() {
        return crashOrigin;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public Map<String, String> getAppCustomData() {
        return appExtras;
    }
}
