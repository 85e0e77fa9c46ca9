/*
 * Holds an account's fee type code together with two meeting time settings, read and written
 * through plain getters and setters on a BaseEntity subclass.
 */
package com.elsavia.meetingmodule.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class AccountFeeType extends BaseEntity {

    /**
     * Defaults to 0 until set.
     */
    private int accountFeeType;

    /**
     * Both time settings are kept as strings; no parsing or range check happens here.
     */
    private String configMeetingLimitTime;

    private String configMeetingRemindTime;

    public int getAccountFeeType() {
        return accountFeeType;
    }

    public void setAccountFeeType(int accountFeeType) {
        this.accountFeeType = accountFeeType;
    }

    public String getConfigMeetingLimitTime() {
        return configMeetingLimitTime;
    }

    public void setConfigMeetingLimitTime(String configMeetingLimitTime) {
        this.configMeetingLimitTime = configMeetingLimitTime;
    }

    public String getConfigMeetingRemindTime() {
        return configMeetingRemindTime;
    }

    public void setConfigMeetingRemindTime(String configMeetingRemindTime) {
        this.configMeetingRemindTime = configMeetingRemindTime;
    }
}
