package com.belrozo.videobox.model;

/**
 * Type is 1 when built from a name only, 3 when a value is given.
 */
public final class TypedText {
    private String name;
    private int type;
    private String value;

    public TypedText(String str) {
        this.name = str;
        this.type = 1;
    }

    public TypedText(String str, String str2) {
        this.name = str;
        this.value = str2;
        this.type = 3;
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }
}
