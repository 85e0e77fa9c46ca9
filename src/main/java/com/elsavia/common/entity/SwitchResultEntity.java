/*
 * Holds a switch reply as two strings, a result and a status. Even the result is text, so callers
 * check it with equals, for example against the sample values true and on.
 */
package com.elsavia.common.entity;

public class SwitchResultEntity {

    /**
     * switchResult : true
     * switchStatus : on
     */

    private String switchResult;
    private String switchStatus;

    public String getSwitchResult() {
        return switchResult;
    }

    public void setSwitchResult(String switchResult) {
        this.switchResult = switchResult;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
