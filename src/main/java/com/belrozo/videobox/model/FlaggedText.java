package com.belrozo.videobox.model;

/**
 * Holds text fixed at construction; null is kept as given.
 */
public final class FlaggedText {
    private boolean flag = false;
    private String text;

    public FlaggedText(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
