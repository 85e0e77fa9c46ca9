/*
 * Pairs a chip's text with its selected flag; the flag starts false, and nothing here limits how
 * many chips are selected.
 */
package com.elsavia.personalmodule.bean;

/**
 * One hot word chip; click marks it selected.
 */
public class KeywordBean {
    private String text;
    private boolean click;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
