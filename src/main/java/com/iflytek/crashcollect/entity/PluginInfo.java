package com.iflytek.crashcollect.entity;

/** The plugin a crash came from (origin "extension"). */
public class PluginInfo {
    public String pluginPackage;
    public String pluginVersion;
    public String pluginProcess;
}
