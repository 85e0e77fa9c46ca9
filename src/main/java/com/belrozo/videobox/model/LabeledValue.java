/*
 * Groups a label, a value string and an integer count. All three are fixed at construction and
 * returned unchanged by getters, and none of them is validated.
 */
package com.belrozo.videobox.model;

public final class LabeledValue {
    private int count;
    private String label;
    private String value;

    public LabeledValue(String label, String value, int count) {
        this.label = label;
        this.value = value;
        this.count = count;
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
