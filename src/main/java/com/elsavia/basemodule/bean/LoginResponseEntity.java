/*
 * Holds the result of a login: session id, last login time, a count of login errors, a
 * registration flag kept as a string, and the user's info object. All members are direct field
 * reads and writes with no checks.
 */
package com.elsavia.basemodule.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * 登陆返回信息
 */

public class LoginResponseEntity extends BaseEntity {

    private String sessionId;

    private String lastLoginTime;

    /**
     * A primitive int, so it reads 0 if the response omitted it.
     */
    private int logErrTimes;

    private UserInfoEntity userInfo;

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

    private String isReg;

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
     * A second accessor pair for the same userInfo field as getUserInfo and setUserInfo; either
     * pair reads and replaces the same reference.
     */
    public UserInfoEntity getUserInfoEntity() {
        return userInfo;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfo = userInfoEntity;
    }


}
