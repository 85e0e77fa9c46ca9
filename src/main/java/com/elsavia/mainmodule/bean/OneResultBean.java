package com.elsavia.mainmodule.bean;

/**
 * Promotion result; "OK" means the gift was granted.
 */
public class OneResultBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
