/*
 * Wraps one text string fixed at construction and read through a getter.
 */
package com.belrozo.videobox.model;

public final class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
