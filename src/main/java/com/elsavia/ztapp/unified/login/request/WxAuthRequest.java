package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * Body of the WeChat login: the auth code WeChat returned to the app.
 */
public class WxAuthRequest extends JsonSerializableBean {
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
