/*
 * Plain holder for whether the SDK may be used, a default SDK type for meetings and a further type
 * code, with getters and setters only. The flag defaults to false and both ints default to 0.
 */
package com.elsavia.meetingmodule.bean;

public class CanUseFxSdkBean {

    private boolean canUseFxSdk;
    private int meetingDefaultSdkType;
    private int type;

    public boolean isCanUseFxSdk() {
        return canUseFxSdk;
    }

    public int getMeetingDefaultSdkType() {
        return meetingDefaultSdkType;
    }

    public int getType() {
        return type;
    }

    public void setCanUseFxSdk(boolean canUseFxSdk) {
        this.canUseFxSdk = canUseFxSdk;
    }

    public void setMeetingDefaultSdkType(int meetingDefaultSdkType) {
        this.meetingDefaultSdkType = meetingDefaultSdkType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
