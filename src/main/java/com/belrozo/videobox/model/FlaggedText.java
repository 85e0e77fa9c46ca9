/*
 * Holds one text string fixed at construction, plus a boolean flag that starts false.
 */
package com.belrozo.videobox.model;

public final class FlaggedText {
    private boolean flag = false;
    private String text;

    public FlaggedText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
