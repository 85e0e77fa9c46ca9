/*
 * Holds a name and an optional value. The constructor used sets type: 1 for a name alone, 3 for a
 * name with a value.
 */
package com.belrozo.videobox.model;

public final class TypedText {
    private String name;
    private int type;
    private String value;

    /**
     * Name-only form, in which value stays null and getValue returns null.
     */
    public TypedText(String name) {
        this.name = name;
        this.type = 1;
    }

    public TypedText(String name, String value) {
        this.name = name;
        this.value = value;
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
