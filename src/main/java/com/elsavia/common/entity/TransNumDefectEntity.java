/*
 * Plain bean pairing a numeric account id with a warning type string; accountId reads 0 and
 * warnType null until set.
 */
package com.elsavia.common.entity;

public class TransNumDefectEntity {

    private long accountId;
    private String warnType;

    public long getAccountId() {
        return accountId;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }
}
