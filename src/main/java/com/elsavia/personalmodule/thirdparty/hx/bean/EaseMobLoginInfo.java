/*
 * Holds a chat login id, a password and an Activity as plain properties, with no checks on what is
 * set.
 */
package com.elsavia.personalmodule.thirdparty.hx.bean;

import android.app.Activity;

import com.elsavia.basemodule.base.SerializableHolder;

public class EaseMobLoginInfo extends SerializableHolder {

    private String easeMobId;
    private String password;
    /**
     * Keeps a strong reference to the Activity for as long as this holder is alive.
     */
    private Activity context;

    public String getEaseMobId() {
        return easeMobId;
    }

    public void setEaseMobId(String easeMobId) {
        this.easeMobId = easeMobId;
    }

    public String getPassword() {
        return password;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
