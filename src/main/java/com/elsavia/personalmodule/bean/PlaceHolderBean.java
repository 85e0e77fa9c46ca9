package com.elsavia.personalmodule.bean;

/**
 * Answer to the first QR login call: the placeholder the confirming call sends back.
 */
public class PlaceHolderBean {
    private String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
