/*
 * Holds the account detail's values behind getters and setters, with no checks or conversion.
 * Strings that were never set read null, and counts and flags that were never set read 0 and
 * false, so callers cannot tell an absent value from a real 0 or false.
 */
package com.elsavia.personalmodule.bean;

/**
 * The account detail (user/app/account/detail): current enterprise, account and VIP flags.
 */
public class EnterpriseInfoBean {
    private String enterpriseId;
    private String enterpriseName;
    private String accountId;
    private int enterpriseCount;
    /**
     * Kept as a raw int; this class gives its values no meaning, and callers compare it
     * themselves.
     */
    private int enterpriseMeetingRoomPermission;
    /**
     * The two VIP flags are independent booleans, and nothing here keeps them consistent with each
     * other.
     */
    private boolean unionVIP;
    private boolean oldUnionVIP;
    private long registerTime;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getEnterpriseCount() {
        return enterpriseCount;
    }

    public void setEnterpriseCount(int enterpriseCount) {
        this.enterpriseCount = enterpriseCount;
    }

    public int getEnterpriseMeetingRoomPermission() {
        return enterpriseMeetingRoomPermission;
    }

    public void setEnterpriseMeetingRoomPermission(int enterpriseMeetingRoomPermission) {
        this.enterpriseMeetingRoomPermission = enterpriseMeetingRoomPermission;
    }

    public boolean isUnionVIP() {
        return unionVIP;
    }

    public void setUnionVIP(boolean unionVIP) {
        this.unionVIP = unionVIP;
    }

    public boolean isOldUnionVIP() {
        return oldUnionVIP;
    }

    public void setOldUnionVIP(boolean oldUnionVIP) {
        this.oldUnionVIP = oldUnionVIP;
    }

    /**
     * Reads 0 until a value is set.
     */
    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }
}
