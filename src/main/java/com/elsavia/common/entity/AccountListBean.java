/*
 * Serializable record for one account entry, holding name, id, role, status, join time, device and
 * version fields. Two getters substitute fallbacks: the display name falls back to the account id,
 * and the avatar resource falls back to a default drawable. Every other accessor reads or writes
 * its field as stored.
 */
package com.elsavia.common.entity;

import android.text.TextUtils;

import com.elsavia.common.R;

import java.io.Serializable;

public class AccountListBean implements Serializable {
    private String realName;
    private long accountId;
    private int resId;
    private int role;
    private String tjUserId;
    private long joinTime;
    private String bizVer;
    private String deviceType;
    private int status;

    public long getAccountId() {
        return accountId;
    }

    public String getBizVer() {
        return bizVer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getRealName() {
        // TextUtils.isEmpty covers both null and "", so an account with id 1024 and no name yields
        // "1024" rather than null.
        return TextUtils.isEmpty(realName) ? String.valueOf(accountId) : realName;
    }

    public int getResId() {
        // A resId of 0, the int default when nothing was set, makes this return the default header
        // shape drawable from the common module's resources.
        return resId == 0 ? R.drawable.ifly_shape_bg_header_0 : resId;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public String getTjUserId() {
        return tjUserId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setBizVer(String bizVer) {
        this.bizVer = bizVer;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTjUserId(String tjUserId) {
        this.tjUserId = tjUserId;
    }
}
