/*
 * Data holder for a single switch status string, which stays null until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class SwitchStatusBean {
    private String switchStatus;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
