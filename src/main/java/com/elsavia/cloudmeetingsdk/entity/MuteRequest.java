/*
 * Holds a switch status as free text and an account id on BaseEntity; neither value is checked,
 * and accountId is 0 until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class MuteRequest extends BaseEntity {
    private String switchStatus;
    private long accountId;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
