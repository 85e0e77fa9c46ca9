/*
 * Copies the uid and device id out of an anonymous login response, leaving either one null when
 * its part is missing.
 */
package com.iflytek.crash.idata.crashupload.entity;

import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;

/** What the anonymous login answered, for the app. */
public class AnonUserInfo {
    public String uid;
    public String did;

    public AnonUserInfo(AnonLogin.AnonLoginResponse response) {
        // A null response leaves both fields null.
        if (response != null) {
            uid = response.userInfo == null ? null : response.userInfo.uid;
            did = response.deviceInfo == null ? null : response.deviceInfo.did;
        }
    }
}
