/*
 * Mutable bean carrying the phone account, SMS code, channel fields and wxUserMark for a bind
 * request. It extends JsonSerializableBean and adds only paired getters and setters, so any field
 * the caller does not set stays null.
 */
package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

public class BindPhoneRequest extends JsonSerializableBean {
    private String userAccount;//手机号
    private String smsCaptcha;//验证码
    private String adKeyword;//推广关键词标识
    private String regFrom;//用于统计用户从哪个渠道注册
    /**
     * Unlike the other fields it has no inline note, and its accessors come first in the class.
     */
    private String wxUserMark;

    public String getWxUserMark() {
        return wxUserMark;
    }

    public void setWxUserMark(String wxUserMark) {
        this.wxUserMark = wxUserMark;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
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
}
