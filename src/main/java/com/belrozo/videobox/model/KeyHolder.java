/*
 * Wraps one string key, set in the constructor and exposed read-only.
 */
package com.belrozo.videobox.model;

public final class KeyHolder {
    private String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
