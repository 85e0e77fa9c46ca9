/*
 * Carries optional crash metadata (origin, plugin info, an app-supplied foreground flag and custom
 * key-value extras) through chained setters that each return this.
 */
package com.iflytek.crashcollect.base;

import com.iflytek.crashcollect.entity.PluginInfo;

import java.util.Map;

public class CrashInfoFiller {

    /**
     * 是否是由SDK自动判断，{@link #foregroundCrashJudgeByApp} 是否等于 null，可以判断是：SDK内部自动判断， 还是由APP内部调用
     * {@link #setCrashForeground}。
     */
    public boolean foregroundCrashJudgeBySdk;

    /**
     * Stays app unless setCrashOrigin replaces it.
     */
    public String crashOrigin = "app";

    public PluginInfo pluginInfo = null;

    public Boolean foregroundCrashJudgeByApp = null;

    public Map<String, String> appExtras = null;

    public boolean isForegroundCrashJudgeBySdk() {
        return foregroundCrashJudgeBySdk;
    }

    public CrashInfoFiller setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
        return this;
    }

    public CrashInfoFiller setCrashOrigin(String crashOrigin) {
        this.crashOrigin = crashOrigin;
        return this;
    }

    public CrashInfoFiller setCrashForeground(boolean crashForeground) {
        this.foregroundCrashJudgeByApp = crashForeground;
        return this;
    }

    /**
     * Replaces any earlier map instead of merging, and keeps the caller's map reference.
     */
    public CrashInfoFiller addCustomData(Map<String, String> extras) {
        this.appExtras = extras;
        return this;
    }

}
