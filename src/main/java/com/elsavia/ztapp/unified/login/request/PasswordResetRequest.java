/*
 * Mutable request bean whose six string fields are each stored exactly as passed to their setters.
 * It adds no validation or transformation of its own and extends JsonSerializableBean.
 */
package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of PUT v3/accounts/resetPwd; account and passwords are encrypted before sending.
 */
public class PasswordResetRequest extends JsonSerializableBean {
    private String userAccount;
    private String password;
    private String rePassword;
    private String smsCaptcha;
    private String secKey;
    // 地区区号，不带"+"
    private String ccode;

    /**
     * This field has no matching getter, unlike every other field in the class.
     */
    public void setCcode(String ccode) {
        this.ccode = ccode;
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

    /**
     * Stored separately from password; nothing in this class compares the two.
     */
    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public String getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(String smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }
}
