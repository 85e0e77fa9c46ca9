package com.elsavia.cloudmeetingsdk.entity;

/**
 * biz of L1_mtp/app/meeting/{id}/host/name.
 */
public class HostNameEntity {
    private String hostName;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
