/*
 * Same three fields and accessors as the meetingmodule CanUseFxSdkBean, placed in the response
 * package. It holds an SDK-usable flag that defaults to false and two int type codes that default
 * to 0.
 */
package com.elsavia.meetingrecordmodule.entity.response;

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
