package com.belrozo.videobox.model;

/**
 * Label, value and count are fixed at construction, with no range or null checks.
 */
public final class LabeledValue {
    private int count;
    private String label;
    private String value;

    public LabeledValue(String str, String str2, int i) {
        this.label = str;
        this.value = str2;
        this.count = i;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }

    public final int getCount() {
        return this.count;
    }
}
