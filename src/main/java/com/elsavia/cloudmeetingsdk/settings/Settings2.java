package com.elsavia.cloudmeetingsdk.settings;

public interface Settings2 {

    /**
     * 设置type=boolean的value
     */
    void setBoolean(String key, boolean v);

    /**
     * 根据key查找type=boolean的value
     */
    boolean getBoolean(String key, boolean defaultV);
}
