/*
 * Pairs a key with a value plus a selection flag. Both constructors leave the flag false, so a
 * selected state comes only from setSelected.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class LangBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    private boolean isSelected;


    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets key and value only; the empty constructor leaves both null.
     */
    public LangBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public LangBean() {
    }
}
