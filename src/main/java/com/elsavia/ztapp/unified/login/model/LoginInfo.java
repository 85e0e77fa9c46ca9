/*
 * Holds a login result as a bean: session strings, the last login time, the Integer values
 * logErrTimes, isReg and bindStatus, wxUserMark and a nested UserInfo, each readable through a
 * getter.
 */
package com.elsavia.ztapp.unified.login.model;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

import java.util.Date;

public class LoginInfo extends JsonSerializableBean {
    private String sessionId;
    private Date lastLoginTime;
    /**
     * Boxed Integer, so an unset value stays null rather than 0, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer logErrTimes;
    private Integer isReg;
    private String wxUserMark;
    private String session;
    private UserInfo userInfo;
    private Integer bindStatus;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Returns the stored Date object itself. Date is mutable, so a caller that changes it also
     * changes this bean's lastLoginTime.
     */
    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Integer getLogErrTimes() {
        return logErrTimes;
    }

    public void setLogErrTimes(Integer logErrTimes) {
        this.logErrTimes = logErrTimes;
    }

    public Integer getIsReg() {
        return isReg;
    }

    public void setIsReg(Integer isReg) {
        this.isReg = isReg;
    }

    public String getWxUserMark() {
        return wxUserMark;
    }

    public String getSession() {
        return session;
    }

    public void setSession() {
        this.session = session;
    }

    public void setWxUserMark(String wxUserMark) {
        this.wxUserMark = wxUserMark;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Integer getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(Integer bindStatus) {
        this.bindStatus = bindStatus;
    }
}
