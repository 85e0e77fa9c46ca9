/*
 * Bean holding an appId and token pair for one-key login, with a readable toString.
 */
package com.elsavia.ztapp.unified.login.request;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

public class OneLoginRequest extends JsonSerializableBean {
    private String appId;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Unset values print as 'null' inside quotes, e.g. OneLoginRequest{appId='a1',
        // token='null'}.
        return "OneLoginRequest{" +
                "appId='" + appId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
