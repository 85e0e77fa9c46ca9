/*
 * Data holder pairing a switch status with a switch result, both strings stored without checks,
 * and each null until its setter is called.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class SwitchResultBean {
    private String switchStatus;
    private String switchResult;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getSwitchResult() {
        return switchResult;
    }

    public void setSwitchResult(String switchResult) {
        this.switchResult = switchResult;
    }
}
