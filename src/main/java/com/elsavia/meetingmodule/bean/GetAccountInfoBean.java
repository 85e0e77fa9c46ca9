package com.elsavia.meetingmodule.bean;

/**
 * Account info from /L1_mtp/app/getAccountInfo: the personal meeting id and the real name.
 */
public class GetAccountInfoBean {

    private String localPmi;
    private String realName;

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
