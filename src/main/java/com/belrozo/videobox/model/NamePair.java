/*
 * Stores two strings in the order passed, fixed at construction.
 */
package com.belrozo.videobox.model;

public final class NamePair {
    private String first;
    private String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
