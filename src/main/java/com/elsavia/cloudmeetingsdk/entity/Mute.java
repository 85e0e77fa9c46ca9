package com.elsavia.cloudmeetingsdk.entity;

/**
 * data of the camera switch: type 1 is video, switchStatus "off" turns it off.
 */
public class Mute {
    private int type;
    private String switchStatus;
    private long accountId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
