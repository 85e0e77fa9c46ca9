/*
 * Contract for storing and reading boolean settings by string key, with a caller-supplied default
 * on reads.
 */
package com.elsavia.cloudmeetingsdk.settings;

public interface SettingsStore {
    void putBoolean(String key, boolean value);
    boolean getBoolean(String key, boolean defaultValue);
}
