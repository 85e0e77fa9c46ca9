/*
 * Mutable bean extending BaseEntity that carries a token string and three untyped values, each
 * with a plain getter and setter.
 */
package com.elsavia.login.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class TjTokenBean extends BaseEntity {
    /**
     * Typed Object, like captchaString and smsCaptcha, so any value can be stored and readers must
     * check or cast it before use.
     */
    private Object actionType;
    private Object captchaString;
    private String token;

    private Object smsCaptcha;

    public Object getActionType() {
        return actionType;
    }

    public void setActionType(Object actionType) {
        this.actionType = actionType;
    }

    public Object getCaptchaString() {
        return captchaString;
    }

    public void setCaptchaString(Object captchaString) {
        this.captchaString = captchaString;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getSmsCaptcha() {
        return smsCaptcha;
    }

    public void setSmsCaptcha(Object smsCaptcha) {
        this.smsCaptcha = smsCaptcha;
    }
}
