/*
 * Groups every field a login call may send into one mutable JsonSerializableBean subclass. Callers
 * set only the fields their login style needs, such as account and password, an SMS code, or a
 * token with appId, and the rest stay null. There is no validation: each setter stores its
 * argument unchanged.
 */
package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

public class LoginRequest extends JsonSerializableBean {
    private String userAccount;
    private String password;
    private String captchaString;
    private String token;
    private String smsCaptcha;
    /**
     * Integer rather than int, so an unset value stays null instead of defaulting to 0.
     */
    private Integer needLoginTimeLimit;
    private String adKeyword;//推广关键词标识
    private String regFrom;//用于统计用户从哪个渠道注册
    /**
     * Stored as given; nothing in this class derives or checks it.
     */
    private String secKey;//秘钥
    private String appId;//一键登录的应用 id

    public Integer getNeedLoginTimeLimit() {
        return needLoginTimeLimit;
    }

    public void setNeedLoginTimeLimit(Integer needLoginTimeLimit) {
        this.needLoginTimeLimit = needLoginTimeLimit;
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

    public String getCaptchaString() {
        return captchaString;
    }

    public void setCaptchaString(String captchaString) {
        this.captchaString = captchaString;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
