/*
 * Mutable JsonSerializableBean subclass holding the fields a registration call sends: account,
 * password with its repeat, SMS code, channel and promotion markers, activity type and invitation
 * code. Each setter stores its value unchanged and unset fields stay null. Any check that
 * rePassword matches password has to happen before this object is filled.
 */
package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

public class RegisterRequest extends JsonSerializableBean {
    private String userAccount;
    private String password;
    /**
     * Kept separately from password; nothing here compares the two values.
     */
    private String rePassword;
    private String smsCaptcha;  // 手机验证码
    private String adKeyword;//推广关键词标识
    private String regFrom;//用于统计用户从哪个渠道注册
    private String secKey;//秘钥
    /**
     * activityType and invitationCode have their accessors placed first in the class.
     */
    private String activityType;//活动类型
    private String invitationCode;//邀请码

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }
}
