package com.belrozo.videobox.model;

/**
 * Stores two names fixed at construction; either may be null.
 */
public final class NamePair {
    private String first;
    private String second;

    public NamePair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}
