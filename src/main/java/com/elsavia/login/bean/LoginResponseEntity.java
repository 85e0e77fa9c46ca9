/*
 * Plain mutable bean, extending BaseEntity, that holds a login response's fields, each with a
 * getter and setter and no checks; user info has two accessor pairs.
 */
package com.elsavia.login.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class LoginResponseEntity extends BaseEntity {
    private String lastLoginTime;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int logErrTimes;
    private UserInfoEntity userInfo;
    private String isReg;
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLogErrTimes() {
        return logErrTimes;
    }

    public void setLogErrTimes(int logErrTimes) {
        this.logErrTimes = logErrTimes;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getIsReg() {
        return isReg;
    }

    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }

    /**
     * Alias of getUserInfo/setUserInfo: both pairs read and write the same userInfo field, so a
     * value set through one is returned by the other.
     */
    public UserInfoEntity getUserInfoEntity() {
        return userInfo;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfo = userInfoEntity;
    }
}
