/*
 * Describes one attendee entering the in-meeting waiting room. It holds numeric and string user
 * ids, a version string, a device type, a join time, a display name and an int role code. All
 * seven are unvalidated values reached through getters and setters, and the class is Serializable.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * 会中等候室等候用户加入
 */
public class NotifyWaitingAttendeeJoin implements Serializable {

    /**
     * accountId : 28329
     * bizVer : V1.4.6
     * deviceType : H5
     * joinTime : 1627625081492
     * realName : 免注册用户
     * role : 3
     * tjUserId : 440b9689-6743-4dc7-92cb-0fc473abee02
     */

    private long accountId;
    private String bizVer;
    private String deviceType;
    private long joinTime;
    private String realName;
    /**
     * Role is a bare int code, and nothing here maps it to a name or checks its range.
     */
    private int role;
    /**
     * Kept as text beside the numeric accountId, so code that matches users must compare against
     * the right one of the two ids.
     */
    private String tjUserId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getBizVer() {
        return bizVer;
    }

    public void setBizVer(String bizVer) {
        this.bizVer = bizVer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getTjUserId() {
        return tjUserId;
    }

    public void setTjUserId(String tjUserId) {
        this.tjUserId = tjUserId;
    }
}
