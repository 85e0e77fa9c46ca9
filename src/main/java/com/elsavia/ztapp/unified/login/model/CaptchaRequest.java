/*
 * Carries the strings of a captcha request as a bean: token, captcha text, action type and SMS
 * code, each read and written through its own getter and setter.
 */
package com.elsavia.ztapp.unified.login.model;

import java.io.Serializable;

/**
 * Implements Serializable with no transient fields, so Java serialization writes all four strings,
 * including nulls.
 */
public class CaptchaRequest implements Serializable {

    private String token;
    private String captchaString;
    private String actionType;
    private String smsCaptcha;


    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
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

    public void setSmscaptcha(String smscaptcha) {
        this.smsCaptcha = smscaptcha;
    }
}
