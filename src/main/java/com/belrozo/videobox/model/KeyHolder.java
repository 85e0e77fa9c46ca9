package com.belrozo.videobox.model;

/**
 * Holds one key fixed at construction; null is kept as given.
 */
public final class KeyHolder {
    private String key;

    public KeyHolder(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }
}
