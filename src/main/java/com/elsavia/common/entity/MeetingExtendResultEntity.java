/*
 * Result of a meeting extension request: account id, an outcome code, the available minutes and a
 * separate time value, all set and read without checks.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class MeetingExtendResultEntity implements Serializable {
    /**
     * accountId : aaaa-ssss-dddd-aaaa
     * extendResult : 1//1-成功；2-失败（alert提示）
     * availableTime : 30 //延长后可用时长（分钟）
     */

    private String accountId;
    /**
     * Codes other than 1 or 2 are neither rejected nor mapped here; 0 means the value was never
     * set.
     */
    private int extendResult;
    private int availableTime;
    /**
     * A long kept apart from availableTime; it reads 0 when unset.
     */
    private long time;

    public String getAccountId() {
        return accountId;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public int getExtendResult() {
        return extendResult;
    }

    public long getTime() {
        return time;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public void setExtendResult(int extendResult) {
        this.extendResult = extendResult;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
